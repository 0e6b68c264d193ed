/*
 * Describes one medal or level entry and derives its display name and a local fallback icon from
 * its rule code and medalType. The rule code is stored only through setRealName, and both
 * setRealName and setImg branch on medalType. Callers must therefore call setMedalType first, then
 * setRealName, and call setbImg before setImg. setImg picks a drawable only when no network image
 * is set; when bImg is present it stores 0.
 */
package com.fennorix.psdapp.bean.myinfo;

import android.text.TextUtils;

import com.fennorix.psdapp.R;

public class MedalType {

    private String ruleCode;
    private String medalName;
    private String bImg;
    private int img;
    private String realName;

    public int getImg() {
        return img;
    }

    /**
     * Example with ruleCode pos-finish-work and an empty bImg: medalType 0 gives the homework
     * medal icon, 1 keeps the default level icon, and any other value gives 0. The codes pos-sign,
     * pos-upl-orgWork and pos-practice-level ignore medalType. An empty ruleCode gives 0.
     */
    public void setImg() {// 没有网络图片时按里程碑替换本地图标
        int resId = R.drawable.icon_honour_work_level;
        if (TextUtils.isEmpty(bImg) && !TextUtils.isEmpty(ruleCode)) {
            if (ruleCode.equals("pos-finish-work")) {
                if (medalType == 0) {//作业勋章
                    resId = R.drawable.icon_honour_stu_homework_medal;
                } else if (medalType != 1) {//作业等级保留默认图标
                    resId = 0;
                }
            } else if (ruleCode.equals("pos-sign")) {//签到勋章
                resId = R.drawable.icon_honour_tea_sign_medal;

            } else if (ruleCode.equals("pos-upl-orgWork")) {//布置作业勋章
                resId = R.drawable.icon_honour_tea_allaranged_medal;

            } else if (ruleCode.equals("pos-correctWork")) {//批改作业
                if (medalType == 0) {
                    resId = R.drawable.icon_honour_tea_correct_medal;
                } else if (medalType != 1) {
                    resId = 0;
                }
            } else if ("pos-practice-level".equals(ruleCode)) {//成功闯关 对应学生的

                resId = R.drawable.icon_honour_stu_pk_medal;
            } else {// 其余勋章没有本地图标
                resId = 0;
            }
        } else {
            resId = 0;
        }
        // Zero means no local drawable, so callers must check for it before using the value as a
        // resource id.
        img = resId;
    }

    public String getRealName() {
        return realName;
    }

    /**
     * Takes the rule code, not a name, and stores it as ruleCode before mapping it to a Chinese
     * display name.
     */
    public void setRealName(String ruleCode) {// 根据里程碑名字显示名字
        this.ruleCode = ruleCode;//用来匹配里程碑字段,显示名字
        // For a null or empty code, ruleCode is still overwritten but realName keeps its previous
        // value.
        if (!TextUtils.isEmpty(ruleCode)) {
            // For pos-finish-work or pos-correctWork with a medalType other than 0 or 1, the name
            // stays an empty string. Any code not listed maps to the unknown label.
            String realName = "";
            if (ruleCode.equals("pos-finish-work")) {
                if (medalType == 0) {
                    realName = "作业勋章";
                } else if (medalType == 1) {
                    realName = "作业等级";
                }
            } else if (ruleCode.equals("pos-sign")) {
                realName = "签到勋章";
            } else if ("pos-practice-level".equals(ruleCode)) {
                realName = "成功闯关";
            } else if (ruleCode.equals("pos-upl-orgWork")) {
                realName = "布置作业勋章";
            } else if (ruleCode.equals("pos-correctWork")) {
                if (medalType == 0) {
                    realName = "批改作业勋章";
                } else if (medalType == 1) {
                    realName = "作业等级";
                }
            } else if (ruleCode.equals("pos-accept")) {

                realName = "答疑勋章";
            } else if (ruleCode.equals("activity")) {
                realName = "活动勋章";
            } else if (ruleCode.equals("pos-vip-award")) {
                realName = "特权勋章";
            } else {
                realName = "未知";
            }
            this.realName = realName;
        }
    }

    /**
     * Must run before setRealName and setImg, since both read it. The default of 0 treats the
     * entry as a medal.
     */
    public void setMedalType(int medalType) {//1：等级   0：勋章
        this.medalType = medalType;
    }

    /**
     * Declared after its setter, which Java allows. It defaults to 0.
     */
    private int medalType;

    public String getRuleCode() {
        return ruleCode;
    }

    public String getMedalName() {
        return medalName;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public String getbImg() {
        return bImg;
    }

    public void setbImg(String bImg) {
        this.bImg = bImg;
    }

    @Override
    public String toString() {
        return "MedalType{" +
                "ruleCode='" + ruleCode + '\'' +
                ", medalName='" + medalName + '\'' +
                ", bImg='" + bImg + '\'' +
                ", img=" + img +
                ", realName='" + realName + '\'' +
                '}';
    }

}
