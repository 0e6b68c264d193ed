/*
 * Callbacks JoinClassPresenter uses to report invite-code lookup, join progress, join success and
 * failures to the screen.
 */
package com.fennorix.psdapp.cbusiness.login;

import com.fennorix.android.mvp.IBaseView;

public interface JoinClassView extends IBaseView {
	public void onJoinClassNotFound();
	public void onJoinClassFound(JoinClass joinClass);
	public void showNetworkError();
	public void showJoinError(String resMsg);
	public void onJoinSuccess();
	public void showJoiningProgress();
}
