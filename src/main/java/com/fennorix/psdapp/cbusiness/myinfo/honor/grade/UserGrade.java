/*
 * Response model for one grade request: the current count, medal name and image, the list of
 * levels, and a header text that the presenter overwrites for known rule codes.
 */
package com.fennorix.psdapp.cbusiness.myinfo.honor.grade;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.util.List;

@NotProguard
public class UserGrade {
    private String    userNumberAdoption;
    private String    currentImg;
    /**
     * Compared with each level's num to decide which levels are reached and how far progress has
     * gone.
     */
    private int       currentNum;
    /**
     * An empty value makes the presenter show the no-grade look.
     */
    private String    currentMedalName;
    /**
     * Read in list order, and the progress for each level uses the next entry's num as its target.
     */
    private List<Grade> medalList;

    public List<Grade> getMedalList() {
        return medalList;
    }

    public void setMedalList(List<Grade> medalList) {
        this.medalList = medalList;
    }

    public String getUserNumberAdoption() {
        return userNumberAdoption;
    }

    public void setUserNumberAdoption(String userNumberAdoption) {
        this.userNumberAdoption = userNumberAdoption;
    }

    public String getCurrentImg() {
        return currentImg;
    }

    public void setCurrentImg(String currentImg) {
        this.currentImg = currentImg;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }

    public String getCurrentMedalName() {
        return currentMedalName;
    }

    public void setCurrentMedalName(String currentMedalName) {
        this.currentMedalName = currentMedalName;
    }

    @Override
    public String toString() {
        return "UserGrade{" +
                "userNumberAdoption='" + userNumberAdoption + '\'' +
                ", currentImg='" + currentImg + '\'' +
                ", currentNum=" + currentNum +
                ", currentMedalName='" + currentMedalName + '\'' +
                ", medalList=" + medalList +
                '}';
    }
}
