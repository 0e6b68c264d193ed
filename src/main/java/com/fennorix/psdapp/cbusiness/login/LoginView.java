/*
 * Callbacks that the login presenter calls on the login screen, from reading the entered
 * credentials to navigating afterwards.
 */
package com.fennorix.psdapp.cbusiness.login;

import com.fennorix.android.mvp.IBaseView;

/**
 * 登录页面
 */
public interface LoginView extends IBaseView {

	String getUserName();

	String getPassword();

	/**
	 * 授权登录时为"status"
	 */
	String getAuthorizeStatus();

	void saveAccount();

	void showLoading();

	/**
	 * 关闭登录中的提示
	 */
	void showAdError();

	void navigateToAuthorizedLogin();

	void navigateToMain();

	void navigateToJoinClass();

	void navigateToRegister();
}
