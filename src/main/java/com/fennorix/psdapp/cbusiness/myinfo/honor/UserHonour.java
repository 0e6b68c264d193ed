/*
 * Groups the medal entries the server returns under one rule code; the presenter reads the code to
 * label a grid cell and keeps only the first entry of data, creating a new entry when data is
 * empty.
 */
package com.fennorix.psdapp.cbusiness.myinfo.honor;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.util.ArrayList;

@NotProguard
public class UserHonour {
    public String getRuleCode() {
        return ruleCode;
    }

    public void setRuleCode(String ruleCode) {
        this.ruleCode = ruleCode;
    }

    private String ruleCode;

    public ArrayList<MedalType> getData() {
        return data;
    }

    public void setData(ArrayList<MedalType> data) {
        this.data = data;
    }

    private ArrayList<MedalType> data;


    @Override
    public String toString() {
        return "UserHonour{" +
                "ruleCode='" + ruleCode + '\'' +
                ", data=" + data +
                '}';
    }
}
