/*
 * Converts between dp, sp and pixels using the display metrics of the context's resources, and
 * reads the screen size in pixels; dip2px goes through ScreenUtils.
 */
package com.fennorix.android.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * dp、sp 与像素的换算，屏幕尺寸。
 */
public class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dip2px(Context context, float dp) {
        return ScreenUtils.dpToPx(context, dp);
    }

    public static int px2dip(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest for positive values: 45 px at density 2.0
        // gives 22.5 + 0.5, so 23 dp.
        return (int) (px / density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }

    /**
     * 屏幕宽高（像素），x 为宽，y 为高。
     */
    public static Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        // The size follows the current rotation, so x and y swap between portrait and landscape.
        wm.getDefaultDisplay().getSize(size);
        return size;
    }
}
