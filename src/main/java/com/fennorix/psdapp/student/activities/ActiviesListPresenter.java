/*
 * Fetches the current user's activity list and gives the view a filtered copy. Every kept item
 * takes its reference time from the response timestamp, or from the device clock when that is
 * missing, so all states are judged against the same moment. Only items whose show flag is 1 are
 * kept. An empty response shows the empty state instead.
 */
package com.fennorix.psdapp.student.activities;

import android.content.Context;
import android.text.TextUtils;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.util.ArrayList;
import java.util.List;

public class ActiviesListPresenter extends BasePresenter {

    private Context context;
    private ActiviesListView view;

    public ActiviesListPresenter(Context context, ActiviesListView view) {
        super(context, view);
        this.context = context;
        this.view = view;
    }

    public void loadActivities() {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("userId", Token.getMainUserId());
        // onStart shows loading first, then exactly one of the success or failure callbacks
        // updates the view.
        OkHttp3Utils.get(context, ResBox.getInstance().loadActivityList(), params, new OkHttpDefaultHttpResponseHander() {

            @Override
            public void onRequestSuccess(HttpResponse r) {
                List<ActiviesListModel> activities = r.getAsList("list", ActiviesListModel.class);
                String timestamp = r.getTimestamp();
                if (Util.isEmpty(activities)) {
                    view.showEmpty();
                } else {
                    // The server time is preferred over the device clock, and it must parse as a
                    // long for parseLong below.
                    String tims;
                    if (TextUtils.isEmpty(timestamp)) {
                        tims = String.valueOf(System.currentTimeMillis());
                    } else {
                        tims = timestamp;
                    }
                    List<ActiviesListModel> list = new ArrayList<>();
                    for (ActiviesListModel model : activities) {
                        // 只保留 show 为 1 的活动
                        if (model.getShow() == 1) {
                            // Example: begin 1000, end 2000 and a reference time of 1500 give
                            // state 1 once setState runs.
                            model.setTimestamp(Long.parseLong(tims));
                            model.setState();
                            list.add(model);
                        }
                    }
                    // This list can be empty when no item has show 1, because showEmpty is only
                    // used for an empty response.
                    view.showActivities(list);
                }
            }

            @Override
            public void onRequestFail(HttpResponse r) {
                view.showError();
            }

            @Override
            public void onStart() {
                view.showLoading();
            }
        });
    }
}
