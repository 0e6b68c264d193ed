/*
 * Shared helpers: null-or-empty checks, lenient conversions that fall back to "" or 0, date
 * parsing and formatting, and duration and count formatting. It also shows a toast or a progress
 * dialog and unwraps quoted JSON. Parsing uses a new SimpleDateFormat on each call, while
 * formatDate hands formatting to ABTimeUtil. Several other utility classes forward their calls
 * here.
 */
package com.fennorix.android.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Map;

/**
 * 通用工具类：空值判断、类型转换、时间格式化与提示。
 */
public class Util {

    private Util() {
    }

    /**
     * null 和 "" 为空。
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    /**
     * null 转为 ""，其余取 String.valueOf。
     */
    public static String toString(Object value) {
        // String.valueOf calls the object's toString, so Integer 5 gives "5".
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * 转为整数；null 或不能解析的文字得 0。
     */
    public static Integer toInteger(Object value) {
        if (value == null) {
            return 0;
        }
        try {
            // trim lets " 42 " parse; decimals such as "4.2" and values outside int range throw
            // NumberFormatException and give 0, so the result is never null.
            return Integer.valueOf(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 转为长整数；null 或不能解析的文字得 0。
     */
    public static Long toLong(Object value) {
        if (value == null) {
            return 0L;
        }
        try {
            // Same rules as toInteger over the long range; "1.5" gives 0.
            return Long.valueOf(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static float toFloat(String value) {
        if (value == null) {
            return 0f;
        }
        try {
            // Float.parseFloat also accepts forms such as "1e3" and "NaN"; anything it rejects
            // gives 0.
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static void toastMessage(Context context, String message) {
        // Must run on a thread with a Looper, normally the main thread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static ProgressDialog showProgressDialog(Context context, String title, String message) {
        // The dialog is shown at once and returned so the caller can dismiss it.
        return ProgressDialog.show(context, title, message);
    }

    /**
     * 按 pattern 解析时间文字，得毫秒数；空或格式不符得 0。
     */
    public static long parseTime(String text, String pattern) {
        // null or "" gives 0 without parsing.
        if (isEmpty(text)) {
            return 0;
        }
        try {
            // parse may stop before the end of text, so trailing characters after a match are
            // ignored.
            return new SimpleDateFormat(pattern).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String formatDate(long millis, String pattern) {
        return ABTimeUtil.formatTime(millis, pattern);
    }

    /**
     * 毫秒数显示为 yyyy-MM-dd。
     */
    public static String formatDateTime(long millis) {
        // Only the date part is shown.
        return formatDate(millis, "yyyy-MM-dd");
    }

    /**
     * 毫秒数的文字形式，见 formatDateTime(long)。
     */
    public static String formatDateTime(String millis) {
        return formatDateTime(toLong(millis).longValue());
    }

    /**
     * 按 pattern 读入的时间文字改为 formatDateTime 的显示；读不出时原样返回。
     */
    public static String fromatDateTimeChange(String text, String pattern) {
        // Empty input gives "" rather than the epoch.
        if (isEmpty(text)) {
            return "";
        }
        try {
            return formatDateTime(new SimpleDateFormat(pattern).parse(text).getTime());
        } catch (ParseException e) {
            // Unparsable text is returned unchanged, so the caller can still show it.
            return text;
        }
    }

    public static String getCurrDate() {
        return formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    /**
     * 时长（毫秒）显示为 HH:mm:ss。
     */
    public static String formatDuration(long millis) {
        // Negative durations count as 0, and hours are not wrapped: 90061000 ms is 90061 s, which
        // gives "25:01:01".
        long seconds = Math.max(millis, 0) / 1000;
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * 10000 及以上以“万”为单位保留一位小数，如 25000 得 "2.5万"；其余原样。
     */
    public static String formatNumber(int number) {
        if (number >= 10000) {
            // e.g. 123456 becomes 12.3456 and formats as "12.3" plus the suffix, while 9999 stays
            // "9999"; DecimalFormat rounds half-even.
            return new DecimalFormat("0.0").format(number / 10000f) + "万";
        }
        return String.valueOf(number);
    }

    /**
     * 去掉整段 JSON 外层的引号及其中的转义引号，供 Gson 解析。
     */
    public static String formatJson(String json) {
        if (json == null) {
            return null;
        }
        String text = json.trim();
        // Outer quotes are stripped only when the text has at least two characters and quotes at
        // both ends; e.g. a quoted "{\"a\":1}" becomes {"a":1}.
        if (text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
            text = text.substring(1, text.length() - 1);
        }
        // Every backslash-quote pair becomes a plain quote; other escape sequences are left as
        // they are.
        return text.replace("\\\"", "\"");
    }
}
