/*
 * Loads the main user's profile from the server and passes the result to the attached view.
 * loadUserInfo builds the request, sends a GET through OkHttp3Utils, and a response handler bound
 * to the same view decodes the reply. On success the decoded profile goes to showUserInfo. On
 * failure the handler's default failure handling runs before onUserInfoLoadFailed.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.user;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.cbusiness.login.LoginBusiness;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

public class UserInfoPresenter extends BasePresenter {

    private UserInfoView view;

    public UserInfoPresenter(UserInfoView view) {
        super(view);
        this.view = view;
    }

    public void loadUserInfo() {
        // The common request parameters come first, and the user id is added to them, so the call
        // always targets the main user held by Token.
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("userId", Token.getMainUserId());
        OkHttp3Utils.get(context, ResBox.getInstance().getUserInfoById(),
                params, new OkHttpDefaultHttpResponseHander(view) {
                    @Override
                    public void onRequestSuccess(HttpResponse response) {
                        // The response data is decoded into LoginBusiness, the same type used for
                        // login, so the profile fields share that class's shape.
                        LoginBusiness userInfo = response.getDataAsClass(LoginBusiness.class);
                        UserInfoPresenter.this.view.showUserInfo(userInfo);
                    }

                    @Override
                    public void onRequestFail(HttpResponse response) {
                        // The inherited failure handling runs before the view is told, so the
                        // view's failure callback comes after it.
                        super.onRequestFail(response);
                        UserInfoPresenter.this.view.onUserInfoLoadFailed();
                    }
                });
    }

}
