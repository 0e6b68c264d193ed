/*
 * Handles network calls for an exam subject's scores, each reporting back through a
 * GetexamTotalScoreView: loading every student's result, loading the current user's own score, and
 * submitting a changed score. Each method builds RequestParams, posts them with BusinessClient and
 * handles the reply in an anonymous FastHttpResponseHandler that calls the view. The user id sent
 * depends on Token.getUserIdentity: identity 3 sends Token.getMainUserId, and any other identity
 * sends Token.getUserId.
 */
package com.fennorix.psdapp.bus.exam;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.bus.teacherexam.GetexamTotalScoreView;
import com.fennorix.psdapp.entity.ExamDetailOfStudent;
import com.fennorix.psdapp.entity.ExamDetailOfTeacher;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectResultPresenter extends BasePresenter {

	private GetexamTotalScoreView view;
	
	public SubjectResultPresenter(Context context, GetexamTotalScoreView view) {
		super(context, view);
		this.view = view;
	}
	
	/**
	 * Maps each row of the "list" array into an ExamDetailOfTeacher, with testScore becoming the
	 * total score and subRank the total rank, and hands the whole list to the view in onFinish
	 * rather than in onResponse.
	 */
	public void GetExamSubjectAllStudentDetail(String ExamSubId){
		RequestParams params = new RequestParams();
		params.put("examSubID", ExamSubId);
		Log.d("aaaa", ResBox.getExamSubjectAllStudentDetail()+"?examSubID="+ExamSubId);
		BusinessClient.post(ResBox.getExamSubjectAllStudentDetail(), params,
				new FastHttpResponseHandler() {
					
					// Kept on the handler so that onResponse can fill it and onFinish can read it;
					// it stays null unless a successful reply carries rows.
					private List<ExamDetailOfTeacher> exams = null;

					@Override
					public void onResponse(Response response) {
						if (!response.isSucceed()) {
							view.showToastMessage("数据加载失败"+response.getResCode());
						} else {
							List<Map<String, String>> data = response.getListData("list");
							if (!data.isEmpty()) {
								if(data != null){
									exams = new ArrayList<ExamDetailOfTeacher>(data.size());
									for(Map<String, String> item:data){
										ExamDetailOfTeacher exam = new ExamDetailOfTeacher();
										exam.setStudentID(item.get("studentID"));
										exam.setTotalScore(item.get("testScore"));
										exam.setTotalRank(item.get("subRank"));
										exam.setIsCheck(item.get("isCheck"));
										exam.setSummary(item.get("summary"));
										exam.setExamSubID(item.get("examSubID"));
										exam.setTrueName(item.get("trueName"));
										exams.add(exam);
									}
								}
							}
						}
						
					}
					@Override
					public void onFinish() {
						super.onFinish();
						// exams is null here whenever the request failed, so fillData must accept
						// null.
						view.fillData(exams);
					}
				});
	}
	
	/**
	 * Fetches the current user's score for the exam subject and passes stuSubScore, converted by
	 * Util.toInteger, to view.GetScore.
	 */
	public void getStudentExamSub(String examsubid) {
		RequestParams params = new RequestParams();
		params.put("examSubID", examsubid);
		if(Token.getUserIdentity()==3){
			params.put("userID", Token.getMainUserId());
		}else{
			params.put("userID", Token.getUserId());			
		}
		params.put("token", Token.getTokenJson());

		Log.d("aaaa", ResBox.getStudentExamSub()+"?examSubID="+examsubid+"&userID="+Token.getUserId());
		BusinessClient.post(ResBox.getStudentExamSub(), params,
				new FastHttpResponseHandler() {
					
					private int score = 0;

					@Override
					public void onResponse(Response response) {
						if (!response.isSucceed()) {
							view.showToastMessage("数据加载失败");
						} 
						// This runs after the failure toast as well, so the view also receives
						// whatever Util.toInteger returns for a missing field.
						view.GetScore(Util.toInteger(response.getString("stuSubScore")));

					}

				});
	}
	
	/**
	 * Submits one replacement score. On success it calls view.submit; result code 100001 shows the
	 * over-limit message, and any other failure shows the code.
	 */
	public void updateData(String examSubID,String score) {
		RequestParams params = new RequestParams();
		params.put("token", Token.getTokenJson());
		if(Token.getUserIdentity()==3){
			params.put("userID", Token.getMainUserId());
		}else{
			params.put("userID", Token.getUserId());
			
		}
		params.put("examSubID", examSubID);
		//放入到Map中对象中
		Map<String, Object> baseMap=new HashMap<String,Object>();
		//声明一个集合
		List<Map<String, Object>> data=new ArrayList<Map<String,Object>>();
		// The scoreList always holds exactly one entry: the score for the current user, or for the
		// main user when the identity is 3.
		Map<String, Object> endMap=new HashMap<String, Object>();
		endMap.put("stuSubScore", score);
		// studentID is the main user id for a parent, like userID above.
		if(Token.getUserIdentity()==3){
			endMap.put("studentID", Token.getMainUserId());
		}else{
			endMap.put("studentID", Token.getUserId());
		}
		data.add(endMap);
		baseMap.put("data", data);
		Gson gson=new Gson();
		// For example, score "85" from a user with id u1 and identity other than 3 is sent as
		// scoreList {"data":[{"stuSubScore":"85","studentID":"u1"}]}. The score stays a JSON
		// string because it is put in as a String.
		params.put("scoreList", gson.toJson(baseMap));
		Log.d("aaaa", ResBox.replaceScore()+"?userID="+Token.getUserId()+"&examSubID="+examSubID+"&scoreList="+gson.toJson(baseMap));
		BusinessClient.post(ResBox.replaceScore(), params,
				new FastHttpResponseHandler() {
					
					private List<ExamDetailOfStudent> exams = null;
					@Override
					public void onResponse(Response response) {
						if (!response.isSucceed()) {
							// Code 100001 is checked before the generic failure path so that the
							// over-limit case gets its own message.
							if("100001".equals(response.getResCode())){
								view.showToastMessage("超过分数上限");
							}else {
								view.showToastMessage("数据加载失败"+response.getResCode());
							}
						} else {
							view.submit();
						}
						
					}
				});
	}
	
	
}
