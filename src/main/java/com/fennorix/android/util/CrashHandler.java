/*
 * Handles an uncaught exception by logging a report, appending it to error.txt in the snda/log
 * folder of external storage, and then ending the process. The report is made of the error text,
 * the current time and the device info, each taken from ABAppUtil or TimeUitl and each followed by
 * a line-break pair. The handler acts only after it is installed as a thread's or the default
 * uncaught-exception handler.
 */
package com.fennorix.android.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Context context;
    private String tag = "CrashHandler";

    @Override
    public void uncaughtException(Thread arg0, Throwable arg1) {
        if (null != Environment.getExternalStorageDirectory()) {
            String absolutePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            String path = absolutePath + File.separator + "snda" + File.separator + "log";
            File file = new File(path);
            if (!file.isDirectory()) {
                boolean mkdirs = file.mkdirs();
                if (!mkdirs) {
                    file.mkdirs();
                }
            }

            FileWriter fw;
            try {
                // 获取异常信息
                String strErrorReport = ABAppUtil.getErrorInfo(arg1);
                android.util.Log.e(tag, strErrorReport);
                //获取当前系统时间
                String currentTime = TimeUitl.formatDate(new Date().getTime());
                //获取设备信息
                String deviceInfo = ABAppUtil.getDeviceInfo(context);
                // Opened in append mode, so reports from successive crashes accumulate in the same
                // file.
                fw = new FileWriter(path + File.separator + "error.txt", true);
                //写入错误报告
                fw.write("error info"+"\n"+strErrorReport + "\n\r");
                //写入当前时间
                fw.write(currentTime+"\n\r");
                //写入设备信息
                fw.write(deviceInfo + "\n\r");
                fw.close();
            } catch (IOException e) {
                android.util.Log.e("crash handler", "load file failed...", e.getCause());
            }
        }
        arg1.printStackTrace();
        // Exits with status 0 after the trace is printed, so the process does not continue after
        // the failure.
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
