/*
 * Handles a delete request's outcome: success asks the presenter's ChoiceView to clear posts, and
 * failure shows a toast through the presenter's loading view. presenter must be set before a
 * response arrives.
 */
package com.fennorix.psdapp.teacher.teacherspeak.choice;

import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;

/**
 * 处理删除帖子请求的结果
 */
class DeleteResultHandler extends HttpResponseHandler {

    ChoicePresenter presenter;


    @Override
    public void onRequestSuccess(HttpResponse response) {
        presenter.view.clearPosts();

    }

    @Override
    public void onRequestFail(HttpResponse response) {
        presenter.loadingView.showToast("删除失败");
    }
}
