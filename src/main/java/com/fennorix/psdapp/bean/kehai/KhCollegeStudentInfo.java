/*
 * Holds a college student's profile as twenty-one String fields, each with one setter and one
 * getter and no other behaviour. Every value is kept as text, including ones that read as counts
 * or codes such as accompanyNum and areaCode. Any parsing or range checking therefore happens in
 * the code that reads them.
 */
package com.fennorix.psdapp.bean.kehai;

/**
 * 大学生信息Model
 */
public class KhCollegeStudentInfo {


    /**
     * All fields start null and none is initialised or defaulted, so a getter returns null for
     * anything never set.
     */
    private String ppResId;                  // 头像资源ID
    private String nickName;               // 昵称
    private String name;                   // 姓名
    private String school;                 // 学校
    private String major;                  // 专业
    private String sex;                    // 性别
    /**
     * Stored as plain text like the others, and nothing here checks its format.
     */
    private String collegeStudentCard;     // 学生证
    /**
     * areaCode and areaName are stored separately, and setting one does not look up or change the
     * other. They stay consistent only if the caller sets both.
     */
    private String areaCode;               // 地区ID
    private String areaName;               // 地区名称
    private String eduExperience;          // 学历经历
    private String goalDegree;             // 目标学历
    private String currentGrade;           // 现在年级
    private String prettyFace;             // 颜值
    private String introduce;              // 个人自我介绍
    private String accompanyFeature;        // 个人陪读优势
    private String accompanyGrade;          // 可陪读段
    /**
     * The three schooling fields keep underscores in their accessor names (setHigh_school,
     * getMiddle_school and so on). Code that pairs accessors with fields by name sees these
     * spellings rather than camelCase.
     */
    private String high_school;             // 高中经历
    private String middle_school;           // 初中经历
    private String primary_school;          // 小学经历
    /**
     * Although it holds a number of students, it is a String. A caller comparing or adding it must
     * parse it first, and a non-numeric value would fail there rather than in setAccompanyNum.
     */
    private String accompanyNum;            // 同时可陪读人数
    private String assessment;              // 评价



    /**
     * Setters accept any value, including null or empty text, and overwrite the field without
     * validation or trimming.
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
     * Getters return the stored reference as is. Since String is immutable, callers cannot change
     * this object through them.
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
