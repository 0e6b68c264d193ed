/*
 * Holds one homework the teacher assigned personally: its name, type, id, a getType source code
 * and its per-class entries in sendClassList. It has the same shape as AllArranged, and its
 * isExistHomework flag likewise starts true, so only an explicit false marks a no-homework entry.
 */
package com.fennorix.psdapp.bean.homework.teacher;

import java.util.List;

/**
 * 教师自己所留的作业
 */
public class HomeworkOfTeacherSelf {
    // 布置作业的标题
    private String name;

    // 作业的类型
    private int homeworkType;

    // 作业id
    private long homeworkId;

    //作业来源
    private int getType;

    public int getGetType() {
        return getType;
    }

    public void setGetType(int getType) {
        this.getType = getType;
    }




    public boolean isExistHomework() {
        return isExistHomework;
    }

    public void setExistHomework(boolean existHomework) {
        isExistHomework = existHomework;
    }

    // 判断是否有作业的
    private boolean isExistHomework = true;//默认为真，是有作业

    /**
     * sendClassList is null until set, so callers that iterate it have to handle null.
     */
    private List<HomeworkOfTeacherNew> sendClassList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHomeworkType() {
        return homeworkType;
    }

    public void setHomeworkType(int homeworkType) {
        this.homeworkType = homeworkType;
    }

    public long getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(long homeworkId) {
        this.homeworkId = homeworkId;
    }

    public List<HomeworkOfTeacherNew> getSendClassList() {
        return sendClassList;
    }

    public void setSendClassList(List<HomeworkOfTeacherNew> sendClassList) {
        this.sendClassList = sendClassList;
    }

    /**
     * toString leaves out isExistHomework and prints getType first, before the name.
     */
    @Override
    public String toString() {
        return "HomeworkOfTeacherSelf{" +
                "getType=" + getType +
                ", name='" + name + '\'' +
                ", homeworkType=" + homeworkType +
                ", homeworkId=" + homeworkId +
                ", sendClassList=" + sendClassList +
                '}';
    }
}
