/*
 * Data holder for a homework a teacher sent: its type codes, name, id and the classes it was sent
 * to, each held as a HomeworkOfTeacherNew. isExistHomework defaults to true, so a freshly built
 * instance reports that the homework exists until a setter changes it. The other fields start at
 * Java defaults, so the numbers are zero and name and sendClassList are null.
 */
package com.fennorix.psdapp.teacher.homework.lookhomework;

import com.fennorix.psdapp.common.annotation.NotProguard;
import com.fennorix.psdapp.teacher.homework.arrangehomework.HomeworkOfTeacherNew;

import java.util.List;

@NotProguard
public class HomeworkOfTeacherSelf {

    /**
     * 作业是否存在，true是存在，false是不存在
     **/
    private boolean isExistHomework=true;


    public boolean isExistHomework() {
        return isExistHomework;
    }

    public void setExistHomework(boolean isExistHomework) {
        this.isExistHomework = isExistHomework;
    }

    /**
     * 作业类型
     **/
    private int getType;
    /**
     * 作业名称
     **/
    private String name;
    /**
     * 作业分类
     **/
    private int homeworkType;

    private long homeworkId;

    /**
     * 发送班级列表
     **/
    private List<HomeworkOfTeacherNew> sendClassList;

    public int getGetType() {
        return getType;
    }

    public void setGetType(int getType) {
        this.getType = getType;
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
     * The output includes every field except isExistHomework.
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
