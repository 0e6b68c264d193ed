/*
 * Lifecycle hooks for the OkHttp-based handlers; unlike the byte-based interface, failure receives
 * the call and OkHttp response, and success receives the body already as a string that still has
 * to be checked for a success code.
 */
package com.fennorix.psdapp.common.http;

import okhttp3.Call;

public interface OkHttpResponseHandlerInterface {

    //请求开始
    void onStart();

    //上传进度
    void onProgress(int bytesWritten, int totalSize);

    //请求完毕
    void onFinish();

    //请求完毕-失败
    void onFailure(Call call, okhttp3.Response response, Exception e);

    //请求完毕-服务器有返回数据信息，需判断是否成功
    void onSuccess(String jsonString);

}
