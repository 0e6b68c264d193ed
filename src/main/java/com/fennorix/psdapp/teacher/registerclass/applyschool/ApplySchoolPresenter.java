/*
 * Builds the apply-school POST from an ApplySchool and hands the outcome to the ApplySchoolView: a
 * success response calls onApplySuccess, a failure calls onApplyFailed, and no data is read from
 * either response.
 */
package com.fennorix.psdapp.teacher.registerclass.applyschool;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;

/**
 * 申请学校
 */
public class ApplySchoolPresenter extends BasePresenter  {

    private ApplySchoolView view;

    public ApplySchoolPresenter(ApplySchoolView view) {
        super(view);
        this.view = view;
    }



    /**
     * Sends only country, provience, city and schoolName. Values come through the ApplySchool
     * getters, so fields that StringUtil.isEmpty accepts are sent as "".
     */
    public void applySchool2(ApplySchool school) {
        // The four fields are added on top of the common parameters ResBox supplies for requests.
        RequestParams params = ResBox.commonRequestParams();
        params.put("country", school.getCountry());
        params.put("provience", school.getProvience());
        params.put("city", school.getCity());
        params.put("schoolName", school.getSchoolName());
        // Both callbacks must reach the view, since ApplySchoolActivity re-enables its button only
        // in them.
        ApiHttpClient.post(ResBox.getInstance().applySchool(), params, new HttpResponseHandler() {

            @Override
            public void onRequestSuccess(HttpResponse response) {
                view.onApplySuccess();
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                view.onApplyFailed();
            }
        });
    }

}
