/*
 * Uploads pictures chosen on the add-notice screen and posts the finished notice, talking to the
 * screen only through ClassEventAddView. Each successful upload turns the server's returned path
 * into a type 3 ImageInfo that the view appends to its grid, and byte progress is forwarded to the
 * view's progress bar. submit reads the title, content and comma-joined image keys back from the
 * view and posts them with the class id and the current user id.
 */
package com.fennorix.psdapp.bus.clazz;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.entity.ImageInfo;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.ImageUtil;
import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.entity.ChatMessage;
import com.fennorix.psdapp.service.FileResourceClient;
import com.fennorix.psdapp.common.http.ResBox;

import org.apache.http.Header;

public class ClassEventAddPresenter extends BasePresenter {

	private ClassEventAddView view = null;
	public ClassEventAddPresenter(Context context, ClassEventAddView view) {
		super(context, view);
		this.view = view;
	}

	/**
	 * 通过图片的Uri上传图片
	 *
	 * @param uri
	 */
	public void sendImageFromUri(Uri uri) {
		// A gallery Uri is resolved to a file path so that both picture sources share the
		// path-based upload below.
		String path = ImageUtil.getImgPath(context, uri);
		sendImageFromUri(path);
	}

	/**
	 * 通过图片的路径上传图片
	 *
	 * @param path
	 */
	public void sendImageFromUri(String path) {
		FileResourceClient.uploadToAppService(context,
				new FastHttpResponseHandler(view) {

					@Override
					public void onResponse(Response response) {
						// A reply not marked as succeeded shows the server message and adds no
						// image.
						if (response.isSucceed() == false) {
							view.showToastMessage("消息发送失败."
									+ response.getResMsg());
							return;
						}
						String imageKey = response.getString("path");
						ImageInfo imageInfo = new ImageInfo();
						// The current time gives each uploaded image an id that differs from the
						// placeholder tile's id 1, which the activity uses to tell the two apart.
						imageInfo.setId(System.currentTimeMillis());
						imageInfo.setType(3);
						imageInfo.setKey(imageKey);
						view.addImage(imageInfo);
					}

					@Override
					public void onProgress(int bytesWritten, int totalSize) {
						view.onProgress(bytesWritten, totalSize);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						error.printStackTrace();
						// Reporting 100 of 100 makes the view hide its progress bar after a failed
						// upload.
						view.onProgress(100, 100);
						view.showToastMessage("图片发送失败");
					}

				}, path);
	}

	private void sendChatMessage(ChatMessage chatMessage) {
	}

	public void submit(String classId) {

		String title = view.getEventTitle();
		String content = view.getContent();
		String keys = view.getImageKeys();
		// This check runs before any request is built; when it fails, submitFail re-enables the
		// submit button that the activity disabled.
		if(StringUtil.isEmpty(title,content,keys)){
			view.submitFail();
			view.showToastMessage("请输入通知的标题、内容和图片");
			return;
		}
		RequestParams requestParams = ResBox.createRequest();
		requestParams.put("classID", classId);
		requestParams.put("eventName", view.getEventTitle());
		requestParams.put("briefOfEvent", view.getContent());
		// The url parameter carries the comma-joined upload keys, the same form the details screen
		// later splits on commas.
		requestParams.put("url", view.getImageKeys());
		Log.d("aaaa", view.getImageKeys());
		requestParams.put("creatorID", Token.getUserId());
		BusinessClient.post(ResBox.addClassEvent(), requestParams,
				new FastHttpResponseHandler(view) {

					@Override
					public void onResponse(Response response) {
						// A successful save closes the screen through submitOver; a refused save
						// re-enables submitting through submitFail.
						if (response.isSucceed()) {
							view.showToastMessage("保存成功");
							view.submitOver();
						} else {
							view.showToastMessage("添加失败");
							view.submitFail();
						}
					}
				});
	}
}
