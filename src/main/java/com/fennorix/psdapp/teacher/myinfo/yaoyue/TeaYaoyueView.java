/*
 * Callbacks through which TeaYaoyuePresenter reports the result of the invite-code request to its
 * screen.
 */
package com.fennorix.psdapp.teacher.myinfo.yaoyue;

import com.fennorix.android.mvp.IBaseView;

public interface TeaYaoyueView extends IBaseView {

	void onInviteFailed();

	void onInviteCodeReceived(String code);

}
