/*
 * Wraps one SharedPreferences file, chosen by init, in a process-wide instance. putInt calls
 * gather changes in a single lazily opened editor, and commit writes them together and drops the
 * editor, so the next put starts a new batch. getInstance returns null until init has run, and
 * getInt sees only committed values.
 */
package com.fennorix.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 一个 SharedPreferences 文件的读写，init 之后由 getInstance 取得。写入在 commit 时保存。
 */
public class ABPrefsUtil {

    /**
     * Replaced on every init call.
     */
    private static ABPrefsUtil instance;

    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private ABPrefsUtil(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static void init(Context context, String name, int mode) {
        instance = new ABPrefsUtil(context.getSharedPreferences(name, mode));
    }

    public static ABPrefsUtil getInstance() {
        return instance;
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public ABPrefsUtil putInt(String key, int value) {
        if (editor == null) {
            editor = prefs.edit();
        }
        editor.putInt(key, value);
        return this;
    }

    public boolean commit() {
        if (editor == null) {
            // Nothing pending counts as saved.
            return true;
        }
        // The editor is cleared even when commit fails, so failed changes are not retried.
        boolean saved = editor.commit();
        editor = null;
        return saved;
    }
}
