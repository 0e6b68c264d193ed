/*
 * Holds the personal-centre figures that MyInfoPresenter maps from response data: points, medals,
 * xuemi and an incentive grade. The count getters return text rather than numbers, and the grade
 * getter never returns null, so the activity can display the values without checks.
 */
package com.fennorix.psdapp.cbusiness.myinfo;

import com.fennorix.psdapp.cbusiness.bean.GradeInfo;
import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 描述：个人中心信息类
 */
@NotProguard
public class MyInfo {
    private int totalPoints;
    //勋章
    private int medal;
    //学觅
    private int xuemi;
    //激励等级
    private GradeInfo incentiveGrade;


    public MyInfo() {
    }

    /**
     * Returned as text so that TextView.setText treats it as characters, since an int there would
     * be read as a string resource id; a value of 0 becomes "0".
     */
    public String getTotalPoints() {
        return totalPoints +"";
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }

    public String getMedal() {
        return medal + "";
    }

    public void setMedal(int medal) {
        this.medal = medal;
    }

    public String getXuemi() {
        return xuemi +"";
    }

    public void setXuemi(int xuemi) {
        this.xuemi = xuemi;
    }

    public GradeInfo getIncentiveGrade() {
        // A missing grade yields a fresh GradeInfo on every call, so callers can chain
        // getGradeName without a null check.
        return incentiveGrade == null ? new GradeInfo() : incentiveGrade;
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
