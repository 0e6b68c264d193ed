/*
 * Records that a feature was used. When the user id from Token is not the empty string, the app's
 * tracker gets the app version in custom variable slot 4, the action code in slot 5 and the user
 * id. In every case the action code is also sent to StatService as a custom event with empty
 * properties.
 */
package com.fennorix.psdapp.common.constant;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fennorix.android.third.piwik.Tracker;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.PsdApplication;
import com.fennorix.psdapp.common.http.Token;
import com.tencent.stat.StatService;

import java.util.Properties;

/**
 * 功能统计代理类
 *
 */
public class FunctionStatistics {
    /**
     * 统计功能使用
     *
     * @param actionCode
     * @param context
     */
    public static void trackFunctionAction(String actionCode, Activity context) {
        if (!"".equals(Token.getUserId())) {
            // The activity's application must be a PsdApplication, or this cast throws
            // ClassCastException.
            Tracker tracker = ((PsdApplication) context.getApplication()).getTracker();
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                tracker.setCustomVariable(4, "psdVersion", packageInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            tracker.setCustomVariable(5, "actionCode", actionCode);
            tracker.setUserId(Util.isEmpty(Token.getUserId()) ? "0" : Token.getUserId());
        }
        StatService.trackCustomKVEvent(context, actionCode, new Properties());
    }

    /**
     * 统计功能使用, 同 trackFunctionAction
     */
    public static void setFunctionStatistics(String actionCode, Activity activity) {
        trackFunctionAction(actionCode, activity);
    }

}
