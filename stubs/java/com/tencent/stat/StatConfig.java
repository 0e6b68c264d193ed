// Stand-in for Tencent MTA's StatConfig (com.tencent.stat, not served on Maven Central). No stats
// service is reachable here, so nothing is sent: the send settings have no effect; debug and the
// user id show in StatService's debug log.
package com.tencent.stat;

import android.content.Context;

public class StatConfig {
    static boolean debugEnable;
    static String customUserId;

    public static void setDebugEnable(boolean debugEnable) {
        StatConfig.debugEnable = debugEnable;
    }

    /**
     * Ignored here, so crashes are not recorded, while MTA records uncaught exceptions when this
     * is on.
     */
    public static void setAutoExceptionCaught(boolean autoExceptionCaught) {
    }

    public static void setStatSendStrategy(StatReportStrategy strategy) {
    }

    public static void setSendPeriodMinutes(int minutes) {
    }

    public static void setCustomUserId(Context context, String userId) {
        customUserId = userId;
    }
}
