/*
 * Holds one entry of a user's points history: when it happened, the points amount, the rule name,
 * a running total and how the sign is shown. dealPoints and isAddPoints are plain fields that
 * callers fill, and nothing here derives them from points.
 */
package com.fennorix.psdapp.bean.more.points;

public class UserPointsDetail {
    private String createTime;
    private int points;
    private String ruleName;
    private String dealPoints;//分数的处理 +1或者-1
    private int total;
    /**
     * Defaults to false, so an entry reads as a deduction until a caller sets it.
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
        // Leaves out dealPoints and isAddPoints, and quotes the int fields as if they were
        // strings.
        return "UserPointsDetail{" +
                "createTime='" + createTime + '\'' +
                ", points='" + points + '\'' +
                ", ruleName='" + ruleName + '\'' +
                ", total='" + total + '\'' +
                '}';
    }
}
