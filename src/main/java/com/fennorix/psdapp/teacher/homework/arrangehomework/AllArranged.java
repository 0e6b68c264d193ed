/*
 * Holds one arranged homework together with the per-class entries it was sent to. isExistHomework
 * starts as true, unlike the other fields, which keep Java defaults. homeworkId is exposed through
 * two getters, getHomeworkiD and getHomeworkId, that return the same field.
 */
package com.fennorix.psdapp.teacher.homework.arrangehomework;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.util.List;

@NotProguard
public class AllArranged {

	private boolean isExistHomework = true;
    private String name;
    private long homeworkId;
    private int homeworkType;
    private int getType;
    /**
     * Null until set; toString prints it through the list's own toString.
     */
    private List<HomeworkOfTeacherNew> sendClassList;   //(附加属性:列表项)

    public boolean getIsExistHomework() {
        return isExistHomework;
    }

    public void setExistHomework(boolean isExistHomework) {
        this.isExistHomework = isExistHomework;
    }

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
     * Prints name, homeworkId, homeworkType, getType and sendClassList, and leaves isExistHomework
     * out.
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
