/*
 * Holds one course entry of eight strings, among them price and the isReServ flag, and writes them
 * to a Parcel and back so the object can travel between Android components and be rebuilt through
 * CREATOR.
 */
package com.example.logel.xnjk_student.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class TeacherCourseModel implements Parcelable {
    private String id;
    private String courseName;
    private String classTime;
    private String startTime;
    private String endTime;
    /**
     * Text, not a number, so the price is shown as received and nothing here parses or rounds it.
     */
    private String price;
    /**
     * "1" when this account holds a reservation for the course.
     */
    private String isReServ;
    private String status;

    /**
     * Leaves all eight fields null, isReServ included, so a check against "1" fails on an object
     * made this way.
     */
    public TeacherCourseModel() {
    }

    /**
     * Eight reads by position, in the order writeToParcel writes them. Inserting a new field in
     * one method only shifts every later value by one: isReServ would then read status, and status
     * would be null.
     */
    protected TeacherCourseModel(Parcel in) {
        id = in.readString();
        courseName = in.readString();
        classTime = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        price = in.readString();
        isReServ = in.readString();
        status = in.readString();
    }

    public static final Creator<TeacherCourseModel> CREATOR = new Creator<TeacherCourseModel>() {
        @Override
        public TeacherCourseModel createFromParcel(Parcel in) {
            return new TeacherCourseModel(in);
        }

        @Override
        public TeacherCourseModel[] newArray(int size) {
            return new TeacherCourseModel[size];
        }
    };

    public String getId() {
        return id;
    }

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

    public String getPrice() {
        return price;
    }

    public String getIsReServ() {
        return isReServ;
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
        dest.writeString(id);
        dest.writeString(courseName);
        dest.writeString(classTime);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(price);
        dest.writeString(isReServ);
        dest.writeString(status);
    }
}
