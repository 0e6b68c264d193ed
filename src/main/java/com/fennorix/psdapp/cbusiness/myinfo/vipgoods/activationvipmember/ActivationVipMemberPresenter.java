/*
 * Submits a membership activation code and reports the outcome to the attached view. activate
 * sends the code under the "password" key, along with the common parameters, to ResBox's VIP card
 * address. The request is tagged with requestTag from the base presenter. Each callback is dropped
 * when no view is attached.
 */
package com.fennorix.psdapp.cbusiness.myinfo.vipgoods.activationvipmember;

import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;

class ActivationVipMemberPresenter extends BasePresenterL<ActivationVipMemberView> {

    void activate(String password) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("password", password);

        OkHttp3Utils.post(requestTag, ResBox.getInstance().getVipCard(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                if (getView() != null) {
                    getView().onActivationSuccess();
                }
            }

            @Override
            public void onRequestFail(HttpResponse httpResponse) {
                if (getView() != null) {
                    getView().onActivationFail();
                }
            }
        });
    }
}
