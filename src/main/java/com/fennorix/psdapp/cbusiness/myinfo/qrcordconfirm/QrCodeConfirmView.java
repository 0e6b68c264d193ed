/*
 * Callbacks through which the presenter reports the QR login outcome.
 */
package com.fennorix.psdapp.cbusiness.myinfo.qrcordconfirm;

public interface QrCodeConfirmView {
    void onLoginSuccess();

    void onLoginFail(String msg);
}
