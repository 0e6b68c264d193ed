/*
 * Holds one medal or level cell for the honour grid, turning a rule code and a type flag into a
 * display label and a local fallback drawable. Callers set medalType first, then call setRealName,
 * which also stores the rule code, and only then call setImg, because both derivations read those
 * fields when they run. A non-empty bImg takes priority: setImg then leaves img at 0 and the
 * adapter loads the remote image instead.
 */
package com.fennorix.psdapp.cbusiness.myinfo.honor;

import android.text.TextUtils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class MedalType {
    public int getImg() {
        return img;
    }

    public void setImg() {
        // A local drawable is chosen only when there is no remote image path and a rule code is
        // known; otherwise img is 0, which the adapter treats as use the default picture.
        if (TextUtils.isEmpty(bImg) && !TextUtils.isEmpty(ruleCode)) {
            if (ruleCode.equals("pos-finish-work")) {
                // The same rule code maps to different icons by medalType, e.g. pos-finish-work
                // with type 1 yields icon_honour_work_level; any type other than 0 or 1 gives 0.
                if (medalType == 0) {
                    img = R.drawable.icon_honour_stu_homework_medal;
                } else if (medalType == 1) {
                    img = R.drawable.icon_honour_work_level;
                } else {
                    img = 0;
                }
            } else if (ruleCode.equals("pos-sign")) {
                img = R.drawable.icon_honour_tea_sign_medal;
            } else if (ruleCode.equals("pos-upl-orgWork")) {
                img = R.drawable.icon_honour_tea_allaranged_medal;
            } else if (ruleCode.equals("pos-correctWork")) {
                if (medalType == 0) {
                    img = R.drawable.icon_honour_tea_correct_medal;
                } else if (medalType == 1) {
                    img = R.drawable.icon_honour_work_level;
                } else {
                    img = 0;
                }
            } else if ("pos-practice-level".equals(ruleCode)) {
                img = R.drawable.icon_honour_stu_pk_medal;
            } else {
                img = 0;
            }
        } else {
            img = 0;
        }
    }

    private int img;

    public String getRealName() {
        return realName;
    }

    /**
     * The argument is stored as ruleCode, so a later setImg maps from it; a null or empty code is
     * still stored but leaves realName at its previous value.
     */
    public void setRealName(String ruleCode) {
        this.ruleCode = ruleCode;
        if (!TextUtils.isEmpty(ruleCode)) {
            String ruleCodeString;
            if (ruleCode.equals("pos-finish-work")) {
                if (medalType == 0) {
                    ruleCodeString = "作业勋章";
                } else if (medalType == 1) {
                    ruleCodeString = "作业等级";
                } else {
                    ruleCodeString = "";
                }
            } else if (ruleCode.equals("pos-sign")) {
                ruleCodeString = "签到勋章";
            } else if ("pos-practice-level".equals(ruleCode)) {
                ruleCodeString = "成功闯关";
            } else if (ruleCode.equals("pos-upl-orgWork")) {
                ruleCodeString = "布置作业勋章";
            } else if (ruleCode.equals("pos-correctWork")) {
                if (medalType == 0) {
                    ruleCodeString = "批改作业勋章";
                } else if (medalType == 1) {
                    ruleCodeString = "作业等级";
                } else {
                    ruleCodeString = "";
                }

            } else if (ruleCode.equals("pos-accept")) {
                ruleCodeString = "答疑勋章";
            } else if (ruleCode.equals("activity")) {
                ruleCodeString = "活动勋章";
            } else if (ruleCode.equals("pos-vip-award")) {
                ruleCodeString = "特权勋章";
            } else {
                // Any non-empty code not listed above gets the generic unknown label.
                ruleCodeString = "未知";
            }
            realName = ruleCodeString;
        }
    }

    private String realName;

    public void setMedalType(int medalType) {
        this.medalType = medalType;
    }

    private int medalType;//荣誉类型 0: 作业勋章  1: 作业等级


    public String getRuleCode() {
        return ruleCode;
    }

    private String ruleCode;//作业等级规则代码/勋章Code



    public String getMedalName() {
        return medalName;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }



    private String medalName;//勋章名称



    public String getbImg() {
        return bImg;
    }

    public void setbImg(String bImg) {
        this.bImg = bImg;
    }



    private String bImg;//勋章图片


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
