/*
 * Keeps the logged-in user's session in static fields, so every part of the app reads and writes
 * one shared copy through static getters and setters, with no instance needed. Values start as
 * empty strings, so a read before login yields "" rather than null. Setting a field replaces it
 * for all readers at once, and nothing here synchronizes access across threads.
 */
package com.example.logel.xnjk_student.Model;

import java.io.Serializable;

/**
 * Although the class is Serializable, Java serialization skips static fields, so serializing a
 * User instance carries none of these session values.
 */
public class User implements Serializable{
//    登陆用户信息
    private static String accountId = "";	//    			账号ID
    private static String teacherId = "";	//					教练员ID
    private static String placeId = "";		//					教练场ID
    /**
     * Separate from name below; each has its own setter, and setting one leaves the other
     * unchanged.
     */
    private static String userName	= "";
    private static String token = "";
    private static String refreshToken = "";//					刷新令牌
    private static String driverSchoolId = "";//驾培学校id
    private static String placeName = "";   //教练场Name
    private static String schoolName = "";  //驾培学校
    private static String name = "";        //学员姓名
    private static String address = "";
    private static String signUpTime = "";      //学员报名时间
    private static String placePhone = "";  //教练场电话

    public static String getAccountId() {
        return accountId;
    }

    /**
     * Setters take any value, including null, so a getter returns null after a null is stored even
     * though the fields start as empty strings.
     */
    public static void setAccountId(String accountId) {
        User.accountId = accountId;
    }

    public static String getTeacherId() {
        return teacherId;
    }

    public static void setTeacherId(String teacherId) {
        User.teacherId = teacherId;
    }

    public static String getPlaceId() {
        return placeId;
    }

    public static void setPlaceId(String placeId) {
        User.placeId = placeId;
    }

    public static String getUserName() {
        return userName;
    }

    public static void setUserName(String userName) {
        User.userName = userName;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        User.token = token;
    }

    public static String getRefreshToken() {
        return refreshToken;
    }

    public static void setRefreshToken(String refreshToken) {
        User.refreshToken = refreshToken;
    }

    public static String getDriverSchoolId() {
        return driverSchoolId;
    }

    public static void setDriverSchoolId(String driverSchoolId) {
        User.driverSchoolId = driverSchoolId;
    }

    public static String getPlaceName() {
        return placeName;
    }

    public static void setPlaceName(String placeName) {
        User.placeName = placeName;
    }

    public static String getSchoolName() {
        return schoolName;
    }

    public static void setSchoolName(String schoolName) {
        User.schoolName = schoolName;
    }

    public static String getName() {
        return name;
    }

    public static void setName(String name) {
        User.name = name;
    }

    public static String getAddress() {
        return address;
    }

    public static void setAddress(String address) {
        User.address = address;
    }

    public static String getSignUpTime() {
        return signUpTime;
    }

    public static void setSignUpTime(String signUpTime) {
        User.signUpTime = signUpTime;
    }

    public static String getPlacePhone() {
        return placePhone;
    }

    public static void setPlacePhone(String placePhone) {
        User.placePhone = placePhone;
    }
}
