/*
 * Serializable record of one player's match figures and identity. Its getters return 0 or "" in
 * place of unset numbers and school name, but userId and trueName may come back null. getTimeDesc
 * turns gameTime into a clock-style string.
 */
package com.fennorix.psdapp.student.pk.process;

import android.text.TextUtils;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

@NotProguard
public class PKMatch implements Serializable{
	private Integer correctNumber;
	private Integer lostSum;
	private Integer wonSum;
	private Integer gameTime;
	private Long userId;
	private String trueName;
	private Long schoolId;
	private String schoolName;

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	/**
	 * Reads and writes the field correctNumber, which is the name toString prints.
	 */
	public Integer getCorrectSum() {
		return correctNumber == null ? 0 :correctNumber;
	}

	public void setCorrectSum(Integer correctSum) {
		this.correctNumber = correctSum;
	}

	public Integer getLostSum() {
		return lostSum == null ? 0 : lostSum;
	}

	public void setLostSum(Integer lostNum) {
		this.lostSum = lostNum;
	}

	public Integer getWonSum() {
		return wonSum == null ? 0 : wonSum;
	}

	public void setWonSum(Integer wonSum) {
		this.wonSum = wonSum;
	}

	public Integer getTime() {
		return gameTime == null ? 0 : gameTime;
	}

	public void setTime(Integer time) {
		this.gameTime = time;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long pkid) {
		this.userId = pkid;
	}

	public Long getSchoolId() {
		// The ternary unboxes to long, so an unset id comes back as 0L, not null.
		return schoolId == null ? 0 : schoolId;
	}

	public void setSchoolId(Long schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolName() {
		return TextUtils.isEmpty(schoolName) ? "" : schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	@Override
	public String toString() {
		return "PKMatch{" +
				"correctNumber=" + correctNumber +
				", lostSum=" + lostSum +
				", wonSum=" + wonSum +
				", gameTime=" + gameTime +
				", userId=" + userId +
				", trueName='" + trueName + '\'' +
				", schoolId=" + schoolId +
				", schoolName='" + schoolName + '\'' +
				'}';
	}

	/**
	 * Formats as minutes and two-digit remainder: 125 gives "2:05", 45 gives "0:45", 7 gives
	 * "0:07", and an unset value gives "0".
	 */
	public String getTimeDesc() {
		String  result = "0";
		if (gameTime != null) {
			if (gameTime >= 60) {
				result = gameTime / 60 + ":" + (gameTime % 60 < 10 ? "0" : "") + gameTime % 60;
			} else {
				if (gameTime < 10){
					result = "0:0" + gameTime;
				} else {
					result = "0:" + gameTime;
				}
			}
		}

		return result;
	}
}
