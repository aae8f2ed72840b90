/*
 * Holds one course entry of five strings (courseName, classTime, startTime, endTime, status) and
 * makes it Parcelable, so it can be passed between Android components and rebuilt through CREATOR.
 */
package com.example.logel.xnjk_student.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class MyCourseModel implements Parcelable {
    private String courseName;
    private String classTime;
    private String startTime;
    private String endTime;
    private String status;

    /**
     * Leaves all five fields null. The getters then return null, so any code showing them must
     * allow for that.
     */
    public MyCourseModel() {
    }

    /**
     * Reads by position in the same order writeToParcel uses. With startTime and endTime next to
     * each other, swapping just one pair of reads would show a 10:00 to 11:00 entry as running
     * 11:00 to 10:00, with no error.
     */
    protected MyCourseModel(Parcel in) {
        courseName = in.readString();
        classTime = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        status = in.readString();
    }

    public static final Creator<MyCourseModel> CREATOR = new Creator<MyCourseModel>() {
        @Override
        public MyCourseModel createFromParcel(Parcel in) {
            return new MyCourseModel(in);
        }

        @Override
        public MyCourseModel[] newArray(int size) {
            return new MyCourseModel[size];
        }
    };

    public String getCourseName() {
        return courseName;
    }

    public String getClassTime() {
        return classTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(courseName);
        dest.writeString(classTime);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(status);
    }
}
