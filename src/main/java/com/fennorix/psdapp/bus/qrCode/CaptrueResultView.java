/*
 * Lists the actions the QR presenter can ask of its screen: show a message, or open homework,
 * video, a web link or user info for the parsed QrCode.
 */
package com.fennorix.psdapp.bus.qrCode;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.cbusiness.myinfo.more.qrcode1.QrCode;

public interface CaptrueResultView extends IBaseView {
	void showText(String content);

	void toHomeWork(QrCode qrCode);

    void toPlayVideo(QrCode qrCode);

    void openWebBrowser(String content);

	void toUserInfo(QrCode qrCode);
}
