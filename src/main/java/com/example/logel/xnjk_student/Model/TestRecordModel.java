/*
 * Holds one record of two strings, createTime and errorQuestions, and writes them to a Parcel and
 * back so the object can be passed between Android components and rebuilt through CREATOR.
 */
package com.example.logel.xnjk_student.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class TestRecordModel implements Parcelable {
    private String createTime;
    /**
     * Number of wrong answers as a String; TestRecordAdapter parses it.
     */
    private String errorQuestions;

    public TestRecordModel() {
    }

    /**
     * Reads createTime, then errorQuestions, the same order as writeToParcel. Swapped reads would
     * hand a time string to the code that parses the count, which would then fail to parse it.
     */
    protected TestRecordModel(Parcel in) {
        createTime = in.readString();
        errorQuestions = in.readString();
    }

    public static final Creator<TestRecordModel> CREATOR = new Creator<TestRecordModel>() {
        @Override
        public TestRecordModel createFromParcel(Parcel in) {
            return new TestRecordModel(in);
        }

        @Override
        public TestRecordModel[] newArray(int size) {
            return new TestRecordModel[size];
        }
    };

    public String getCreateTime() {
        return createTime;
    }

    public String getErrorQuestions() {
        return errorQuestions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(createTime);
        dest.writeString(errorQuestions);
    }
}
