/*
 * Talks to the homework service for the paged exam screen. loadExam fetches a single question by
 * page number and turns the response map into an ExamDetailInfo plus paper-level Exam flags.
 * answer packs the current answers of every given question into one JSON string and posts it.
 * Results reach the screen only through IExamPagerView callbacks, and each load callback carries
 * the requested page number so the view can skip pages it has already left.
 */
package com.fennorix.psdapp.bus.exam;

import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.entity.AnswerUi;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

public class ExamPagerPresenter {
	private IExamPagerView view;

	public ExamPagerPresenter(IExamPagerView view) {
		this.view = view;
	}

	/**
	 * Each question becomes {mainQusId, detail:[{questionId, answerOption or answerUrl}]}, and the
	 * whole list is sent as {"answers":[...]} in the answerList parameter.
	 */
	public void answer(String homeworkId, Collection<ExamDetailInfo> list) {
		RequestParams params = new RequestParams();
		params.put("studentID", Token.getUserId());
		params.put("homeworkId", homeworkId);
		params.put("token", Token.getTokenJson());
		List<Map<String, Object>> answers = new ArrayList<Map<String, Object>>();
		for (ExamDetailInfo hw : list) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("mainQusId", hw.getQuestionId());
			List<Map<String, String>> datail = new ArrayList<Map<String, String>>();
			Map<String, String> detailItem = new HashMap<String, String>();
			detailItem.put("questionId", hw.getQuestionId());
			StringBuilder sb = new StringBuilder();
			// For show types up to 2, the indexes of the selected options are joined; options 0
			// and 2 selected give "0,2".
			if (hw.getShowTypeId() <= 2) {
				for (AnswerUi answerUi : hw.getAnswerUiList()) {
					if (answerUi.isSelected()) {
						sb.append(answerUi.getIndex() + ",");
					}
				}
				// Drops the trailing comma. When nothing matched, an empty string is sent.
				if (sb.length() > 0) {
					sb.deleteCharAt(sb.length() - 1);
				}
				detailItem.put("answerOption", sb.toString());
			} else {
				// For other show types, the keys of cells whose selected flag is false are joined
				// instead.
				for (AnswerUi answerUi : hw.getAnswerUiList()) {
					if (!answerUi.isSelected()) {
						sb.append(answerUi.getKey() + ",");
					}
				}
				if (sb.length() > 0) {
					sb.deleteCharAt(sb.length() - 1);
				}
				detailItem.put("answerUrl", sb.toString());
			}
			datail.add(detailItem);
			map.put("detail", datail);
			answers.add(map);
		}
		Map<String, Object> endMap = new HashMap<String, Object>();
		endMap.put("answers", answers);
		params.put("answerList", new Gson().toJson(endMap));

		// A reply that is not a success and a transport failure both end in answerFailed.
		BusinessClient.post(ResBox.uploadHomeworkAnswerQuestion(), params, new FastHttpResponseHandler() {

			@Override
			public void onResponse(Response response) {
				if (response.isSucceed()) {
					view.answerSuc();
				} else {
					view.answerFailed();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				view.answerFailed();
			}
		});
	}

	/**
	 * With pageSize 1, currPage is simply the 1-based question number.
	 */
	public void loadExam(String homeworkId, int currPage) {
		RequestParams params = new RequestParams();
		params.put("homeworkId", homeworkId);
		params.put("userID", Token.getUserId());
		params.put("currPage", "" + currPage);
		params.put("pageSize", 1);
		params.put("token", Token.getTokenJson());

		// Captured so every callback reports the page it was asked for, even after the user has
		// paged on.
		final int index = currPage;
		BusinessClient.post(ResBox.queryHomeworkInfoByIDOrgType(), params, new FastHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				// Fires before the request is sent, so the view can show a loading state for that
				// page.
				view.onBeforeLoad(index);

			}

			@Override
			public void onResponse(Response response) {
				Log.d("homework", response.getJson());
				if (!response.isSucceed()) {
					view.onLoadExamFailed(index);
				} else {
					try {
						List<Map<String, Object>> questionList = (List<Map<String, Object>>) response
								.getObject("questionList");
						// A missing or empty question list counts as a failed load.
						if (questionList == null || questionList.size() == 0) {
							view.onLoadExamFailed(index);
						} else {
							Map<String, Object> currMap = questionList.get(0);
							ExamDetailInfo examInfo = new ExamDetailInfo();
							examInfo.setTitle(Util.toString(currMap.get("tqName")));
							examInfo.setContent(Util.toString(
									currMap.get("content").toString().replace("<img src=\"", "<img src=\"" + "http://www.edu-portal.example")));
							examInfo.setShowTypeId(Util.toInteger(currMap.get("showTypeId")));
							examInfo.setQuestionId(Util.toString(currMap.get("questionId")));
							examInfo.setUserAnswerOption(Util.toString(currMap.get("userAnswerOption")));
							examInfo.setThisQuestionIsAnswer(Util.toString(currMap.get("thisQuestionIsAnswer")));
							// True only when answerRight is exactly "1".
							examInfo.setAnswerRight(Util.toString(currMap.get("answerRight")).equals("1"));
							List<Map<String, Object>> imagList = (List<Map<String, Object>>) currMap.get("picList");
							if (imagList != null && imagList.size() > 0) {
								List<String> imgs = new ArrayList<String>();
								for (Map<String, Object> map : imagList) {
									imgs.add(Util.toString(map.get("picUrl")));
								}
								examInfo.setImgList(imgs);
							}
							Exam exam = new Exam();
							// countSize is the total number of pages. A missing isCheck or
							// isUploadAnswer throws and becomes a load failure.
							exam.setCountSize(response.getInteger("countSize"));
							exam.setIsCheck(response.getString("isCheck").equals("1") ? true : false);
							exam.setIsUploadAnswer(response.getString("isUploadAnswer").equals("1") ? true : false);
							view.onLoadSuc(examInfo, index, exam);
						}
					} catch (Exception e) {
						view.onLoadExamFailed(index);
					}
				}
			}
		});
	}
}
