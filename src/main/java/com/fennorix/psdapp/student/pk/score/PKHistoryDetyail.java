/*
 * Holds one player's side of a finished PK match, as parsed from the detail response, with getters
 * that fill in defaults and a helper that formats the play time. correctNumber backs both the
 * CorrectSum and CorrectNumber accessor pairs, so either setter changes what both getters return.
 * Both of those getters return 0 when the field is unset.
 */
package com.fennorix.psdapp.student.pk.score;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

@NotProguard
public class PKHistoryDetyail implements Serializable {
    private String trueName;
    private Integer correctNumber;
    private Long userId;
    private Integer result;
    private Integer jifen;
    /**
     * Play time in whole seconds; getTimeDesc formats it as minutes and seconds.
     */
    private Integer playTimes;

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public Integer getCorrectSum() {
        if (correctNumber == null) {
            return 0;
        }
        return correctNumber;
    }

    public void setCorrectSum(Integer correctNumber) {
        this.correctNumber = correctNumber;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getCorrectNumber() {
        if (correctNumber == null) {
            return 0;
        }
        return correctNumber;
    }

    public void setCorrectNumber(Integer correctNumber) {
        this.correctNumber = correctNumber;
    }

    /**
     * Callers compare this with 1 to decide which side won, so any other value counts as a loss.
     */
    public Integer getResult() {
        if (result == null) {
            return 1; // 默认为win
        }
        return result;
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
     * 获取耗时的描述
     */
    public String getTimeDesc(){
        // Builds m:ss and pads seconds under 10 with a zero. For example, 75 gives 1:15, 65 gives
        // 1:05, 42 gives 0:42 and 7 gives 0:07; a null time gives just 0.
        String time = "0";
        if(playTimes != null){
            int t = (int)playTimes;
            if(t >= 60){
                int sec = t % 60;
                time = (t/60) + (sec < 10 ? ":0" : ":") + sec;
            }else if(t < 10){
                time = ("0:0"+t);
            }else {
                time = ("0:"+t);
            }
        }
        return time;
    }
}
