/*
 * Serializable data holder for one teacher homework record and the entries it was sent out with.
 * Callers fill it through the setters and read it back through the getters, and no method
 * validates, converts or derives anything. The nested entry type is held in a list field that the
 * outer object keeps as given.
 */
package com.fennorix.psdapp.bus.homeWork.TeacherHomeWork;

import java.io.Serializable;
import java.util.List;

/**
 * Until a setter runs, the String and list fields are null, the booleans are false and month is 0.
 */
public class HomeworkOfTeacher implements Serializable {
    private String createTime;
    private String homeworkPlatformId;
    private String department;
    private String creator;
    private String homeworkDescribe;
    private String getType;
    private String homeworkId;
    private String subjectName;
    /**
     * Holds the caller's list itself, with no copy, and stays null until setSendList is called.
     */
    private List<SendListEntity> sendList;
    private String name;      //作业名称
    private String subjectId;
    /**
     * Kept as a String, like isShare, unlike the boolean issendrel, so its values are whatever the
     * caller stores.
     */
    private String isSend;
    private String isShare;
    /**
     * A primitive, so it reads false, never null, before setIssendrel is called.
     */
    private boolean issendrel;
    /**
     * No range check is made, so any int set here is returned unchanged by getMonth.
     */
    private int month;//月份
    private boolean isShowTime;

    /**
     * Reads the flag through a method named after the field rather than with an is or get prefix.
     */
    public boolean issendrel() {
        return issendrel;
    }

    public void setIssendrel(boolean issendrel) {
        this.issendrel = issendrel;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public boolean isShowTime() {
        return isShowTime;
    }

    public void setIsShowTime(boolean isShowTime) {
        this.isShowTime = isShowTime;
    }

    /**
     * Static, so entries can be built and serialized without an enclosing HomeworkOfTeacher. Each
     * entry carries its own class id and name, times and counts.
     */
    public static class SendListEntity implements Serializable {
        private String createTime;
        /**
         * Stored as text, so a caller that needs a number must parse it and handle null or
         * non-numeric values itself.
         */
        private String noUploadAnswerNum;
        /**
         * Kept as an unparsed String, so this class does not compare or order deadlines.
         */
        private String deadlineTime;
        private String relId;
        private String classID;
        private String className;
        /**
         * Defaults to false until setIssubmit is called.
         */
        private boolean issubmit;

        public boolean issubmit() {
            return issubmit;
        }

        public void setIssubmit(boolean issubmit) {
            this.issubmit = issubmit;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setNoUploadAnswerNum(String noUploadAnswerNum) {
            this.noUploadAnswerNum = noUploadAnswerNum;
        }

        public void setDeadlineTime(String deadlineTime) {
            this.deadlineTime = deadlineTime;
        }

        public void setRelId(String relId) {
            this.relId = relId;
        }

        public void setClassID(String classID) {
            this.classID = classID;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getNoUploadAnswerNum() {
            return noUploadAnswerNum;
        }

        public String getDeadlineTime() {
            return deadlineTime;
        }

        public String getRelId() {
            return relId;
        }

        public String getClassID() {
            return classID;
        }

        public String getClassName() {
            return className;
        }
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setHomeworkPlatformId(String homeworkPlatformId) {
        this.homeworkPlatformId = homeworkPlatformId;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setHomeworkDescribe(String homeworkDescribe) {
        this.homeworkDescribe = homeworkDescribe;
    }

    public void setGetType(String getType) {
        this.getType = getType;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    /**
     * Later changes to the passed list show through getSendList, because the reference is stored
     * directly.
     */
    public void setSendList(List<SendListEntity> sendList) {
        this.sendList = sendList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setIsSend(String isSend) {
        this.isSend = isSend;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getHomeworkPlatformId() {
        return homeworkPlatformId;
    }

    public String getDepartment() {
        return department;
    }

    public String getCreator() {
        return creator;
    }

    public String getHomeworkDescribe() {
        return homeworkDescribe;
    }

    public String getGetType() {
        return getType;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    /**
     * Returns the stored list itself, or null, so adding to it changes this object's entries.
     */
    public List<SendListEntity> getSendList() {
        return sendList;
    }

    public String getName() {
        return name;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getIsSend() {
        return isSend;
    }

    public String getIsShare() {
        return isShare;
    }
}
