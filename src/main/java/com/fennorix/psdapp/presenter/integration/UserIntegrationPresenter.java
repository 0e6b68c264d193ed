/*
 * Sends one GET per loadIntegration with the scope's code as rankType and order totalPoints, then
 * hands the ranking list to UserIntegrationView. The last requested type is remembered and any
 * answer for an older type is dropped, so quick tab switches only show the latest scope. With no
 * network it reports that and sends nothing.
 */
package com.fennorix.psdapp.presenter.integration;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.enums.ExcitationType;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.student.myinfo.integral.UserIntegration;
import com.fennorix.psdapp.view.myinfo.UserIntegrationView;

import java.util.List;

/**
 * Loads the points ranking of one scope (country, school or class) from the same list the
 * student's ranking page reads.
 */
public class UserIntegrationPresenter extends BasePresenter {

    private UserIntegrationView integrationView;
    /**
     * The type of the latest request; the callbacks compare it by reference to discard late
     * answers.
     */
    private ExcitationType currentType;

    public UserIntegrationPresenter(Context context, UserIntegrationView view) {
        super(context, view);
        this.integrationView = view;
    }

    /**
     * @param showLoading whether the page shows its loading state while the request runs (the
     *                    first load); a tab switch keeps the list on screen until the answer.
     */
    public void loadIntegration(final ExcitationType type, final boolean showLoading) {
        // Set before the network check, so even a call that stops for lack of network makes older
        // pending answers stale.
        currentType = type;
        if (!ABAppUtil.isNetworkAvailable(context)) {
            integrationView.onIntegrationNoNetwork();
            return;
        }
        // Kept as a final local so each row is tagged with the code of the request that fetched
        // it.
        final String rankType = Util.toString(type.getExcitationCode());
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("rankType", rankType);
        params.put("order", "totalPoints");
        OkHttp3Utils.get(context, ResBox.getInstance().getUserIncentiveRanks(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onStart() {
                if (showLoading) {
                    integrationView.onIntegrationLoading();
                }
            }

            @Override
            public void onRequestSuccess(HttpResponse res) {
                // Example: a class-scope request is followed by a school-scope one before the
                // first answers; the class reply finds currentType changed and is ignored.
                if (type != currentType) {
                    return;
                }
                List<UserIntegration> ranks = res.getAsList("list", UserIntegration.class);
                if (Util.isEmpty(ranks)) {
                    integrationView.onIntegrationEmpty();
                } else {
                    for (UserIntegration rank : ranks) {
                        // Each row is passed its own grade and privilege value through handleData
                        // before the view gets the list.
                        rank.handleData(rank.getUserGrade(), rank.getPrivilegeValue());
                        rank.setRankType(rankType);
                    }
                    integrationView.onLoadIntegrationSuccess(ranks);
                }
            }

            @Override
            public void onRequestFail(HttpResponse res) {
                if (type != currentType) {
                    return;
                }
                integrationView.onLoadIntegrationError();
            }
        });
    }
}
