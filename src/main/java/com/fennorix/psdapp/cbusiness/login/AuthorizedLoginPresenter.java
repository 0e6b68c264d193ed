/*
 * Drives the authorized-login screen by fetching details of the requesting app and requesting an
 * authorization code for the signed-in main user. loadAppInfo takes the app id from the shared
 * AuthorizedLoginConstant info, so that info must be filled before the call. authorize2 takes the
 * app id as an argument instead. Both run as HTTP GETs through OkHttp3Utils, and their callbacks
 * report loading, data, errors or the code to the AuthorizedLoginView.
 */
package com.fennorix.psdapp.cbusiness.login;

import android.text.TextUtils;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

public class AuthorizedLoginPresenter extends BasePresenter {


    private AuthorizedLoginView view;


    public AuthorizedLoginPresenter(AuthorizedLoginView view) {
        super(view);
        this.view = view;
    }


    /**
     * 应用信息
     */
    public void loadAppInfo() {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("app-id", AuthorizedLoginConstant.getInfo().getAppId());
        OkHttp3Utils.get(context, ResBox.getInstance().getAppInfo(), params, new OkHttpDefaultHttpResponseHander() {

            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onRequestSuccess(HttpResponse res) {

                // A response without a readable appInfo yields null, and then no view method is
                // called for this success.
                AppInfo info = res.getAsClass("appInfo", AppInfo.class);
                if (info != null) {
                    view.showAppInfo(info);
                }
            }

            @Override
            public void onRequestFail(HttpResponse res) {
                view.showLoadError();
            }
        });
    }

    /**
     * 授权
     */
    public void authorize2(String app_id) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        // The user comes from Token's main user id, while the response type "code" and the scope
        // "all" are fixed for every call.
        params.put("user-id", Token.getMainUserId());
        params.put("response-type", "code");
        params.put("app-id", app_id);
        params.put("scope", "all");
        OkHttp3Utils.get(context, ResBox.getInstance().authorize(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse res) {
                String code=res.getString("code");
                // A success without a code (null or empty) is handled here with a toast and by
                // dismissing loading; onAuthorizeFail runs only for failed requests.
                if (TextUtils.isEmpty(code)) {
                    baseView.showToast2("授权出错，请重试！");
                    baseView.dismissLoading();
                }else {
                    view.onAuthorized(code);
                }
            }

            @Override
            public void onRequestFail(HttpResponse res) {
                view.onAuthorizeFail();
            }
        });
    }

}
