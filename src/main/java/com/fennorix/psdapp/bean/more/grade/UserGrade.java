/*
 * Groups a user's medal state: the current medal's name, image and count, a userNumberAdoption
 * string, and the full list of Grade entries. It only stores what callers set. The list is held by
 * reference, so changes made to it after setMedalList are visible through getMedalList.
 */
package com.fennorix.psdapp.bean.more.grade;

import java.util.List;

/**
 * 用户勋章
 */
public class UserGrade {

    private String userNumberAdoption;

    /**
     * 当前图片
     */
    private String currentImg;

    private int currentNum;

    /**
     * 当前勋章名称
     */
    private String currentMedalName;

    /**
     * 勋章数据
     */
    private List<Grade> medalList;

    /**
     * Returns null until setMedalList has been called.
     */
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

    /**
     * Prints medalList through List.toString, which calls Grade.toString on each entry, so the
     * output grows with the number of medals.
     */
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
