/*
 * Caches what the two reward requests return: the per-category list with its total as a string,
 * and the paged record list. Each setter clears its own list and copies the given entries into it,
 * so the getters always return the same list objects.
 */
package com.fennorix.psdapp.cbusiness.myinfo.performanceranking;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的成绩数据model
 */
public class MInePerformanceModel {
    private String awardSum = "0";
    private List<RewardCommon> rewards = new ArrayList<>();           //按类别显示
    private List<RewardCommon> pagedRewards = new ArrayList<>();      //按列表显示

    public List<RewardCommon> getRewards() {
        return rewards;
    }

    public void setRewards(List<RewardCommon> rewards) {
        this.rewards.clear();
        this.rewards.addAll(rewards);
    }

    public List<RewardCommon> getPagedRewards() {
        return pagedRewards;
    }

    public void setPagedRewards(List<RewardCommon> pagedRewards) {
        this.pagedRewards.clear();
        this.pagedRewards.addAll(pagedRewards);
    }

    /**
     * Appends without clearing, so each loaded page adds to the earlier ones.
     */
    public void addPagedRewards(List<RewardCommon> pagedRewards) {
        this.pagedRewards.addAll(pagedRewards);
    }

    public String getAwardSum() {
        return awardSum;
    }

    public void setAwardSum(String awardSum) {
        this.awardSum = awardSum;
    }
}
