/*
 * Callbacks the QR-code presenter uses to move the screen through its loading, result, empty and
 * error states.
 */
package com.fennorix.psdapp.student.myinfo.more.parentbind;

import com.fennorix.android.mvp.IBaseView;

public interface UserParentBindingView extends IBaseView{
    void showLoadError();

    void showQrCode(String qrCode);
    
    void showEmptyQrCode();
    
    void showLoading();
}
