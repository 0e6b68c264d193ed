/*
 * Fetches the user's 学米 records, asking for 20 per page, and feeds them to the attached view. Each
 * returned record gets a signed display string and a gain flag, and is then appended to the shared
 * details list, which the activity's adapter also holds. The view always receives that whole list,
 * not only the new records. onStart triggers the loading state and onRequestFail the error state,
 * in each case only while a view is attached.
 */
package com.fennorix.psdapp.student.myinfo.xuemidetail;

import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.util.ArrayList;
import java.util.List;

public class StudentWealthDetailPresenter extends BasePresenterL<StudentWealthDetailView> {

    /**
     * Public so the activity can build its adapter on this same list. Each successful load appends
     * to it, and nothing here clears it between loads.
     */
    public List<StudentWealthDetail> details = new ArrayList<>();

    public void loadDetails() {
        OKRequestParams params = ResBox.commonMapRequestParams();

        params.put("userId", Token.getMainUserId());
        // perPage is sent as a string produced by Util.toString, alongside the common parameters
        // and the main user id.
        params.put("perPage", Util.toString(20));
        OkHttp3Utils.get(tag, ResBox.getInstance().getTotalCurrentAccounts(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {

                List<StudentWealthDetail> list = httpResponse.getAsList("list", StudentWealthDetail.class);
                // A detached view leaves the page as it was. A null or empty list adds nothing
                // and shows the current details as they are.
                if (getView() != null && !Util.isEmpty(list)) {
                    for (StudentWealthDetail xueDou : list) {
                        // Sign rules: xueMi 5 with type 0 gives "+5" and the gain flag. 5 with
                        // type 1 or a null type gives "-5" and no gain. An amount of 0 or below is
                        // shown as its plain string and is never a gain.
                        if (xueDou.getXueMi() > 0) {
                            if (xueDou.getType() != null && xueDou.getType() == 0) {
                                xueDou.setAddXuemi(true);
                                xueDou.setDealXuemi("+" + Util.toString(xueDou.getXueMi()));
                            } else {
                                xueDou.setAddXuemi(false);
                                xueDou.setDealXuemi("-" + Util.toString(xueDou.getXueMi()));
                            }
                        } else {
                            xueDou.setAddXuemi(false);
                            xueDou.setDealXuemi(Util.toString(xueDou.getXueMi()));
                        }
                        details.add(xueDou);
                    }

                    getView().showList(details);
                } else if (getView() != null) {
                    getView().showList(details);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if(getView()!=null)
                getView().showLoading();
            }

            @Override
            public void onRequestFail(HttpResponse httpResponse) {
                super.onRequestFail(httpResponse);
                if(getView()!=null)
                getView().showError();
            }
        });
    }
}
