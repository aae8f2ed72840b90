/*
 * Holds one order of five strings (id, orderType, payAmount, payStatus, createTime) and makes it
 * Parcelable, so CREATOR can rebuild it from what writeToParcel wrote.
 */
package com.example.logel.xnjk_student.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderModel implements Parcelable {
    private String id;
    private String orderType;
    /**
     * Kept as text, not as a number, so the amount is shown exactly as received and no parsing or
     * rounding takes place in this class.
     */
    private String payAmount;
    private String payStatus;
    private String createTime;

    public OrderModel() {
    }

    /**
     * Reads by position in writeToParcel's order. If payAmount and payStatus were read the other
     * way round, an order worth 200 would show 200 as its pay status.
     */
    protected OrderModel(Parcel in) {
        id = in.readString();
        orderType = in.readString();
        payAmount = in.readString();
        payStatus = in.readString();
        createTime = in.readString();
    }

    public static final Creator<OrderModel> CREATOR = new Creator<OrderModel>() {
        @Override
        public OrderModel createFromParcel(Parcel in) {
            return new OrderModel(in);
        }

        @Override
        public OrderModel[] newArray(int size) {
            return new OrderModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(orderType);
        dest.writeString(payAmount);
        dest.writeString(payStatus);
        dest.writeString(createTime);
    }
}
