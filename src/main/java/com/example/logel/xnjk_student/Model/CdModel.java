/*
 * Holds three server strings (id, name, address) and writes them to a Parcel; CREATOR rebuilds the
 * object through the protected Parcel constructor.
 */
package com.example.logel.xnjk_student.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A training place (教练场), as listed by the server.
 */
public class CdModel implements Parcelable {
    private String id;
    private String name;
    private String address;

    public CdModel() {
    }

    /**
     * The reads run id, name, address, the same order as writeToParcel; the Parcel keeps no field
     * names, so reordering either side alone would put the address into name.
     */
    protected CdModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        address = in.readString();
    }

    public static final Creator<CdModel> CREATOR = new Creator<CdModel>() {
        @Override
        public CdModel createFromParcel(Parcel in) {
            return new CdModel(in);
        }

        @Override
        public CdModel[] newArray(int size) {
            return new CdModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(address);
    }
}
