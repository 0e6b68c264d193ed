/*
 * Loads an exam subject's written evaluation. It posts the subject id with the token to the
 * evaluation endpoint and passes the returned "summary" text to the view.
 */
package com.fennorix.psdapp.bus.exam;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.ResBox;

public class SubjectEvaluatePresenter extends BasePresenter{
	private SubjectEvaluateView view;

	public SubjectEvaluatePresenter(Context context ,SubjectEvaluateView view) {
		super(context,view);
		this.view=view;
	}
	
	/**
	 * Returns at once; the result arrives later in onResponse, which calls the view from there.
	 */
	public void getData(String examSubID) {
		RequestParams params=ResBox.createRequest();
		params.put("examSubID", examSubID);
		params.put("token", Token.getTokenJson());
		view.showToastMessage(examSubID);
		BusinessClient.post(ResBox.loadsubjectevalustion(), params,new FastHttpResponseHandler(){
			@Override
			public void onResponse(Response response) {
				Log.i("TAG", response.getJson());
				if(!response.isSucceed()){
					// On failure the response code is appended to the message and setContent is
					// not called, so the view shows neither text nor its empty placeholder.
					view.showToastMessage("信息获取失败."+response.getResCode());
				}else{
					String content=response.getString("summary");
					// A null summary is turned into "", so the view always gets a non-null string
					// and can show its placeholder.
					if(content!=null&&!"".equals(content)){
						view.setContent(content);
					}else{
						view.setContent("");
					}
				}
			}
		});		 
	}
	
	
}
