/*
 * Fetches one homework report for a time range and sends the result to the view. loadReport posts
 * the session token, the start and end times and the main user id to the report endpoint. The
 * reply comes back asynchronously. A report parsed from the reply goes to showReport. A missing
 * report goes to showEmpty, and a failed request goes to showError.
 */
package com.fennorix.psdapp.parents.concern;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

public class HomeworkReportPresenter extends BasePresenter {

    private HomeworkReportView view;
    private Context context;

    public HomeworkReportPresenter(Context context, HomeworkReportView view) {
        super(context, view);
        this.view = view;
        this.context = context;
    }

    /**
     * The times are passed through unchanged. The fragment supplies them from WeekUtils as week
     * start and week end.
     */
    public void loadReport(long startTime, long endTime) {
        RequestParams params = new RequestParams();
        params.put("token", Token.getTokenJson());
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("userId", Token.getMainUserId());
        ApiHttpClient.post(context, ResBox.getInstance().getReportBase(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse res) {
                HomeworkReport report = res.getDataAsClass(HomeworkReport.class);
                // Data that cannot be turned into a HomeworkReport counts as empty, not as an
                // error.
                if (report == null) {
                    view.showEmpty();
                } else {
                    view.showReport(report);
                }
            }
            @Override
            public void onRequestFail(HttpResponse res) {
                // The base handler runs first, then the view switches to its error state with a
                // refresh option.
                super.onRequestFail(res);
                view.showError();
            }
        });
    }

}
