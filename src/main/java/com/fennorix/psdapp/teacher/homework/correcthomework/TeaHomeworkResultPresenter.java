/*
 * Issues the three requests behind the homework result screen and reports their outcomes to the
 * view. loadRanks and loadUnsubmittedUsers each send the assignment's relId and run independently,
 * so their callbacks can arrive in either order, which is why the activity tracks both with flags.
 * announceResult posts the current user id with the relId and ignores the reply.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.util.List;

public class TeaHomeworkResultPresenter extends BasePresenter {

    private TeaHomeworkResultView view;

    public TeaHomeworkResultPresenter(Context context, TeaHomeworkResultView baseView) {
        super(context, baseView);
        this.view = baseView;
    }

    /**
     * 排行榜
     */
    public void loadRanks(String relId){
        RequestParams params = ResBox.commonRequestParams();
        params.put("relId", relId);
        ApiHttpClient.get(context, ResBox.getInstance().getHwkRankWithCorrectTypeCount(), params, new HttpResponseHandler(view) {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                List<HomeworkResultRank> userRank = response.getAsList("list", HomeworkResultRank.class);
                // A missing or empty list is passed on as null, so the view handles a single
                // no-data case.
                if (userRank == null || userRank.size() == 0) {
                    view.showRanks(null);
                } else {
                    view.showRanks(userRank);
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                // The base failure handling runs first, then showRankEmpty, so the view still
                // counts rank loading as finished.
                super.onRequestFail(response);
                view.showRankEmpty();
            }
        });
    }

    /**
     * 获取未提交作业名单
     */
    public void loadUnsubmittedUsers(String relId) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("relId", relId);
        ApiHttpClient.get(context, ResBox.getInstance().getNoOnTimeUpload(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                List<Analysis> analysis = response.getAsList("list", Analysis.class);
                // An empty result goes to showAnalysisEmpty, not to showAnalysis with an empty
                // list.
                if (Util.isEmpty(analysis)) {
                    view.showAnalysisEmpty();
                } else {
                    view.showAnalysis(analysis);
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                view.showAnalysisFail();
            }
        });
    }

    /**
     * 公布作业结果
     */
    public void announceResult(String relId) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("userId", Token.getMainUserId());
        params.put("relId", relId);
        // The success handler is empty, so the outcome of the announcement has no effect on the
        // screen.
        ApiHttpClient.post(context, ResBox.getInstance().announcingHomeworkResult(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response) {

            }
        });
    }
}
