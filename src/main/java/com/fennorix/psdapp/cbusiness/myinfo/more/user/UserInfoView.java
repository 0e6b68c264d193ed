/*
 * Callbacks the presenter uses to deliver a loaded user profile or report that loading failed.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.user;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.cbusiness.login.LoginBusiness;

public interface UserInfoView extends IBaseView {

    void showUserInfo(LoginBusiness userInfo);

    void onUserInfoLoadFailed();

}
