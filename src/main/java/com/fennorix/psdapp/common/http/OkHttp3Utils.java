package com.fennorix.psdapp.common.http;

import android.content.Context;
import android.support.annotation.NonNull;

import com.loopj.android.http.Base64;
import com.fennorix.android.util.Log;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;

import okhttp3.Call;

/**
 * Static helpers over OkHttpUtils. Get, post and delete all carry the token Authorization header.
 */
public class OkHttp3Utils {

    /**
     * Cancels every call in both collections whose call.request().tag() string contains the tag's
     * string. It is a substring match, so a short tag can also match other calls. Errors are
     * printed, not thrown.
     */
    public static void cancelRequests(Object tag) {
        if (tag != null) {
            try {
                for (Call call : OkHttpUtils.getInstance().getOkHttpClient().dispatcher()
                        .queuedCalls()) {
                    if (call.request().tag().toString().contains(tag.toString())) {
                        call.cancel();
                    }
                }
                for (Call call : OkHttpUtils.getInstance().getOkHttpClient().dispatcher()
                        .runningCalls()) {
                    if (call.request().tag().toString().contains(tag.toString())) {
                        call.cancel();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Failures are printed and otherwise ignored.
     */
    public static void cancelAllRequests() {
        try {
            OkHttpUtils.getInstance().getOkHttpClient().dispatcher().cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * get请求
     *
     * @param url
     * @param requestParams
     * @param handler
     */
    public static void get(String url, OKRequestParams requestParams,
                           OkHttpDefaultHttpResponseHander handler) {

        get(null, url, requestParams, handler);
    }

    /**
     * get请求
     *
     * @param context
     * @param url
     * @param requestParams
     * @param handler
     */
    public static void get(Context context, String url, OKRequestParams requestParams,
                           OkHttpDefaultHttpResponseHander handler) {

        OkHttpUtils.get().tag(context).
                addHeader("Authorization", getTokenHeader()).
                url(url).params(requestParams.toMap()).build().execute(handler);
    }

    /**
     * post请求
     *
     * @param context
     * @param url
     * @param requestParams
     * @param handler
     */
    public static void post(Context context, String url, OKRequestParams requestParams,
                            OkHttpDefaultHttpResponseHander handler) {
        OkHttpUtils.post().tag(context)
                .addHeader("Authorization", getTokenHeader())
                .url(url).params(requestParams.toMap()).build().execute(handler);
    }

    /**
     * The token is read on every request. Example: token JSON "abc" gives "token YWJj". NO_WRAP
     * keeps the value on one line, as a header requires.
     */
    @NonNull
    private static String getTokenHeader() {
        return "token " + Base64.encodeToString(Token.getTokenJson().getBytes(), Base64.NO_WRAP);
    }

    /**
     * post请求
     *
     * @param url
     * @param requestParams
     * @param handler
     */
    public static void post(String url, OKRequestParams requestParams,
                            OkHttpDefaultHttpResponseHander handler) {
        // Passes a null context; requestParams must not be null since toMap is called on it.
        post(null, url, requestParams, handler);
    }

    /**
     * delete请求
     *
     * @param context
     * @param url
     * @param handler
     */
    public static void delete(Context context, String url,
                              OkHttpDefaultHttpResponseHander handler) {
        OkHttpUtils.delete().tag(context).
                url(url).
                addHeader("Authorization", getTokenHeader())
                .build().execute(handler);
    }

    /**
     * delete请求
     *
     * @param url
     * @param handler
     */
    public static void delete(String url,
                              OkHttpDefaultHttpResponseHander handler) {
        delete(null, url, handler);
    }

    /**
     * @param url 上传地址
     * @param negotiableField 协商字段如file
     * @param fileName 文件名称
     * @param file 文件
     */
    public static void uploadFile(String url, OKRequestParams params,
                                  String negotiableField, String fileName, File file, OkHttpDefaultHttpResponseHander handler) {
        // Params go as form fields and the file as one part under negotiableField. Params must not
        // be null.
        Log.debug("上传语音", "名称：" + negotiableField + ":文件名称：" + fileName);
        PostFormBuilder postFormBuilder = new PostFormBuilder();
        postFormBuilder.params(params.toMap());
        postFormBuilder.addFile(negotiableField, fileName, file);
        postFormBuilder.url(url);
        postFormBuilder.build().execute(handler);
    }
}
