/*
 * Forwards each call to android.util.Log at the matching priority, with "examplelog-->" prefixed
 * to the message, but only while one static switch is on. The switch starts off, so nothing is
 * printed until setEnabled(true) is called. d and i delegate to debug and info.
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
public class Log {

	/**
	 * Static and shared by every caller in the process, so setEnabled changes output for all tags
	 * at once.
	 */
	private static boolean enabled = false;

	public static void setEnabled(boolean flag) {
		enabled = flag;
	}

	public static void debug(String logTag, String message) {
		if (enabled) {
			android.util.Log.d(logTag, "examplelog-->" + message);
		}
	}

	public static void d(String logTag, String message) {
		debug(logTag, message);
	}

	public static void i(String logTag, String message) {
		info(logTag, message);
	}

	public static void info(String logTag, String message) {
		if (enabled) {
			android.util.Log.i(logTag, "examplelog-->" + message);
		}
	}

	public static void warn(String logTag, String message) {
		if (enabled) {
			android.util.Log.w(logTag, "examplelog-->" + message);
		}
	}

	public static void warnWithThrowable(String logTag, String message, Throwable throwable) {
		if (enabled) {
			android.util.Log.w(logTag, "examplelog-->" + message, throwable);
		}
	}

	public static void errorWithThrowable(String logTag, String message, Throwable throwable) {
		if (enabled) {
			android.util.Log.e(logTag, "examplelog-->" + message, throwable);
		}
	}

	public static void error(String logTag, String message) {
		if (enabled) {
			android.util.Log.e(logTag, "examplelog-->" + message);
		}
	}

	public static void verbose(String logTag, String message) {
		if (enabled) {
			android.util.Log.v(logTag, "examplelog-->" + message);
		}
	}

}
