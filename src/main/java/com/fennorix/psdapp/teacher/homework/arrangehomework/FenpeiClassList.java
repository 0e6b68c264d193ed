/*
 * Holds one class in the arrange-homework choice: classID, className, isSend and deadlineTime as
 * strings, plus isSelect, a local selection flag that starts false and changes only through
 * setIsSelect.
 */
package com.fennorix.psdapp.teacher.homework.arrangehomework;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 布置作业时可选的一个班级。isSend 为 "1" 表示此作业已发给该班，"0" 表示还可以选；
 * deadlineTime 是为该班选定的截止时间。
 */
@NotProguard
public class FenpeiClassList {
    private String classID;
    private String className;
    /**
     * Compare it as text, for example "1".equals(isSend), because it is a string and may be null.
     */
    private String isSend;
    private String deadlineTime;
    private boolean isSelect = false;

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

    public String getIsSend() {
        return isSend;
    }

    public void setIsSend(String isSend) {
        this.isSend = isSend;
    }

    public String getDeadlineTime() {
        return deadlineTime;
    }

    public void setDeadlineTime(String deadlineTime) {
        this.deadlineTime = deadlineTime;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
