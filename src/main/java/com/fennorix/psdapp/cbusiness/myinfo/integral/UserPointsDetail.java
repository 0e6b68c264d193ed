/*
 * Holds one points-history record: time, signed points, rule name and running total, filled from
 * the server list. After parsing, the presenter derives isAddPoints and the display string
 * dealPoints from points, and the detail adapter reads those fields.
 */
package com.fennorix.psdapp.cbusiness.myinfo.integral;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 积分详情实体
 */
@NotProguard
public class UserPointsDetail {

    private String createTime;
    /**
     * Signed; the presenter treats values above zero as gains and zero or below as not gains.
     */
    private int points;
    private String ruleName;
    private int total;
    /**
     * For positive points the presenter adds a "+" prefix to the formatted number; for zero or
     * below it uses the formatted number alone.
     */
    private String dealPoints;
    /**
     * Stays false until the presenter sets it, so an unprocessed record is colored as a non-gain.
     */
    private boolean isAddPoints = false;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public int getTotal() {
        return total;
    }

    public boolean isAddPoints() {
        return isAddPoints;
    }

    public void setAddPoints(boolean addPoints) {
        isAddPoints = addPoints;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getDealPoints() {
        return dealPoints;
    }

    public void setDealPoints(String dealPoints) {
        this.dealPoints = dealPoints;
    }

    @Override
    public String toString() {
        // Leaves out dealPoints and isAddPoints, and wraps the integer fields in quotes like the
        // strings.
        return "UserPointsDetail{" +
                "createTime='" + createTime + '\'' +
                ", points='" + points + '\'' +
                ", ruleName='" + ruleName + '\'' +
                ", total='" + total + '\'' +
                '}';
    }
}
