/*
 * Holds one class's state within a teacher's homework detail: the class-assignment id relId,
 * deadline, class name, member, upload and check counts, a message-push flag and display strings,
 * plus the homework's own id, name and type. Field declarations sit between the accessors, but
 * every field gets its default before any method runs, so their place in the file has no effect.
 * AllArranged and HomeworkOfTeacherSelf keep lists of this class as their per-class entries. Here
 * getType is a String that defaults to "", while the sibling classes in this package store getType
 * as an int.
 */
package com.fennorix.psdapp.bean.homework.teacher;

/**
 * 教师作业详情
 */
public class HomeworkOfTeacherNew {
        // 从布置作业表根据id查询的班级数据
        private long relId;
        /**
         * deadlineTime is a raw long with no unit fixed here; it stays 0 until set.
         */
        private long deadlineTime;
        private String className;
        private int memberTotal;
        private int uploadNum;
        private int checkNum;
        private int isSendMsgStudent;
        // 布置作业的标题
        private String homeworkName = "";

        private String homeworkStatus = "";
        private String homeworkSubmitPeople = "";
        private String homeworkOperating = "";
        /**
         * Because of the empty-string default, getGetType returns null only if null was set
         * explicitly.
         */
        private String getType = "";

    public int getHomeworkType() {
        return homeworkType;
    }

    public void setHomeworkType(int homeworkType) {
        this.homeworkType = homeworkType;
    }

    // 作业类型：1:作业类型 2:检测类型
        private int homeworkType;

    public boolean isExistHomewrok() {
        return isExistHomewrok;
    }

    public void setExistHomewrok(boolean existHomewrok) {
        isExistHomewrok = existHomewrok;
    }

    // 标记为假的表示没有作业
        private boolean isExistHomewrok=true;


    public long getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(long homeworkId) {
        this.homeworkId = homeworkId;
    }

    /**
     * homeworkId defaults to 0, so an unset id cannot be told apart from an id of 0.
     */
    private long homeworkId;

    public String getHomeworkName() {
        return homeworkName;
    }

    public void setHomeworkName(String homeworkName) {
        this.homeworkName = homeworkName;
    }

    public long getRelId() {
        return relId;
    }

        public long getDeadlineTime() {
            return deadlineTime;
        }

        public String getHomeworkStatus() {
            return homeworkStatus;
        }

        public void setHomeworkStatus(String homeworkStatus) {
            this.homeworkStatus = homeworkStatus;
        }

        public String getHomeworkSubmitPeople() {
            return homeworkSubmitPeople;
        }

        public void setHomeworkSubmitPeople(String homeworkSubmitPeople) {
            this.homeworkSubmitPeople = homeworkSubmitPeople;
        }

        public String getHomeworkOperating() {
            return homeworkOperating;
        }

        public String getGetType() {
            return getType;
        }

        public void setGetType(String getType) {
            this.getType = getType;
        }

    public void setHomeworkOperating(String homeworkOperating) {
        this.homeworkOperating = homeworkOperating;
    }

    public void setRelId(long relId) {
        this.relId = relId;
    }

    public void setDeadlineTime(long deadlineTime) {
        this.deadlineTime = deadlineTime;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getMemberTotal() {
        return memberTotal;
    }

    public void setMemberTotal(int memberTotal) {
        this.memberTotal = memberTotal;
    }

    public int getUploadNum() {
        return uploadNum;
    }

    public void setUploadNum(int uploadNum) {
        this.uploadNum = uploadNum;
    }

    public int getCheckNum() {
        return checkNum;
    }

    public void setCheckNum(int checkNum) {
        this.checkNum = checkNum;
    }

    public int getIsSendMsgStudent() {
        return isSendMsgStudent;
    }

    public void setIsSendMsgStudent(int isSendMsgStudent) {
        this.isSendMsgStudent = isSendMsgStudent;
    }

    /**
     * toString omits homeworkType, homeworkId and isExistHomewrok, so entries for different
     * homework in the same class can print identically.
     */
    @Override
        public String toString() {
            return "HomeworkOfTeacherNew{" +
                    "relId=" + relId +
                    ", deadlineTime=" + deadlineTime +
                    ", className='" + className + '\'' +
                    ", memberTotal=" + memberTotal +
                    ", uploadNum=" + uploadNum +
                    ", checkNum=" + checkNum +
                    ", isSendMsgStudent=" + isSendMsgStudent +
                    ", homeworkName='" + homeworkName + '\'' +
                    ", homeworkStatus='" + homeworkStatus + '\'' +
                    ", homeworkSubmitPeople='" + homeworkSubmitPeople + '\'' +
                    ", homeworkOperating='" + homeworkOperating + '\'' +
                    ", getType='" + getType + '\'' +
                    '}';
        }


}
