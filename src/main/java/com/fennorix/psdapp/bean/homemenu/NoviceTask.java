/*
 * Holds one beginner task: its code, name, completion status and status name, the xuemi and points
 * rewards, and an intentCode. The string getters return "" in place of a value that
 * ConvertUtil.isEmpty reports empty, and the two reward formatters prepend plus signs for display.
 */
package com.fennorix.psdapp.bean.homemenu;

import com.fennorix.android.util.ConvertUtil;

public class NoviceTask {
    private String taskCode;//任务编码
    private int status;//任务完成状态
    private int xuemi;//学米
    private int points;
    /**
     * intentCode is only stored; unlike DailyTask, this class has no method that acts on it.
     */
    private int intentCode;//意图跳转码
    private String taskName;    //名字
    private String statusName;

    public String getTaskCode() {
        return ConvertUtil.isEmpty(new String[]{taskCode})?"":taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public String getTaskName() {
        return ConvertUtil.isEmpty(new String[]{taskName})?"":taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getXueMi() {
        return xuemi;
    }
    /**
     * The prefix differs from getPointStr: xuemi 5 gives " + 5" with a leading space, while points
     * 5 gives "+ 5".
     */
    public String getXuemiStr() {
       return  " + "+ConvertUtil.toStr(xuemi);
    }
    public String getPointStr() {
       return  "+ "+ConvertUtil.toStr(points);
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
        return ConvertUtil.isEmpty(new String[]{statusName})?"":statusName;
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
