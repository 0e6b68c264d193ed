/*
 * Plain data holder for one award record: name, image id, rule id, sum, type, teacher, creation
 * time and a paging flag, with a getter and setter for each. Fields without an initializer start
 * as null or zero. type, teacherName, createTime, teacherId and isFenYe get their values at
 * declaration, before any setter runs.
 */
package com.fennorix.psdapp.cbusiness.myinfo.performanceranking;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class RewardCommon {
    private String awardName; //奖励名称
    private String imageId; //图片ID
    private long awardRuleId;
    private int awardSum;// 魔力总和 or 魔力值
    /**
     * Starts at 1 rather than zero.
     */
    private int type = 1;
    private String teacherName = "";
    /**
     * Creation time is kept as text, and its getter returns it as stored, without parsing.
     */
    private String createTime = "0";
    private long teacherId = 0;
    private boolean isFenYe = false;//是否分页

    public String getAwardName() {
        return awardName;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public long getAwardRuleId() {
        return awardRuleId;
    }

    public void setAwardRuleId(long awardRuleId) {
        this.awardRuleId = awardRuleId;
    }

    public int getAwardSum() {
        return awardSum;
    }

    public void setAwardSum(int awardSum) {
        this.awardSum = awardSum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }

    public boolean isFenYe() {
        return isFenYe;
    }

    /**
     * The boolean property is exposed as isFenYe/setFenYe, following the bean naming for a boolean
     * named fenYe.
     */
    public void setFenYe(boolean fenYe) {
        isFenYe = fenYe;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order; string fields are wrapped in single quotes,
        // numbers and the flag are not.
        return "RewardCommon{" +
                "awardName='" + awardName + '\'' +
                ", imageId='" + imageId + '\'' +
                ", awardRuleId=" + awardRuleId +
                ", awardSum=" + awardSum +
                ", type=" + type +
                ", teacherName='" + teacherName + '\'' +
                ", createTime='" + createTime + '\'' +
                ", teacherId=" + teacherId +
                ", isFenYe=" + isFenYe +
                '}';
    }
}
