/*
 * Callbacks TeaClassInfoManagePresenter uses to report contact, code, invite-code and class-exit
 * results back to the screen.
 */
package com.fennorix.psdapp.teacher.classes;

import com.fennorix.android.mvp.IBaseView;

public interface TeaClassInfoManageView extends IBaseView {

    void showContactList();

    void showInviteCode(String inviteCode);

    void showContactLoadFailed();

    void showContactEmpty();

    void showUserCode(String code);

    void onExitSuccess();

    void onExitFail();

    void showCodeError();
}
