/*
 * Shows a loading indicator and upload progress on an optional view and hands each reply body to
 * the subclass as a Response built by Response.createResponse, instead of the HttpResponse success
 * and fail split. onSuccess posts the same token and no-class EventBus events as the parent,
 * dismisses the loading view, then calls the abstract onResponse(Response). Failures still go
 * through the inherited onFailure and onRequestFail.
 */
package com.fennorix.psdapp.common.http;

import com.fennorix.android.mvp.IBaseView;
import de.greenrobot.event.EventBus;

public abstract class OkFastHttpResponseHandler extends OkHttpDefaultHttpResponseHander {

    private static final String TAG = "OkFastHttpResponseHandler";

    protected IBaseView iBaseView = null;

    private String message = "";

    public OkFastHttpResponseHandler() {
        super();
    }

    public OkFastHttpResponseHandler(IBaseView iBaseView) {
        super(iBaseView);
        // Stored both here and in the parent, so the inherited onRequestFail can also show failure
        // messages.
        this.iBaseView = iBaseView;
    }

    @Override
    public void onStart() {
        if (iBaseView != null) {
            iBaseView.showLoading("正在努力加载中...");
        }
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        if (iBaseView != null) {
            iBaseView.showProgress(bytesWritten, totalSize);
        }
    }

    @Override
    public void onFinish() {
        if (iBaseView != null) {
            iBaseView.dismissLoading();
        }
    }

    /**
     * This overload is the only reply hook the subclass gets; the parent's
     * onResponse(HttpResponse) is not reached because onSuccess is overridden.
     */
    public abstract void onResponse(Response response);

    @Override
    public void onRequestSuccess(HttpResponse httpResponse) {
        //无需实现
    }

    @Override
    public void onSuccess(String jsonString) {
        Response response = Response.createResponse(jsonString);
        // If createResponse returns null no event is posted, but loading is still dismissed and
        // onResponse receives null.
        if (null != response) {
            if (HttpResponse.TokenInvalid.equals(response.getResCode())) {
                //发布一个event，在当前页面处理
                EventBus.getDefault().post(new ResumeLog());
            } else if (HttpResponse.NoClassError.equals(response.getResCode())) {
                ResumeLog resumeLog = new ResumeLog();
                resumeLog.setType(12018);
                EventBus.getDefault().post(resumeLog);
            }
        }
        // onFinish also dismisses loading; this call hides it before the subclass handles the
        // reply.
        if (iBaseView != null) {
            iBaseView.dismissLoading();
        }
        onResponse(response);
    }
}
