/*
 * Serializable holder for a user's school details, with a getter and setter for each field. Every
 * field starts as an empty string, 0L or 0, and clean() sets each one back to those same values.
 */
package com.fennorix.psdapp.cbusiness.login;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

/**
 * 用户的学校信息
 */
@NotProguard
public class AppSchoolInfoBusiness implements Serializable {

    /**
     * 学校介绍
     */
    private String brief = "";
    /**
     * 国家
     */
    private String country = "";
    /**
     * 城市
     */
    private String city = "";
    /**
     * 省份
     */
    private String provience = "";
    /**
     * 学校地址
     */
    private String schoolAddress = "";
    /**
     * 学部
     */
    private String department = "";
    /**
     * 学校名字
     */
    private String schoolName = "";
    /**
     * 学校logo
     */
    private String logoUrl = "";
    /**
     * 学校ID
     */
    private Long schoolId = 0l;
    /**
     * 学校学年
     */
    private Long lengthOfSchooling = 0l;
    /**
     * 是否禁用
     */
    private int disabled =0;

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvience() {
        return provience;
    }

    public void setProvience(String provience) {
        this.provience = provience;
    }

    public String getSchoolAddress() {
        return schoolAddress;
    }

    public void setSchoolAddress(String schoolAddress) {
        this.schoolAddress = schoolAddress;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public Long getSchoolId() {
        return schoolId;
    }

    /**
     * Boxed, so null is accepted here; getSchoolId() then returns null despite the 0L default, and
     * unboxing that into a long throws NullPointerException.
     */
    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }

    public Long getLengthOfSchooling() {
        return lengthOfSchooling;
    }

    /**
     * Same boxing rule as schoolId: a stored null comes back as null, not 0L.
     */
    public void setLengthOfSchooling(Long lengthOfSchooling) {
        this.lengthOfSchooling = lengthOfSchooling;
    }

    public int getDisabled() {
        return disabled;
    }

    public void setDisabled(int disabled) {
        this.disabled = disabled;
    }

    /**
     * Resets this object in place instead of replacing it, so every holder of the reference, such
     * as an AppUser's schoolInfo, sees the cleared values. It mirrors the field initializers, so a
     * new field needs a matching reset line here as well.
     */
    public void clean(){
        brief = "";
        country = "";
        city = "";
        provience = "";
        schoolAddress = "";
        department = "";
        schoolName = "";
        logoUrl = "";
         schoolId = 0l;
         lengthOfSchooling = 0l;
         disabled =0;
    }

    /**
     * Lists all eleven fields, with strings in single quotes and numbers bare; a null Long prints
     * as null.
     */
    @Override
    public String toString() {
        return "AppSchoolInfoBusiness{" +
                "brief='" + brief + '\'' +
                ", country='" + country + '\'' +
                ", city='" + city + '\'' +
                ", provience='" + provience + '\'' +
                ", schoolAddress='" + schoolAddress + '\'' +
                ", department='" + department + '\'' +
                ", schoolName='" + schoolName + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", schoolId=" + schoolId +
                ", lengthOfSchooling=" + lengthOfSchooling +
                ", disabled=" + disabled +
                '}';
    }
}
