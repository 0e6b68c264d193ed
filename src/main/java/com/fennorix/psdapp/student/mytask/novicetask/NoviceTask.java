/*
 * Holds one beginner task for the novice list: its code, its name, two reward amounts, a status
 * with its label, and the intent code that selects where its button leads. The string getters swap
 * empty values for "", so rows always receive text. The two Str getters build the reward text
 * shown in each row.
 */
package com.fennorix.psdapp.student.mytask.novicetask;

import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class NoviceTask {

    private String taskCode;
    private String taskName;
    private int xuemi;
    private int points;
    private int status; // 0 任务未完成   1 领取奖励   2 已完成
    private String statusName;
    private int intentCode;

    public String getTaskCode() {
        return StringUtil.isEmpty(taskCode) ? "" : taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public String getTaskName() {
        return StringUtil.isEmpty(taskName) ? "" : taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getXueMi() {
        return xuemi;
    }
    /**
     * This text has a space before the plus sign; the points text below does not.
     */
    public String  getXuemiStr(){
        return " + "+StringUtil.formatNumber(xuemi);
    }
    public String  getPointStr(){
        return "+ "+StringUtil.formatNumber(points);
    }

    public void setXueMi(int xueMi) {
        this.xuemi = xueMi;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusName() {
        return StringUtil.isEmpty(statusName) ? "" : statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public int getIntentCode() {
        return intentCode;
    }

    public void setIntentCode(int intentCode) {
        this.intentCode = intentCode;
    }
}
