/*
 * Fetches one subject's weak items for a time range and turns the outcome into a WeaknessView
 * state. It shows loading first, then posts the token, main user id, subject id and start and end
 * times to the kid-weakness report address. The "kidWeakIds" array is read as Weakness objects; an
 * empty array shows the empty state, a non-empty one is handed to the view, and a failed request
 * shows retry.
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

import java.util.List;

public class WeaknessPresenter extends BasePresenter {
    private WeaknessView view;
    private Context context;

    public WeaknessPresenter(Context context, WeaknessView view) {
        super(context, view);
        this.view = view;
        this.context = context;
    }


    // 根据startTime,endTime,subjectId请求薄弱知识点的ids
    public void loadWeaknesses(String subjectId,long startTime, long endTime){
        view.showLoading();
        RequestParams params = new RequestParams();
        params.put("token", Token.getTokenJson());
        params.put("userId", Token.getMainUserId());
        params.put("subjectId", subjectId);
        params.put("startTime",startTime);
        params.put("endTime",endTime);
        ApiHttpClient.post(context, ResBox.getInstance().getReportKidWeaks(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                List<Weakness> weaknesses = response.getAsList("kidWeakIds", Weakness.class);
                // Zero entries go to showEmpty, so showWeaknesses never receives an empty list
                // from here.
                if (weaknesses.size()<1){
                    view.showEmpty();
                }else {
                    view.showWeaknesses(weaknesses);
                }
            }


            @Override
            public void onRequestFail(HttpResponse response) {
                // Keeps the handler's default failure handling, then switches the view to its
                // retry state.
                super.onRequestFail(response);
                view.showRetry();
            }
        });

    }
}
