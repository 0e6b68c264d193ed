/*
 * Holds the two option lists for the points ranking filters: scope options with types "1" to "3"
 * and time options with types "this-week", "last-week" and "current", each list with one option
 * checked at start.
 */
package com.fennorix.psdapp.student.myinfo.integral;

import java.util.ArrayList;
import java.util.List;

public class StudentIntegrationModel {
    private List<StudentPointsRank> scopeRanks;
    private List<StudentPointsRank> timeRanks;

    public StudentIntegrationModel() {
        scopeRanks = new ArrayList<>();
        timeRanks = new ArrayList<>();
        initRanks();
    }

    /**
     * Appends on every call, so calling it again after the constructor doubles each list to six
     * entries.
     */
    public void initRanks() {
        // 范围排行：全国、本校、班内
        scopeRanks.add(new StudentPointsRank("全国排行", "1", false));
        scopeRanks.add(new StudentPointsRank("本校排行", "2", false));
        scopeRanks.add(new StudentPointsRank("班内排行", "3", true));
        // 时间排行：本周、上周、总计
        timeRanks.add(new StudentPointsRank("本周排行", "this-week", true));
        timeRanks.add(new StudentPointsRank("上周排行", "last-week", false));
        timeRanks.add(new StudentPointsRank("总计排行", "current", false));
    }

    /**
     * Both getters return the live lists, so checked flags set through them persist.
     */
    public List<StudentPointsRank> getScopeRanks() {
        return scopeRanks;
    }

    public List<StudentPointsRank> getTimeRanks() {
        return timeRanks;
    }
}
