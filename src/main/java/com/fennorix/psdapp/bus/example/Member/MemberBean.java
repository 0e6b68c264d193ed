/*
 * Holds one member row for the member lists as seven String fields with getters and setters and no
 * logic; being Serializable, it can travel whole in a Bundle.
 */
package com.fennorix.psdapp.bus.example.Member;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One member of a school or a home town as the member lists show it. Type 1 is a teacher, 2 a student.
 */
public class MemberBean implements Serializable {
    private String name;
    private String grade;
    private String school;
    private String schoolId;
    private String userId;
    /**
     * Named classid with a lower-case id, unlike schoolId and userId, so its accessors are
     * getClassid and setClassid.
     */
    private String classid;
    /**
     * Text, not a number, so test it as "1".equals(getType()); a null type matches neither teacher
     * nor student.
     */
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
