/*
 * Static reads and writes of one activity window's brightness, converting between the window's 0-1
 * float and the 0-255 int range.
 */
package com.fennorix.psdapp.common.third.video;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Brightness of the player window on the 0-255 scale of the system setting. Only the window's
 * brightness changes; the system setting is read, never written.
 */
public class LightnessController {

    /**
     * The window's own brightness when one is set, otherwise the system brightness.
     */
    public static int getLightness(Activity activity) {
        float windowBrightness = activity.getWindow().getAttributes().screenBrightness;
        // A negative window value means the window does not override brightness, so the system
        // setting is read instead; a window value of 0.5 maps to 127.
        if (windowBrightness >= 0) {
            return (int) (windowBrightness * 255);
        }
        // 255 is returned when the setting can't be read.
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    /**
     * Values outside 0-255 are clamped; 0 is kept just above black so the screen stays visible.
     */
    public static void setLightness(Activity activity, int lightness) {
        int value = Math.max(1, Math.min(255, lightness));
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Writing the attributes back is what applies the change; 128 becomes about 0.502.
        lp.screenBrightness = value / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
