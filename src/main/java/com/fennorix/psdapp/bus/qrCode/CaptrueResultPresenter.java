/*
 * Turns the raw QR text into a QrCode and picks one CaptrueResultView action. An http or https URL
 * without "=" goes to openWebBrowser. A URL with "=" keeps only the text after the first "=", and
 * that text is read as colon-separated fields: type code, user id, object id and user sort. Type
 * code "1001" opens homework, "1002" plays video, "1000" shows user info, and anything else shows
 * the empty-content message.
 */
package com.fennorix.psdapp.bus.qrCode;

import android.util.Log;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.myinfo.more.qrcode1.QrCode;

public class CaptrueResultPresenter extends BasePresenter {

	private CaptrueResultView view = null;
	public CaptrueResultPresenter(CaptrueResultView view) {
		super(view);
		this.view = view;
	}

	public void process(String content) {
		Log.d("lytt",content);
		if(Util.isEmpty(content)) {
			view.showText("二维码中没有内容！");
		} else {
			// 区分链接跳转
			if(isUrl(content)) {
				// 判断链接是否是本地跳转
				if(content.indexOf("=") == -1) {
					view.openWebBrowser(content);
					return;
				} else {
					content = content.substring(content.indexOf("="));
					if(content.length() >1) {
						if(content.startsWith("=")) {
							content = content.substring(1);
						}
					}
				}
			} else {
				// Non-URL text shows the message but still falls through to the field parsing
				// below, so a plain "1002:5:9" goes on to toPlayVideo.
				view.showText("二维码中没有内容！");
			}
			String[] arg = content.split(":");
			QrCode qrCode = new QrCode();

			// Missing fields stay unset and fields past the fourth are ignored.
			for (int i=0; i<arg.length;i++) {
				switch(i) {
					case 0:
						qrCode.setTypeCode(arg[0]);
						break;
					case 1:
						qrCode.setUserId(arg[1]);
						break;
					case 2:
						qrCode.setObjectId(arg[2]);
						break;
					case 3:
						//判断是老师信息还是学生信息
						qrCode.setUserSort(arg[3]);
						break;
					default:
						break;
				}
			}
			if("1001".equals(qrCode.getTypeCode())) {
				view.toHomeWork(qrCode);
			} else if ("1002".equals(qrCode.getTypeCode())){
				view.toPlayVideo(qrCode);
			}else if ("1000".equals(qrCode.getTypeCode())){
				view.toUserInfo(qrCode);
			}else {
				view.showText("二维码中没有内容！");
			}
		}
	}
	// 判断是否是链接
	private boolean isUrl(String content) {
		// The scheme check is case-sensitive, so "HTTP:" is not treated as a link.
		return !Util.isEmpty(content) && (content.startsWith("http:") || content.startsWith("https:"));

	}
}
