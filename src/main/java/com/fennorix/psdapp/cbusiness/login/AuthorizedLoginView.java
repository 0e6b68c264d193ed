package com.fennorix.psdapp.cbusiness.login;

import com.fennorix.android.mvp.IBaseView;

/**
 * Callbacks the authorized-login presenter uses to show loading, app details, load errors and the
 * authorization outcome.
 */
public interface AuthorizedLoginView extends IBaseView {

    void showLoading();

    void showLoadError();

    void showAppInfo(AppInfo info);

    void onAuthorized(String code);

    void onAuthorizeFail();

}
