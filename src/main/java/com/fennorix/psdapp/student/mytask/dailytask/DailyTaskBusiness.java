/*
 * Holds one rule entry: a name, a code and a task count. getRuleName turns a null or empty name
 * into an empty string, while getRuleCode returns the raw value, which can be null. toString lists
 * all three fields and quotes the two strings, e.g. DailyTaskBusiness{ruleName='a', taskNumber=3,
 * ruleCode='b'}.
 */
package com.fennorix.psdapp.student.mytask.dailytask;

import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class DailyTaskBusiness {


    private String ruleName;
    private int taskNumber;
    private String ruleCode;

    public String getRuleName() {
        return StringUtil.isEmpty(ruleName) ? "" : ruleName;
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

    @Override
    public String toString() {
        return "DailyTaskBusiness{" +
                "ruleName='" + ruleName + '\'' +
                ", taskNumber=" + taskNumber +
                ", ruleCode='" + ruleCode + '\'' +
                '}';
    }
}
