/*
 * Holds one homework record from the server, together with UI state that only this client sets:
 * isDis for expansion, isSelect, the attached Speech and the server timestamp. Most getters
 * replace an empty value with a default such as "0", "" or "unknown" so callers can parse or show
 * it without null checks. The presenter fills speech, timestemp, id and isDone after loading, and
 * the list adapter reads them. isDeadline compares the server timestamp with the deadline, and the
 * adapter uses it for the overdue badge. The class is Serializable so records can travel between
 * components.
 */
package com.fennorix.psdapp.student.homework.studenthomeworkrecord;

import android.text.TextUtils;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.bean.Speech;
import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;
import java.text.SimpleDateFormat;

@NotProguard
public class StudentHomeworkNew implements Serializable {
    /**
     * Expansion state of the list row. The list adapter flips it, and it starts false.
     */
    private boolean isDis;
    private String isCheck = "0";
    private String homeworkTypeName;
    private Double score = 0.0;
    private String id = "";
    /**
     * Server time in milliseconds as a string. The presenter sets it, and isDeadline compares it
     * with the deadline.
     */
    private String timestemp = "0";
    private String classID = "";
    private String creator = "";
    private String audioUrl = "";
    private String creatorName = "";
    private String homeworkId = "";
    private String homeworkType = "0";
    private String relId = "";
    private String deadlineTime = "";
    private String createTime = "";
    private String getType = "0";
    private String department = "";
    private String subjectId = "";
    private String subjectName = "";
    private String name = "";
    private String homeworkDescribe = "";
    private String homeworkAnswerID = "0";
    /**
     * Left empty at load time and then set by the presenter to "1" (not submitted) or "2"
     * (submitted). Its getter does not substitute a default.
     */
    private String isDone = "";
    private String correctLevel = "";
    /**
     * Built by the presenter from audioUrl. It stays null until set, which getSpeech hides.
     */
    private Speech speech;
    private String isSubmit = "0";
    private boolean isSelect;
    private String signature = "0";// 是否需要要求家长签字
    private String signatureStatus = "0";//家长签字状态
    private int questionNum = 0;
    private int mainQuestionNum = 0;
    private int location = 0;

    public int getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public int getMainQuestionNum() {
        return mainQuestionNum;
    }

