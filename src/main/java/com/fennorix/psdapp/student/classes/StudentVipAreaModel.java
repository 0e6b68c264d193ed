/*
 * Turns a VIP expiry timestamp into the remaining-time label.
 */
package com.fennorix.psdapp.student.classes;

import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.TimeUtils;

public class StudentVipAreaModel {

    /**
     * A zero or negative difference gives the expired label, which applyVipStyle matches exactly.
     * A day count of 0 gives the under-one-day label. Otherwise the label shows the day count.
     */
    public String formatRemainTime(long vipEx) {
        if (vipEx - System.currentTimeMillis() <= 0) {
            return "已 过 期";
        } else if (TimeUtils.millisToDays(vipEx - System.currentTimeMillis()) == 0) {
            return "不足1天";
        } else {
            String remainTime = "剩余" + TimeUtils.millisToDays(vipEx - System.currentTimeMillis()) + "天";
            remainTime = StringUtil.valueOf(remainTime);
            return remainTime;
        }
    }
}
