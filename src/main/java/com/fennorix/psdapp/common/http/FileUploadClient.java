/*
 * One shared static AsyncHttpClient sends every upload; uploadFile checks the path list,
 * optionally compresses each image, adds each file to the caller's params, then posts once and
 * reports through the handler.
 */
package com.fennorix.psdapp.common.http;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.fennorix.android.util.ABImageProcess;

import java.io.File;

/**
 * Posts local files with the given params to a file service in one multipart request.
 */
public class FileUploadClient {
    private static final String TAG = "FileUploadClient";

    private static AsyncHttpClient client = new AsyncHttpClient();

    /**
     * Files go under profile_picture0, profile_picture1, ... With compress, each image is first
     * shrunk in place to at most 712x960. A file that can't be read is logged and left out.
     */
    public static void uploadFile(String url, RequestParams params, boolean compress,
                                  AsyncHttpResponseHandler handler, String... filePaths) {
        // With no paths nothing is posted and the handler is never called, so its caller gets no
        // reply.
        if (filePaths == null || filePaths.length == 0) {
            Log.w(TAG, "没有要上传的文件");
            return;
        }
        for (int i = 0; i < filePaths.length; i++) {
            try {
                if (compress) {
                    ABImageProcess.compressImage(new File(filePaths[i]), filePaths[i], 712, 960, 85);
                }
                // Keys follow the path index, so a skipped file leaves a gap: with three paths and
                // the second missing, only profile_picture0 and profile_picture2 are sent.
                params.put("profile_picture" + i, new File(filePaths[i]));
            } catch (Exception e) {
                Log.e(TAG, "没有找到文件", e);
            }
        }
        client.post(url, params, handler);
    }
}
