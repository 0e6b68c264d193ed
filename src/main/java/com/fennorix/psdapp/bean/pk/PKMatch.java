/*
 * Holds a player's stats shown when a PK match starts: correct count, wins, losses, game time,
 * user and school. Most getters replace null with 0, 0L or ""; only userId and trueName come back
 * exactly as stored. getTime and setTime read and write gameTime, and getCorrectSum and
 * setCorrectSum read and write correctNumber. getTimeDesc formats gameTime with the same
 * minutes:seconds rules as PKHistoryDetyail uses for playTimes, while toString shows the raw
 * fields.
 */
package com.fennorix.psdapp.bean.pk;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 对战中初始化人物信息
 *
 */

public class PKMatch implements Serializable{
    //正确数
    private Integer correctNumber;
    //失败场次
    private Integer lostSum;
    //胜利场次
    private Integer wonSum;
    //过关时间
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
     * Only getter for correctNumber; null reads as 0.
     */
    public Integer getCorrectSum() {
        if (null == correctNumber) {
            return 0;
        }
        return correctNumber;
    }

    public void setCorrectSum(Integer correctSum) {
        this.correctNumber = correctSum;
    }

    public Integer getLostSum() {
        if (null == lostSum) {
            return 0;
        }
        return lostSum;
    }

    public void setLostSum(Integer lostSum) {
        this.lostSum = lostSum;
    }

    public Integer getWonSum() {
        if (null == wonSum) {
            return 0;
        }
        return wonSum;
    }

    public void setWonSum(Integer wonSum) {
        this.wonSum = wonSum;
    }

    /**
     * Named time but backed by gameTime; null reads as 0.
     */
    public Integer getTime() {
        if (null == gameTime) {
            return 0;
        }
        return gameTime;
    }

    public void setTime(Integer time) {
        this.gameTime = time;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /**
     * Null becomes 0L, so callers cannot tell an unset school from id 0.
     */
    public Long getSchoolId() {
        if (null == schoolId) {
            return 0L;
        }
        return schoolId;
    }

    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        // TextUtils.isEmpty is true for both null and a zero-length string, so both come back as
        // "".
        if (TextUtils.isEmpty(schoolName)) {
            return "";
        }
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    /**
     * Treats gameTime as seconds: 95 gives "1:35", 8 gives "0:08", 30 gives "0:30", and null gives
     * "0". Hours are not split out, so 3700 gives "61:40".
     */
    public String getTimeDesc() {
        String time = "0";
        if (null != gameTime) {
            int square = gameTime;
            if (square > 60) {
                time = square / 60 + ":" + square % 60;
            } else if (square < 10) {
                time = "0:0" + square;

            } else {
                time = "0:" + square;
            }
        }

        return time;
    }

    /**
     * Prints the raw fields, so unset values show as null rather than the 0 or "" the getters
     * return.
     */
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
}
