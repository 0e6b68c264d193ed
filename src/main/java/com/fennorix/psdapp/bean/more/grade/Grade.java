/*
 * Describes one medal for display: a name, two image paths, a count, a total of people who reached
 * it, a progress value and two flags. getTotalNum turns the int total into a text label, so its
 * return type differs from the int that setTotalNum takes. Every other accessor passes its field
 * through unchanged.
 */
package com.fennorix.psdapp.bean.more.grade;

/**
 * 勋章
 */
public class Grade {
    /**
     * 勋章进度
     */
    private int currentGradeProgress;   //勋章进度

    /**
     * 勋章名称
     */
    private String gradeUnitName;

    /**
     * 是否显示勋章进度
     */
    private boolean isShowGradeProgress = true;

    /**
     * 是否获得这个勋章
     */
    private boolean isAchieveGrade = false;


    /**
     * Stored as an int. Only setTotalNum writes it, and only getTotalNum and toString read it.
     */
    private int totalNum;
    private String medalName;
    private int num;
    private String img;
    private String sImg;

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
     * Returns a text label rather than the number. A totalNum of 12 gives "12人达到", and a total
     * that was never set gives "0人达到".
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

    public void setAchieveGrade(boolean isAchieveGrade) {
        this.isAchieveGrade = isAchieveGrade;
    }

    /**
     * True by default, so progress shows unless setShowGradeProgress(false) is called.
     * isAchieveGrade, by contrast, defaults to false until setAchieveGrade changes it.
     */
    public boolean isShowGradeProgress() {
        return isShowGradeProgress;
    }

    public void setShowGradeProgress(boolean isShowGradeProgress) {
        this.isShowGradeProgress = isShowGradeProgress;
    }

    /**
     * Lists every field, and prints the raw totalNum int rather than the label that getTotalNum
     * builds.
     */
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
