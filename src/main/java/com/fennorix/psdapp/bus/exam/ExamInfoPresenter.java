/*
 * Sends the exam screen's four server requests (subject scores, class evaluation, personal
 * evaluation and score replacement) and turns each reply into a call on ExamTotalScoreView. Every
 * request carries the token from Token. Where a student id is needed, the main user id is used
 * when the identity is 3, and the user id otherwise. A failed request ends as a toast that
 * includes the server's result code. Replies arrive asynchronously through
 * FastHttpResponseHandler, so callers learn of results only through the view callbacks.
 */
package com.fennorix.psdapp.bus.exam;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.entity.ExamDetailOfStudent;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamInfoPresenter extends BasePresenter {

	private ExamTotalScoreView view = null;


	public ExamInfoPresenter(Context context,ExamTotalScoreView view) {
		super(context, view);
		this.view = view;
	}

	/**
	 * Requests one student's subject scores for an exam; on success the total goes to GetScore and
	 * each subject becomes an ExamDetailOfStudent passed to fillData.
	 */
	public void loadExamDetail(String Examid) {
		final RequestParams params = new RequestParams();
		if (Token.getUserIdentity() == 3) {
			params.put("studentID", Token.getMainUserId());
		} else {
			params.put("studentID", Token.getUserId());
		}
		params.put("examID", Examid);
		params.put("token", Token.getTokenJson());
		BusinessClient.post(ResBox.getStudentScore(), params,
				new FastHttpResponseHandler() {
					private List<ExamDetailOfStudent> exams = null;

					@Override
					public void onResponse(Response response) {
						if (!response.isSucceed()) {
							view.showToastMessage("数据加载失败"
									+ response.getResCode());
						} else {

							String totalScore = response.getString("totalScore");
							List<Map<String, String>> list = response
									.getListData("examScoresList");
							// The total is passed on before the list check, so it updates even
							// when examScoresList is empty or missing; in that case fillData is
							// not called and the view keeps its old rows.
							view.GetScore(Util.toInteger(totalScore));
							if (list != null && !list.isEmpty()) {
								exams = new ArrayList<ExamDetailOfStudent>(list.size());
								HashMap<String, String> map1 = new HashMap<String, String>();
								for (Map<String, String> map : list) {
									ExamDetailOfStudent exam1 = new ExamDetailOfStudent();
									exam1.setSubjectName(map.get("subjectName"));
									exam1.setExamSubID(map.get("examSubID"));
									exam1.setStuSubScore(map.get("stuSubScore"));
									exam1.setSubjectID(map.get("subjectID"));
									// Each row also carries the exam total string, which is the
									// same for all rows.
									exam1.setTotalScore(totalScore);
									exam1.setTestAnswerID(map.get("testAnswerID"));
									exam1.setSubRankChange(map.get("subRankChange"));
									// A value of true makes the row start read-only in
									// ExamInfoActivity's adapter.
									exam1.setIsEditor(true);
									map1.put(map.get("subjectName"),
											map.get("stuSubScore"));
									exams.add(exam1);
								}
								view.fillData(exams);
							}
						}
					}

				});

	}

	public void loadClassEvaluate(String Examid) {
		final RequestParams params = new RequestParams();
		params.put("examID", Examid);
		params.put("token", Token.getTokenJson());
		BusinessClient.post(ResBox.getClassEvaluate(), params,
				new FastHttpResponseHandler() {
					private List<ExamDetailOfStudent> exams = null;

					@Override
					public void onResponse(Response response) {
						if (!response.isSucceed()) {
							view.showToastMessage("数据加载失败"
									+ response.getResCode());
						} else {
							// Concatenating with "" always yields a String; a null field would
							// become the text null.
							String learnSituation = ""
									+ response.getString("learnSituation");
							String commonPro = ""
									+ response.getString("commonPro");
							String improveAdvise = ""
									+ response.getString("improveAdvise");
							view.showEvaluateDialog(learnSituation, commonPro,
									improveAdvise);
						}

					}

				});
	}

	public void loadEvaluate(String Examid) {
		final RequestParams params = new RequestParams();
		params.put("examID", Examid);
		params.put("token", Token.getTokenJson());
		if (Token.getUserIdentity() == 3) {
			params.put("studentID", Token.getMainUserId());
		} else {
			params.put("studentID", Token.getUserId());
		}
		// Sent as an empty value.
		params.put("cmemID", "");
		BusinessClient.post(ResBox.getEvaluate(), params,
				new FastHttpResponseHandler() {
					@Override
					public void onResponse(Response response) {
						if (!response.isSucceed()) {
							view.showToastMessage("数据加载失败"
									+ response.getResCode());
						} else {
							String evaluate = "" + response.getString("evaluate");
							view.showPersonalEvaluateDialog(evaluate);
						}
					}
				});

	}

	public void updateData(String examSubID, String score) {
		RequestParams params = new RequestParams();
		params.put("token", Token.getTokenJson());
		if (Token.getUserIdentity() == 3) {
			params.put("userID", Token.getMainUserId());
		} else {
			params.put("userID", Token.getUserId());
		}

		params.put("examSubID", examSubID);
		// Builds the scoreList parameter as JSON with Gson; for example, score "88" gives
		// {"data":[{"stuSubScore":"88","studentID":...}]}, and the key order inside a HashMap is
		// not fixed.
		Map<String, Object> map = new HashMap<String, Object>();
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("stuSubScore", score);
		if (Token.getUserIdentity() == 3) {
			map1.put("studentID", Token.getMainUserId());
		} else {
			map1.put("studentID", Token.getUserId());
		}
		list.add(map1);
		map.put("data", list);
		Gson gson = new Gson();
		String str = gson.toJson(map);
		params.put("scoreList", str);
		BusinessClient.post(ResBox.replaceScore(), params,
				new FastHttpResponseHandler() {
					private List<ExamDetailOfStudent> exams = null;

					@Override
					public void onResponse(Response response) {
						if (!response.isSucceed()) {
							// Result code 100001 gets its own toast saying the score limit was
							// exceeded; any other failure shows the generic message with the code.
							if ("100001".equals(response.getResCode())) {
								view.showToastMessage("超过分数上限");
							} else {
								view.showToastMessage("数据加载失败"
										+ response.getResCode());
							}
						} else {
							// The view then confirms the change and reloads the list.
							view.updateScore();
						}
					}

				});

	}
}
