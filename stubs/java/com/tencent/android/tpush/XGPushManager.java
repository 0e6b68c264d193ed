// Stand-in for XG push's XGPushManager (com.tencent.android.tpush, not served on Maven Central). No push service is
// reachable here, so no device token is had: every registration fails and says so.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
    /** The error code of a registration that could not reach the push service. */
    public static final int ERROR_SERVICE_UNAVAILABLE = -1;

    public static void registerPush(Context context, XGIOperateCallback callback) {
        registerPush(context, null, callback);
    }

    /** account "*" unbinds the account; with a callback, the failure is reported to it. */
    public static void registerPush(Context context, String account) {
        registerPush(context, account, null);
    }

    /**
     * Without a callback the failure goes unreported, while XG's version still registers the
     * device.
     */
    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        if (callback != null) {
            callback.onFail(null, ERROR_SERVICE_UNAVAILABLE, "XG push service is not available");
        }
    }
}
