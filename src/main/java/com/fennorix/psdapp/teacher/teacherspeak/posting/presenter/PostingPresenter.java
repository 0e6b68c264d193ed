/*
 * Sends a new post's group id, title and content to the server and reports progress to the
 * attached PostingCallBack. submitPosting adds the three fields to the common request parameters
 * and posts them. The response handler forwards the request's start, success and failure to the
 * view.
 */
package com.fennorix.psdapp.teacher.teacherspeak.posting.presenter;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.teacher.teacherspeak.posting.callback.PostingCallBack;

/**
 * 创建帖子P
 */
public class PostingPresenter extends BasePresenterL<PostingCallBack> {

    public PostingPresenter(Context context) {
        this.context = context;
    }

    /**
     * 发送帖子
     */
    public void submitPosting(final long groupId, String title, String content) {

        RequestParams params = ResBox.commonRequestParams();
        params.put("groupId", groupId);
        params.put("title", title);
        params.put("content", content);
        // groupId is final so the success callback can hand the view back the group the post was
        // sent to.
        ApiHttpClient.post(context, ResBox.getInstance().sendPosting(), params, new HttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // getView() is dereferenced without a check, so it must return a view whenever the
                // request starts or finishes.
                PostingPresenter.this.getView().onPostStart();
            }

            @Override
            public void onRequestSuccess(HttpResponse response) {
                PostingPresenter.this.getView().onPostSuccess(groupId);
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                // Base failure handling runs before the view is told.
                super.onRequestFail(response);
                PostingPresenter.this.getView().onPostFail();
            }
        });
    }
}
