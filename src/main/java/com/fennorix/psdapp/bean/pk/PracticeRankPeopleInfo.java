/*
 * Presents one row of a practice ranking: rank, name, correct count and head image URL.
 * getRankPeopleName returns "" for a name that StringUtil.isEmpty rejects. getRankPeopleCorrectNum
 * returns display text rather than the stored int, adding the 题 suffix; e.g. 12 becomes "12题".
 */
package com.fennorix.psdapp.bean.pk;

import com.fennorix.android.util.StringUtil;

public class PracticeRankPeopleInfo {
    /**
     * 对应的排名
     */
    private int peopleRanking;

    /**
     * 排名名字
     */
    private String rankPeopleName;

    /**
     * 排名对战正确数
     */
    private int rankPeopleCorrectNum;

    private String userHeadUrl;

    public int getPeopleRanking() {
        return peopleRanking;
    }

    public void setPeopleRanking(int peopleRanking) {
        this.peopleRanking = peopleRanking;
    }

    /**
     * Wraps the name in a one-element array for StringUtil.isEmpty.
     */
    public String getRankPeopleName() {
        return (StringUtil.isEmpty(new String[]{rankPeopleName}))?"":rankPeopleName;
    }

    public void setRankPeopleName(String rankPeopleName) {
        this.rankPeopleName = rankPeopleName;
    }

    /**
     * The stored int can only be read back as this suffixed text.
     */
    public String getRankPeopleCorrectNum() {
        return rankPeopleCorrectNum + "题";
    }

    public void setRankPeopleCorrectNum(int rankPeopleCorrectNum) {
        this.rankPeopleCorrectNum = rankPeopleCorrectNum;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public void setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
    }
}
