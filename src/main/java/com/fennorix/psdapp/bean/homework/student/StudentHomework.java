/*
 * Holds one homework assignment as a student sees it: ids, creator, audio, subject, name,
 * description, state flags and signature settings, almost all as strings, plus a Speech and two UI
 * flags. Besides the accessors it offers two time helpers. getCareatTimeDesc turns createTime into
 * a month-day label. isDeadline compares deadlineTime against timestemp and fills timestemp from
 * the clock on first use.
 */
package com.fennorix.psdapp.bean.homework.student;

import android.text.TextUtils;

import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.bean.homework.Speech;

import java.io.Serializable;
import java.text.SimpleDateFormat;

public class StudentHomework implements Serializable {
    /**
     * Compared as epoch milliseconds in isDeadline. Until it is set, it stays empty and isDeadline
     * falls back to the clock.
     */
    private String timestemp="";//当前时间戳
    /**
     * Every string field starts non-null, so a getter returns "" or the listed default until a
     * setter stores something else, and returns null only if a setter was handed null.
     */
    private String id="";//主id
    private String classID="";//班级id
    private String creator="";//创建者
    private String audioUrl="";//音频
    private String creatorName="";//创建者名称
    private String homeworkId="";//作业id
    private String homeworkType="0";//作业类型 0="语音" 1="普通"
    private String relId="";//作业关联id
    private String deadlineTime="";//截止时间
    private String createTime="";//创建时间
    private String getType="0";//"0"---0="导入"  1="默认"
    private String department="";//部门
    private String subjectId="";//科目Id
    private String subjectName="";//科目名称
    private String name="";//作业名称
    private String homeworkDescribe="";//作业描述
    private String homeworkAnswerID="";//作业答案ID
    private String isDone="";//是否做 0="未做"  1="已做
    private String isSubmit="";//是否提交 0="未提交" 1="已提交
    private String correctLevel="";//等级信息
    /**
     * Selection and isDis are UI state kept next to the data; neither affects the helpers below.
     */
    private boolean isSelect;
    private Speech speech;
    private String signature="0";//签名 1 签名规则  0 免签名
    private String signatureStatus="0";//签名状态  1 签名    0 未签名
    private boolean isDis=false;//侦听的时候是否可见 true侦听  false为未侦听

    public boolean isDis() {
        return isDis;
    }

    public void setDis(boolean dis) {
        isDis = dis;
    }

    public String getTimestemp() {
        return timestemp;
    }

    public void setTimestemp(String timestemp) {
        this.timestemp = timestemp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getRelId() {
        return relId;
    }

    public void setRelId(String relId) {
        this.relId = relId;
    }

    public String getDeadlineTime() {
        return deadlineTime;
    }

    public void setDeadlineTime(String deadlineTime) {
        this.deadlineTime = deadlineTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGetType() {
        return getType;
    }

    public void setGetType(String getType) {
        this.getType = getType;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHomeworkDescribe() {
        return homeworkDescribe;
    }

    public void setHomeworkDescribe(String homeworkDescribe) {
        this.homeworkDescribe = homeworkDescribe;
    }

    public String getHomeworkAnswerID() {
        return homeworkAnswerID;
    }

    public void setHomeworkAnswerID(String homeworkAnswerID) {
        this.homeworkAnswerID = homeworkAnswerID;
    }

    public String getIsDone() {
        return isDone;
    }

    public void setIsDone(String isDone) {
        this.isDone = isDone;
    }

    public String getCorrectLevel() {
        return correctLevel;
    }

    public void setCorrectLevel(String correctLevel) {
        this.correctLevel = correctLevel;
    }

    public Speech getSpeech() {
        return speech;
    }

    public void setSpeech(Speech speech) {
        this.speech = speech;
    }

    public String getIsSubmit() {
        return isSubmit;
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
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignatureStatus() {
        return signatureStatus;
    }

    public void setSignatureStatus(String signatureStatus) {
        this.signatureStatus = signatureStatus;
    }

    public String getHomeworkType() {
        return homeworkType;
    }

    public void setHomeworkType(String homeworkType) {
        this.homeworkType = homeworkType;
    }
    /**
     * Returns the literal "0" when createTime is null or empty. Otherwise createTime is parsed
     * with the "MM-dd" pattern by StringUtils.dateToMillis, and the resulting milliseconds are
     * formatted back with the same pattern, so a value such as "03-15" comes back in month-day
     * form.
     */
    public String getCareatTimeDesc(){
        long time;
        if(TextUtils.isEmpty(createTime)){
            return "0";
        }
        // String.valueOf changes nothing here, because the empty and null cases have already
        // returned.
        time=StringUtils.dateToMillis(String.valueOf(createTime),"MM-dd");

        return dateToMillionTime(time);
    }

    /** 将毫秒数转化为date 然后格式化 **/
    public String dateToMillionTime(long Millis){
        // A new SimpleDateFormat is built on each call, using the default locale and time zone;
        // format accepts the long because DateFormat formats a Number as milliseconds since the
        // epoch.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");

        String dateTime=format.format(Millis);
        return dateTime;
    }

    /**
     * 判断是否结束
     */
    public boolean isDeadline(){
        // Returns false whenever deadlineTime is null or empty, so an assignment without a
        // deadline never counts as ended.
        boolean isDeadline=false;
        if(!TextUtils.isEmpty(deadlineTime)){
            if(TextUtils.isEmpty(timestemp)){
                // The clock reading is stored in the field, not used just once: later calls on the
                // same object compare against this first reading. A value set through setTimestemp
                // is never overwritten.
                timestemp=System.currentTimeMillis()+"";
            }
            // deadlineTime is read in full date-time form, while createTime in getCareatTimeDesc
            // uses only month and day.
            long deadTime=StringUtils.dateToMillis(deadlineTime,"yyyy-MM-dd HH:mm:ss");
            // Long.parseLong throws NumberFormatException if timestemp was set to text that is not
            // a plain integer.
            long itimestemp=Long.parseLong(timestemp);
            // Reaching the deadline exactly already counts as ended: with timestemp 5000 and
            // deadTime 5000 the result is true, and with timestemp 4999 it is false.
            if(itimestemp>=deadTime){
                isDeadline=true;
            }
        }
        return isDeadline;
    }

    @Override
    public String toString() {
        // timestemp, homeworkType and isDis are left out of this text, and speech is printed
        // through its own toString.
        return "StudentHomework{" +
                "id='" + id + '\'' +
                ", classID='" + classID + '\'' +
                ", creator='" + creator + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", creatorName='" + creatorName + '\'' +
                ", homeworkId='" + homeworkId + '\'' +
                ", relId='" + relId + '\'' +
                ", deadlineTime='" + deadlineTime + '\'' +
                ", createTime='" + createTime + '\'' +
                ", getType='" + getType + '\'' +
                ", department='" + department + '\'' +
                ", subjectId='" + subjectId + '\'' +
                ", subjectName='" + subjectName + '\'' +
                ", name='" + name + '\'' +
                ", homeworkDescribe='" + homeworkDescribe + '\'' +
                ", homeworkAnswerID='" + homeworkAnswerID + '\'' +
                ", isDone='" + isDone + '\'' +
                ", isSubmit='" + isSubmit + '\'' +
                ", correctLevel='" + correctLevel + '\'' +
                ", isSelect=" + isSelect +
                ", speech=" + speech +
                ", signature='" + signature + '\'' +
                ", signatureStatus='" + signatureStatus + '\'' +
                '}';
    }
}
