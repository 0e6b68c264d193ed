/*
 * Holds one course entry from the course-list response as plain strings. AmoyclassPresenter fills
 * each field from one map of the response list with Util.toString. The list adapter in
 * AmoyclassActivity then reads the fields to format times, pick a row layout by push type and pass
 * ids to the detail screens. Being Serializable, an instance can be put into an Intent or Bundle
 * as it is.
 */
package com.fennorix.psdapp.bus.nep;

import java.io.Serializable;

/**
 * 课程信息
 */

public class Amoyclass implements Serializable{
    /**
     * Kept as the raw response text; the adapter turns it into a number with Util.toLong before
     * formatting it as weekday and time.
     */
    private String arrivedTime;
    /**
     * Like arrivedTime, converted with Util.toLong in the adapter and shown as date, weekday and
     * time.
     */
    private String beginTime;
    private String isRead;//是否已查看
    private String knowledgePointNum;//知识点数量
    private String ptCourseId;//课程id
    private String ptCourseTitle;//课程名称
    /**
     * The adapter also handles "2", which it shows as a row with no matched content and only a
     * details link.
     */
    private String pushType;//推送类型： 0 错题  1 知识点
    private String questionNum;//错题数量
    /**
     * Sent to the answer-report screen as its answer id when the wrong-question link is tapped.
     */
    private String sourceId;//答题ID
    private String teacherName;//主讲老师

    public void setArrivedTime(String arrivedTime) {
        this.arrivedTime = arrivedTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public void setKnowledgePointNum(String knowledgePointNum) {
        this.knowledgePointNum = knowledgePointNum;
    }

    public void setPtCourseId(String ptCourseId) {
        this.ptCourseId = ptCourseId;
    }

    public void setPtCourseTitle(String ptCourseTitle) {
        this.ptCourseTitle = ptCourseTitle;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public void setQuestionNum(String questionNum) {
        this.questionNum = questionNum;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getArrivedTime() {
        return arrivedTime;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getKnowledgePointNum() {
        return knowledgePointNum;
    }

    public String getPtCourseId() {
        return ptCourseId;
    }

    public String getPtCourseTitle() {
        return ptCourseTitle;
    }

    public String getPushType() {
        return pushType;
    }

    public String getQuestionNum() {
        return questionNum;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getTeacherName() {
        return teacherName;
    }
}
