/*
 * Serves files saved to offline storage as local HTTP responses. buildResponse resolves the
 * inherited request's path to a stored file and refuses paths with a ".." segment. It then wraps
 * the file stream in an OfflineResponse with status OK, a MIME type, and headers restored from the
 * file's stored header text. Failing that, the headers come from preferences and are written back
 * beside the file. A missing file or any failure yields null.
 */
package com.zalrerex.sdk.offline.local;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zalrerex.media.player.util.PreferenceUtils;
import com.zalrerex.sdk.log.ZalreRexLogger;
import com.zalrerex.sdk.offline.OfflineConfig;
import com.zalrerex.sdk.offline.OfflineStorage;
import com.zalrerex.sdk.offline.mode.OfflineRequest;
import com.zalrerex.sdk.offline.mode.OfflineResponse;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载到本地的离线包请求走此类
 */
public final class LocalFileHandler extends OfflineHandler {
    private Context context;

    public LocalFileHandler(Context context) {
        this.context = context;
    }

    @Override
    public final OfflineResponse handle(OfflineRequest request) {
        return super.handle(request);
    }

    @Override
    final OfflineResponse buildResponse() {
        // Null is returned when there is no request, the path has a parent segment, the file is
        // missing or is a directory, or any step throws.
        if (request != null) {
            OfflineResponse res;
            try {
                res = new OfflineResponse();
                String pathName = request.getPath();
                // A path such as a/../b is refused here and never reaches OfflineStorage.getFile.
                File file = hasParentSegment(pathName) ? null : OfflineStorage.getFile(context, pathName);

                if (file != null && !file.isDirectory() && file.exists()) {
                    InputStream inputStream = new FileInputStream(file);
                    String name = file.getName();
                    String ContentType = OfflineStorage.getContentType(name);
                    res.setStatus(NanoHTTPD.Response.Status.OK);
                    // Files whose names contain playback, questions, heartbeat or commands get
                    // OfflineConfig.DATA_MIME_TYPE whatever their extension.
                    if (name.contains("playback") || name.contains("questions") || name.contains("heartbeat") || name.contains("commands")) {
                        ContentType = OfflineConfig.DATA_MIME_TYPE;
                    }
                    res.setMimeType(ContentType);
                    res.setData(inputStream);
                    String headers = OfflineStorage.readHeaders(file);
                    // When the file has no stored headers, they are looked up in preferences under
                    // its absolute path and, if found, copied to the file so later reads skip this
                    // fallback.
                    if (TextUtils.isEmpty(headers)) {
                        headers = PreferenceUtils.getString(context, "ResponseHeader", file.getAbsolutePath());
                        if (!TextUtils.isEmpty(headers)) {
                            OfflineStorage.writeHeaders(file, headers);
                        }
                    }

                    //添加response header
                    Map<String, String> hdrs = new HashMap<>();
                    if (!TextUtils.isEmpty(headers)) {
                        // Header text is a comma-separated list of Name:value items. Splitting at
                        // the first colon keeps colons inside values, items without a colon are
                        // skipped, and Transfer-Encoding and X-Android names are dropped. For
                        // example, "Content-Type:text/html,X-Android-Sent:1,junk" yields only
                        // Content-Type.
                        String[] buffer = headers.split(",");
                        for (int i = 0; i < buffer.length; i++) {
                            if (!TextUtils.isEmpty(buffer[i])) {
                                String[] kv = buffer[i].split(":", 2);
                                if (kv.length == 1) continue;
                                if (!kv[0].contains("Transfer-Encoding") && !kv[0].contains("X-Android")) {
                                    hdrs.put(kv[0], kv[1]);//传入响应中
                                }
                            }
                        }
                    }
                    res.setHeaders(hdrs);
                    return res;
                }
            } catch (Exception e) {
                Log.d("SimpleRequestCommands", "return local file exception : " + e.getMessage());
                ZalreRexLogger.e("", e);
            }
        }
        return null;
    }

    /**
     * Splits on both / and \ so either separator is checked; only an exact ".." segment counts, so
     * a..b passes, and null returns false.
     */
    private static boolean hasParentSegment(String path) {
        if (path == null) {
            return false;
        }
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }
}
