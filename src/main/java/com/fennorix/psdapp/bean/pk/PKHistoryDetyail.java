/*
 * Holds one participant's side of a past PK match: correct count, play time, user id, xue mi,
 * result code and name. Two getter and setter pairs, CorrectSum and CorrectNumber, share the
 * correctNumber field, and both getters read null as 0. getResult reads null as 1. getTimeDesc
 * treats playTimes as seconds and renders minutes:seconds text.
 */
package com.fennorix.psdapp.bean.pk;

import java.io.Serializable;

/**
 * 对战历史对战人详情
 *
 */

public class PKHistoryDetyail implements Serializable {
    //正确数
    private Integer correctNumber;
    //所用时间
    private Integer playTimes;
    private Long userId;
    //学米
    private Integer jifen;
    private Integer result;
    private String trueName;

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    /**
     * Same as getCorrectNumber: it reads correctNumber and returns 0 when it is null.
     */
    public Integer getCorrectSum() {
        if (null == correctNumber) {
            return 0;
        }
        return correctNumber;
    }

    /**
     * Writes correctNumber, so setCorrectSum and setCorrectNumber overwrite each other.
     */
    public void setCorrectSum(Integer correctSum) {
        this.correctNumber = correctSum;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getCorrectNumber() {
        if (null == correctNumber) {
            return 0;
        }
        return correctNumber;
    }

    public void setCorrectNumber(Integer correctNumber) {
        this.correctNumber = correctNumber;
    }

    public Integer getResult() {
        // A missing result reads as 1; this class gives 1 no further meaning.
        return null == result ? 1 : result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public Integer getJifen() {
        return jifen;
    }

    public void setJifen(Integer jifen) {
        this.jifen = jifen;
    }

    public Integer getPlayTimes() {
        return playTimes;
    }

    public void setPlayTimes(Integer playTimes) {
        this.playTimes = playTimes;
    }

    /**
     * Null gives "0". Above 60, the value splits into minutes and seconds with no padding, e.g.
     * 130 gives "2:10". Below 10 a zero is padded, e.g. 7 gives "0:07". Otherwise, e.g. 45 gives
     * "0:45".
     */
    public String getTimeDesc() {
        String time = "0";
        if (null != playTimes) {
            int square = playTimes;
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

}
