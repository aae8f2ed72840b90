/*
 * Carries a teacher's five strings by Java serialization, not as a Parcel. That serialization
 * writes every non-transient field, so teacherId and teacherImg travel too, although only setters
 * exist for them here.
 */
package com.example.logel.xnjk_student.Model;

import java.io.Serializable;

/**
 * Passed to MyTeacherActivity as the "myTeacher" Intent extra, so it must stay Serializable.
 */
public class MyTeacherModel implements Serializable {
    private String teacherId;
    private String teacherName;
    private String placeName;
    private String teacherMobile;
    private String teacherImg;

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getTeacherMobile() {
        return teacherMobile;
    }

    public void setTeacherMobile(String teacherMobile) {
        this.teacherMobile = teacherMobile;
    }

    public void setTeacherImg(String teacherImg) {
        this.teacherImg = teacherImg;
    }
}
