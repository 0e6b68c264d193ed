/*
 * Holds the award list between a successful load and the view's request for it.
 */
package com.fennorix.psdapp.cbusiness.myinfo.performanceranking;

import java.util.ArrayList;
import java.util.List;

public class PerformanceRankingModel {

    private List<PerformanceRankingEntity> rankList;

    PerformanceRankingModel(){
        rankList = new ArrayList<>();
    }

    public List<PerformanceRankingEntity> getRankList() {
        return rankList;
    }

    /**
     * Clears and refills the same list object, so anyone already holding the list from getRankList
     * sees the new contents.
     */
    public void replaceRankList(List<PerformanceRankingEntity> rankList) {
        this.rankList.clear();
        this.rankList.addAll(rankList);
    }

    public void clearRankList() {
        this.rankList.clear();
    }
}
