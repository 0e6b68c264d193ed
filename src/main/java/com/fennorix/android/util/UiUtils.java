/*
 * Looks up each id with findViewById and attaches the same listener to every view found; an empty
 * id list does nothing.
 */
package com.fennorix.android.util;

import android.app.Activity;
import android.view.View;

/**
 * 界面工具类
 */
public class UiUtils {

	/**
	 * 给 activity 中的多个控件设置同一个点击监听; 找不到的 id 跳过
	 */
	public static void setOnClickListeners(Activity activity, View.OnClickListener listener, int... ids) {
		for (int id : ids) {
			View view = activity.findViewById(id);
			if (view != null) {
				view.setOnClickListener(listener);
			}
		}
	}
}
