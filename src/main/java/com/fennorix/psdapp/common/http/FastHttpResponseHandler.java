/*
 * Turns a successful HTTP body into a Response, posts a ResumeLog event on the EventBus for two
 * special result codes, hides the loading view and then passes the Response to the subclass's
 * onResponse.
 */
package com.fennorix.psdapp.common.http;

import com.fennorix.android.mvp.IBaseView;
import de.greenrobot.event.EventBus;

import cz.msebera.android.httpclient.Header;

public abstract class FastHttpResponseHandler extends BaseFastHttpResponseHandler {

	public FastHttpResponseHandler() {
	}
	
	public FastHttpResponseHandler(IBaseView baseView) {
		super(baseView);
	}

    @Override
    public void onSuccess(int errorNo, Header[] headers, byte[] responseBody) {
		// A null body becomes an empty string; the bytes are decoded with the platform default
		// charset.
		String resultStr = responseBody == null ? "" : new String(responseBody);
		try {
			Response response = Response.createResponse(resultStr);
			if(null!=response){
				// Code 900001 posts a plain ResumeLog, while 900002 posts one with type 12018;
				// onResponse still runs in both cases.
				if("900001".equals(response.getResCode())){
					EventBus.getDefault().post(new ResumeLog());
				}else if("900002".equals(response.getResCode())){
					ResumeLog resumeLog=new ResumeLog();
					resumeLog.setType(12018);
					EventBus.getDefault().post(resumeLog);
				}
			}
			if (iBaseView != null) {
				iBaseView.dismissLoadingView();
			}
			// Runs even when createResponse returned null, so onResponse may receive null; any
			// exception from parsing or from onResponse is caught and printed, not rethrown.
			onResponse(response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public abstract void onResponse(Response response);
}
