/*
 * Collects named values for one event in insertion order. On setUserId it logs them together with
 * the package name and user id, then clears them for the next event.
 */
package com.fennorix.android.third.piwik;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the usage-statistics tracker: it sends nothing anywhere. Values set for an event
 * are collected, and setUserId closes the event by writing it to the log.
 */
public class Tracker {

    private static final String TAG = "Tracker";

    private final String packageName;
    private final Map<String, String> params = new LinkedHashMap<>();

    public Tracker(Context context) {
        this.packageName = context.getPackageName();
    }

    /**
     * A custom variable of the event, in slot index.
     */
    public Tracker setCustomVariable(int index, String name, String value) {
        // The key joins slot and name; e.g. index 1 and name "grade" give "1:grade". Setting the
        // same slot and name twice keeps the last value.
        params.put(index + ":" + name, value);
        return this;
    }

    public Tracker trackScreenView(String name, String value) {
        params.put(name, value);
        return this;
    }

    /**
     * Ends the event collected so far, for this user.
     */
    public Tracker setUserId(String userId) {
        Log.i(TAG, packageName + " user=" + userId + " " + params);
        // Cleared after logging so values do not carry over into the next event; all calls share
        // this one unsynchronized map, so use it from one thread.
        params.clear();
        return this;
    }
}
