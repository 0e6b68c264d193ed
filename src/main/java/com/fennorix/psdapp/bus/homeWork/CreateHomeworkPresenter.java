/*
 * Sends the create and image-update requests for the homework form, reading the title, content and
 * uploaded image path from the AddInfoView that CreateHomeworkActivity implements. Every outcome
 * of creation calls setIsOk(false) to re-enable submitting, and only success finishes the screen
 * through submitOver. The image update either shows a toast or finishes the screen.
 */
package com.fennorix.psdapp.bus.homeWork;

import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.busFront.chat.AddInfoView;
import com.fennorix.psdapp.common.http.ResBox;

import org.apache.http.Header;

public class CreateHomeworkPresenter extends BasePresenter {
	AddInfoView view;

	public CreateHomeworkPresenter(AddInfoView view) {
		super(view);
		this.view = view;
	}

	/**
	 * chapterId is an empty string when no chapter was picked, since the activity starts it that
	 * way.
	 */
	public void addNewHomeWork(String chapterId) {
		RequestParams client = new RequestParams();
		client.put("userId", Token.getUserId());
		// The upload path stored by the activity, or an empty string before any upload has
		// answered.
		client.put("imgUrls", view.getImageKeys());
		client.put("title", view.getInfoTitle());
		client.put("content", view.getContent());
		client.put("department", Token.getDepartment());
		client.put("chapterId", chapterId);
		client.put("token", Token.getTokenJson());
		BusinessClient.post(ResBox.addNewHomeWork(), client,
				new FastHttpResponseHandler(view) {
					@Override
					public void onResponse(Response response) {
						if (!response.isSucceed()) {
							view.showToastMessage("创建作业失败");
							view.setIsOk(false);
							return;
						} else {
							view.showToastMessage("成功创建作业");
							// The flag is cleared on success too, before submitOver closes the
							// screen.
							view.setIsOk(false);
							view.submitOver();
						}
					}

					// Transport failures also clear the in-flight flag, so the user can submit
					// again.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						view.setIsOk(false);

					}
				});
	}

	public void tecUpdateHwImage(String hwId, String images) {
		RequestParams params = new RequestParams();
		params.put("userId", Token.getUserId());
		params.put("images", images);
		params.put("hwId", hwId);
		params.put("token", Token.getTokenJson());

		Log.d("aaaa",
				ResBox.tecUpdateHwImage() + "?userId=" + Token.getUserId()
						+ "&images=" + images + "&hwId=" + hwId);

		// Success finishes the screen; a rejected update only shows a toast and leaves the screen
		// open.
		BusinessClient.post(ResBox.tecUpdateHwImage(), params,
				new FastHttpResponseHandler() {
					@Override
					public void onResponse(Response response) {
						if (!response.isSucceed()) {
							view.showToastMessage("修改作业失败");
						} else {
							view.submitOver();
						}
					}
				});
	}
}
