/*
 * Reads and writes single string and long values, and checks and removes keys, all in one private
 * preferences file named by FILE_NAME. Each call fetches the file again from the context, and
 * every write is saved with apply.
 */
package com.fennorix.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用自己的一个 SharedPreferences 文件中的键值读写。
 */
public class SPUtils {

    private static final String FILE_NAME = "sp_utils";

    private SPUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有该键时为 ""。
     */
    public static String getString(Context context, String key) {
        // A missing key and a stored empty string both read as "", so use contains to tell them
        // apart.
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply saves in the background and returns at once; the new value is readable right away
        // in this process.
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * 没有该键时为 0。
     */
    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static boolean contains(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
