/*
 * Callbacks that AmoyclassPresenter uses to hand user info, a live token or failures back to the
 * screen that displays them.
 */
package com.fennorix.psdapp.student.talkhomework;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.cbusiness.login.LoginBusiness;

/**
 * Amoy课程的View
 */
public interface AmoyclassView extends IBaseView {
    /**
     * 获取用户信息
     * @param data
     */
    void showUserInfo(LoginBusiness data);

    /**
     * 直播token
     * @param token
     */
    void showLiveToken(String token);

    /**
     * 加载失败
     */
    void  onLoadFail();

    void showCourseError();
}
