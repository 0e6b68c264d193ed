/*
 * Forwards to android.util.Log, gated by the static level. At -1, the default, only errors print;
 * 0 adds info and warn; 1 or more adds debug; and -2 silences everything. Values below -2 behave
 * like -1.
 */
package com.fennorix.android.util;

/**
 * 日志工具类。
 * 
 * 统一的日志打印处理。
 * 
 * 支持 debug,info,warn,error 等各级别的日志打印。
 *
 */
public class Logy {
	
    // 日志打印等级 debug - error - off 
	public static int level = -1;

	public static void debug(String logTag, String message) {
		if (level >= 1) {
			android.util.Log.d(logTag, message);
		}
	}

	public static void info(String logTag, String message) {
		if (level >= 0) {
			android.util.Log.i(logTag, message);
		}
	}

	/**
	 * level > -1 is the same threshold as the level >= 0 test in info.
	 */
	public static void warn(String logTag, String message) {
		if (level > -1) {
			android.util.Log.w(logTag, message);
		}
	}

	public static void warnWithThrowable(String logTag, String message, Throwable throwable) {
		if (level > -1) {
			android.util.Log.w(logTag, message, throwable);
		}
	}

	public static void error(String logTag, String message) {
		if (level != -2) {
			android.util.Log.e(logTag, message);
		}
	}
	
	public static void errorWithThrowable(String logTag, String message, Throwable throwable) {
		if (level != -2) {
			android.util.Log.e(logTag, message, throwable);
		}
	}

}
