/*
 * Fetches the analysis data for one homework, identified by relId, through two POST requests. Each
 * request sends the common request parameters plus relId and parses the "list" field into beans
 * for the AnalysisView. Only the success callbacks are overridden here.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.bean.homework.teacher.Proportion;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.List;

public class HomeWorkAnalysisPresenter extends BasePresenter {

    private AnalysisView view;

    public HomeWorkAnalysisPresenter(Context context, AnalysisView view) {
        super(context, view);
        this.view = view;
    }

    /**
     * Requests the list of students who have not uploaded, which the fragment shows in its name
     * grid.
     */
    public void loadNoUploadList(String relId){

        RequestParams params = ResBox.commonRequestParams();
        params.put("relId", relId);

        String url = ResBox.getInstance().getNoOnTimeUpload();
        ApiHttpClient.post(context, url, params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse result) {
                // Passed to the view without an emptiness check, unlike the level distribution.
                List<Analysis> list = result.getAsList("list", Analysis.class);
                view.onAnalysisLoaded(list);
            }
        });
    }

    /**
     * Requests each grade level's count together with the total student count ("stuCnum"), which
     * the fragment turns into chart bars and percentages.
     */
    public void loadLevelDistribution(String relId){
        RequestParams params = ResBox.commonRequestParams();
        params.put("relId", relId);

        String url = ResBox.getInstance().getHwkLevelDistribute();
        ApiHttpClient.post(context, url, params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse result) {
                List<Proportion> data = result.getAsList("list", Proportion.class);
                String stuCount = result.getString("stuCnum");
                // When the list is empty, the view is not called, so the chart keeps whatever it
                // showed before.
                if (Util.isEmpty(data))
                    return;
                view.onProportionLoaded(data, stuCount);
            }
        });
    }
}
