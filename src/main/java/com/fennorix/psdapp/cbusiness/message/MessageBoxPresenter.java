/*
 * Loads pages of system messages and marks single messages as read for a MessageBoxView. Each page
 * request passes its page number back to the view on success and on failure. The view can
 * therefore tell which page arrived or which one failed.
 */
package com.fennorix.psdapp.cbusiness.message;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Log;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.List;

public class MessageBoxPresenter extends BasePresenter {
	
	private MessageBoxView view = null;

	public MessageBoxPresenter(MessageBoxView view) {
		super(view);
		this.view = view;
	}

	public void loadMessages(final int page) {
		OKRequestParams okRequestParams = ResBox.commonMapRequestParams();
		okRequestParams.put("page", Util.toString(page));
		OkHttp3Utils.get(context, ResBox.getInstance().loadMessageClassify(), okRequestParams, new OkHttpDefaultHttpResponseHander() {
			
			@Override
			public void onRequestSuccess(HttpResponse httpResponse) {
				
			    Log.d("系统消息列表", httpResponse.getJson());
			    // Messages are read from the list field of the reply.
			    List<SystemMessage> arr = httpResponse.getAsList("list", SystemMessage.class); 
				view.showMessages(arr, page);
			}
			
			@Override
			public void onRequestFail(HttpResponse httpResponse) {
				// The failed page number goes back to the view so it can retry or revert that page
				// only.
				view.showLoadFail(page);
				view.showToast(httpResponse.getResMsg());
			}
			
		});
	}

	/**
	 * Posts the id as message-id and ignores the reply. Nothing in the view changes here, so any
	 * read state shown on screen is up to the caller.
	 */
	public void markRead(long messageId){
		OKRequestParams requestParams = ResBox.commonMapRequestParams();
		requestParams.put("message-id", Util.toString(messageId));
		OkHttp3Utils.post(context, ResBox.getInstance().markReadMessage(), requestParams, new OkHttpDefaultHttpResponseHander() {
			
			@Override
			public void onRequestSuccess(HttpResponse httpResponse) {
				
			}
		});
	}
}
