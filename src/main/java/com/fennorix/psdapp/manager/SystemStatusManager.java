/*
 * Wraps one activity and a flag: setStatusBarTintResource changes the window's status bar colour
 * only after setStatusBarTintEnabled(true), and is silently ignored before that.
 */
package com.fennorix.psdapp.manager;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;

/**
 * Tints the status bar of an activity's window: once enabled, the bar takes the colour of the
 * given resource; resource 0 leaves it transparent.
 */
public class SystemStatusManager {

    private final Activity activity;
    private boolean tintEnabled;

    public SystemStatusManager(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        tintEnabled = enabled;
    }

    public void setStatusBarTintResource(int res) {
        if (!tintEnabled) {
            return;
        }
        Window window = activity.getWindow();
        // A non-zero res is resolved through the activity's resources as a colour id, so it must
        // name a colour resource.
        window.setStatusBarColor(res == 0 ? Color.TRANSPARENT : activity.getResources().getColor(res));
    }
}
