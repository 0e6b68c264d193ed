/*
 * Lists the callbacks LaunchPresenter uses to drive the launch screen: a login-status query, one
 * navigation method per destination, and two update-UI hooks.
 */
package com.fennorix.psdapp.cbusiness.common;

import com.fennorix.android.mvp.IBaseView;

public interface LaunchView extends IBaseView {
    /**
     * Returns "status" when the launch came from an authorized login.
     */
    String getLoginStatus();
    /**
     * 跳转到授权登录页面
     */
    void openAuthorizedLogin();
    /**
     * 跳转到主页面
     */
    void openMain();
    /**
     * 跳转到引导页面
     */
    void openGuide();
    /***
     * 跳转到登录页面
     */
    void openLogin();
    /**
     * 跳转到加入班级
     */
    void openJoinClass();
    /**
     * 更新App
     * @param version
     */
    void showUpdate(AppVersion version);

    /**
     * 更新下载进度
     */
    void updateProgress(int percent);
}
