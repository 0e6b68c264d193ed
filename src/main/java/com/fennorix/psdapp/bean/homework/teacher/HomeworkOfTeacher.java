/*
 * Describes one homework a teacher created, with string fields for creation time, platform id,
 * department, creator, description, type, subject and flags, plus two display booleans and a month
 * label. The classes it was sent to are kept as a list of the nested SendListEntity, one entry per
 * class, each with its own creation and deadline times, a submit flag and a count of answers not
 * uploaded. Both classes implement Serializable so the whole object, send list included, can be
 * serialized; this works only because every list element, SendListEntity, is serializable too.
 * Flags such as isSend and isShare are strings, not booleans.
 */
package com.fennorix.psdapp.bean.homework.teacher;

import java.io.Serializable;
import java.util.List;

public class HomeworkOfTeacher implements Serializable{

    private String createTime;
    private String homeworkPlatformId;
    private String department;
    private String creator;
    private String homeworkDescribe;
    private String getType;
    private String homeworkId;
    private String subjectName;
    private String name;
    private String subjectId;
    private String isSend;
    private String isShare;
    /**
     * isShowTime and issendrel default to false, and neither is derived from the other fields.
     */
    private boolean isShowTime;
    private boolean issendrel;

    /**
     * month is a free-form string set by callers; nothing here computes it from createTime.
     */
    private String month;

    public boolean issendrel() {
        return issendrel;
    }

    public void setIssendrel(boolean issendrel) {
        this.issendrel = issendrel;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public boolean isShowTime() {
        return isShowTime;
    }

    public void setIsShowTime(boolean isShowTime) {
        this.isShowTime = isShowTime;
    }

    /**
     * sendList stays null until setSendList is called, so getSendList can return null.
     */
    private List<SendListEntity> sendList;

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

    /**
     * Because this class is static, an entry holds no reference to its enclosing HomeworkOfTeacher
     * and can be serialized on its own.
     */
    public static class SendListEntity implements Serializable {

        private String createTime;
        /**
         * issubmit defaults to false and is read through issubmit() rather than a get-prefixed
         * getter.
         */
        private boolean issubmit;
        /**
         * This count is held as a string, so it must be parsed before any arithmetic, and a null
         * or non-numeric value fails that parse.
         */
        private String noUploadAnswerNum;
        private String deadlineTime;
        private String relId;
        private String classID;
        private String className;

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setIssubmit(boolean issubmit) {
            this.issubmit = issubmit;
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

        public boolean issubmit() {
            return issubmit;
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
}
