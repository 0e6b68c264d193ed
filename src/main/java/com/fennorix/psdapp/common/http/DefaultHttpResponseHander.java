/*
 * Adapts AsyncHttpResponseHandler callbacks to an HttpResponseHandlerInterface by forwarding
 * success, failure, start, finish and progress to it one to one. ApiHttpClient wraps each caller's
 * handler in one of these, so the caller never has to extend the library class.
 */
package com.fennorix.psdapp.common.http;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 默认响应处理类
 *
 */
public class DefaultHttpResponseHander extends AsyncHttpResponseHandler {

    /**
     * Must be non-null, because every callback calls it without a check.
     */
    private HttpResponseHandlerInterface responseHander;

    public DefaultHttpResponseHander(HttpResponseHandlerInterface responseHander) {
        this.responseHander = responseHander;
    }

    @Override
    public void onSuccess(int errorNo, Header[] headers, byte[] responseBody) {
        responseHander.onSuccess(errorNo, headers, responseBody);
    }

    @Override
    public void onFailure(int errorNo, Header[] headers, byte[] responseBody, Throwable error) {
        responseHander.onFailure(errorNo, headers, responseBody, error);
    }

    @Override
    public void onStart() {
        super.onStart();
       // The request URI is handed over before the delegate's onStart, so the delegate already has
       // it when its start logic runs.
       responseHander.setRequsetURI(getRequestURI());
        responseHander.onStart();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        responseHander.onFinish();
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        super.onProgress(bytesWritten, totalSize);
        // The long progress values are narrowed to int here, so values past Integer.MAX_VALUE wrap
        // around before reaching the delegate.
        responseHander.onProgress((int) bytesWritten, (int) totalSize);
    }
}
