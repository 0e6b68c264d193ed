/*
 * Sends report and delete requests for a post as POSTs through ApiHttpClient, starting from the
 * common request parameters in ResBox, and feeds the results back to the view. Report results only
 * show a toast, while a successful delete calls ReportView.onPostDeleted so the screen can
 * refresh.
 */
package com.fennorix.psdapp.teacher.teacherspeak.fragment;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;

public class ReportPresenter extends BasePresenter {

    private ReportView reportView;

    public ReportPresenter(ReportView view) {
        super(view);
        // Kept as a ReportView because onPostDeleted exists only on that type; toasts use the view
        // held by BasePresenter.
        reportView = view;
    }

    /**
     * 举报
     *
     * @param postId 帖子ID
     * @param reason 原因
     */
    public void reportPost(long postId, String type, int reason) {
        // Common parameters come first; the post id, type and reason are added on top of them.
        RequestParams params = ResBox.commonRequestParams();
        params.put("commonId", postId);
        params.put("type", type);
        params.put("reason", reason);

        String url = ResBox.getInstance().userReportPostReply();

        // Both outcomes end in a toast only, so the caller gets no callback from a report.
        ApiHttpClient.post(context, url, params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse t) {
                view.showToast("举报成功");
            }

            @Override
            public void onRequestFail(HttpResponse t) {
                view.showToast("举报失败");
            }
        });
    }

    /**
     * 删除帖子
     *
     * @param postId 帖子ID
     */
    public void deletePost(long postId, String type) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("commonId", postId);
        params.put("type", type);

        String url = ResBox.getInstance().userDeletePostReply();

        ApiHttpClient.post(context, url, params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse t) {
                // Only success on delete reaches the view's callback; failure shows a toast
                // instead.
                reportView.onPostDeleted();
            }

            @Override
            public void onRequestFail(HttpResponse t) {
                view.showToast("删除失败");
            }
        });
    }
}
