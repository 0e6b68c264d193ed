/*
 * Runs the update check and the APK download for the settings screen and reports back through
 * UserSettingView. checkUpdate fetches the main service data, compares the server's version code
 * with Token's as integers, and either asks the view to offer the new version or reports that it
 * is current. downloadApk starts a forced fresh download to Constant.APK_PATH, keeps its id for
 * cancelDownload, passes percent progress to the view and installs the file when it finishes.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.setting;

import android.content.Context;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.cbusiness.common.AppVersion;
import com.fennorix.psdapp.common.constant.Constant;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.io.File;

public class UserSettingPresenter extends BasePresenter {
    private UserSettingView view = null;
    /**
     * Id of the most recent download task. cancelDownload pauses this id, so it only means
     * something after downloadApk.
     */
    private int downloadId;

    public UserSettingPresenter(Context context, UserSettingView view) {
        super(context, view);
        this.view = view;
    }
    public void checkUpdate() {
        // Without a network the method shows a toast and returns before any request, so onStart
        // and the other callbacks never run.
        if (!ABAppUtil.isNetworkAvailable(context)) {
            view.showToast2("请检查网络");
            return;
        }
        OKRequestParams params = ResBox.createMapRequest();
        OkHttp3Utils.get(context, ResBox.getInstance().accessMainService(), params,
                new OkHttpDefaultHttpResponseHander(view) {

                    @Override
                    public void onRequestSuccess(HttpResponse hr) {
                        view.dismissLoadingDialog();
                        // fillBox runs on the response before newVersion is read from it.
                        ResBox.getInstance().fillBox(hr);
                        AppVersion newVersion = hr.getAsClass("newVersion",
                                AppVersion.class);

                        //新版本号
                        String newVersionCode = newVersion.getVersionCode();

                        //当前版本号
                        String curVersionCode = Token.getVersionCode();

                        // The codes are compared as ints: for example, server "15" against current
                        // "14" shows the dialog, while an equal or lower code shows the up-to-date
                        // toast.
                        if (StringUtil
                                .toInt(newVersionCode)>
                                StringUtil.toInt(
                                        curVersionCode)) {
                            view.showVersion(newVersion);
                        } else {
                            view.showToast2("已经是最新版本");
                        }

                    }

                    @Override
                    public void onRequestFail(HttpResponse hr) {
                        view.dismissLoadingDialog();
                        view.showToast2("检查版本失败");
                        view.setPushSwitch(true);  //设置按钮是否可以点击
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Runs before the request goes out; it disables the version row and shows
                        // the loading dialog that the success and failure callbacks dismiss.
                        view.setPushSwitch(false);
                        view.showLoadingDialog("正在加载...");
                    }
                });
    }


    public void downloadApk(AppVersion version){
        String uri = version.getNewDowUrl();
        FileDownloader.setup(context);
        // setForceReDownload(true) downloads again even if the file already exists. The false
        // passed to setPath makes APK_PATH the file itself rather than a folder.
        downloadId = FileDownloader.getImpl().create(uri).setForceReDownload(true).setPath(Constant.APK_PATH, false).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
                //百分比，更新进度条
                int progress = (int)((float)soFarBytes*1.0f/totalBytes*100);
                view.showCacheSize(progress);
            }

            @Override
            protected void completed(BaseDownloadTask baseDownloadTask) {
                //下载完成后安装新版本
                ABAppUtil.installApk(context, new File(Constant.APK_PATH));
                view.showError();
            }

            @Override
            protected void paused(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask baseDownloadTask, Throwable throwable) {
                // An error only shows a toast, and the progress dialog stays open until the user
                // cancels.
                view.showToast2("请取消重试");

            }

            @Override
            protected void warn(BaseDownloadTask baseDownloadTask) {

            }
        }).start();

    }

    public void cancelDownload(){
        // Pauses the task stored by the last downloadApk call.
        FileDownloader.getImpl().pause(downloadId);
    }

}
