/*
 * Sends report and delete requests for a single reply as POSTs that carry the reply type. Report
 * outcomes and a failed delete only show a toast through the base view. A successful delete calls
 * ReportView.onDeleteSuccess.
 */
package com.fennorix.psdapp.cbusiness.news.information.informationlist;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;

public class ReportPresenter extends BasePresenter{

    private ReportView view;

    public ReportPresenter(ReportView view) {
        super(view);
        this.view = view;
    }

    /**
     * The reason code is sent as its decimal string under "reason", together with the type, to the
     * reply's report URL.
     */
    public void reportReply(long replyId, String type, int reason) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("type", type);
        params.put("reason", Util.toString(reason));
        OkHttp3Utils.post(context, ResBox.getInstance().userReportPostReply(replyId), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                baseView.showToast2("举报成功");
            }

            @Override
            public void onRequestFail(HttpResponse httpResponse) {
                baseView.showToast2("举报失败");
            }
        });
    }

    public void deleteReply(long replyId, String type) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("type", type);
        // Deletion here is a POST that carries the type, while MineCommentPresenter sends a DELETE
        // with no parameters to the same reply URL.
        OkHttp3Utils.post(context, ResBox.getInstance().userDeletePostReply(replyId), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                view.onDeleteSuccess();
            }

            @Override
            public void onRequestFail(HttpResponse httpResponse) {
                baseView.showToast2("删除失败");
            }
        });
    }
}
