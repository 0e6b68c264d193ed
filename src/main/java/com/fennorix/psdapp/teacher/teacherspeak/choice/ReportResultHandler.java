/*
 * Turns a report request's outcome into a success or failure toast on the presenter's loading
 * view; presenter must be set before a response arrives.
 */
package com.fennorix.psdapp.teacher.teacherspeak.choice;

import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;

/**
 * 处理举报请求的结果
 */
class ReportResultHandler extends HttpResponseHandler {

    ChoicePresenter presenter;

    @Override
    public void onRequestSuccess(HttpResponse response) {
        presenter.loadingView.showToast("举报成功");
    }

    @Override
    public void onRequestFail(HttpResponse response) {
        presenter.loadingView.showToast("举报失败");
    }
}
