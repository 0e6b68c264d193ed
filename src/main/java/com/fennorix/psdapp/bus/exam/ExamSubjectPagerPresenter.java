/*
 * Loads and submits a subject exam shown one question per page. LoadExamPaper asks for a single
 * page with pageSize 1. It turns the first question into an ExamSubjectDetailInfo plus an
 * ExamSubject holding the paper-wide flags and count, and reports through the view with the page
 * number. answer packs every question's chosen options into a JSON string and uploads it. Token
 * supplies the user id and token for both requests, and every outcome goes to the
 * IExamSubjectPagerView given at construction.
 */
package com.fennorix.psdapp.bus.exam;

import com.fennorix.psdapp.student.homework.bean.ExamSelect;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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

public class ExamSubjectPagerPresenter {

	IExamSubjectPagerView view =  null;

	public ExamSubjectPagerPresenter(IExamSubjectPagerView view) {
		super();
		this.view = view;
	}
	
	/**
	 * Each question becomes a map with mainQusId and a one-item detail list. If showTypeId is 2 or
	 * less, answerOption is built from the indexes of the selected options. Otherwise answerUrl is
	 * built from the keys of the options that are not selected. For example, selected indexes 0
	 * and 2 give "0,2".
	 */
	public void  answer(String examId,Collection<ExamSubjectDetailInfo> list){
		RequestParams params = new RequestParams();
		params.put("studentID", Token.getUserId());
		params.put("examSubID",examId);
		params.put("token", Token.getTokenJson());
		List<Map<String,Object>> answers = new ArrayList<Map<String,Object>>();
		for (ExamSubjectDetailInfo hw:list) {
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("mainQusId",hw.getQuestionId());
			List<Map<String,String>> detail = new ArrayList<Map<String,String>>();
			Map<String,String> answerDetail = new HashMap<String,String>();
			answerDetail.put("questionId",hw.getQuestionId());
			StringBuilder sb = new StringBuilder();
			if(hw.getShowTypeId()<=2){
				for (AnswerUi answerUi : hw.getAnswerUiList()) {
					if(answerUi.isSelected()){
						sb.append(answerUi.getIndex()+",");
					}
				}
				// Drops the trailing comma. If nothing qualified, an empty string is sent.
				if(sb.length()>0)
					sb.deleteCharAt(sb.length()-1);
				answerDetail.put("answerOption",sb.toString());				
			}else{
				for (AnswerUi answerUi : hw.getAnswerUiList()) {
					if(!answerUi.isSelected()){
						sb.append(answerUi.getKey()+",");
					}
				}
				if(sb.length()>0)
					sb.deleteCharAt(sb.length()-1);
				answerDetail.put("answerUrl",sb.toString());
			}	
			detail.add(answerDetail);
			map.put("detail",detail);
			answers.add(map);
		}
		Map<String,Object> endMap =  new HashMap<String,Object>();
		endMap.put("answers",answers);
		// The whole batch goes in one form field, as JSON in the form {"answers":[...]}.
		params.put("answerList", new Gson().toJson(endMap));
		BusinessClient.post(ResBox.uploadSubjectExamAnswer(), params, new FastHttpResponseHandler() {
			@Override
			public void onResponse(Response response) {
				// A server refusal and a transport failure both end in answerFailed. The view
				// cannot tell them apart.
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

	public void LoadExamPaper(String examSubId,int currPage){
		RequestParams params = new RequestParams();
		params.put("examSubID",examSubId);
		params.put("userID", Token.getUserId());
		params.put("currPage",currPage+"");
		params.put("pageSize", 1);
		params.put("token", Token.getTokenJson());
		// Kept final so that the callbacks report the page this request was for, even if later
		// requests overlap.
		final int index = currPage;
		BusinessClient.post(ResBox.loadSubjectExam(), params, new FastHttpResponseHandler(view) {
			@Override
			public void onStart() {
				super.onStart();
				// The view is told a load began before any response arrives.
				view.onBeforeLoad(index);
			}

			@Override
			public void onResponse(Response response) {
				if (!response.isSucceed()) {
					view.onLoadExamPaperFailed(index);
				} else {
					Log.d("dddd", "LLLLLLL:"+response.getJson());
					List<Map<String,Object>> questionList = (List<Map<String, Object>>) response.getObject("questionList");
					// A missing or empty question list counts as a failed page, not an empty one.
					if(questionList==null||questionList.size()==0){
						view.onLoadExamPaperFailed(index);
					}else{
						// Any exception while parsing goes to onLoadExamPaperFailed for this page.
						// That includes a null content field, a wrong cast, or an absent isCheck
						// or isUploadAnswer.
						try {
							Map<String, Object> currMap = questionList.get(0);
							ExamSubjectDetailInfo examInfo = new ExamSubjectDetailInfo();
							examInfo.setTqName(Util.toString(currMap.get("tqName")));
							// Adds a fixed host in front of every relative image source in the
							// question HTML.
							examInfo.setContent(Util.toString(currMap.get("content").toString().replace("<img src=\"", "<img src=\"http://www.exam-portal.example")));
							examInfo.setShowTypeId(Util.toInteger(currMap.get("showTypeId")));
							examInfo.setQuestionId(Util.toString(currMap.get("questionId")));
							examInfo.setUserAnswerOption(Util.toString(currMap.get("userAnswerOption")));
							examInfo.setAnswerContent(Util.toString(currMap.get("answerContent")));
							// True only for the exact string "1".
							examInfo.setAnswerRight(Util.toString(currMap.get("answerRight")).equals("1"));
							Log.i("TAG", "LLLLL:" +response.getJson());
							Gson gson = new Gson();
							// answerOption arrives as a JSON string and is parsed into ExamSelect
							// objects. The list is left unset when it is null or empty.
							List<ExamSelect> seleList =gson.fromJson(Util.toString(currMap.get("answerOption")),new TypeToken<List<ExamSelect>>(){}.getType());
							if(seleList!=null&&seleList.size()>0){
								examInfo.setExamSelects(seleList);
							}
							List<Map<String, Object>> imagList = (List<Map<String, Object>>) currMap.get("picList");
							if(imagList!=null&&imagList.size()>0){
								List<String> imgs = new ArrayList<String>();
								for (Map<String, Object> map : imagList) {
									imgs.add(Util.toString(map.get("picUrl")));
								}
								examInfo.setImgList(imgs);
							}
							ExamSubject examSubject = new ExamSubject();
							// These three values come from the top level of the response, not from
							// the question.
							examSubject.setCountSize(response.getInteger("countSize"));
							examSubject.setIsCheck(response.getString("isCheck").equals("1"));
							examSubject.setIsUploadAnswer(response.getString("isUploadAnswer").equals("1"));
							view.onLoadSuc(examInfo, index,examSubject);
						} catch (Exception e) {
							view.onLoadExamPaperFailed(index);
						}
					}
				}
			}
		});
	}
}
