/*
 * Holds three strings (className, createTime, type) and can be written to a Parcel and rebuilt
 * from one through CREATOR, so it can travel in an Intent or Bundle.
 */
package com.example.logel.xnjk_student.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class LearnModel implements Parcelable {
    private String className;
    private String createTime;
    private String type;

    public LearnModel() {
    }

    /**
     * Must read in the order writeToParcel writes: className, createTime, type. A Parcel is read
     * by position only, so a mismatch swaps values silently rather than failing.
     */
    protected LearnModel(Parcel in) {
        className = in.readString();
        createTime = in.readString();
        type = in.readString();
    }

    public static final Creator<LearnModel> CREATOR = new Creator<LearnModel>() {
        @Override
        public LearnModel createFromParcel(Parcel in) {
            return new LearnModel(in);
        }

        @Override
        public LearnModel[] newArray(int size) {
            return new LearnModel[size];
        }
    };

    public String getClassName() {
        return className;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(className);
        dest.writeString(createTime);
        dest.writeString(type);
    }
}
