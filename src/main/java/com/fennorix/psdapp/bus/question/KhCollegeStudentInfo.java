/*
 * Holds one college student's profile as plain string fields, written through setters and read
 * back through getters with no logic in between. Nothing here checks, converts or links values, so
 * any field may be null or empty and callers must handle that themselves.
 */
package com.fennorix.psdapp.bus.question;

/**
 * <p>Title: 大学生信息 model</p>
 */
public class KhCollegeStudentInfo {
    /**
     * All fields start as null; there are no defaults, and an unset field reads back as null.
     */
    private String ppResId;//头像
    private String nickName;//昵称
    private String name;//真实姓名
    private String school;//学校
    private String major;//专业
    private String sex;//性别
    private String collegeStudentCard;//大学生证
    private String areaCode;//所在城市
    /**
     * areaCode and areaName are set separately, and nothing here keeps the two consistent with
     * each other.
     */
    private String areaName;//所在城市
    private String eduExperience;//教育经历
    private String goalDegree;//育儿目标
    private String currentGrade;//目前所带年级
    private String prettyFace;//形象照片
    private String introduce;//个人介绍
    private String accompanyFeature;//陪读特点
    private String accompanyGrade;//陪读年级
    /**
     * The underscore names of the three school fields carry into their accessor names, such as
     * setHigh_school and getHigh_school.
     */
    private String high_school;//高中
    private String middle_school;//初中
    private String primary_school;//小学
    /**
     * Kept as a string like every other field, so a count is never parsed or range-checked here.
     */
    private String accompanyNum;//陪读次数
    private String assessment;//学生评价

    /**
     * Each setter stores the argument exactly as given, null or empty included, and replaces any
     * earlier value without checking it.
     */
    public void setPpResId(String ppResId) {
        this.ppResId = ppResId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setCollegeStudentCard(String collegeStudentCard) {
        this.collegeStudentCard = collegeStudentCard;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setEduExperience(String eduExperience) {
        this.eduExperience = eduExperience;
    }

    public void setGoalDegree(String goalDegree) {
        this.goalDegree = goalDegree;
    }

    public void setCurrentGrade(String currentGrade) {
        this.currentGrade = currentGrade;
    }

    public void setPrettyFace(String prettyFace) {
        this.prettyFace = prettyFace;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setAccompanyFeature(String accompanyFeature) {
        this.accompanyFeature = accompanyFeature;
    }

    public void setAccompanyGrade(String accompanyGrade) {
        this.accompanyGrade = accompanyGrade;
    }

    public void setHigh_school(String high_school) {
        this.high_school = high_school;
    }

    public void setMiddle_school(String middle_school) {
        this.middle_school = middle_school;
    }

    public void setPrimary_school(String primary_school) {
        this.primary_school = primary_school;
    }

    public void setAccompanyNum(String accompanyNum) {
        this.accompanyNum = accompanyNum;
    }

    public void setAssessment(String assessment) {
        this.assessment = assessment;
    }

    /**
     * Each getter returns the stored value directly, or null if the matching setter was never
     * called.
     */
    public String getPpResId() {

        return ppResId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getName() {
        return name;
    }

    public String getSchool() {
        return school;
    }

    public String getMajor() {
        return major;
    }

    public String getSex() {
        return sex;
    }

    public String getCollegeStudentCard() {
        return collegeStudentCard;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getEduExperience() {
        return eduExperience;
    }

    public String getGoalDegree() {
        return goalDegree;
    }

    public String getCurrentGrade() {
        return currentGrade;
    }

    public String getPrettyFace() {
        return prettyFace;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getAccompanyFeature() {
        return accompanyFeature;
    }

    public String getAccompanyGrade() {
        return accompanyGrade;
    }

    public String getHigh_school() {
        return high_school;
    }

    public String getMiddle_school() {
        return middle_school;
    }

    public String getPrimary_school() {
        return primary_school;
    }

    public String getAccompanyNum() {
        return accompanyNum;
    }

    public String getAssessment() {
        return assessment;
    }
}
