/*
 * Static window changes for the status bar, each gated on API level so nothing happens on older
 * systems. getStatusBarMode reports whether dark icons are possible, and setStatusBarMode applies
 * them for that result.
 */
package com.fennorix.psdapp.common.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色、透明与深色图标（亮色模式）。
 */
public class StatusBarUtil {

    /** getStatusBarMode 的结果：系统不支持深色状态栏图标。 */
    private static final int MODE_NONE = 0;
    /** getStatusBarMode 的结果：Android 6.0 起的系统亮色状态栏。 */
    private static final int MODE_ANDROID_M = 3;

    private StatusBarUtil() {
    }

    public static void setColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // A translucent status flag would override the colour, and setStatusBarColor takes
            // effect only with the system bar background flag set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * 内容延伸到状态栏下，状态栏透明。
     */
    public static void setStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // This replaces every system UI flag, so call setStatusBarMode after it or the light
            // flag set there is lost.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public static int getStatusBarMode(Activity activity) {
        // The activity is not used; only the API level decides.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? MODE_ANDROID_M : MODE_NONE;
    }

    /**
     * 按 getStatusBarMode 的结果把状态栏图标改为深色。
     */
    public static void setStatusBarMode(Activity activity, int mode) {
        // Any mode other than MODE_ANDROID_M does nothing.
        if (mode == MODE_ANDROID_M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // OR keeps flags already set, such as those from setStatusBar.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
