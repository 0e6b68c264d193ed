/*
 * Closes any Closeable, doing nothing for null and swallowing every exception that close throws.
 */
package com.fennorix.android.util;

import java.io.Closeable;

/**
 * IO 工具类
 */
public class ABIOUtil {

	/**
	 * 关闭流, 忽略 null 和关闭时的异常
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (Exception e) {
			// 已经无法处理
		}
	}
}
