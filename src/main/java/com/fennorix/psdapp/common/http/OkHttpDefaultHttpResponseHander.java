/*
 * Bridges okhttp-utils StringCallback events to the OkHttpResponseHandlerInterface hooks and then
 * to HttpResponse-based handling. onBefore, inProgress and onAfter become onStart, onProgress and
 * onFinish; an error becomes a RequestError response sent to onRequestFail; a body string is
 * parsed by createResponse, checked for the token and no-class codes, and dispatched by isSucceed.
 * Subclasses implement onRequestSuccess, and the default onRequestFail shows the message on the
 * optional view.
 */
package com.fennorix.psdapp.common.http;

import com.fennorix.android.mvp.IBaseView;
import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.PsdApplication;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 请求统一回调
 */

public abstract class OkHttpDefaultHttpResponseHander extends StringCallback implements OkHttpResponseHandlerInterface {

    /**
     * May be null; then failure messages are not shown.
     */
    protected IBaseView iBaseView = null;

    public OkHttpDefaultHttpResponseHander() {
    }

    public OkHttpDefaultHttpResponseHander(IBaseView iBaseView) {
        this.iBaseView = iBaseView;
    }

    @Override
    public void onBefore(Request request, int id) {
        // The library's own onBefore runs first, then the interface hook.
        super.onBefore(request, id);
        onStart();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        onFinish();
    }

    @Override
    public void onError(Call call, okhttp3.Response response, Exception e, int id) {
        onFailure(call, response, e);
    }

    @Override
    public void onResponse(String response, int id) {
        onSuccess(response);
    }

    @Override
    public void inProgress(float progress, long total, int id) {
        super.inProgress(progress, total, id);
        // The fraction is scaled to bytes: progress 0.25 with total 2000 gives onProgress(500,
        // 2000); both values are narrowed to int.
        onProgress((int) (progress * total), (int) total);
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

    /**
     * Only the code, message and fail flag are filled here; resStatus and throwable stay unset,
     * unlike HttpResponseHandler.onFailure. In debug builds the exception's own message replaces
     * the fixed network text.
     */
    @Override
    public void onFailure(Call call, okhttp3.Response response, Exception e) {
        HttpResponse httpResponse = new HttpResponse();
        httpResponse.setResCode(HttpResponse.RequestError);
        if (PsdApplication.getInstance().isDebugEnabled()) {
            httpResponse.setResMsg(e.getMessage());
        } else {
            httpResponse.setResMsg("您的网络有问题！");
        }
        httpResponse.setRequestFail(true);
        onRequestFail(httpResponse);
    }

    /**
     * A null or empty body string becomes code "100000" in createResponse and therefore ends in
     * onRequestFail.
     */
    @Override
    public void onSuccess(String jsonString) {
        // 构造响应数据
        HttpResponse httpResponse = HttpResponse.createResponse(jsonString);
        // 处理token失效、无班级等通用返回码
        onCommonHandle(httpResponse);
        // 处理响应数据
        onResponse(httpResponse);
    }

    /**
     * Public so subclasses can change the success test; the EventBus posts have already happened
     * by the time it runs.
     */
    public void onResponse(HttpResponse httpResponse) {
        if (httpResponse.isSucceed()) {
            onRequestSuccess(httpResponse);
        } else {
            onRequestFail(httpResponse);
        }
    }

    /**
     * Runs for every reply before onResponse, so a ResumeLog goes to EventBus.getDefault().c even if a
     * subclass overrides onRequestFail.
     */
    private void onCommonHandle(HttpResponse response) {
        if (HttpResponse.TokenInvalid.equals(response.getResCode())) {
            //发布一个event，在当前页面处理
            EventBus.getDefault().post(new ResumeLog());
        } else if (HttpResponse.NoClassError.equals(response.getResCode())) {
            ResumeLog resumeLog = new ResumeLog();
            resumeLog.setType(12018);
            EventBus.getDefault().post(resumeLog);
        }
    }

    public abstract void onRequestSuccess(HttpResponse httpResponse);

    /**
     * Overriding this removes the message display but not the EventBus posts.
     */
    public void onRequestFail(HttpResponse httpResponse) {
        if (iBaseView != null) {
            iBaseView.showMessage(httpResponse.getResMsg());
        }
    }
}
