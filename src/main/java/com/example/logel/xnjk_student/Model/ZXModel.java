/*
 * Holds two strings, classification and total, and makes them Parcelable, so the object can be
 * carried in an Intent or Bundle and rebuilt through CREATOR.
 */
package com.example.logel.xnjk_student.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class ZXModel implements Parcelable {
    private String classification;
    private String total;

    public ZXModel() {
    }

    /**
     * The two reads follow writeToParcel's order; swapping them would show the total as the
     * classification.
     */
    protected ZXModel(Parcel in) {
        classification = in.readString();
        total = in.readString();
    }

    public static final Creator<ZXModel> CREATOR = new Creator<ZXModel>() {
        @Override
        public ZXModel createFromParcel(Parcel in) {
            return new ZXModel(in);
        }

        @Override
        public ZXModel[] newArray(int size) {
            return new ZXModel[size];
        }
    };

    public String getClassification() {
        return classification;
    }

    public String getTotal() {
        return total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(classification);
        dest.writeString(total);
    }
}
