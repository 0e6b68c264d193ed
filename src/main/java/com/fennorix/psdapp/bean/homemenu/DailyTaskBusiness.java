/*
 * Carries one daily-task rule: a name, a code and a count. getRuleName returns "" whenever
 * ConvertUtil.isEmpty reports the name empty, while getRuleCode returns the raw value, which may
 * be null.
 */
package com.fennorix.psdapp.bean.homemenu;

import com.fennorix.android.util.ConvertUtil;

/**
 * 每日任务类
 */

public class DailyTaskBusiness {
    private String ruleName;    //规则名称
    private int taskNumber;   //任务次数
    private String ruleCode;     //规则编码
    public String getRuleName() {
        return ConvertUtil.isEmpty(new String[]{ruleName}) ?"":ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public int getTaskNumber() {
        return taskNumber;
    }

    public void setTaskNumber(int taskNumber) {
        this.taskNumber = taskNumber;
    }

    public String getRuleCode() {
        return ruleCode;
    }

    public void setRuleCode(String ruleCode) {
        this.ruleCode = ruleCode;
    }

    /**
     * Lists all three raw fields, so a null ruleName prints as null here even though getRuleName
     * would return "".
     */
    @Override
    public String toString() {
        return "DailyTaskBusiness{" +
                "ruleName='" + ruleName + '\'' +
                ", taskNumber=" + taskNumber +
                ", ruleCode='" + ruleCode + '\'' +
                '}';
    }
}
