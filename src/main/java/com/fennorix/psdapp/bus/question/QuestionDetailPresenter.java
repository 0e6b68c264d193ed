/*
 * Drives the question detail screen: it sends question, reply and adoption requests through
 * BusinessClient and pushes each server answer into the QuestionDetailView held in view.
 * loadQuestionDetail fills the question header and the reply list, and submitComment posts a text
 * reply. An image reply takes two steps: an upload through FileResourceClient, whose returned path
 * addImageResult then posts as a reply. Successful posts do not reload the list; a local
 * AnswerInfo stamped with the current time is put at the top of the view instead. All results
 * arrive in FastHttpResponseHandler callbacks, so each one reaches the view only after its request
 * completes.
 */
package com.fennorix.psdapp.bus.question;

import android.content.Context;
import android.net.Uri;
import android.text.format.DateFormat;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.ImageUtil;
import com.fennorix.psdapp.service.FileResourceClient;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class QuestionDetailPresenter extends BasePresenter {

	/**
	 * Kept as the concrete QuestionDetailView type so the callbacks can call its screen-specific
	 * methods; the same object is also handed to the base class.
	 */
	private QuestionDetailView view = null;

	public QuestionDetailPresenter(Context context, QuestionDetailView view) {
		super(context, view);
		this.view = view;
	}

	/**
	 * @desc 根据question id加载问题信息
	 * @param aqID
	 */
	public void loadQuestionDetail(final String aqID) {

		RequestParams params = ResBox.createRequest();
		params.put("aqID", aqID);
		params.put("token", Token.getTokenJson());
		Log.d("aaaa", ResBox.searchQuestionByID() + "?aqID=" + aqID);
		// On a server-reported failure, the result code is shown in a toast and neither the header
		// nor the list is filled.
		BusinessClient.post(ResBox.searchQuestionByID(), params, new FastHttpResponseHandler(view) {
			@Override
			public void onResponse(Response response) {
				if (!response.isSucceed()) {
					view.showToastMessage("加载问题信息失败:" + response.getResCode());
				} else {
					String aqName = response.getString("aqName");
					String aqDetail = response.getString("aqDetail");
					// createTime arrives as epoch milliseconds in text and is turned into a
					// readable date; a value that is not a number becomes an empty string rather
					// than failing.
					String createTime = dateToMillionTime(response.getString("createTime"));
					String creatorID = response.getString("creatorID");
					String creatorName = response.getString("creatorName");
					String imgUri = response.getString("imgUri");
					String usedNum = response.getString("usedNum");
					String resutltNum = response.getString("resutltNum");
					String sameNum = response.getString("sameNum");
					// The header is filled before the replies are handled, so the question still
					// shows when it has no replies.
					view.fillQuestionInfo(aqName, aqDetail, createTime, creatorID, creatorName, imgUri, usedNum, resutltNum, sameNum);
					List<Map<String, String>> resultList = response.getListData("resultList");
					// A missing or empty resultList leaves fillData uncalled, so the list keeps
					// whatever it showed before.
					if (resultList != null && !resultList.isEmpty()) {
						List<AnswerInfo> answerList = new ArrayList<AnswerInfo>();
						for (Map<String, String> currMap : resultList) {
							AnswerInfo currInfo = new AnswerInfo();
							currInfo.resultID = currMap.get("resultID");
							currInfo.creatorID = currMap.get("creatorID");
							currInfo.creatorName = currMap.get("creatorName");
							currInfo.resultDetail = currMap.get("resultDetail");
							// Reply times stay as raw milliseconds in a long, unlike the
							// question's own createTime; this parse needs a numeric value.
							currInfo.createTime = Long.parseLong(currMap.get("createTime"));
							currInfo.isUse = currMap.get("isUse");
							// The server's imgUri key is stored in the imageUris field.
							currInfo.imageUris = currMap.get("imgUri");
							currInfo.sourceChannel = currMap.get("sourceChannel");
							answerList.add(currInfo);
						}
						view.fillData(answerList);
					}
				}
			}
		});
	}

	/**
	 * @desc 提交回复信息content为回复内容，若只是图片信息，content为empty
	 * @param mQuestionID
	 *            问题ID
	 * @param content
	 *            回复内容
	 * @param imageUris
	 *            图片信息
	 * */
	public void submitComment(String mQuestionID, final String content, String imageUris) {
		RequestParams params = ResBox.createRequest();
		// Identity 3 posts under the main user id, and every other identity posts under its own
		// user id; addImageResult uses the same rule.
		if (Token.getUserIdentity() == 3) {
			params.put("userID", Token.getMainUserId()); // 回复人id
		} else {
			params.put("userID", Token.getUserId()); // 回复人id
		}
		params.put("aqID", mQuestionID); // 问题id

		params.put("resultDetail", content); // 回复内容
		params.put("imageUris", imageUris); // 图片信息
		Log.d("aaaa", ResBox.answerQuestion() + "?userID=" + Token.getUserId() + "&aqID=" + mQuestionID + "&resultDetail="
				+ content + "&imageUris=" + imageUris);
		BusinessClient.post(ResBox.answerQuestion(), params, new FastHttpResponseHandler() {
			@Override
			public void onResponse(Response response) {

				if (!response.isSucceed()) {
					view.showToastMessage("提交信息失败:" + response.getResCode());
				} else {
					// The new reply is built locally rather than reloaded. It takes the current
					// user's id and name, the current time and isUse "0", and is put first in the
					// list before onSubmitOver is called.
					AnswerInfo currInfo = new AnswerInfo();
					currInfo.resultID = Token.getUserId();
					currInfo.creatorID = Token.getUserId();
					currInfo.creatorName = Token.getTrueName();
					currInfo.resultDetail = content;
					currInfo.createTime = System.currentTimeMillis();
					currInfo.isUse = "0";
					view.addToFirst(currInfo);
					view.onSubmitOver();
				}
			}
		});
	}

	/**
	 * @desc 回复中更新图片信息并显示在回复列表中
	 * @param uri
	 *            更新图片的uri
	 * @param mQuestionID
	 *            问题id
	 * */
	public void updateImageFromUri(Uri uri, String mQuestionID) {
		// Resolves the content Uri to a file path, then continues in the path overload.
		String path = ImageUtil.getImgPath(context, uri);
		updateImageFromUri(path, mQuestionID);
	}

	/**
	 * @desc 回复中更新图片信息并显示在回复列表中
	 * @param path
	 *            更新图片的path
	 * @param mQuestionID
	 *            问题id
	 * */
	public void updateImageFromUri(final String path, final String mQuestionID) {
		// First step of an image reply: the file is uploaded, and only if that succeeds is the
		// returned path posted as a reply, so a failed upload posts nothing.
		FileResourceClient.uploadToAppService(context, new FastHttpResponseHandler(view) {

			@Override
			public void onResponse(Response response) {
				if (!response.isSucceed()) {
					view.showToastMessage("消息发送失败." + response.getResMsg());
				} else {
					// The server's "path" value becomes the image key stored with the reply.
					String imageKey = response.getString("path");
					addImageResult(mQuestionID, imageKey);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
				throwable.printStackTrace();
				view.showToastMessage("图片发送失败");

			}
		}, path);
	}

	/**
	 * @desc 添加回复信息
	 * @param mQuestionID
	 *            问题ID
	 * @param imageUris
	 *            图片信息 imageUris，只有imageUris时content为""
	 **/
	private void addImageResult(String mQuestionID, final String imageUris) {
		RequestParams params = ResBox.createRequest();
		if (Token.getUserIdentity() == 3) {
			params.put("userID", Token.getMainUserId()); // 回复人id
		} else {
			params.put("userID", Token.getUserId()); // 回复人id
		}
		params.put("aqID", mQuestionID); // 问题id
		// Image-only replies send an empty resultDetail.
		params.put("resultDetail", ""); // 回复内容
		// 只有imageUris时content为""
		params.put("imageUris", imageUris); // 图片信息
		BusinessClient.post(ResBox.answerQuestion(), params, new FastHttpResponseHandler() {
			@Override
			public void onResponse(Response response) {

				if (!response.isSucceed()) {
					view.showToastMessage("提交信息失败:" + response.getResCode());
				} else {
					AnswerInfo currInfo = new AnswerInfo();
					currInfo.resultID = Token.getUserId();
					currInfo.creatorID = Token.getUserId();
					currInfo.creatorName = Token.getTrueName();
					currInfo.resultDetail = "";
					currInfo.imageUris = imageUris;
					currInfo.createTime = System.currentTimeMillis();
					currInfo.isUse = "0";
					// Unlike submitComment, this does not call onSubmitOver after an image reply.
					view.addToFirst(currInfo);
				}
			}
		});

	}

	/**
	 * Parses millionTime as epoch milliseconds and formats it with the pattern yyyy-MM-dd kk:mm;
	 * null or non-numeric input is caught and the empty string is returned.
	 */
	public String dateToMillionTime(String millionTime) {
		String time = "";
		try {
			time = DateFormat.format("yyyy-MM-dd kk:mm", Long.parseLong(millionTime)).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	// 用户采纳回复
	public void useAnswer(String resultid, String answeruserid) {
		// Built with a plain RequestParams rather than ResBox.createRequest, so only resultID,
		// userID and token are sent.
		RequestParams params = new RequestParams();

		params.put("resultID", resultid);
		params.put("userID", answeruserid);
		params.put("token", Token.getTokenJson());

		Log.d("aaaa", ResBox.useAnswer() + "?resultID=" + resultid + "&userID=" + answeruserid);
		BusinessClient.post(ResBox.useAnswer(), params, new FastHttpResponseHandler() {
			@Override
			public void onResponse(Response response) {

				// A server-reported failure and a transport failure in onFailure both end in
				// loadfail; success calls onSubmitOver, the same call used after a text reply.
				if (!response.isSucceed()) {
					view.loadfail();
				} else {
					view.onSubmitOver();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
				super.onFailure(statusCode, headers, bytes, throwable);
				view.loadfail();
			}

		});
	}

}
