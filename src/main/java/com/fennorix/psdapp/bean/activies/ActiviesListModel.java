/*
 * Holds one activity's display data and derives its status from three time values. The text, id
 * and show getters return fixed defaults in place of null, while the time getters return the raw
 * values. Call setTimestamp, setBeginTime and setEndTime before the no-argument setState; getState
 * only reads the stored result, which stays 0 until setState runs.
 */
package com.fennorix.psdapp.bean.activies;

import java.io.Serializable;

/**
 * 节点活动model
 */
public class ActiviesListModel implements Serializable {

    private Long activityId;//活动 id
    private String activityName;//活动名称
    private String activityCode;//活动标识码
    private Integer show;//是否显示
    private String themeImage;
    private Long beginTime;
    private Long endTime;
    private Long timestamp;
    private int state = 0;//活动状态（0：未开始，1：进行中，2：已结束）




    /**
     * 设置获取活动id
     */
    public Long getActivityId() {
        // An unset id reads as 0L, so callers can unbox the result without a null check.
        return activityId == null ? Long.valueOf("0") : activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    /**
     * 设置获取活动名称
     */
    public String getActivityName() {
        return activityName == null ? "未知" : activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    /**
     * 设置获取活动标识码
     */
    public String getActivityCode() {
        return activityCode == null ? "0" : activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    /**
     * 设置获取 是否显示活动
     */
    public Integer getShow() {
        return show == null ? 0 : show;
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
     * Begin is checked before end, and both tests are strict, so a timestamp equal to either bound
     * gives state 1. Example: begin 100 and end 200 give 0 at 50, 1 at 150 and at 200, and 2 at
     * 250. A null bound skips its test, and with both bounds null the state is 1. timestamp must
     * be set whenever a bound is set, because each comparison unboxes it.
     */
    public void setState() {
        if (beginTime != null && timestamp < beginTime) {
            this.state = 0;
        } else if (endTime != null && timestamp > endTime) {
            this.state = 2;
        } else {
            this.state = 1;
        }
    }
}
