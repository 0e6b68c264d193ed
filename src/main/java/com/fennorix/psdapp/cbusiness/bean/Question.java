/*
 * Carries one question with its title, details, creator, usage counts, subject, class and image
 * address, filled from JSON. Four fields are read from JSON keys that differ from their names
 * through Gson's @SerializedName. Renaming such a field keeps the key it reads, while editing the
 * annotation string changes which key is read. Every String starts as "" and createTime as 0, so a
 * key missing from the JSON leaves that initial value when the object is built through its
 * no-argument constructor.
 */
package com.fennorix.psdapp.cbusiness.bean;

import com.google.gson.annotations.SerializedName;
import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

@NotProguard
public class Question implements Serializable {

    /**
     * The field apID is filled from the JSON key aqID, while getApID and setApID keep the field's
     * own name.
     */
    @SerializedName("aqID")
    private String apID = "";

    private String aqName = ""; //标题

    private String aqDetail = ""; //详细说明

    private String creatorID = ""; //创建者id

    private String creatorName = ""; //创建者名字

    /**
     * createTime is the only numeric field; the counts below are Strings, so they are held as text
     * and not summed or compared as numbers here.
     */
    private long createTime = 0; //创建时间

    /**
     * sameQueNumber is read from the JSON key sameNum.
     */
    @SerializedName("sameNum")
    private String sameQueNumber = "";

    /**
     * resutltNumber is read from the JSON key resutltNum, with both spellings used as they stand.
     */
    @SerializedName("resutltNum")
    private String resutltNumber = "";

    private String usedNum = ""; //使用次数

    private String subjectID = ""; //学科id

    private String classID = ""; //班级id


    /**
     * imgurl is read from the JSON key imgUri, and getImgurl and setImgurl work on this field.
     */
    @SerializedName("imgUri")
    private String imgurl = "";


    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }


    public String getApID() {
        return apID;
    }

    public void setApID(String apID) {
        this.apID = apID;
    }

    public String getAqName() {
        return aqName;
    }

    public void setAqName(String aqName) {
        this.aqName = aqName;
    }

    public String getAqDetail() {
        return aqDetail;
    }

    public void setAqDetail(String aqDetail) {
        this.aqDetail = aqDetail;
    }

    public String getCreatorID() {
        return creatorID;
    }

    public void setCreatorID(String creatorID) {
        this.creatorID = creatorID;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getSameQueNumber() {
        return sameQueNumber;
    }

    public void setSameQueNumber(String sameQueNumber) {
        this.sameQueNumber = sameQueNumber;
    }

    public String getResutltNumber() {
        return resutltNumber;
    }

    public void setResutltNumber(String resutltNumber) {
        this.resutltNumber = resutltNumber;
    }

    public String getUsedNum() {
        return usedNum;
    }

    public void setUsedNum(String usedNum) {
        this.usedNum = usedNum;
    }

    public String getSubjectID() {
        return subjectID;
    }

    public void setSubjectID(String subjectID) {
        this.subjectID = subjectID;
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    /**
     * Prints every field, each String in single quotes, so an unset default shows as ''.
     */
    @Override
    public String toString() {
        return "Question{" +
                "apID='" + apID + '\'' +
                ", aqName='" + aqName + '\'' +
                ", aqDetail='" + aqDetail + '\'' +
                ", creatorID='" + creatorID + '\'' +
                ", creatorName='" + creatorName + '\'' +
                ", createTime=" + createTime +
                ", sameQueNumber='" + sameQueNumber + '\'' +
                ", resutltNumber='" + resutltNumber + '\'' +
                ", usedNum='" + usedNum + '\'' +
                ", subjectID='" + subjectID + '\'' +
                ", classID='" + classID + '\'' +
                ", imgurl='" + imgurl + '\'' +
                '}';
    }
}