    public void setMainQuestionNum(int mainQuestionNum) {
        this.mainQuestionNum = mainQuestionNum;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public String getHomeworkTypeName() {
        return homeworkTypeName;
    }

    public void setHomeworkTypeName(String homeworkTypeName) {
        this.homeworkTypeName = homeworkTypeName;
    }

    public boolean isDis() {
        return isDis;
    }

    public void setDis(boolean dis) {
        isDis = dis;
    }

    public String getTimestemp() {
        return TextUtils.isEmpty(timestemp) ? "0" : timestemp;
    }

    public void setTimestemp(String timestemp) {
        this.timestemp = timestemp;
    }

    public String getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(String isCheck) {
        this.isCheck = isCheck;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    /**
     * The presenter copies relId into this field, and the adapter matches rows by it. An empty id
     * reads as "0".
     */
    public String getId() {
        return TextUtils.isEmpty(id) ? "0" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassID() {
        return TextUtils.isEmpty(classID) ? "0" : classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    /**
     * Gives "0" for an empty creator, so the adapter's numeric check always gets digits or the raw
     * server value.
     */
    public String getCreator() {
        return TextUtils.isEmpty(creator) ? "0" : creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getAudioUrl() {
        return TextUtils.isEmpty(audioUrl) ? "" : audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getCreatorName() {
        return TextUtils.isEmpty(creatorName) ? "" : creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getHomeworkId() {
        return TextUtils.isEmpty(homeworkId) ? "0" : homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getRelId() {
        return TextUtils.isEmpty(relId) ? "0" : relId;
    }

    public void setRelId(String relId) {
        this.relId = relId;
    }

    public String getDeadlineTime() {
        return TextUtils.isEmpty(deadlineTime) ? "0" : deadlineTime;
    }

    public void setDeadlineTime(String deadlineTime) {
        this.deadlineTime = deadlineTime;
    }

    public String getCreateTime() {
        return TextUtils.isEmpty(createTime) ? "0" : createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGetType() {
        return TextUtils.isEmpty(getType) ? "0" : getType;
    }

    public void setGetType(String getType) {
        this.getType = getType;
    }

    public String getDepartment() {
        return TextUtils.isEmpty(department) ? "0" : department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getSubjectId() {
        return TextUtils.isEmpty(subjectId) ? "" : subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return TextUtils.isEmpty(subjectName) ? "" : subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    /**
     * Returns "未知" (unknown) for an empty name; getHomeworkDescribe does the same for the
     * description.
     */
    public String getName() {
        return TextUtils.isEmpty(name) ? "未知" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHomeworkDescribe() {
        return TextUtils.isEmpty(homeworkDescribe) ? "未知" : homeworkDescribe;
    }

    public void setHomeworkDescribe(String homeworkDescribe) {
        this.homeworkDescribe = homeworkDescribe;
    }

    public String getHomeworkAnswerID() {
        return TextUtils.isEmpty(homeworkAnswerID) ? "0" : homeworkAnswerID;
    }

    public void setHomeworkAnswerID(String homeworkAnswerID) {
        this.homeworkAnswerID = homeworkAnswerID;
    }


    /**
     * Returns the raw value, with no default.
     */
    public String getIsDone() {
        return isDone;
    }

    public void setIsDone(String isDone) {
        this.isDone = isDone;
    }

    public String getCorrectLevel() {
        return TextUtils.isEmpty(correctLevel) ? "0" : correctLevel;
    }

    public void setCorrectLevel(String correctLevel) {
        this.correctLevel = correctLevel;
    }

    /**
     * Never returns null. When nothing is set, each call returns a new default Speech that is not
     * stored.
     */
    public Speech getSpeech() {
        return speech == null ? new Speech() : speech;
    }

    public void setSpeech(Speech speech) {
        this.speech = speech;
    }

    public String getIsSubmit() {
        return TextUtils.isEmpty(isSubmit) ? "0" : isSubmit;
    }

    public void setIsSubmit(String isSubmit) {
        this.isSubmit = isSubmit;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getSignature() {
        return TextUtils.isEmpty(signature) ? "0" : signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignatureStatus() {
        return TextUtils.isEmpty(signatureStatus) ? "0" : signatureStatus;
    }

    public void setSignatureStatus(String signatureStatus) {
        this.signatureStatus = signatureStatus;
    }

    public String getHomeworkType() {
        return TextUtils.isEmpty(homeworkType) ? "0" : homeworkType;
    }

    public void setHomeworkType(String homeworkType) {
        this.homeworkType = homeworkType;
    }

    /**
     * 返回布置时间对应描述
     */
    public String getCareatTimeDesc() {
        // Parses the raw createTime with the "MM-dd" pattern and formats the result back as
        // "MM-dd". An empty createTime gives "0".
        return TextUtils.isEmpty(createTime) ? "0" : dateToMillionTime(Util.parseTime(String.valueOf(createTime), "MM-dd"));
    }

    /**
     * 返回日期，格式：MM-dd
     */
    public String dateToMillionTime(long data) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
        String strs = dateFormat.format(data);
        return strs;
    }

    /**
     * 是否已过截止时间
     *
     * @return true 代表已截止
     */
    public boolean isDeadline() {
        // An empty deadline always means not overdue.
        if (!TextUtils.isEmpty(deadlineTime)) {
            if (TextUtils.isEmpty(timestemp)) {
                // Fills a missing server timestamp with the device clock and stores it, so later
                // calls reuse that value.
                timestemp = "" + System.currentTimeMillis();
            }
            long millionTime = Util.parseTime(deadlineTime, "yyyy-MM-dd HH:mm:ss");
            // The deadline counts as passed when the timestamp equals it exactly, because the test
            // is >=. A timestamp that is not a number makes parseLong throw.
            if (Long.parseLong(timestemp) >= millionTime) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

}
