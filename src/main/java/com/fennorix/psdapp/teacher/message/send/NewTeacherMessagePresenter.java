/*
 * Builds the request parameters for a teacher notice and posts them, then reports the outcome to
 * the view. Success calls onPublishSucceeded, failure calls onPublishFailed, and nothing is
 * retried.
 */
package com.fennorix.psdapp.teacher.message.send;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.cbusiness.myinfo.more.question.NewQuestionView;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

public class NewTeacherMessagePresenter extends BasePresenter {
	private NewQuestionView view;
	public NewTeacherMessagePresenter(Context context, NewQuestionView view) {
		super(context, view);
		this.view = view;
	}
	/**
	 * Each argument goes into the request as given, on top of ResBox's common parameters and the
	 * sender id from Token.getUserId(). The two ints are the 0/1 recipient flags, and fileurl is
	 * the upload path.
	 */
	public void sendNotice(String title,String studentids,int sendToStudent,int sendToParent,String content,String classid,String fileurl)
	{
		final RequestParams requestParams=ResBox.commonRequestParams();
		requestParams.put("userID", Token.getUserId());
		requestParams.put("title", title);
		requestParams.put("receivers", studentids);
		requestParams.put("sendToStudent", sendToStudent);
		requestParams.put("sendToParent", sendToParent);
		requestParams.put("content", content);
		requestParams.put("classID", classid);
		requestParams.put("url", fileurl);
		ApiHttpClient.post(context, ResBox.getInstance().sendNoticeSomePeople(), requestParams, new HttpResponseHandler(){
			@Override
			public void onRequestSuccess(HttpResponse response) {
				view.onPublishSucceeded();
			}

			@Override
			public void onRequestFail(HttpResponse response) {
				// The base handler's failure handling runs first, then the view is told, which
				// closes its loading dialog and shows a toast.
				super.onRequestFail(response);
				view.onPublishFailed();
			}
			
		});
		
	}

}
