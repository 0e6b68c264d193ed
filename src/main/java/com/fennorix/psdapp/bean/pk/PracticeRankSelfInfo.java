/*
 * Holds the current user's own ranking row: name, head image URL, rank as text and correct count.
 * Unlike the other getters, getSelfCorrectNum returns text, adding 题 to the count; e.g. 0 becomes
 * "0题".
 */
package com.fennorix.psdapp.bean.pk;

public class PracticeRankSelfInfo {
    /**
     * 自己的名字
     */
    private String selfName;

    private String selfHeadUrl;
    /**
     * 自己的排名
     */
    private String selfRanking;


    /**
     * 对战正确数
     */
    private int selfCorrectNum;


    public String getSelfName() {
        return selfName;
    }

    public void setSelfName(String selfName) {
        this.selfName = selfName;
    }

    public String getSelfHeadUrl() {
        return selfHeadUrl;
    }

    public void setSelfHeadUrl(String selfHeadUrl) {
        this.selfHeadUrl = selfHeadUrl;
    }

    /**
     * Rank is stored and returned as text exactly as set, with no default for null.
     */
    public String getSelfRanking() {
        return selfRanking;
    }

    public void setSelfRanking(String selfRanking) {
        this.selfRanking = selfRanking;
    }

    public String getSelfCorrectNum() {
        return selfCorrectNum + "题";
    }

    public void setSelfCorrectNum(int selfCorrectNum) {
        this.selfCorrectNum = selfCorrectNum;
    }
}
