/*
 * Serializable data holder for the teacher-side detail of one homework, filled field by field by
 * TeaOfHomeworkDetailPresenter from the server reply. Along with the homework's own fields, it
 * carries the raw homeworkList entries and one SendListEntity for each class the homework was sent
 * to. The nested class is Serializable too, so the whole object can be serialized as long as the
 * lists it holds are.
 */
package com.fennorix.psdapp.bus.homeWork.teacherhomeworldetail;

import java.io.Serializable;
import java.util.List;

public class TeaOfhomeworkDetail implements Serializable {
    private String name;
    private List<SendListEntity> sendListEntities;
    private String homeworkDescribe;
    /**
     * Holds display text from toDateTime rather than a timestamp, or an empty string when the
     * server value was not a number.
     */
    private String createTime;
    /**
     * Copied as text from the response's getType field.
     */
    private String getType;


    private String chapterId;

    private String chapterName;
    private String creatorName;
    private String homeworkId;

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    /**
     * Raw entries of the response's homeworkList, in the order the server sent them.
     */
    private List<String> homeworkList;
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


    public List<String> getHomeworkList() {
        return homeworkList;
    }

    public void setHomeworkList(List<String> homeworkList) {
        this.homeworkList = homeworkList;
    }



    public String getGetType() {
        return getType;
    }

    public void setGetType(String getType) {
        this.getType = getType;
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

    /**
     * One class the homework was sent to; TeaOfHomeworkDetailPresenter copies each text field from
     * one sendList entry.
     */
    public static class SendListEntity implements Serializable {

        private String createTime;
        private String noUploadAnswerNum;
        /**
         * Kept as the server's raw text; readers convert it to a time themselves.
         */
        private String deadlineTime;
        private String relId;
        private String classID;
        private String className;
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
}
