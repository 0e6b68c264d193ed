/*
 * Serializable record for one activity, built from the server list and later passed to the detail
 * screen as an Intent extra. Getters for id, name, code, show flag and image swap null for
 * defaults, while the time fields come back as stored. The server does not supply the state:
 * callers set timestamp first, then call setState to derive it.
 */
package com.fennorix.psdapp.student.activities;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

/**
 * 历史活动列表
 */
@NotProguard
public class ActiviesListModel implements Serializable {

    private Long activityId;
    private String activityName;
    private String activityCode;
    private Integer show;
    private String themeImage;

    /**
     * 活动开始时间
     */
    private Long beginTime;
    /**
     * 活动结束时间
     */
    private Long endTime;
    /**
     * 参考时间
     */
    private Long timestamp;
    /**
     * 活动状态<br/>
     * 0--未开始<br/>
     * 1--进行中<br/>
     * 2--已结束
     */
    private int state = 0;

    public Long getActivityId() {
        // A missing id reads as 0, so callers always get a non-null Long.
        return activityId == null ? Long.valueOf("0") : activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName == null ? "未知" : activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityCode() {
        return activityCode == null ? "0" : activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public Integer getShow() {
        // A missing flag reads as 0, so the list presenter drops the item.
        return show == null ? Integer.valueOf(0) : show;
    }

    public void setShow(Integer show) {
        this.show = show;
    }

    public String getThemeImage() {
        return themeImage == null ? "" : themeImage;
    }

    public void setThemeImage(String themeImage) {
        this.themeImage = themeImage;
    }

    public Long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public int getState() {
        return state;
    }

    /**
     * Compares timestamp with the window. Before beginTime gives 0, after endTime gives 2, and
     * anything else gives 1, including a value equal to either bound or a missing bound. Example:
     * begin 100, end 200; timestamp 200 gives 1 and 201 gives 2. timestamp must be set before this
     * call.
     */
    public void setState() {
        if (beginTime != null && timestamp < beginTime) {
            state = 0;
        } else if (endTime != null && timestamp > endTime) {
            state = 2;
        } else {
            state = 1;
        }
    }
}
