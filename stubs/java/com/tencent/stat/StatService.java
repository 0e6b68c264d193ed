// Stand-in for Tencent MTA's StatService (com.tencent.stat, not served on Maven Central). No stats service is
// reachable here: events and page visits are only written to the debug log when StatConfig's
// debug is on.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Properties;

public class StatService {
    private static final String TAG = "MtaStat";

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        if (StatConfig.debugEnable) {
            Log.d(TAG, "event " + eventId + " " + properties + " user " + StatConfig.customUserId);
        }
    }

    public static void onResume(Context context) {
        if (StatConfig.debugEnable) {
            Log.d(TAG, "resume " + context.getClass().getSimpleName());
        }
    }

    public static void onPause(Context context) {
        if (StatConfig.debugEnable) {
            Log.d(TAG, "pause " + context.getClass().getSimpleName());
        }
    }
}
