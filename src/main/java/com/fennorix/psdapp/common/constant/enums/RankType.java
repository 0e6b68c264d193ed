/*
 * Gives each ranking kind a code in steps of 100: the scope rankings (class, school, country) take
 * 100 to 300 and the time windows (this week, last week, history) take 400 to 600, all read
 * through getRankCode.
 */
package com.fennorix.psdapp.common.constant.enums;

/**
 * 排名类型
 *
 */
public enum RankType {
    /**
     * 班级排名
     */
    RANK_CLASS(100), /**
     * 校内排名
     */
    RANK_SCHOOL(200), /**
     * 国家排名
     */
    RANK_COUNTRY(300), /**
     * 本周排名
     */
    RANK_TIME_WEEK(400), /**
     * 上周排名
     */
    RANK_TIME_LAST_WEEK(500),/**
     * 历史排名
     */
    RANK_TIME_HISTORY(600);
    private int rankCode;

    RankType(int rankCode) {
        this.rankCode = rankCode;
    }

    public int getRankCode() {
        return this.rankCode;
    }
}
