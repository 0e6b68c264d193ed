/*
 * Null-or-empty checks for text, collections, maps and arrays, price and mobile number formats,
 * and pass-throughs to Util for conversion and number formatting.
 */
package com.fennorix.android.util;

import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 字符串与对象的空值判断、转换和格式化。
 */
public class StringUtil {

    /**
     * Anchored, so the whole string must be 1 followed by exactly ten digits; a leading + or
     * spaces fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    private StringUtil() {
    }

    /**
     * null、""、空集合、空 Map 和空数组为空；其余对象不为空。
     */
    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        // Covers String, StringBuilder and other CharSequences; whitespace-only text is not empty.
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        // Arrays of any element type, primitives included, are measured through reflection.
        if (value.getClass().isArray()) {
            return Array.getLength(value) == 0;
        }
        return false;
    }

    /**
     * 没有参数，或其中任一个为空时为真。
     */
    public static boolean isEmpty(String... values) {
        // A null array or a call with no arguments counts as empty.
        if (values == null || values.length == 0) {
            return true;
        }
        // One null or "" among the values makes the result true; e.g. isEmpty("a", "") is true.
        for (String value : values) {
            if (value == null || value.length() == 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNotEmpty(Object value) {
        return !isEmpty(value);
    }

    public static String valueOf(Object value) {
        return Util.toString(value);
    }

    public static Integer toInt(Object value) {
        return Util.toInteger(value);
    }

    public static String formatNumber(int number) {
        return Util.formatNumber(number);
    }

    /**
     * 金额保留两位小数，如 9.9 得 "9.90"。
     */
    public static String formatPrice(double price) {
        // DecimalFormat rounds half-even, so 0.125 gives "0.12"; the decimal separator follows the
        // default locale.
        return new DecimalFormat("0.00").format(price);
    }

    /**
     * 1 开头的 11 位数字。
     */
    public static boolean isMobileNumber(String phone) {
        // null gives false rather than an exception.
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
