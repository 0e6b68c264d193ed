/*
 * Carries out the network work for the add-question screen. updateImageFromUri uploads a local
 * file to the file service. On success it wraps the returned "path" as a type-3 ImageInfo and
 * passes it to the view, which adds it to the grid. doUploadQuestion posts the title, the content,
 * the comma-joined image keys from the view, the user id and the token. On reply it clears the
 * view's pending flag, then either shows the error code or calls onSubmitOver.
 */
package com.fennorix.psdapp.bus.question;

import android.content.Context;
import android.net.Uri;

import com.loopj.android.http.RequestParams;
import com.fennorix.psdapp.cbusiness.bean.ImageInfo;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.ImageUtil;
import com.fennorix.psdapp.common.http.FileResourceClient;
import com.fennorix.psdapp.common.http.ResBox;

import cz.msebera.android.httpclient.Header;

public class QuestionAddPresenter extends BasePresenter {

	private QuestionAddView view = null;

	public QuestionAddPresenter(Context context, QuestionAddView view) {
		super(context, view);
		this.view = view;
	}

	/**
	 * 上传图片
	 * 
	 * @param uri
	 */
	public void updateImageFromUri(Uri uri) {
		// Resolves the content URI to a file path, then uses the String overload for the upload.
		String path = ImageUtil.getImgPath(context, uri);
		updateImageFromUri(path);
	}
	
	public void updateImageFromUri(String path) {
		FileResourceClient.uploadToAppService(context,
				new FastHttpResponseHandler(view) {

					@Override
					public void onResponse(Response response) {
						if (!response.isSucceed()) {
							view.showToastMessage("消息发送失败." + response.getResMsg());
						} else {
							String imageKey = response.getString("path");
							ImageInfo imageInfo = new ImageInfo();
							// Uses a timestamp id, not the id 1 reserved for the add tile, so the
							// activity treats this entry as an uploaded image.
							imageInfo.setId(System.currentTimeMillis());
							imageInfo.setType(3);
							imageInfo.setKey(imageKey);
							view.addImage(imageInfo);
						}
					}

					@Override
					public void onProgress(int bytesWritten, int totalSize) {
						view.onProgress(bytesWritten, totalSize);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] bytes,
							Throwable throwable) {
						throwable.printStackTrace();
						// Reports 100 of 100 on failure so the view's progress display ends.
						view.onProgress(100, 100);
						view.showToastMessage("图片发送失败");
					}

				}, path);
	}

	/**
	 * 投递问题
	 * 
	 * @param title
	 * @param content
	 */
	public void doUploadQuestion(final String title, final String content) {
		RequestParams params = ResBox.createRequest();
		params.put("userID", Token.getUserId());
		params.put("aqName", title);
		params.put("aqDetail", content);
		// Reads the keys at call time, so only images already uploaded and shown in the grid are
		// sent.
		params.put("imageUris", view.getImageKeys());
		params.put("token", Token.getTokenJson());
		BusinessClient.post(ResBox.addQuestion(), params,
				new FastHttpResponseHandler(view) {
					@Override
					public void onResponse(Response response) {
						// Cleared before the success check, so a rejected post can be retried.
						view.setIsOk(false);
						if (!response.isSucceed()) {
							view.showToastMessage("提问发送失败." + response.getResCode());
						} else {
							view.onSubmitOver();
						}
					}
				});
	}
}
