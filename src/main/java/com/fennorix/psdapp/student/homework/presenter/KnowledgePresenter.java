/*
 * Asks the server for the ids of wrong-answer questions tied to the given knowledge ids and time
 * range. It hands those ids to a KnowledgeView as an array, or reports a failure message.
 */
package com.fennorix.psdapp.student.homework.presenter;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.student.homework.KnowledgeView;

public class KnowledgePresenter extends BasePresenter {
    KnowledgeView view;

    public KnowledgePresenter(KnowledgeView view) {
        super(view);
        this.view = view;
    }

    /**
     * kids is sent as given, and startTime and endTime are sent as longs with no check on their
     * order. The user id follows the usual identity rule: 0 sends the own id, anything else the
     * main user id.
     */
    public void loadWrongQuestionIds(String kids, long startTime, long endTime) {
        RequestParams requestParams = ResBox.commonRequestParams();
        requestParams.put("startTime", startTime);
        requestParams.put("endTime", endTime);
        requestParams.put("kids", kids);
        if (Token.getUserIdentity() == 0) {
            requestParams.put("userId", Token.getUserId());
        } else {
            requestParams.put("userId", Token.getMainUserId());
        }
        ApiHttpClient.post(context, ResBox.getInstance().getWrongQuestionIdsByKid(), requestParams, new HttpResponseHandler() {

            @Override
            public void onRequestSuccess(HttpResponse response) {
                // questionIds is a comma-separated string, so "12,34,56" becomes three ids. An
                // empty string splits into a single empty element, not an empty array.
                String questionIds = response.getString("questionIds");
                view.onKnowledgeLoaded(questionIds.split(","));
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                view.onKnowledgeError("加载知识点失败");
            }
        });
    }
}
