/*
 * Holds a teacher's name, star, placeName and picture as strings and makes them Parcelable, so
 * CREATOR can rebuild the object from what writeToParcel wrote.
 */
package com.example.logel.xnjk_student.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class TeacherModel implements Parcelable {
    private String name;
    /**
     * Stored as text, so any number in it must be parsed by the code that uses it; the class does
     * no checking.
     */
    private String star;
    private String placeName;
    private String picture;

    public TeacherModel() {
    }

    /**
     * Reads name, star, placeName, picture in writeToParcel's order; a Parcel has no field names,
     * so changing one side alone mixes them up.
     */
    protected TeacherModel(Parcel in) {
        name = in.readString();
        star = in.readString();
        placeName = in.readString();
        picture = in.readString();
    }

    public static final Creator<TeacherModel> CREATOR = new Creator<TeacherModel>() {
        @Override
        public TeacherModel createFromParcel(Parcel in) {
            return new TeacherModel(in);
        }

        @Override
        public TeacherModel[] newArray(int size) {
            return new TeacherModel[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getStar() {
        return star;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getPicture() {
        return picture;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(star);
        dest.writeString(placeName);
        dest.writeString(picture);
    }
}
