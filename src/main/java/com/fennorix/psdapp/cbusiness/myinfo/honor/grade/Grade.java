/*
 * One level of a grade ladder. The server supplies the name, threshold, images and total, and the
 * presenter sets the unit, the reached flag and the progress before the adapter reads them.
 */
package com.fennorix.psdapp.cbusiness.myinfo.honor.grade;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class Grade {
    /**
     * Percent toward the next level; it stays 0 unless the presenter finds this level reached and
     * a next level exists.
     */
    private int    currentGradeProgress;
    private String gradeUnitName;
    /**
     * Starts true, and the presenter sets it false only on the last entry of the list.
     */
    private boolean isShowGradeProgress = true;
    /**
     * Set true by the presenter once the user's current count is at least num.
     */
    private boolean isAchieveGrade      = false;
    private int        totalNum;
    private String     medalName;
    /**
     * Count the user needs to reach this level; the presenter compares it with
     * UserGrade.currentNum.
     */
    private int        num;
    private String     img;
    /**
     * Image URL that the presenter rewrites to its compressed size-200 form before binding.
     */
    private String     sImg;

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public String getMedalName() {
        return medalName;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getsImg() {
        return sImg;
    }

    public void setsImg(String sImg) {
        this.sImg = sImg;
    }

    /**
     * The setter takes an int, but this getter returns text: the count with a fixed suffix added,
     * so 12 becomes "12" plus that suffix.
     */
    public String getTotalNum() {
        return totalNum + "人达到";
    }

    public int getCurrentGradeProgress() {
        return currentGradeProgress;
    }

    public void setCurrentGradeProgress(int currentGradeProgress) {
        this.currentGradeProgress = currentGradeProgress;
    }

    public String getGradeUnitName() {
        return gradeUnitName;
    }

    public void setGradeUnitName(String gradeUnitName) {
        this.gradeUnitName = gradeUnitName;
    }

    public boolean isAchieveGrade() {
        return isAchieveGrade;
    }

    public void setAchieveGrade(boolean achieveGrade) {
        isAchieveGrade = achieveGrade;
    }

    public boolean isShowGradeProgress() {
        return isShowGradeProgress;
    }

    public void setShowGradeProgress(boolean showGradeProgress) {
        isShowGradeProgress = showGradeProgress;
    }

    @Override
    public String toString() {
        return "Grade{" +
                "currentGradeProgress=" + currentGradeProgress +
                ", gradeUnitName='" + gradeUnitName + '\'' +
                ", isShowGradeProgress=" + isShowGradeProgress +
                ", isAchieveGrade=" + isAchieveGrade +
                ", totalNum=" + totalNum +
                ", medalName='" + medalName + '\'' +
                ", num=" + num +
                ", img='" + img + '\'' +
                ", sImg='" + sImg + '\'' +
                '}';
    }
}
