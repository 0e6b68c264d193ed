/*
 * Decides where the app goes after launch and handles the in-app update. checkVersion loads the
 * server config and compares the server's version code with Token's. It then either asks the view
 * to show the update dialog or calls navigateNext. navigateNext picks one LaunchView destination
 * in a fixed order: authorized login, the guide after an upgrade, join class, main screen, or
 * login. downloadUpdate saves the APK to Constant.APK_PATH, reports progress, and shows the dialog
 * again on error.
 */
package com.fennorix.psdapp.cbusiness.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;
import com.fennorix.psdapp.common.constant.Constant;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.io.File;
import java.util.List;

import org.litepal.crud.DataSupport;

public class LaunchPresenter extends BasePresenter {
    private LaunchView view = null;
    private Context context;
    public LaunchPresenter(LaunchView view, Context context) {
        super(view);
        this.view = view;
        this.context=context;
    }
    public void navigateNext() {
        // An authorized launch takes priority over every other check, including the guide.
        if ("status".equals(this.view.getLoginStatus())) {
            if (Token.tokenValid()) {
                this.view.openAuthorizedLogin();
            } else {
                this.view.openLogin();
            }
            return;
        }
        //判断是否首次启动
        boolean isFirstRun = this.isFirstRunAfterUpgrade();
        if (isFirstRun) {
            this.view.openGuide();
            return;
        }
        if (Token.tokenValid()) {
            Boolean isPass = false;
            // Only token type 0 passes; a valid token of any other type still goes to login.
            if (Token.getType() == 0)
                isPass = true;

            if (isPass) {
                //判断是否有班级记录
                List<ClassInfo> classes = DataSupport.findAll(ClassInfo.class);
                if (classes.size() == 0)
                    this.view.openJoinClass();
                else
                    this.view.openMain();
            } else {
                this.view.openLogin();
            }
            return;
        } else {
            this.view.openLogin();
        }
    }
    private boolean isFirstRunAfterUpgrade() {
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int savedVersion = prefs.getInt("guide_versioncode", 0);
        // The installed version code is compared with the value GuideActivity saves, which
        // defaults to 0. For example, installed 12 and saved 11 gives true, while 12 and 12 gives
        // false.
        return pi.versionCode > savedVersion;
    }

    public void downloadUpdate(AppVersion version) {
        String downUrl = version.getNewDowUrl();
        FileDownloader.setup(context);
        // Forcing a re-download replaces any file already at the path; false tells FileDownloader
        // that APK_PATH is a file, not a directory.
        FileDownloader.getImpl().create(downUrl).setForceReDownload(true)
                .setPath(Constant.APK_PATH, false)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        view.showMessage("下载失败,请重新下载");
                        // Showing the dialog again starts a new delayed task, so it reappears
                        // after the same wait.
                        view.showUpdate(version);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // For example, 512 of 2048 bytes gives 0.25 * 100 = 25 percent.
                        float jd = soFarBytes * 1.0f / totalBytes * 100;
                        view.updateProgress((int) jd);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // Navigation runs before the install starts, so the launch screen is
                        // finished while the installer opens.
                        navigateNext();
                        ABAppUtil.installApk(context, new File(Constant.APK_PATH));
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }
                }).start();
    }

    public void checkVersion() {
        ResBox.getInstance().fload(context);
        OKRequestParams params = ResBox.createMapRequest();
        OkHttp3Utils.get(context, ResBox.getInstance().accessMainService(), params, new OkHttpDefaultHttpResponseHander() {
            /**
             * 成功响应回调方法
             */
            @Override
            public void onRequestSuccess(HttpResponse result) {
                ResBox.getInstance().fillBox(result);
                AppVersion newVersion = result.getAsClass("newVersion", AppVersion.class);
                if (StringUtil.isEmpty(newVersion))
                    return;
                // Both version codes are parsed to integers. For example, server "15" against
                // local "14" shows the update, while equal values go straight to navigation.
                if (StringUtil.toInt(newVersion.getVersionCode()).intValue()
                        > StringUtil.toInt(Token.getVersionCode()).intValue())
                    view.showUpdate(newVersion);
                else
                    navigateNext();
            }
            @Override
            public void onRequestFail(HttpResponse result) {
                // A failed version check does not block the launch; navigation continues as if
                // there were no update.
                navigateNext();
            }
        });
    }
}
