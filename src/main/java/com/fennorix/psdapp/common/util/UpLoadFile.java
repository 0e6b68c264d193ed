package com.fennorix.psdapp.common.util;

import android.content.Context;

import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Uploads one file as the multipart part "file" on top of the common request params.
 */
public class UpLoadFile {

    /**
     * A file that can't be read is reported to the handler as a failure without any request.
     */
    public static void uploadFile(Context context, File file, String url, HttpResponseHandler handler) {
        RequestParams params = ResBox.commonRequestParams();
        try {
            params.put("file", file);
        } catch (FileNotFoundException e) {
            handler.onFailure(0, null, null, e);
            return;
        }
        ApiHttpClient.post(context, url, params, handler);
    }
}
