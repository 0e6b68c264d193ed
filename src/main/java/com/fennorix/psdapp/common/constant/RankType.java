/*
 * Ranking board scopes with their codes: class 100, school 200, country 300.
 */
package com.fennorix.psdapp.common.constant;

/** 
* @ClassName: RankType 
* @Description:三种排行榜类型
*/
public enum RankType {

	//班级排行榜
	RANK_CLASS(100),
	//校级排行榜
	RANK_SCHOOL(200),
	RANK_COUNTRY(300),
	;
	private int rankCode;

	RankType(int rankCode){
		this.rankCode = rankCode;
	}

	public int getRankCode() {
		return rankCode;
	}
}
