/*
 * Runs each download on a new thread, using one shared OkHttpClient. A main-thread Handler carries
 * every report back to the main thread. downloadFile calls onStart on the caller's thread. It then
 * copies the response body into targetFile, posting onProgress after each chunk. At the end it
 * deletes the file on failure or, on success, may pass it to the media scanner. onSuccess or
 * onFailure is posted last of all.
 */
package com.fennorix.psdapp.teacher.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;

import com.fennorix.android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file to a given place on a background thread and reports start, progress and the
 * outcome on the main thread. A failed download leaves no partial file behind.
 */
public class DownloadFileUtil {

    public interface DownloadFilelistener {
        void onStart();

        void onProgress(long fileSize, long downLoadFileSize);

        void onSuccess();

        void onFailure();
    }

    /**
     * Holder idiom: the instance is created the first time getInstance runs, and the JVM's class
     * initialisation makes that creation happen once across threads.
     */
    private static class Holder {
        private static final DownloadFileUtil instance = new DownloadFileUtil();
    }

    /**
     * One client is shared by all downloads of the instance.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so every posted callback runs there, whatever thread posts it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static DownloadFileUtil getInstance() {
        return Holder.instance;
    }

    /**
     * @param title       name of the download in the log
     * @param mimeType    type of the file, given to the media scanner
     * @param scanMedia   whether the finished file is handed to the media scanner, so that
     *                    galleries and file browsers list it
     */
    public void downloadFile(final Context context, final String url, final File targetFile, final String title,
                             final String mimeType, final boolean scanMedia, final DownloadFilelistener listener) {
        // Runs synchronously before the thread starts, on whichever thread called downloadFile;
        // listener must not be null.
        listener.onStart();
        new Thread() {
            @Override
            public void run() {
                // Becomes true only after the whole body has been written and the file has closed
                // without error.
                boolean ok = false;
                try {
                    // A malformed url makes OkHttp throw IllegalArgumentException, which the catch
                    // below handles.
                    Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                    try {
                        // A response that is not 2xx, or has no body, leaves ok false, so the
                        // download is reported as a failure.
                        if (response.isSuccessful() && response.body() != null) {
                            // OkHttp gives -1 here when the length is unknown, and onProgress then
                            // receives -1 as fileSize.
                            final long size = response.body().contentLength();
                            InputStream in = response.body().byteStream();
                            OutputStream out = new FileOutputStream(targetFile);
                            try {
                                byte[] buffer = new byte[8192];
                                long done = 0;
                                int n;
                                // Reads in 8 KB chunks and posts progress once per chunk. For a
                                // 20000-byte body, that gives 8192, 16384 and then 20000.
                                while ((n = in.read(buffer)) != -1) {
                                    out.write(buffer, 0, n);
                                    done += n;
                                    // The running total is copied into a final local, because the
                                    // Runnable runs later and must see the value from this
                                    // iteration.
                                    final long progress = done;
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onProgress(size, progress);
                                        }
                                    });
                                }
                            } finally {
                                // Closes even when a read or write fails. A failure to close
                                // throws IOException, which turns the download into a failure.
                                out.close();
                            }
                            ok = true;
                        }
                    } finally {
                        // Closing the response also releases the body's input stream.
                        response.close();
                    }
                } catch (IOException | IllegalArgumentException e) {
                    Log.error("DownloadFileUtil", title + ": " + e.getMessage());
                }
                if (!ok) {
                    // On failure the file is removed before onFailure is posted, so the listener
                    // never sees a half-written file.
                    targetFile.delete();
                } else if (scanMedia) {
                    // The scan runs only after a full download; the null callback means its
                    // completion is not reported.
                    MediaScannerConnection.scanFile(context, new String[]{targetFile.getPath()},
                            new String[]{mimeType}, null);
                }
                final boolean success = ok;
                // Posted after all progress posts on the same Handler, which runs posts in order,
                // so the final callback always comes after the last onProgress.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onSuccess();
                        } else {
                            listener.onFailure();
                        }
                    }
                });
            }
        }.start();
    }
}
