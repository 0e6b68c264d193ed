/*
 * Gives StringUtil and Util methods a second class name: emptiness checks, conversions, a toast
 * and time formatting all forward unchanged.
 */
package com.fennorix.android.util;

import android.content.Context;

import java.util.Collection;

/**
 * Util 与 StringUtil 的常用方法，以本类的名称调用。
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * A call with one String argument picks isEmpty(String) instead, since Java prefers
     * fixed-arity methods over varargs.
     */
    public static boolean isEmpty(String... values) {
        return StringUtil.isEmpty(values);
    }

    public static boolean isEmpty(String value) {
        return Util.isEmpty(value);
    }

    public static boolean isEmpty(Collection<?> list) {
        return Util.isEmpty(list);
    }

    public static Integer toInteger(Object value) {
        return Util.toInteger(value);
    }

    public static String valueOf(Object value) {
        return Util.toString(value);
    }

    public static void showToast(Context context, String message) {
        Util.toastMessage(context, message);
    }

    /**
     * The result is a yyyy-MM-dd date only, as Util.formatDateTime produces.
     */
    public static String formatTime(long millis) {
        return Util.formatDateTime(millis);
    }

    public static String formatDate(String text, String pattern) {
        // Text that does not match pattern comes back unchanged; null or "" gives "".
        return Util.fromatDateTimeChange(text, pattern);
    }

    public static long dateToMillis(String text, String pattern) {
        // Empty or unparsable text gives 0.
        return Util.parseTime(text, pattern);
    }

    public static String formatMillis(long millis) {
        // Gives an HH:mm:ss duration, not a clock time.
        return Util.formatDuration(millis);
    }
}
