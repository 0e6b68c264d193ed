/*
 * Receives WeChat payment results. A WeChat API handle is built with the app id, and each launch
 * or re-delivered intent is passed to it so the SDK calls onResp. Pay responses post an EduEvent
 * on the default EventBus, one code for success and another for failure, and then the activity
 * closes.
 */
package com.fennorix.psdapp.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private IWXAPI wxApi;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// wxApi must exist before any handleIntent call, and onNewIntent relies on it being set
		// here.
		wxApi = WXAPIFactory.createWXAPI(this, Token.getWeChatAppId());
        wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest delivery.
		setIntent(intent);
		wxApi.handleIntent(intent,this);
	}

	
	@Override
	public void onResp(BaseResp resp) {
		// 5: response to a WeChat pay request
		if (resp.getType() == 5) {
			switch (resp.errCode) {
			case 0:
				// payment succeeded
				EventBus.getDefault().post(new EduEvent(12078));
				finish();
				break;
			case -1:
				// payment failed
				EventBus.getDefault().post(new EduEvent(12079));
				finish();
				break;
			case -2:
				// Cancellation posts no event, so subscribers hear nothing and only the user sees
				// the toast.
				ToastUtil.showToast(this, "微信支付取消");
				finish();
				break;

			// Any errCode other than 0, -1 or -2 gets the same event as a failure.
			default:
				EventBus.getDefault().post(new EduEvent(12079));
				finish();
				break;
			}
		}
	}

	@Override
	public void onReq(BaseReq req) {
		// requests from WeChat are not handled
	}

}
