/*
 * Mutable holder in which sendTime is derived rather than set directly. setSendTime must be called
 * after setCreateTime; until then sendTime is null.
 */
package com.fennorix.psdapp.teacher.homework.lookhomework;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 平台（精品）作业列表中的一项。sendTime 是由 createTime 得出的发布日期，layoutType 是列表中
 * 按同一发布日期分组后的行样式（0 组首，1 组中，2 组尾，3 单独一行）。
 */
@NotProguard
public class ClassicHomeWork {
    private long homeworkId;
    private String name;
    private int homeworkType;
    /**
     * 创建时间，毫秒
     */
    private long createTime;
    private String sendTime;
    private int layoutType;

    public long getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(long homeworkId) {
        this.homeworkId = homeworkId;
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getSendTime() {
        return sendTime;
    }

    /**
     * 由 createTime 得出发布日期，例如 "2017-03-08"。
     */
    public void setSendTime() {
        // Reads the current createTime, so a later setCreateTime leaves sendTime stale until this
        // runs again. The date uses the device's default time zone, so one instant can fall on
        // different days in different zones.
        this.sendTime = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(createTime));
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }
}
