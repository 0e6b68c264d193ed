/*
 * Holds one user's figures for the VIP privilege gallery and turns a numeric grade into the
 * drawable shown beside the name. The presenter calls handleData on each parsed entry before the
 * view reads the image field. Entries built directly through the constructor carry whatever image
 * id they were given.
 */
package com.fennorix.psdapp.student.myinfo.more.vip;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class VipInfoDetail {
    private long userId;
    private String trueName;
    private int xueMi = 0;
    private int points = 0;
    private long privilegeValue;
    private int userGrade;
    /**
     * Despite the grade-like name, this stores a drawable resource id once handleData has run, and
     * 0 when the grade is below 10.
     */
    private int hanleUserGrade = 0;

    public VipInfoDetail(long userId, String trueName, int xueMi, int points,
                         long privilegeValue, int userGrade, int hanleUserGrade) {
        this.userId = userId;
        this.trueName = trueName;
        this.xueMi = xueMi;
        this.points = points;
        this.privilegeValue = privilegeValue;
        this.userGrade = userGrade;
        this.hanleUserGrade = hanleUserGrade;
    }
    public long getUserId() {
        return userId;
    }
    public void setUserId(long userId) {
        this.userId = userId;
    }
    public String getName() {
        return trueName;
    }
    public void setName(String name) {
        this.trueName = name;
    }
    public int getXueMi() {
        return xueMi;
    }
    public void setXueMi(int xueMi) {
        this.xueMi = xueMi;
    }
    public int getPoints() {
        return points;
    }
    public void setPoints(int points) {
        this.points = points;
    }
    public long getPrivilegeValue() {
        return privilegeValue;
    }
    public void setPrivilegeValue(long privilegeValue) {
        this.privilegeValue = privilegeValue;
    }
    public int getUserGrade() {
        return userGrade;
    }
    public void setUserGrade(int userGrade) {
        this.userGrade = userGrade;
    }
    public int getHanleUserGrade() {
        return hanleUserGrade;
    }
    public void setHanleUserGrade(int hanleUserGrade) {
        this.hanleUserGrade = hanleUserGrade;
    }

    /**
     * Maps grade bands to images: 10–19 gives common, 20–29 silver, 30–39 gold, and 40 or more the
     * same svip image. Anything under 10, negatives included, leaves 0. For example, grade 25
     * passes the first check and lands in the 20–29 branch, storing vip_silver. Grade 45 skips the
     * first block and matches the 40–49 branch. The argument is used, not the field, so callers
     * pass the grade in themselves.
     */
    public void handleData(int userGrade) {
        int reId = 0;

        if(userGrade >= 10){
            if(userGrade >=10 && userGrade<20){
                reId = R.drawable.vip_common;
            }else if(userGrade >=20 && userGrade<30){
                reId = R.drawable.vip_silver;
            }else if(userGrade >=30 && userGrade<40){
                reId = R.drawable.vip_gold;
            }
        }
        if(userGrade >=40 && userGrade<50){
            reId = R.drawable.vip_svip;
        }else if(userGrade >=50){
            reId = R.drawable.vip_svip;
        }

        hanleUserGrade = reId;
    }

}
