/*
 * Static helpers that read display metrics from a Context: the default display's pixel width and
 * height through WindowManager, and dp-to-px conversion using the resource density.
 */
package com.fennorix.android.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * @Description:屏幕相关工具类
 */
public class ScreenUtils {

	/**
	 * Throwing here also stops instantiation through reflection.
	 */
	private ScreenUtils() {
		/* cannot be instantiated */
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * 获取屏幕的宽度px
	 *
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context) {

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	/***
	 * 获 取屏幕的高px
	 *
	 * @param context
	 * @return
	 */
	public static int getScreenHeight(Context context) {

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}

	/**
	 * dp转px
	 * 
	 * @param context
	 * @param dp
	 * @return
	 */
	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to nearest for positive values: 3dp at density 1.5
		// gives 4.5 + 0.5 = 5px.
		int px = (int) (dp * density + 0.5f);
		return px;
	}
}
