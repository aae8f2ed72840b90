/*
 * Holds one record of four strings (id, courseName, classTime, status) and flattens it into a
 * Parcel, so Android can carry it between components and rebuild it through CREATOR.
 */
package com.example.logel.xnjk_student.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class BespeakModel implements Parcelable {
    private String id;
    private String courseName;
    private String classTime;
    private String status;

    public BespeakModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, because a Parcel stores
     * values without names: if status were read before classTime, the rebuilt object would show
     * the class time as its status.
     */
    protected BespeakModel(Parcel in) {
        id = in.readString();
        courseName = in.readString();
        classTime = in.readString();
        status = in.readString();
    }

    public static final Creator<BespeakModel> CREATOR = new Creator<BespeakModel>() {
        @Override
        public BespeakModel createFromParcel(Parcel in) {
            return new BespeakModel(in);
        }

        @Override
        public BespeakModel[] newArray(int size) {
            return new BespeakModel[size];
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
        dest.writeString(status);
    }
}
