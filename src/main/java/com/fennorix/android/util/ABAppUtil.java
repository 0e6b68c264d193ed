/*
 * Static helpers for an Android app. They hide or show the soft keyboard, report whether and how
 * the device is connected, and start an APK install. They also check whether an activity or this
 * app is in front, whether a package is installed and whether a camera is usable. Finally, they
 * render a throwable's stack trace or the device's build fields as text. The three connectivity
 * checks all read the one active network from activeNetwork, and getNetworkType asks about Wi-Fi
 * first, then mobile, while the screen size calls go straight to ScreenUtils.
 */
package com.fennorix.android.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

/**
 * 应用、网络、软键盘相关的工具方法。
 */
public class ABAppUtil {

    /**
     * Private, so the class is used only through its static methods.
     */
    private ABAppUtil() {
    }

    /**
     * 收起当前获得焦点的输入框的软键盘。
     */
    public static void hideSoftInput(Activity activity) {
        // Only the focused view carries the window token the input method needs; with nothing
        // focused there is no keyboard to hide, so the call is skipped.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(Context context, EditText editText) {
        // Focus is requested first because showSoftInput acts on the view that has focus;
        // SHOW_IMPLICIT marks the request as not coming from a direct user action.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static boolean isNetworkAvailable(Context context) {
        // A missing ConnectivityManager and no active network both give null, and both count as
        // not available.
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only the active network is checked, so a connected Wi-Fi that is not the active network
        // gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * "wifi"、"mobile"，没有网络时为 "none"。
     */
    public static String getNetworkType(Context context) {
        // Wi-Fi is tested before mobile; any other connected type, such as ethernet, falls through
        // both checks and gives "none".
        if (isWifiConnected(context)) {
            return "wifi";
        }
        return isMobileConnected(context) ? "mobile" : "none";
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is missing or no network is active; every caller treats both as
        // offline.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }

    public static void installApk(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The APK MIME type makes the system offer the package installer, and NEW_TASK lets this
        // start from a context that is not an Activity.
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 当前任务栈顶的 Activity 类名是否为 className。
     */
    public static boolean isTopActivity(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first running task is asked for, and its top activity is compared by fully
        // qualified class name, so className must include the package.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        return top != null && className.equals(top.getClassName());
    }

    /**
     * 本应用的进程不在前台时为真。
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A null process list is read as being in the background.
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Processes are matched by package name, so only the process whose name equals the
            // package is found; any importance other than IMPORTANCE_FOREGROUND, visible included,
            // counts as background, and no match also gives true.
            if (process.processName.equals(context.getPackageName())) {
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks only for basic package info; an absent package throws
            // NameNotFoundException, which becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 相机已打开且能读出参数时可用。
     */
    public static boolean isCameraAvailable(Camera camera) {
        if (camera == null) {
            return false;
        }
        try {
            // Reading the parameters throws RuntimeException on a released or failed camera, which
            // is taken as unavailable.
            camera.getParameters();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static String getErrorInfo(Throwable throwable) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // The full trace, causes included, goes into the StringWriter; closing the PrintWriter
        // flushes it before toString reads the buffer.
        throwable.printStackTrace(printWriter);
        printWriter.close();
        return writer.toString();
    }

    public static String getDeviceInfo(Context context) {
        // One key=value pair per line, ending with this app's package name.
        return "MANUFACTURER=" + Build.MANUFACTURER + "\nMODEL=" + Build.MODEL
                + "\nRELEASE=" + Build.VERSION.RELEASE + "\nSDK_INT=" + Build.VERSION.SDK_INT
                + "\nPACKAGE=" + context.getPackageName();
    }
}
