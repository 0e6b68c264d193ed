/*
 * Holds one teacher-side homework record and the classes it was sent to, as plain values with no
 * logic of its own. The outer object carries the homework-wide fields, and each nested
 * SendListEntity carries the per-class fields. Every accessor stores or returns its field as is:
 * lists are kept by reference, and nothing is validated or converted.
 */
package com.fennorix.psdapp.bean.homework.teacher;

import java.io.Serializable;
import java.util.List;

public class TeaOfhomeworkDetail implements Serializable {
    /**
     * setHomeworkList stores this list and getHomeworkList returns the same reference, and it
     * stays null until set. Elements added through the returned list therefore change this
     * object's contents.
     */
    private List<String > homeworkList;
    private String name;
    /**
     * Holds one entry per class the homework was sent to. Like homeworkList, it is null until
     * setSendListEntities is called, so callers that iterate it need a null check.
     */
    private List<SendListEntity> sendListEntities;
    private String homeworkDescribe;
    private String createTime;
    private String getType;
    private String chapterId;
    private String chapterName;
    private String creatorName;
    /**
     * This is a primitive int, so an object whose setter was never called reports 0 rather than an
     * absent value.
     */
    private int homeworkType;
    private String homeworkId;

    /**
     * Per-class record inside the homework. Its createTime is a separate field from the outer
     * createTime, and setting one leaves the other unchanged.
     */
    public static class SendListEntity implements Serializable {
        private String createTime;
        /**
         * Kept as a String here, whereas TeacherClass stores the same-named count as an int, so
         * moving a value between the two needs a parse or conversion.
         */
        private String noUploadAnswerNum;
        private String deadlineTime;
        private String relId;
        private String classID;
        private String className;
        /**
         * Defaults to false until setIssubmit is called. It is read through issubmit(), a name
         * with no get or is prefix, which code that finds accessors by name must match exactly.
         */
        private boolean issubmit;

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
}
