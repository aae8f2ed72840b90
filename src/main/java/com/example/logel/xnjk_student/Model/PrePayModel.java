/*
 * Carries the figures for one payment as plain strings, so it can travel between screens as a
 * Serializable Intent extra. OrderAdapter fills only the total price and order ids, then passes
 * the object to PayActivity under the key "PrePayModel". Every field is null until its setter is
 * called, and nothing here parses or checks a value.
 */
package com.example.logel.xnjk_student.Model;

import java.io.Serializable;

public class PrePayModel implements Serializable {
    private String defaultCount;
    private String installmentCount;
    private String placeName;
    private String discount;
    private String signupCount;
    private String preCount;
    /**
     * OrderAdapter copies OrderModel.getPayAmount() into this field as-is, so the payment screen
     * receives the order's amount in whatever text format it came in.
     */
    private String totalPrice;
    /**
     * Holds a bracketed id list as text; OrderAdapter writes a single id, so order 42 becomes
     * "[42]".
     */
    private String orderIds;
    private String signupNum;

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getSignupCount() {
        return signupCount;
    }

    public void setSignupCount(String signupCount) {
        this.signupCount = signupCount;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getInstallmentCount() {
        return installmentCount;
    }

    public void setInstallmentCount(String installmentCount) {
        this.installmentCount = installmentCount;
    }

    public String getPreCount() {
        return preCount;
    }

    public void setPreCount(String preCount) {
        this.preCount = preCount;
    }

    public String getDefaultCount() {
        return defaultCount;
    }

    public void setDefaultCount(String defaultCount) {
        this.defaultCount = defaultCount;
    }

    public String getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(String orderIds) {
        this.orderIds = orderIds;
    }

    public String getSignupNum() {
        return signupNum;
    }

    public void setSignupNum(String signupNum) {
        this.signupNum = signupNum;
    }
}
