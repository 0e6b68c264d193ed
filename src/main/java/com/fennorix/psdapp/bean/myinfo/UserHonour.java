/*
 * Groups a rule code with the MedalType entries under it. The list field is returned and stored as
 * the same object, so changes made through getData show in the holder, and the list is null until
 * set.
 */
package com.fennorix.psdapp.bean.myinfo;

import java.util.ArrayList;

public class UserHonour {
    private String ruleCode;
    private ArrayList<MedalType> data;

    public String getRuleCode() {
        return ruleCode;
    }

    public void setRuleCode(String ruleCode) {
        this.ruleCode = ruleCode;
    }

    public ArrayList<MedalType> getData() {
        return data;
    }

    public void setData(ArrayList<MedalType> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "UserHonour{" +
                "ruleCode='" + ruleCode + '\'' +
                ", data=" + data +
                '}';
    }
}
