/*
 * Serializable holder for one homework's teacher-side detail. TeaOfHomeworkDetailPresenter fills
 * it field by field from the server response, and screens read it back through plain getters. The
 * nested SendListEntity holds per-class send data: times, class ID and name, a submit flag and a
 * count of missing uploads. Neither class contains any logic beyond getting and setting fields.
 */
package com.fennorix.psdapp.teacher.homework;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, and Java serialization also requires every element stored in its lists to be
 * serializable, which is why SendListEntity implements it too.
 */
@NotProguard
public class TeaOfhomeworkDetail implements Serializable {

    private String name;
    private String homeworkDescribe;
    /**
     * Holds the display text produced by the presenter's formatTime, not epoch milliseconds; it is
     * empty when the server value could not be parsed.
     */
    private String createTime;
    private String getType;
    private String chapterId;
    private String chapterName;
    private String creatorName;
    private String homeworkId;
    /**
     * Copied unchanged from the response's homeworkList entry.
     */
    private List<String> homeworkList;
    /**
     * Numeric type code that the presenter parses from the response string with StringUtil.toInt.
     */
    private int homeworkType;
    /**
     * When loaded by the presenter, an empty list replaces any send list that Util.isEmpty reports
     * empty, so this is not left unset in that path.
     */
    private List<SendListEntity> sendListEntities;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SendListEntity> getSendListEntities() {
        return sendListEntities;
    }

    public void setSendListEntities(List<SendListEntity> sendListEntities) {
        this.sendListEntities = sendListEntities;
    }

    public String getHomeworkDescribe() {
        return homeworkDescribe;
    }

    public void setHomeworkDescribe(String homeworkDescribe) {
        this.homeworkDescribe = homeworkDescribe;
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

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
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

    public List<String> getHomeworkList() {
        return homeworkList;
    }

    public void setHomeworkList(List<String> homeworkList) {
        this.homeworkList = homeworkList;
    }

    public int getHomeworkType() {
        return homeworkType;
    }

    public void setHomeworkType(int homeworkType) {
        this.homeworkType = homeworkType;
    }

    /**
     * Static nested, so instances can be created and serialized without an enclosing
     * TeaOfhomeworkDetail object.
     */
    @NotProguard
    public static class SendListEntity implements Serializable {

        /**
         * "createTime" ----作业创建时间
         "deadlineTime" ----提交作业截止时间
         "classID" ----班级ID
         "className" ----班级名称
         "issubmit" ---是否提交作业，true为提交作业，false为未提交作业
         "noUploadAnswerNum" ---该班级所有未上传答案的人数
         * */
        private String createTime;
        private String deadlineTime;
        /**
         * relId is not among the keys in the comment above; it is stored and returned unchanged.
         */
        private String relId;
        private String classID;
        private String className;
        /**
         * Its getter is issubmit(), matching the field name, not the bean-style isIssubmit(), so
         * code that looks accessors up by bean naming will not find it.
         */
        private boolean issubmit;
        /**
         * Kept as a String, so callers must parse it before comparing or doing arithmetic.
         */
        private String noUploadAnswerNum;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getNoUploadAnswerNum() {
            return noUploadAnswerNum;
        }

        public void setNoUploadAnswerNum(String noUploadAnswerNum) {
            this.noUploadAnswerNum = noUploadAnswerNum;
        }

        public String getDeadlineTime() {
            return deadlineTime;
        }

        public void setDeadlineTime(String deadlineTime) {
            this.deadlineTime = deadlineTime;
        }

        public String getRelId() {
            return relId;
        }

        public void setRelId(String relId) {
            this.relId = relId;
        }

        public String getClassID() {
            return classID;
        }

        public void setClassID(String classID) {
            this.classID = classID;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public boolean issubmit() {
            return issubmit;
        }

        public void setIssubmit(boolean issubmit) {
            this.issubmit = issubmit;
        }
    }
}
