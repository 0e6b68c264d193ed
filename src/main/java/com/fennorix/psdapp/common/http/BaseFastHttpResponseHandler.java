/*
 * Base handler that ties request lifecycle callbacks to an optional IBaseView: it shows a loading
 * view on start, forwards progress, hides the view on finish and turns a failure into a user
 * message. With a view, the message appears as a toast; without one, it is kept in a field that
 * the caller reads through getMessage after onFailure. Subclasses supply onSuccess.
 */
package com.fennorix.psdapp.common.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.fennorix.android.mvp.IBaseView;
import com.fennorix.android.util.Log;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.conn.HttpHostConnectException;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;

public abstract class BaseFastHttpResponseHandler extends AsyncHttpResponseHandler implements HttpResponseHandlerInterface {
    private static final String TAG = "FastHttpResponseHandler";
    /**
     * May be null; every use below checks it, and a null view switches onFailure to storing its
     * text instead of showing a toast.
     */
    protected IBaseView iBaseView = null;
    private URI requestUri;
    /**
     * Starts empty and is written only by onFailure when there is no view, so getMessage returns
     * an empty string until such a failure happens.
     */
    private String message="";

    public BaseFastHttpResponseHandler() {
    }

    public BaseFastHttpResponseHandler(IBaseView baseView) {
        iBaseView = baseView;
    }
    @Override
    public void setRequsetURI(URI uri){
        requestUri=uri;
    }
    @Override
    public void onStart() {
        if (iBaseView != null) {
            iBaseView.showLoadingView("正在努力加载中...");
        }
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        // The long counts are cast to int, so sizes above Integer.MAX_VALUE bytes (about 2 GB)
        // wrap around before they reach the view.
        onProgress((int) bytesWritten, (int) totalSize);
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        if (iBaseView != null) {
            iBaseView.updateProgress(bytesWritten, totalSize);
        }
    }

    @Override
    public void onFinish() {
        if (iBaseView != null) {
            iBaseView.dismissLoadingView();
        }

    }

    public String getMessage(){
        return message;
    }
    @Override
    public void onFailure(int errorNo, Header[] headers, byte[] responseBody, Throwable error) {
        // error.getClass() is called without a check, so error must be non-null here.
        Log.error(TAG, "异常类型:" + errorNo+error.getClass() + error.getMessage());


        if (iBaseView == null) {
            // HttpHostConnectException is a ConnectException and therefore a SocketException, so
            // it has to be tested before the SocketException branch or it would get the generic
            // connection-error text.
            if (error instanceof HttpHostConnectException) {
                message="网络连不上服务器";
            } else if (error instanceof SocketTimeoutException) {
                message="网速不给力,超时了,请重新尝试!";
            } else if (error instanceof UnknownHostException) {
                message="手机上网设备没有连接网络";
            } else if (error instanceof SocketException) {
                message="网络连接错误";
            } else if (errorNo == 404) {
                message="没有找到服务";
            }else{
                message="网络状态不稳定!";
            }

        } else {
            // Dismisses the loading view before the toast; onFinish will dismiss it again
            // afterward.
            iBaseView.dismissLoadingView();
            if (error instanceof HttpHostConnectException) {
                iBaseView.showToastMessage("网络连不上服务器");
            } else if (error instanceof SocketTimeoutException) {
                iBaseView.showToastMessage("网速不给力,超时了,请重新尝试!");
            } else if (error instanceof UnknownHostException) {
                iBaseView.showToastMessage("手机上网设备没有连接网络");
            } else if (error instanceof SocketException) {
                iBaseView.showToastMessage("网络连接错误");
            } else if (errorNo == 404) {
                iBaseView.showToastMessage("没有找到服务");
            } else {
                // The fallback toast text here differs from the stored fallback used when there is
                // no view.
                if (iBaseView != null) {
                    iBaseView.showToastMessage("网络在开小差，请稍后重试");
                }
            }
        }
    }
}
