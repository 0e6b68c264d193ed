/*
 * Sends the two platform-homework requests behind FineHomeworkDetailActivity, each posting the
 * platform id and the user id, and reports results through HomeworkDetailOfTeachView. loadDetail
 * forwards the parsed detail to showHomeworkDetail, and collectHomework chooses between
 * showLoading and showError by response code.
 */
package com.fennorix.psdapp.teacher.homework.lookhomework;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

public class HomeworkDetailOfTeachPresenter extends BasePresenter {

    private HomeworkDetailOfTeachView detailView = null;

    public HomeworkDetailOfTeachPresenter(Context baseView, HomeworkDetailOfTeachView view) {
        super(baseView, view);
        this.detailView = view;
    }

    public void loadDetail(String homeworkId) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("homeworkPlatformId",homeworkId);
        params.put("userID", Token.getUserId());
        ApiHttpClient.post(context, ResBox.getInstance().getHomeworkPlatformDelailInfo(), params,
                new HttpResponseHandler() {
                    @Override
                    public void onRequestSuccess(HttpResponse res) {
                        // The data part of the response is parsed as TeaHomeWorkDetail and passed
                        // on as is. A failed request gets only the base handler's processing, and
                        // the view is not called.
                        TeaHomeWorkDetail detail = res.getDataAsClass(TeaHomeWorkDetail.class);
                        detailView.showHomeworkDetail(detail);
                    }

                    @Override
                    public void onRequestFail(HttpResponse response) {
                        super.onRequestFail(response);
                    }
                });
    }

    public void collectHomework(String homeworkId) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("homeworkPlatformId",homeworkId);
        params.put("userID", Token.getUserId());
        ApiHttpClient.post(context, ResBox.getInstance().collectHomewokPlatform(), params,
                new HttpResponseHandler() {
                    @Override
                    public void onRequestSuccess(HttpResponse res) {
                        // Response code 100001 and a failed request both end in showLoading; any
                        // other code from a successful request ends in showError.
                        if(res.getResCode().equals("100001")){
                            detailView.showLoading();
                        }else {
                            detailView.showError();
                        }
                    }

                    @Override
                    public void onRequestFail(HttpResponse response) {
                        super.onRequestFail(response);
                        detailView.showLoading();
                    }
                });
    }
}
