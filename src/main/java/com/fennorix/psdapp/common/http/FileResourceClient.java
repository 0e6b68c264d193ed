/*
 * Uploads local files by multipart POST through its own static AsyncHttpClient, separate from
 * ApiHttpClient's, so none of that client's token header or timeout changes apply. Each method
 * puts the files under the keys profile_picture0, profile_picture1 and so on, on top of base
 * params from ResBox, and posts to a ResBox URL. The picture and app uploads first run
 * ABImageProcess.compressImage on each path, while the MP3 upload sends the files as they are.
 */
package com.fennorix.psdapp.common.http;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.fennorix.android.util.ABImageProcess;

import java.io.File;

public class FileResourceClient {
    private static String TAG = "FileResourceClient";
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void uploadToFileService(Context context, AsyncHttpResponseHandler handler, String ... filePaths) {
        // A null or empty list logs a warning and returns without calling the handler, so no
        // callback of any kind fires.
        if(filePaths == null || filePaths.length == 0) {
            Log.w(TAG, "没有要上传的文件");
            return;
        }
        RequestParams params = ResBox.commonRequestParams();
        File file = null;
        // A file that fails to compress or attach is logged and skipped while the others are still
        // sent; if all of them fail, the POST goes out with only the common params.
        for (int i = 0; i < filePaths.length; i++) {
            try {
                ABImageProcess.compressImage(new File(filePaths[i]), filePaths[i], 712, 960, 85);
                file = new File(filePaths[i]);
                // The index keeps the keys unique; for example, three paths give profile_picture0,
                // profile_picture1 and profile_picture2.
                params.put("profile_picture" + i, file);
            } catch (Exception e) {
                Log.e(TAG, "没有找到文件", e);
            }
        }
        client.post(ResBox.getInstance().uploadPictoService(), params, handler);
    }

    public static void uploadToMp3FileService(Context context, AsyncHttpResponseHandler handler, String ... filePaths) {
        if(filePaths == null || filePaths.length == 0) {
            Log.w(TAG, "没有要上传的文件");
            return;
        }
        RequestParams params = ResBox.commonRequestParams();
        File file = null;
        for (int i = 0; i < filePaths.length; i++) {
            try {
                file = new File(filePaths[i]);
                params.put("profile_picture" + i, file);
            } catch (Exception e) {
                Log.e(TAG, "没有找到文件", e);
            }
        }
        client.post(ResBox.getInstance().uploadMp3File(), params, handler);
    }

    public static void uploadToAppService(Context context, AsyncHttpResponseHandler handler, String ... filePaths) {
        if(filePaths == null || filePaths.length == 0) {
            Log.w(TAG, "没有要上传的文件");
            return;
        }
        RequestParams params = ResBox.createRequest();
        for (int i = 0; i < filePaths.length; i++) {
            try {
                ABImageProcess.compressImage(new File(filePaths[i]), filePaths[i], 712, 960, 85);
                // Unlike the two methods above, the first failing file stops the whole upload:
                // handler.onFailure is called with status -1 and no headers or body, and nothing
                // is posted.
                params.put("profile_picture" + i, new File(filePaths[i]));
            } catch (Exception e) {
                com.fennorix.android.util.Log.error(TAG, "没有找到文件:" + filePaths[i]);
                if(handler != null) {
                    handler.onFailure(-1, null, null, e);
                }
                return;
            }
        }
        // The upload path is appended to the business base URL from ResBox rather than read from a
        // dedicated ResBox method.
        client.post(ResBox.getInstance().getBusinessUrl() + "/f/uploadFile.se", params, handler);
    }
}
