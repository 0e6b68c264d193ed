/*
 * Serializable record of an app user: numeric flags, ids, profile strings, session values and a
 * nested AppSchoolInfoBusiness, each with a plain getter and setter. The ints and userId start at
 * 0, and the strings start empty. subjectId, textbookVersion, schoolId, department, classId and
 * schoolInfo have no initializer and stay null until set. isPerfecting() is the one derived
 * accessor, and toString() prints every field.
 */
package com.fennorix.psdapp.cbusiness.login;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

/**
 * Description: app用户
 *
 */
@NotProguard
public class AppUser implements Serializable {

    /**
     * Like the other int flags below, defaults to 0; this class gives no meaning to its values,
     * and status1 is the only one it reads.
     */
    private int memberLevel=0;

    private int sex =0;
    /**
     * 用户类型
     */
    private int type =0;

    private int disabled =0;
    /**
     * 0未完善 1完善
     */
    private int status1 =0;

    private int status2 =0;

    /**
     * Defaults to 0L, unlike the other Long ids below, so getUserId() is non-null until a caller
     * stores null.
     */
    private Long userId =0l;
    /**
     * 学科
     */
    private Long subjectId;

    /**
     * 教材版本
     */
    private Long textbookVersion;
    /**
     *学校ID
     */
    private Long schoolId;
    /**
     * 部门ID
     */
    private Long department;

    /**
     * bindphone, phoneReg and loginPhone are three independent fields; nothing here derives one
     * from another.
     */
    private String bindphone ="";
    /**
     * 真实姓名
     */
    private String trueName="";
    /**
     * 头像
     */
    private String headImgUrl="";
    /**
     * 注册手机
     */
    private String phoneReg="";
    /**
     * 注册时间
     */
    private String createTime="";
    private String loginPhone="";
    /**
     * 生日
     */
    private String birthday="";
    /**
     * 登录身份
     */
    private String sessionToken="";
    private String xmppPwd="";

    private String gradeID="";

    /**
     * No initializer, so null until set, whereas gradeID and className default to empty strings.
     */
    private Long classId;

    private String className="";

    private int bindParentStatus =0;



    /**
     * Null until setSchoolInfo runs; it is separate from the schoolId field above, and nothing
     * here keeps the two in step.
     */
    private AppSchoolInfoBusiness schoolInfo;

    public int getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDisabled() {
        return disabled;
    }

    public void setDisabled(int disabled) {
        this.disabled = disabled;
    }

    public int getStatus1() {
        return status1;
    }

    /**
     * True only when status1 is exactly 1; 0 and any other value, including negatives, give false.
     */
    public boolean isPerfecting(){
        return status1==1;
    }

    public void setStatus1(int status1) {
        this.status1 = status1;
    }

    public int getStatus2() {
        return status2;
    }

    public void setStatus2(int status2) {
        this.status2 = status2;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /**
     * Returns null until setSubjectId runs, as do getTextbookVersion, getSchoolId, getDepartment
     * and getClassId, so check for null before unboxing into a long.
     */
    public Long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(Long subjectId) {
        this.subjectId = subjectId;
    }

    public Long getTextbookVersion() {
        return textbookVersion;
    }

    public void setTextbookVersion(Long textbookVersion) {
        this.textbookVersion = textbookVersion;
    }

    public Long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }

    public Long getDepartment() {
        return department;
    }

    public void setDepartment(Long department) {
        this.department = department;
    }

    public String getBindphone() {
        return bindphone;
    }

    public void setBindphone(String bindphone) {
        this.bindphone = bindphone;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getPhoneReg() {
        return phoneReg;
    }

    public void setPhoneReg(String phoneReg) {
        this.phoneReg = phoneReg;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getXmppPwd() {
        return xmppPwd;
    }

    public void setXmppPwd(String xmppPwd) {
        this.xmppPwd = xmppPwd;
    }

    public AppSchoolInfoBusiness getSchoolInfo() {
        return schoolInfo;
    }

    /**
     * Stores the reference as given, so later edits to the passed object, including its clean(),
     * show through this user.
     */
    public void setSchoolInfo(AppSchoolInfoBusiness schoolInfo) {
        this.schoolInfo = schoolInfo;
    }

    public String getLoginPhone() {
        return loginPhone;
    }

    public void setLoginPhone(String loginPhone) {
        this.loginPhone = loginPhone;
    }

    public String getGradeID() {
        return gradeID;
    }

    public void setGradeID(String gradeID) {
        this.gradeID = gradeID;
    }

    public Long getClassId() {
        return classId;
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getBindParentStatus() {
        return bindParentStatus;
    }

    public void setBindParentStatus(int bindParentStatus) {
        this.bindParentStatus = bindParentStatus;
    }

    /**
     * Prints every field, with schoolInfo through its own toString or as null when unset.
     */
    @Override
    public String toString() {
        return "AppUser{" +
                "memberLevel=" + memberLevel +
                ", sex=" + sex +
                ", type=" + type +
                ", disabled=" + disabled +
                ", status1=" + status1 +
                ", status2=" + status2 +
                ", userId=" + userId +
                ", subjectId=" + subjectId +
                ", textbookVersion=" + textbookVersion +
                ", schoolId=" + schoolId +
                ", department=" + department +
                ", bindphone='" + bindphone + '\'' +
                ", trueName='" + trueName + '\'' +
                ", headImgUrl='" + headImgUrl + '\'' +
                ", phoneReg='" + phoneReg + '\'' +
                ", createTime='" + createTime + '\'' +
                ", loginPhone='" + loginPhone + '\'' +
                ", birthday='" + birthday + '\'' +
                ", sessionToken='" + sessionToken + '\'' +
                ", xmppPwd='" + xmppPwd + '\'' +
                ", gradeID='" + gradeID + '\'' +
                ", classId=" + classId +
                ", className='" + className + '\'' +
                ", bindParentStatus=" + bindParentStatus +
                ", schoolInfo=" + schoolInfo +
                '}';
    }
}
