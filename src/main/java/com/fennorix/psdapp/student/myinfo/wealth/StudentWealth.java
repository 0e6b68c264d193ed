/*
 * Holds one entry of the xuemi ranking, with the JSON keys userId and value mapped onto userID and
 * wealthValue through @SerializedName, and derives the VIP badge shown beside it. handleData turns
 * a VIP type code and an expiry time into a drawable id, a duration label and a tier name. It
 * stores them in hanleUserGrade, hanleDelayTime and vipName, which the adapter reads when it draws
 * the row and the badge dialog. The presenter calls handleData on every entry before handing the
 * list to the view, so these fields are filled before any row is drawn.
 */
package com.fennorix.psdapp.student.myinfo.wealth;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class StudentWealth {


    private String schoolName = "";
    /**
     * 用户id
     */
    @SerializedName("userId")
    private long userID;
    /**
     * 用户名
     */
    private String name;
    /**
     * 用户等级
     */
    private String level;
    /**
     * 会员等级
     */
    private int userGrade;
    /**
     * 特权到期时间
     */
    private long privilegeValue;
    /**
     * 学米
     */
    @SerializedName("value")
    private int wealthValue;
    /**
     * Stays "0" until handleData runs; after that it is a duration label such as "5天", or "" when
     * there is no active membership.
     */
    private String hanleDelayTime = "0";
    private String vipName = "";
    /**
     * Holds a drawable resource id for the badge, or 0 for no badge; the adapter hides the badge
     * image when this is 0.
     */
    private int hanleUserGrade = 0;

    /**
     * Returns "未知" both when the JSON left the name empty and when it set it to null, so the
     * school text view never shows a blank.
     */
    public String getSchoolName() {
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

    /**
     * Returns the value parsed from the JSON key "value"; the adapter prints it as the row's xuemi
     * count.
     */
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
     * Codes fall into bands of ten: for example vipType 25 picks vip_silver, "5天" and 银质会员. The
     * badge and label are kept only while endTime is still in the future.
     */
    public void handleData(int vipType, long endTime) {
        int userGrade = 0;
        String remainTime = "";

        // Codes below 10 leave userGrade at 0, which leads to the no-badge branch below.
        if (vipType < 10) {
            //非会员的情况
        } else if (vipType < 20) {
            userGrade = R.drawable.vip_common;
            remainTime = "2天";
            vipName = "普通会员";
        } else if (vipType < 30) {
            userGrade = R.drawable.vip_silver;
            remainTime = "5天";
            vipName = "银质会员";
        } else if (vipType < 40) {
            userGrade = R.drawable.vip_gold;
            remainTime = "20天";
            vipName = "金质会员";
        } else if (vipType < 50) {
            userGrade = R.drawable.vip_svip;
            remainTime = "6个月";
            vipName = "钻石会员";
        } else {
            // Codes of 50 and above reuse the same drawable and tier name as 40–49 and differ only
            // in the "365天" label.
            userGrade = R.drawable.vip_svip;
            remainTime = "365天";
            vipName = "钻石会员";
        }

        if (userGrade == 0) {
            hanleUserGrade = 0;
            hanleDelayTime = "";
        } else {
            // endTime is compared with System.currentTimeMillis(), so it is read as epoch
            // milliseconds. A remainder of zero or less clears the badge and label, but vipName
            // keeps the tier it was just given.
            long remainTimeLong = endTime - System.currentTimeMillis();
            if (remainTimeLong > 0) {
                hanleUserGrade = userGrade;
                hanleDelayTime = remainTime;
            } else {
                hanleUserGrade = 0;
                hanleDelayTime = "";
            }
        }

    }

}
