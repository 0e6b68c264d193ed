/*
 * Holds one student's xuemi wealth entry for a ranking list and maps that value to a VIP tier.
 * Gson fills userID from "userId" and wealthValue from "value". handleData takes the value and an
 * end time, then picks a badge drawable, tier name and duration label by ranges of ten. It keeps
 * the badge and label only while the end time is in the future. Results are read through
 * getHanleUserGrade, getHanleDelayTime and getVipName, not through the userGrade field.
 */
package com.fennorix.psdapp.bean.myinfo;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.fennorix.psdapp.R;

public class StudentWealth {

    @SerializedName("userId")
    private long userID;
    private String name;
    private String level;
    private int userGrade;
    private long privilegeValue;
    @SerializedName("value")
    private int wealthValue;

    private String vipName = "";
    /**
     * Holds "0" until handleData runs, which then sets a label or an empty string.
     */
    private String hanleDelayTime = "0";
    private int hanleUserGrade = 0;
    private String schoolName = "";

    public String getSchoolName() {
        // Returns the unknown label in place of a null or empty name.
        return TextUtils.isEmpty(schoolName) ? "未知" : schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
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

    public int getXueMi() {
        return wealthValue;
    }

    public void setXueMi(int wealthValue) {
        this.wealthValue = wealthValue;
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
     * Tiers: under 10 has none; 10-19 is common for 2 days; 20-29 silver for 5 days; 30-39 gold
     * for 20 days; 40-49 diamond for 6 months; 50 and up diamond for 365 days. Example: 35 with an
     * end time an hour ahead gives vip_gold and 20天. The same value with a past end time gives
     * badge 0 and an empty label, while vipName keeps the gold name.
     */
    public void handleData(int xueMi, long endTime) {
        // This local shadows the userGrade field, which is not changed here.
        int userGrade = 0;
        String tempTime = "";
        // Below 10, vipName is not reset, so a name from an earlier call remains.
        if (xueMi < 10) {
            userGrade = 0;
            tempTime = "";
        } else if (xueMi >= 10 && xueMi < 20) {
            userGrade = R.drawable.vip_common;
            vipName = "普通会员";
            tempTime = "2天";
        } else if (xueMi >= 20 && xueMi < 30) {
            userGrade = R.drawable.vip_silver;
            vipName = "银质会员";
            tempTime = "5天";
        } else if (xueMi >= 30 && xueMi < 40) {
            userGrade = R.drawable.vip_gold;
            vipName = "金质会员";
            tempTime = "20天";
        }
        // Starts a new if instead of continuing the else-if chain, but its ranges don't overlap
        // the ones above, so each value still lands in one tier.
        if (xueMi >= 40 && xueMi < 50) {
            userGrade = R.drawable.vip_svip;
            vipName = "钻石会员";
            tempTime = "6个月";
        } else if (xueMi >= 50) {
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
