/*
 * Downloads install packages on one new thread per request and hands the finished file to the
 * package installer. download registers the bean by id, marks it running and streams the response
 * body to bean.getPath(), updating currentLength as it goes. Every state and progress change is
 * posted to the main looper, where a copy of the observer list is notified. Observers must be
 * added before a download to see its events, and they stay in the singleton until removed.
 */
package com.fennorix.psdapp.student.talkhomework.khinstall;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.fennorix.psdapp.PsdApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 安装包下载管理：下载到downloadDir，按id记住每个任务，在主线程通知观察者状态和进度。
 */
public class UpdateAppManager {

    /**
     * Public Downloads directory on external storage, computed once when the class loads.
     */
    public static final String downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();

    private static UpdateAppManager instance;

    /**
     * The last bean started for each id; a new download with the same id replaces the entry.
     */
    private final Map<Integer, UpdateAppBean> downloads = new HashMap<>();
    private final List<DownloadObserver> observers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();

    /**
     * synchronized so that two threads calling at once still share one instance.
     */
    public static synchronized UpdateAppManager getInstance() {
        if (instance == null) {
            instance = new UpdateAppManager();
        }
        return instance;
    }

    public interface DownloadObserver {
        void onDownloadState(UpdateAppBean updateAppBean);

        void onDownloadProgress(UpdateAppBean updateAppBean);
    }

    public void addObserver(DownloadObserver observer) {
        synchronized (observers) {
            // An observer already in the list is not added twice, so it is notified once per
            // event.
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    public void removeObserver(DownloadObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    /**
     * 已开始过的同id任务，没有时为null
     */
    public UpdateAppBean getDownloadBean(UpdateAppBean appBean) {
        synchronized (downloads) {
            return downloads.get(appBean.getId());
        }
    }

    public void download(final UpdateAppBean bean) {
        // Beans without a url and beans already running (state 1) are ignored without any
        // notification, which keeps two threads from writing one file.
        if (bean.getDownloadUrl() == null || bean.getState() == 1) {
            return;
        }
        synchronized (downloads) {
            downloads.put(bean.getId(), bean);
        }
        bean.setState(1);
        bean.setCurrentLength(0L);
        // notifyState posts to the main thread, so observers see state 1 only after this method
        // has returned.
        notifyState(bean);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = client.newCall(new Request.Builder().url(bean.getDownloadUrl()).build()).execute();
                    if (!response.isSuccessful()) {
                        // A response that is not successful goes to the catch below and ends as
                        // state 4, the same as a network or file error.
                        throw new java.io.IOException("HTTP " + response.code());
                    }
                    bean.setSize(response.body().contentLength());
                    File file = new File(bean.getPath());
                    // Creates any missing parent folders; a path with no parent folder throws here
                    // and the download ends as state 4.
                    file.getParentFile().mkdirs();
                    InputStream in = response.body().byteStream();
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        bean.setCurrentLength(bean.getCurrentLength() + len);
                        // Each read of up to 8192 bytes posts one progress message, so a
                        // 1,048,576-byte package posts at least 128 of them; observers get the
                        // same bean, so they read its length when the message runs, which may
                        // already be past this read.
                        notifyProgress(bean);
                    }
                    out.close();
                    in.close();
                    bean.setState(3);
                } catch (Exception e) {
                    bean.setState(4);
                }
                // Reached after both success and a caught failure, so observers get a final state
                // of 3 or 4.
                notifyState(bean);
            }
        }).start();
    }

    public void install(UpdateAppBean bean) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package archive MIME type lets the system installer open the saved file.
        intent.setDataAndType(Uri.fromFile(new File(bean.getPath())), "application/vnd.android.package-archive");
        // NEW_TASK is required because the intent is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PsdApplication.getAppContext().startActivity(intent);
    }

    private void notifyState(final UpdateAppBean bean) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Iterating a copy lets an observer add or remove observers inside its callback
                // without a ConcurrentModificationException.
                for (DownloadObserver observer : copyObservers()) {
                    observer.onDownloadState(bean);
                }
            }
        });
    }

    private void notifyProgress(final UpdateAppBean bean) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadObserver observer : copyObservers()) {
                    observer.onDownloadProgress(bean);
                }
            }
        });
    }

    private List<DownloadObserver> copyObservers() {
        synchronized (observers) {
            return new ArrayList<>(observers);
        }
    }
}
