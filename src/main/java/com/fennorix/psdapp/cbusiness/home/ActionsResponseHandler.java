/*
 * Receives the main-view response for HomeNewPresenter.loadActions. It pulls the optional
 * "activityView" and "commonView" objects, stores each on the presenter, and hands its entries to
 * the presenter's download-and-save step.
 */
package com.fennorix.psdapp.cbusiness.home;

import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;

import java.util.ArrayList;

class ActionsResponseHandler extends OkHttpDefaultHttpResponseHander {
    HomeNewPresenter presenter;

    @Override
    public void onRequestSuccess(HttpResponse hResponse) {
        ActivityView activityView = hResponse.getAsClass("activityView", ActivityView.class);
        CommonView commonView = hResponse.getAsClass("commonView", CommonView.class);
        if(activityView != null) {
            this.presenter.activityView = activityView;
            // The view must be stored first, because the download callback saves
            // presenter.activityView or presenter.commonView afterward. Type 1 selects the
            // activity group, type 2 the common group.
            HomeNewPresenter.downloadActions(this.presenter, (ArrayList)activityView.getActions(), 1);
        }

        if(commonView != null) {
            this.presenter.commonView = commonView;
            HomeNewPresenter.downloadActions(this.presenter, (ArrayList)commonView.getActions(), 2);
        }

    }
}
