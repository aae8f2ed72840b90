package com.example.logel.xnjk_student.Model;

import java.io.Serializable;

/**
 * Returned from AddStuActivity as the "data_return" Intent extra, so it must stay Serializable.
 * Gson sends it to the server as is, so the field names are the JSON keys; keep them as they are.
 */
public class PreOrderModel implements Serializable {
    /**
     * Fields that are never set stay null, and Gson leaves null fields out unless serializeNulls
     * is on.
     */
    private String name;
    private String gender;
    /**
     * gender, address and consessionsCode have setters only. Nothing here reads them back; they
     * leave only through serialization.
     */
    private String idCardNumber;
    private String mobile;
    private String address;
    private String consessionsCode;
    private String orderType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setConsessionsCode(String consessionsCode) {
        this.consessionsCode = consessionsCode;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
}
