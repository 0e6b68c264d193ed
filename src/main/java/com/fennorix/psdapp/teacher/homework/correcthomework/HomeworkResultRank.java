/*
 * Holds one student's rank row: the rank number and correct rate as strings, and
 * queCorrectTypeArray, which holds counts by correction type as Doubles. The counts sit at indexes
 * 1 to 3, so check that the list is not null and has at least four entries before reading index 3.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.util.List;

/* 作业成绩排名 */
@NotProguard
public class HomeworkResultRank {
    private String rankNum;//名次
    private String userID;
    private String userName;
    private String correctRate;//正确率
    //按批改类型计数：下标1全错，2半对，3全对
    private List<Double> queCorrectTypeArray;

    public String getRankNum() {
        return rankNum;
    }

    public void setRankNum(String rankNum) {
        this.rankNum = rankNum;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCorrectRate() {
        return correctRate;
    }

    public void setCorrectRate(String correctRate) {
        this.correctRate = correctRate;
    }

    public List<Double> getQueCorrectTypeArray() {
        return queCorrectTypeArray;
    }

    public void setQueCorrectTypeArray(List<Double> queCorrectTypeArray) {
        this.queCorrectTypeArray = queCorrectTypeArray;
    }
}
