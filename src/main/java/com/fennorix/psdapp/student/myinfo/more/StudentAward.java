package com.fennorix.psdapp.student.myinfo.more;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 通讯录里的一位班级成员。viewId和viewType由通讯录页面按拼音分组后设置, 决定行的样式
 */
@NotProguard
public class StudentAward {
    private long userId;
    private String trueName;
    private String pinyin;
    private String subjectId;
    private String subjectName;
    private int viewId;
    private int viewType;

    public long getUserId() {
        return userId;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
