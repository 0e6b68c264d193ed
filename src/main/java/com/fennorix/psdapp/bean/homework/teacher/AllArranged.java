/*
 * Holds one arranged homework for a teacher's listing: its name, id, two type codes and the
 * classes it was sent to, each class stored as a HomeworkOfTeacherNew. The isExistHomework flag
 * starts true, so an object counts as real homework unless a caller sets it false to mark a day
 * with none.
 */
package com.fennorix.psdapp.bean.homework.teacher;

import java.util.List;

/**
 * 所有布置的作业
 */
public class AllArranged {

    /**
     * 标记这一天是否有布置作业
     */
    private boolean isExistHomework=true;


    /**
     * getIsExistHomework and setExistHomework read and write the same isExistHomework field even
     * though their names differ.
     */
    public boolean getIsExistHomework() {
        return isExistHomework;
    }

    public void setExistHomework(boolean existHomework) {
        isExistHomework = existHomework;
    }


    private String name;//作业名字

    private int homeworkType;//作业类型

    private long homeworkId;//作业id

    private int  getType;//作业类型（1-表示布置作业；2-表示检测作业）

    private List<HomeworkOfTeacherNew> sendClassList;//班级列表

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

    /**
     * Returns the same homeworkId field as getHomeworkId below; neither getter keeps its own copy,
     * so both always agree.
     */
    public long getHomeworkiD() {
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

    public long getHomeworkId() {
        return homeworkId;
    }

    public int getGetType() {
        return getType;
    }

    public void setGetType(int getType) {
        this.getType = getType;
    }

    /**
     * toString leaves out isExistHomework, so a no-homework marker and a real entry with the same
     * fields print alike.
     */
    @Override
    public String toString() {
        return "AllArranged{" +
                "name='" + name + '\'' +
                ", homeworkId=" + homeworkId +
                ", homeworkType=" + homeworkType +
                ", getType=" + getType +
                ", sendClassList=" + sendClassList +
                '}';
    }
}
