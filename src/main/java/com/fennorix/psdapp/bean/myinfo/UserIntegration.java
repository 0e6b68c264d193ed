/*
 * Holds one user's points entry for a ranking list and maps it to a VIP tier, mirroring
 * StudentWealth. Gson fills userID from "userId" and jfValue from "value", which are read through
 * getWealthValue and setWealthValue. handleData maps the value and an end time to a badge
 * drawable, tier name and duration label using ranges of ten.
 */
package com.fennorix.psdapp.bean.myinfo;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.fennorix.psdapp.R;

public class UserIntegration {

    @SerializedName("userId")
    private long userID;
    private String name;
    private String level;
    private int userGrade;
    private long privilegeValue;
    @SerializedName("value")
    private int jfValue;

    private String vipName = "";
    private String hanleDelayTime = "0";
    private int hanleUserGrade = 0;
    /**
     * Holds the string "3" until setRankType changes it.
     */
    private String rankType = "3";
    private String schoolName = "";

    public String getRankType() {
        return rankType;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    public String getSchoolName() {
        // Returns the unknown label in place of a null or empty name.
        return TextUtils.isEmpty(schoolName) ? "未知" :schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Despite the name, this returns the points value read from JSON "value".
     */
    public int getWealthValue() {
        return jfValue;
    }

    public void setWealthValue(int jfValue) {
        this.jfValue = jfValue;
    }

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public int getUserGrade() {
        return userGrade;
    }


    public void setUserGrade(int userGrade) {
        this.userGrade = userGrade;
    }

    public long getPrivilegeValue() {
        return privilegeValue;
    }

    public void setPrivilegeValue(long privilegeValue) {
        this.privilegeValue = privilegeValue;
    }


    public String getHanleDelayTime() {
        return hanleDelayTime;
    }

    public int getHanleUserGrade() {
        return hanleUserGrade;
    }

    public String getVipName() {
        return vipName;
    }

    /**
     * Example: 12 points with an unexpired end time gives vip_common and 2天. 55 gives vip_svip and
     * 365天. 5 gives badge 0 and an empty label whatever the end time.
     */
    public void handleData(int jfValue, long endTime) {
        int userGrade = 0;
        String tempTime = "";
        // Below 10, vipName is left as it was from any earlier call.
        if (jfValue < 10) {
            userGrade = 0;
            tempTime = "";
        } else if (jfValue >= 10 && jfValue < 20) {
            userGrade = R.drawable.vip_common;
            vipName = "普通会员";
            tempTime = "2天";
        } else if (jfValue >= 20 && jfValue < 30) {
            userGrade = R.drawable.vip_silver;
            vipName = "银质会员";
            tempTime = "5天";
        } else if (jfValue >= 30 && jfValue < 40) {
            userGrade = R.drawable.vip_gold;
            vipName = "金质会员";
            tempTime = "20天";
        }
        // A separate if, but its ranges don't overlap the chain above.
        if (jfValue >= 40 && jfValue < 50) {
            userGrade = R.drawable.vip_svip;
            vipName = "钻石会员";
            tempTime = "6个月";
        } else if (jfValue >= 50) {
            userGrade = R.drawable.vip_svip;
            vipName = "钻石会员";
            tempTime = "365天";
        }

        if (userGrade == 0) {
            hanleUserGrade = 0;
            hanleDelayTime = "";
        } else if(endTime-System.currentTimeMillis()<=0){
            hanleUserGrade = 0;
            hanleDelayTime = "";
        } else {
            hanleUserGrade = userGrade;
            hanleDelayTime = tempTime;
        }


    }

}
