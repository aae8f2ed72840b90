/*
 * Holds three strings (question, createTime, explains) and writes them to a Parcel and back, so
 * the object can be put in an Intent or Bundle and rebuilt through CREATOR.
 */
package com.example.logel.xnjk_student.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class MyErrorModel implements Parcelable {
    private String question;
    private String createTime;
    private String explains;

    public MyErrorModel() {
    }

    /**
     * The reads must follow writeToParcel's order of question, createTime, explains. The Parcel
     * carries no names, so a change on one side only would show the explanation as the question.
     */
    protected MyErrorModel(Parcel in) {
        question = in.readString();
        createTime = in.readString();
        explains = in.readString();
    }

    public static final Creator<MyErrorModel> CREATOR = new Creator<MyErrorModel>() {
        @Override
        public MyErrorModel createFromParcel(Parcel in) {
            return new MyErrorModel(in);
        }

        @Override
        public MyErrorModel[] newArray(int size) {
            return new MyErrorModel[size];
        }
    };

    public String getQuestion() {
        return question;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getExplains() {
        return explains;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(question);
        dest.writeString(createTime);
        dest.writeString(explains);
    }
}
