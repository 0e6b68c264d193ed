/*
 * Actions the presenter asks the result screen to perform, from showing text or a URL to opening
 * the screen that matches a decoded code's type.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.qrcode1;

import com.fennorix.android.mvp.IBaseView;

public interface QRCodeResultView extends IBaseView {
    void showAccessUrl(String content);

    void showContent(String content);

    void showError(String message);

    void openUserInfo(QrCode code);

    void jumpToHomework(QrCode code);

    void jumpToVideo(QrCode code);

    void openConfirm(QrCode code);
}
