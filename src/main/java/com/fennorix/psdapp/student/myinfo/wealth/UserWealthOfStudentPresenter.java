/*
 * Fetches the xuemi ranking for one excitation type and turns the result into view states.
 * loadWealthRanks checks for a network first: with none it calls showNoNetwork and sends nothing.
 * Otherwise it sends a GET to the incentive ranks endpoint with the common parameters plus
 * rankType and order=xueMi. The callbacks map to the view as follows: onStart shows loading and a
 * failure shows the error state. A success parses "list" into StudentWealth entries and shows
 * either the empty state or the list.
 */
package com.fennorix.psdapp.student.myinfo.wealth;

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

import java.util.List;

public class UserWealthOfStudentPresenter extends BasePresenter {
    private UserWealthOfStudentView view;
    private Context context;

    public UserWealthOfStudentPresenter(Context context, UserWealthOfStudentView view) {
        super(context, view);
        this.context = context;
        this.view = view;
    }

    public void loadWealthRanks(ExcitationType excitationType) {
        if (!ABAppUtil.isNetworkAvailable(context)) {
            view.showNoNetwork();
        } else {
            requestWealthRanks(excitationType);
        }
    }

    private void requestWealthRanks(ExcitationType excitationType) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        // The excitation code is sent as a string, for example the country type that the activity
        // always passes.
        params.put("rankType", Util.toString(excitationType.getExcitationCode()));
        // Asks for the ranking ordered by xueMi.
        params.put("order", "xueMi");
        OkHttp3Utils.get(context, ResBox.getInstance().getUserIncentiveRanks(), params,
                new OkHttpDefaultHttpResponseHander() {

                    @Override
                    public void onRequestSuccess(HttpResponse res) {
                        List<StudentWealth> wealthList = res.getAsList("list", StudentWealth.class);
                        if (Util.isEmpty(wealthList)) {
                            view.showEmpty();
                        } else {
                            // handleData has to run before showWealthList, because the adapter
                            // reads hanleUserGrade, vipName and hanleDelayTime. Without it every
                            // entry would draw with no badge.
                            for(StudentWealth wealth:wealthList){
                                wealth.handleData(wealth.getUserGrade(), wealth.getPrivilegeValue() );
                            }
                            view.showWealthList(wealthList);
                        }
                    }

                    @Override
                    public void onRequestFail(HttpResponse res) {
                        view.showLoadError();
                    }

                    @Override
                    public void onStart() {
                        view.showLoading();
                    }



                });
    }

}
