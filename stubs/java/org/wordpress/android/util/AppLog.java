// Stand-in for the WordPress utils' AppLog (org.wordpress.android.util, not served on Maven Central): debug
// messages tagged by the app area they come from, written to the Android log.
package org.wordpress.android.util;

import android.util.Log;

public class AppLog {
    /**
     * Only EDITOR here, while the library's enum names many app areas.
     */
    public enum T {
        EDITOR
    }

    public static void d(T tag, String message) {
        Log.d("WordPress-" + tag.name(), message);
    }
}
