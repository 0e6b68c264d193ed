/*
 * Resolves a drawable's resource id from its name in the app's own package, returning 0 when it is
 * absent.
 */
package com.fennorix.android.util;

import android.content.Context;

/**
 * 
 *         常用资源获取方法
 * 
 */
public class ResourceUtils {
	
	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
