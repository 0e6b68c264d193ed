/*
 * Assigns each ranking scope (class, school, country) and time window (this week, last week,
 * history) an int code in steps of 100.
 */
package com.fennorix.psdapp.common.enums;

public enum RankType {
	RANK_CLASS(100),
	RANK_SCHOOL(200),
	RANK_COUNTRY(300),
	//时间排名
	RANK_TIME_WEEK(400),
	RANK_TIME_LAST_WEEK(500),
	RANK_TIME_HISTORY(600);
	
	private int rankCode;
	private RankType(int rankCode) {
		this.rankCode = rankCode;
	}
	
	public int getRankCode() {
		return rankCode;
	}
	
}
