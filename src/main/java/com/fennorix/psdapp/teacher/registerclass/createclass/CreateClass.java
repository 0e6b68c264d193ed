/*
 * Mutable form state built through its setters. Numbers start at 0 and gradeName starts as null
 * until the form sets them.
 */
package com.fennorix.psdapp.teacher.registerclass.createclass;

/**
 * What the create-class form collects: school, section code, grade, class number and the year
 * the class started.
 */
public class CreateClass {
    private long schoolId;
    /**
     * A single section code held as an int. School.department, by contrast, is a comma-separated
     * String, so a picked code must be parsed from that string before it is stored here.
     */
    private int department;
    private int gradeID;
    /**
     * Kept next to gradeID so the chosen grade can be shown without looking the id up again.
     */
    private String gradeName;
    private int classNumber;
    /**
     * The year the class started, as a plain int such as a four-digit year.
     */
    private int joinYear;

    public long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public int getDepartment() {
        return department;
    }

    public void setDepartment(int department) {
        this.department = department;
    }

    public int getGradeID() {
        return gradeID;
    }

    public void setGradeID(int gradeID) {
        this.gradeID = gradeID;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public int getClassNumber() {
        return classNumber;
    }

    public void setClassNumber(int classNumber) {
        this.classNumber = classNumber;
    }

    public int getJoinYear() {
        return joinYear;
    }

    public void setJoinYear(int joinYear) {
        this.joinYear = joinYear;
    }
}
