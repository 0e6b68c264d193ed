/*
 * Models a question record that Gson maps from JSON and that can be passed on through Java
 * serialization. Every field is a plain value with a getter and setter, and toString prints all
 * twelve of them. Four fields are bound to JSON keys that differ from their Java names, so
 * renaming one of these fields means keeping its annotation in step, or parsing stops filling it.
 */
package com.fennorix.psdapp.bean.question;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Question implements Serializable {
    /**
     * The JSON key is aqID while the field and its accessors say apID; only the annotation links
     * them.
     */
    @SerializedName("aqID")
    private String apID = "";             //题目ID
    /**
     * Because the class has a no-argument constructor, Gson runs these initializers, so keys
     * absent from the JSON leave empty strings or zero rather than null.
     */
    private String aqName = "";           //题目名称
    private String aqDetail = "";         //题目明细
    private String creatorID = "";        //创建人ID
    private String creatorName = "";      //创建人姓名
    private long createTime = 0l;         //创建时间
    @SerializedName("sameNum")
    private String sameQueNumber = "";    //相同题目数量
    @SerializedName("resutltNum")
    private String resutltNumber = "";    //结果出现数量
    private String usedNum = "";          //使用次数
    private String subjectID = "";        //科目ID
    private String classID = "";        //班级ID
    /**
     * Filled from the JSON key imgUri.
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
