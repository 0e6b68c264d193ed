/*
 * Drives a reading question screen through three server calls. loadReadingQuestion fetches the
 * homework's question list for a relation id, keeps the deadline and the first question in fields,
 * then chains into loadQuestionFragment. That method fetches the question's stem and shows it with
 * a flag telling whether the deadline has passed. uploadAnswer posts the recorded media id as a
 * one-item answer list built by buildAnswerJson and passes the returned id to the view. Building
 * the answer reads the stored question, so it can only happen after loadReadingQuestion has
 * succeeded.
 */
package com.fennorix.psdapp.student.homework.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.student.homework.bean.Question;
import com.fennorix.psdapp.student.homework.bean.ReadingQuestion;
import com.fennorix.psdapp.student.homework.bean.SubmitQuestion;
import com.fennorix.psdapp.student.homework.bean.UserAnswer;
import com.fennorix.psdapp.student.homework.viewinterface.DoReadingView;

import java.util.ArrayList;
import java.util.List;

public class DoReadingPresenter extends BasePresenter {
	private DoReadingView view;
	/**
	 * Set only from the first entry of a successful question-list response; buildAnswerJson reads
	 * its question id.
	 */
	private Question question;
	private Context context;
	/**
	 * Epoch milliseconds as a string, replaced by the server's deadlineTime on each list load;
	 * while it is still "0", any current time counts as past the deadline.
	 */
	private String deadlineTime = "0";

	public DoReadingPresenter(Context context, DoReadingView view) {
		super(context, view);
		this.view = view;
		this.context = context;
	}

	/***
	 * 获取语音题
	 */
	public void loadReadingQuestion(String relID) {
		RequestParams params = ResBox.commonRequestParams();
		params.put("relId", relID);
		ApiHttpClient.get(context, ResBox.getInstance()
				.getHomeworkQuesListV3(), params, new HttpResponseHandler(view) {
			@Override
			public void onRequestSuccess(HttpResponse res) {
				List<Question> list = res.getAsList("homeworkQuestionList",
						Question.class);
				// Stored before the empty check, so even an empty list updates the deadline used
				// by later calls.
				deadlineTime = res.getString("deadlineTime");
				if (Util.isEmpty(list)) {
					view.showEmpty();
				} else {
					// Only the first question is shown; any further entries in the list are
					// ignored.
					question = list.get(0);
					loadQuestionFragment(question);
				}
			}

			@Override
			public void onRequestFail(HttpResponse res) {
				super.onRequestFail(res);
				view.showLoadFailed();
			}

			@Override
			public void onStart() {
				super.onStart();
				view.showLoading();
			}
		});
	}

	/***
	 * 获取语音题题干
	 */
	public void loadQuestionFragment(Question question) {
		RequestParams params = ResBox.commonRequestParams();
		params.put("questionId", question.getQuestionId());
		ApiHttpClient.get(context, ResBox.getInstance().getQuesFragmentV3(),
				params, new HttpResponseHandler() {
					@Override
					public void onRequestSuccess(HttpResponse res) {
						ReadingQuestion questionFragment = res
								.getDataAsClass(ReadingQuestion.class);
						if (questionFragment == null) {
							view.showEmpty();
						} else {
							// The flag is true only once the clock is strictly later than the
							// deadline; with a deadline of 1000, a time of 1000 still counts as on
							// time and 1001 as expired.
							view.showQuestion(
									questionFragment,
									System.currentTimeMillis() > Long
											.parseLong(deadlineTime));
						}
					}

					@Override
					public void onRequestFail(HttpResponse res) {
						super.onRequestFail(res);
						view.showLoadFailed();
					}

					@Override
					public void onStart() {
						super.onStart();
						view.showLoading();
					}
				});
	}

	/**
	 * 上传语音题的答案
	 * 
	 * @param relId
	 * @param question
	 * @param mediaId
	 */
	public void uploadAnswer(String relId, ReadingQuestion question,
			String mediaId) {
		RequestParams params = ResBox.commonRequestParams();
		params.put("relId", relId);
		params.put("studentID", Token.getMainUserId());
		params.put("answerList", buildAnswerJson(question, mediaId));
		ApiHttpClient.post(context, ResBox.getInstance()
				.uploadHomeworkAnswerQuestionV3(), params,
				new HttpResponseHandler(view) {
					@Override
					public void onRequestSuccess(HttpResponse res) {
						// The haID value from the response is passed to the view unchanged.
						String haid = res.getString("haID");
						view.onAnswerUploaded(haid);
					}

					@Override
					public void onRequestFail(HttpResponse res) {
						super.onRequestFail(res);
						view.onUploadFailed();
					}
				});
	}

	/***
	 * 上传语音题的answerList内容构建
	 * 
	 * @param questionFragment 语音题题干
	 * @param localMediaId 录音的媒体ID
	 * @return answerList的JSON
	 */
	public String buildAnswerJson(ReadingQuestion questionFragment,
			String localMediaId) {
		// The answer list always holds exactly one SubmitQuestion, so it serializes as a
		// one-element JSON array.
		List<SubmitQuestion> submitQuestions = new ArrayList<SubmitQuestion>();
		SubmitQuestion submitQuestion = new SubmitQuestion();
		submitQuestion.setMainId(questionFragment.getMainQusId());
		submitQuestion.setMediaId(localMediaId);
		// Takes the question id from the field set by loadReadingQuestion, not from the fragment
		// argument, so the two must describe the same question.
		submitQuestion.setqId(question.getQuestionId());
		List<UserAnswer> userAnswer = new ArrayList<UserAnswer>();
		UserAnswer answer = new UserAnswer();
		// The single UserAnswer carries id "0" and ret "0", so the only answer-specific value sent
		// is the media id.
		answer.setId(String.valueOf(0));
		answer.setRet(String.valueOf(0));

		userAnswer.add(answer);
		submitQuestion.setUserAnswer(userAnswer);
		submitQuestions.add(submitQuestion);
		String result = new Gson().toJson(submitQuestions);
		return result;
	}
}
