/*
 * Callback contract for HttpResponseHandler: a request URI pair plus lifecycle hooks that receive
 * the HTTP status, headers and raw body bytes rather than parsed data.
 */
package com.fennorix.psdapp.common.http;

import cz.msebera.android.httpclient.Header;

import java.net.URI;

public interface HttpResponseHandlerInterface {

    //获取请求的地址
    URI getRequestURI();

    void setRequsetURI(URI uri);

    //请求开始
    void onStart();

    //上传进度
    void onProgress(int bytesWritten, int totalSize);

    //请求完毕
    void onFinish();

    //请求完毕-失败
    void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    //请求完毕-成功
    void onSuccess(int statusCode, Header[] headers, byte[] responseBody);
}
