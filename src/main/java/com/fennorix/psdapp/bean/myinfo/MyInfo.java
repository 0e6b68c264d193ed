/*
 * Holds the user's summary counts (total points, medals and xuemi) as ints but hands them out as
 * strings, along with the incentive grade.
 */
package com.fennorix.psdapp.bean.myinfo;

public class MyInfo {

    private int totalPoints;
    private int medal;
    private int xuemi;
    private GradeInfo incentiveGrade;

    public String getTotalPoints() {
        // Concatenating with an empty string turns the int into its decimal text, so 0 becomes
        // "0".
        return totalPoints+"";
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }

    public String getMedal() {
        return medal+"";
    }

    public void setMedal(int medal) {
        this.medal = medal;
    }

    public String getXuemi() {
        return xuemi+"";
    }

    public void setXuemi(int xuemi) {
        this.xuemi = xuemi;
    }

    public GradeInfo getIncentiveGrade() {
        // When no grade is set, each call returns a new empty GradeInfo without storing it, so
        // changes made to it are lost.
        if (incentiveGrade==null){
            return new GradeInfo();
        }
        return incentiveGrade;
    }

    public void setIncentiveGrade(GradeInfo incentiveGrade) {
        this.incentiveGrade = incentiveGrade;
    }

    @Override
    public String toString() {
        return "MyInfo{" +
                "totalPoints=" + totalPoints +
                ", medal=" + medal +
                ", xuemi=" + xuemi +
                ", incentiveGrade=" + incentiveGrade +
                '}';
    }
}
