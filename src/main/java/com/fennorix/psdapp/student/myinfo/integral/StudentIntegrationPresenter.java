/*
 * Loads the student points ranking for a rank type and date, and drives a `StudentIntegrationView`
 * through loading, empty, failed, no-network and list states. `loadIntegrationRanks` checks
 * connectivity and then calls `requestRankList`, which does the HTTP request. On success each
 * returned `UserIntegration` gets its VIP display fields worked out and is tagged with the
 * requested rank type before the list reaches the view. The two rank-list getters simply hand back
 * lists held by the model built in the constructor.
 */
package com.fennorix.psdapp.student.myinfo.integral;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.List;

public class StudentIntegrationPresenter extends BasePresenter {

    private Context context;
    private StudentIntegrationModel model;
    private StudentIntegrationView view;

    public StudentIntegrationPresenter(Context context, StudentIntegrationView view) {
        super(context, view);
        this.context = context;
        this.view = view;
        this.model = new StudentIntegrationModel();
    }

    /**
     * Entry point for the screen: with no network it only shows the no-network state and sends no
     * request.
     */
    public void loadIntegrationRanks(final String rankType, final String date) {
        if (!ABAppUtil.isNetworkAvailable(context)) {
            view.showNoNetwork();
        } else {
            requestRankList(rankType, date);
        }
    }

    public void requestRankList(final String rankType, final String date) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        // rankType goes through Integer.parseInt, so a non-numeric value throws
        // NumberFormatException before any request starts.
        params.put("rankType", Util.toString(Integer.parseInt(rankType)));
        params.put("date", date);
        params.put("order", "totalPoints");
        OkHttp3Utils.get(context, ResBox.getInstance().getUserIncentiveRanks(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse res) {
                List<UserIntegration> ranks = res.getAsList("list", UserIntegration.class);
                // A null or empty "list" in the response is shown as the empty state, not as a
                // failure.
                if (Util.isEmpty(ranks)) {
                    view.showEmptyList();
                } else {
                    for (UserIntegration rank : ranks) {
                        // Each item gets its own grade and privilege expiry so it can pick its VIP
                        // icon and label, and it is tagged with the rank type so items know which
                        // ranking they belong to.
                        rank.handleData(rank.getUserGrade(), rank.getPrivilegeValue());
                        rank.setRankType(rankType);
                    }
                    view.showRankList(ranks);
                }
            }
            @Override
            public void onRequestFail(HttpResponse res) {
                view.showLoadFailed();
            }
            @Override
            public void onStart() {
                view.showLoading();
            }
        });
    }

    /**
     * Delegates to the model created in the constructor; no request is made.
     */
    public List<StudentPointsRank> getPrimaryRanks() {
        return model.getScopeRanks();
    }

    public List<StudentPointsRank> getSecondaryRanks() {
        return model.getTimeRanks();
    }

}
