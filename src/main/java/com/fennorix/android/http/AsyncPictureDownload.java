/*
 * Downloads each url in turn on one new thread, writing url i to a file named fileName followed by
 * i, in the fileDir folder under the app's files directory. It then posts one result to the main
 * thread: the list of absolute paths, or a failure. All setters must be called before start,
 * because the worker thread reads the fields when it runs. The downloads run one after another, so
 * the first failure stops the rest.
 */
package com.fennorix.android.http;

import android.os.Handler;
import android.os.Looper;

import com.fennorix.android.listener.FilePictureListener;
import com.fennorix.psdapp.PsdApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads a list of pictures on a background thread into the app's files folder, as
 * fileDir/fileName0, fileName1, ..., and reports the local paths on the main thread.
 */
public class AsyncPictureDownload {
    private String fileDir;
    private String fileName;
    private List<String> urls;
    private FilePictureListener listener;

    public void setFileDir(String fileDir) {
        this.fileDir = fileDir;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public void setListener(FilePictureListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Bound to the main looper so that the listener runs on the UI thread, whatever thread
        // calls start.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> files = new ArrayList<>();
                boolean ok = true;
                try {
                    File dir = new File(PsdApplication.getAppContext().getFilesDir(), fileDir);
                    // mkdirs does nothing when the folder already exists; a folder that cannot be
                    // made makes the first FileOutputStream throw, which ends in onFailed.
                    dir.mkdirs();
                    for (int i = 0; i < urls.size(); i++) {
                        // The index is appended to the name; e.g. fileName "pic" and three urls
                        // give pic0, pic1 and pic2, and a file already there is overwritten.
                        File file = new File(dir, fileName + i);
                        download(urls.get(i), file);
                        files.add(file.getAbsolutePath());
                    }
                } catch (Exception e) {
                    ok = false;
                }
                // Copied to a final local so that the inner Runnable can read it.
                final boolean success = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the post runs, so one set or cleared after
                        // start still takes effect.
                        if (listener == null) {
                            return;
                        }
                        if (success) {
                            listener.onDownloaded(files);
                        } else {
                            listener.onFailed();
                        }
                    }
                });
            }
        }).start();
    }

    private static void download(String url, File file) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // 15 seconds to connect and 15 between reads; a timeout throws and fails the whole batch.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        InputStream in = connection.getInputStream();
        OutputStream out = new FileOutputStream(file);
        try {
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
            in.close();
            connection.disconnect();
        }
    }
}
