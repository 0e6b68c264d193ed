/*
 * Mutable holder whose three fields are all display strings. Each one stays null until its setter
 * runs.
 */
package com.fennorix.psdapp.teacher.homework.videohomework;

/**
 * 已学习课程列表中的一行：头像地址、姓名与学习时长的显示文字
 */
public class LearnedCourse {
    private String headUrl;
    private String name;
    /**
     * Already formatted text for the row, not a raw number.
     */
    private String learingTime;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLearingTime() {
        return learingTime;
    }

    public void setLearingTime(String learingTime) {
        this.learingTime = learingTime;
    }
}
