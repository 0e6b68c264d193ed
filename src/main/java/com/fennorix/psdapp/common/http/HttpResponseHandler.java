/*
 * Adapts raw status, header and body callbacks into HttpResponse objects and routes them to
 * onRequestSuccess or onRequestFail. A body goes through createResponse, then the token and
 * no-class codes are broadcast on the EventBus, then isSucceed picks the branch; a transport
 * failure skips parsing and goes straight to onRequestFail with a RequestError response.
 * Subclasses supply onRequestSuccess, and the optional view receives failure messages through the
 * default onRequestFail.
 */
package com.fennorix.psdapp.common.http;

import com.fennorix.android.mvp.IBaseView;
import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.PsdApplication;

import cz.msebera.android.httpclient.Header;

import java.net.URI;

public abstract class HttpResponseHandler implements HttpResponseHandlerInterface {

    /**
     * Only stored and returned for callers; nothing in this class reads it.
     */
    private URI uri;

    /**
     * May be null; then the default onRequestFail shows nothing.
     */
    protected IBaseView iBaseView = null;

    public HttpResponseHandler() {
    }

    public HttpResponseHandler(IBaseView iBaseView) {
        this.iBaseView = iBaseView;
    }

    @Override
    public void setRequsetURI(URI uri) {
        this.uri = uri;
    }

    @Override
    public URI getRequestURI() {
        return this.uri;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        HttpResponse httpResponse = new HttpResponse();
        httpResponse.setResCode(HttpResponse.RequestError);
        // The raw exception message is shown only in debug builds with a non-null error; otherwise
        // the fixed network text is used.
        if (PsdApplication.getInstance().isDebugEnabled() && error != null) {
            httpResponse.setResMsg(error.getMessage());
        } else {
            httpResponse.setResMsg("您的网络有问题！");
        }
        // Only this failure path records the HTTP status and throwable; parsed replies leave them
        // at 0 and null.
        httpResponse.setResStatus(statusCode);
        httpResponse.setThrowable(error);
        httpResponse.setRequestFail(true);
        onRequestFail(httpResponse);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Bytes are decoded with the platform default charset; a null body becomes "", which
        // createResponse maps to code "100000", so it ends in onRequestFail.
        String jsonString = responseBody == null ? "" : new String(responseBody);
        // 构造响应数据
        HttpResponse httpResponse = new HttpResponse();
        httpResponse = HttpResponse.createResponse(jsonString);
        // 处理token失效、无班级等通用返回码
        onCommonHandle(httpResponse);
        // 处理响应数据
        onResponse(httpResponse);
    }

    /**
     * Public so a subclass can override the success test; the events from onCommonHandle have
     * already been posted when it runs.
     */
    public void onResponse(HttpResponse httpResponse) {
        if (httpResponse.isSucceed()) {
            onRequestSuccess(httpResponse);
        } else {
            onRequestFail(httpResponse);
        }
    }

    /**
     * Runs before onResponse for every parsed reply, so a ResumeLog goes to EventBus.getDefault().c even if
     * a subclass overrides onRequestFail. Only one branch can match.
     */
    private void onCommonHandle(HttpResponse response){
        if(HttpResponse.TokenInvalid.equals(response.getResCode())){
            EventBus.getDefault().post(new ResumeLog());
        }else if(HttpResponse.NoClassError.equals(response.getResCode())){
            ResumeLog resumeLog = new ResumeLog();
            // The no-class event differs from the token event only by this type value.
            resumeLog.setType(12018);
            EventBus.getDefault().post(resumeLog);
        }
    }

    public abstract void onRequestSuccess(HttpResponse httpResponse);

    /**
     * Default failure handling just shows resMsg; overriding it drops that message but not the
     * EventBus posts.
     */
    public void onRequestFail(HttpResponse httpResponse) {
        if (iBaseView != null) {
            iBaseView.showMessage(httpResponse.getResMsg());
        }
    }


}
