/*
 * Ranking row for one user as parsed by Gson, with `@SerializedName` mapping the JSON keys
 * "userId" and "value". `handleData` must run before the VIP display getters are read. It turns
 * the user grade and privilege expiry into a VIP icon, a member name and a delay label. Until then
 * those fields keep their defaults: no icon and a delay of "0".
 */
package com.fennorix.psdapp.student.myinfo.integral;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 积分用户信息
 */
@NotProguard
public class UserIntegration {

    @SerializedName("userId")
    private long userID;
    private String name;
    private String level;
    private String vipName = "";
    private int userGrade;
    private long privilegeValue;
    // 专门处理显示的特权延迟信息。
    private String hanleDelayTime = "0";
    // 专门处理显示的特权图标
    private int hanleUserGrade = 0;
    /**
     * Defaults to "3" until the presenter overwrites it with the requested rank type.
     */
    private String rankType = "3";
    /**
     * The JSON "value" field, exposed through the WealthValue getter and setter.
     */
    @SerializedName("value")
    private int jfValue;
    private String schoolName = "";

    public String getRankType() {
        return rankType;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }


    public String getSchoolName() {
        // An empty or null school name is shown as "未知".
        return TextUtils.isEmpty(schoolName) ? "未知" : schoolName;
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


    public int getWealthValue() {
        return jfValue;
    }

    public void setWealthValue(int wealthValue) {
        this.jfValue = wealthValue;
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
     * Grade bands of 10 pick the icon, name and label: below 10 gives none, 10–19 common, 20–29
     * silver, 30–39 gold, and 40 or more diamond. Grade 25 with an expiry in the future gives
     * `vip_silver` and "5天". vipName is set for any grade of 10 or more, even when the privilege
     * has expired. Below 10 it is left as it was.
     */
    public void handleData(int userGrade, long privilegeValue) {
        int i = 0;
        String string = "";
        if (userGrade < 10) {
            i = 0;
            string = "";
        } else if (userGrade >= 10 && userGrade < 20) {
            i = R.drawable.vip_common;
            vipName = "普通会员";
            string = "2天";
        } else if (userGrade >= 20 && userGrade < 30) {
            i = R.drawable.vip_silver;
            vipName = "银质会员";
            string = "5天";
        } else if (userGrade >= 30 && userGrade < 40) {
            i = R.drawable.vip_gold;
            vipName = "金质会员";
            string = "20天";
        }

        // Grades of 40 or more are handled in a separate if; 40–49 get "6个月" and 50 or more get
        // "365天", both with the diamond icon.
        if (userGrade >= 40 && userGrade < 50) {
            i = R.drawable.vip_svip;
            vipName = "钻石会员";
            string = "6个月";
        } else if (userGrade >= 50) {
            i = R.drawable.vip_svip;
            vipName = "钻石会员";
            string = "365天";
        }
        if (i == 0) {
            hanleUserGrade = 0;
            hanleDelayTime = "";
        } else {
            // privilegeValue is compared against System.currentTimeMillis(), so it acts as an
            // expiry instant in epoch milliseconds; an expired or current value clears the icon
            // and label.
            long whenNoImg = privilegeValue - System.currentTimeMillis();
            if (whenNoImg <= 0) {
                hanleUserGrade = 0;
                hanleDelayTime = "";
            } else {
                hanleUserGrade = i;
                hanleDelayTime = string;
            }
        }
    }
}
