/*
 * Builds the form requests for a paged homework screen and turns the server replies into calls on
 * an IHoweworkPagerView. loadHomework fetches one question per page. It hands back the parsed
 * HomeworkDetailInfo and Homework summary with the page index that was asked for, so the view can
 * tell which page a reply belongs to. answer puts the answers held in every loaded question into
 * one JSON field and reports success or failure. Results come back only through the response
 * handlers, never as return values.
 */
package com.fennorix.psdapp.bus.homeWork;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.student.homework.bean.ExamSelect;
import com.fennorix.psdapp.entity.AnswerUi;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

public class HomeworkPagerPresenter{
	private IHoweworkPagerView view;
	public HomeworkPagerPresenter(IHoweworkPagerView view){
		this.view = view;
	}
	/**
	 * Uploads the answers of the given questions.
	 */
	public void answer(String homeworkId,Collection<HomeworkDetailInfo> list){
		RequestParams params = new RequestParams();
		// Users with identity 3 submit under the main user id. Every other identity submits under
		// its own id.
		if(Token.getUserIdentity() == 3)
			params.put("studentID", Token.getMainUserId());
		else
			params.put("studentID", Token.getUserId());
		params.put("homeworkId", homeworkId);
		params.put("token", Token.getTokenJson());
		List<Map<String, Object>> answers = new ArrayList<Map<String,Object>>();
		for(HomeworkDetailInfo hw : list){
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("mainQusId", hw.getQuestionId());
			List<Map<String,String>> detail = new ArrayList<Map<String,String>>();
			Map<String, String> answerDetail = new HashMap<String, String>();
			answerDetail.put("questionId", hw.getQuestionId());
			StringBuilder sb = new StringBuilder();
			// showTypeId 1 and 2 are choice questions, and the indexes of the selected entries are
			// joined. For example, selecting the first and third options gives "0,2".
			if(hw.getShowTypeId() <= 2){
				for(AnswerUi answerUi : hw.getAnswerUiList()){
					if(answerUi.isSelected())
						sb.append(answerUi.getIndex()+",");
				}
				// Drops the trailing comma. The string stays empty when nothing is selected.
				if(sb.length() > 0)
					sb.deleteCharAt(sb.length()-1);
				answerDetail.put("answerOption", sb.toString());
			}else{
				// For photo questions the unselected entries are the uploaded photos, and their
				// keys are sent. The selected entry is the add-photo placeholder the activity
				// creates, so it is skipped.
				for(AnswerUi answerUi : hw.getAnswerUiList()){
					if(!answerUi.isSelected())
						sb.append(answerUi.getKey()+",");
				}
				if(sb.length() > 0)
					sb.deleteCharAt(sb.length()-1);
				answerDetail.put("answerUrl", sb.toString());
			}
			detail.add(answerDetail);
			map.put("detail", detail);
			answers.add(map);
		}
		// The resulting JSON is
		// {"answers":[{"mainQusId":id,"detail":[{"questionId":id,"answerOption":"0,2"}]}]}, with
		// answerUrl in place of answerOption for photo questions.
		Map<String, Object> endMap = new HashMap<String ,Object>();
		endMap.put("answers", answers);
		params.put("answerList", new Gson().toJson(endMap));
		BusinessClient.post(ResBox.uploadHomeworkAnswerQuestion(), params, new FastHttpResponseHandler() {
			@Override
			public void onResponse(Response response) {
				// A reply that arrives but is not marked succeeded gets the same callback as a
				// transport failure.
				if(response.isSucceed()){
					view.answerSuc();
				}else
					view.answerFailed();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				view.answerFailed();
			}
		});
	}
	public void loadHomework(String homeworkId,int currPage){
		RequestParams params = new RequestParams();
		params.put("homeworkId", homeworkId);
		if(Token.getUserIdentity() == 3)
			params.put("userID", Token.getMainUserId());
		else
			params.put("userID", Token.getUserId());
		// pageSize 1 makes each page exactly one question, so currPage is the 1-based question
		// number.
		params.put("currPage", ""+currPage);
		params.put("pageSize", 1);
		params.put("token", Token.getTokenJson());
		
		// Captured so every callback reports the page it was requested for. The view compares it
		// with its current page to ignore replies for pages it has left.
		final int index = currPage;
		BusinessClient.post(ResBox.queryHomeworkInfoByIDOrgType(), params, new FastHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				view.onBeforeLoad(index);
			}
			@Override
			public void onResponse(Response response) {
				if(!response.isSucceed())
					view.onLoadHomeworkFailed(index);
				else{
					// Any bad cast or missing field in the reply, such as a null content or
					// isCheck, throws and is reported as a load failure.
					try {
						List<Map<String,Object>> questionList = (List<Map<String,Object>>)response.getObject("questionList");
					
					if(questionList == null || questionList.size() == 0){
						view.onLoadHomeworkFailed(index);
					}else{
						// With one question per page, only the first entry is read.
						Map<String, Object> currMap = questionList.get(0);
						HomeworkDetailInfo homeworkInfo = new HomeworkDetailInfo();
						homeworkInfo.setTitle(Util.toString(currMap.get("tqName")));
						// Relative image sources in the HTML get the fixed site address put in
						// front so they load inside the WebView.
						homeworkInfo.setContent(Util.toString(Util.toString(currMap.get("content").toString()).replace("<img src=\"", "<img src=\"http://www.homework.example")));
						homeworkInfo.setShowTypeId(Util.toInteger(currMap.get("showTypeId")));
						homeworkInfo.setQuestionId(Util.toString(currMap.get("questionId")));
						homeworkInfo.setUserAnswerOption(Util.toString(currMap.get("userAnswerOption")));
						homeworkInfo.setThisQuestionIsAnswer(Util.toString(currMap.get("thisQuestionIsAnswer")));
						// Flags arrive as strings, and only "1" counts as true.
						homeworkInfo.setAnswerRight(Util.toString(currMap.get("answerRight")).equals("1") ? true : false);
						List<Map<String, Object>> imagList = (List<Map<String, Object>>) currMap.get("picList");
						if(imagList != null && imagList.size() > 0){
							List<String> imgs = new ArrayList<String>();
							for(Map<String, Object> map : imagList){
								imgs.add(Util.toString(map.get("picUrl")));
							}
							homeworkInfo.setImgList(imgs);
						}
						Gson gson = new Gson();
						// answerOption holds a JSON array of options. An empty or missing list
						// leaves the question's option list unset.
						List<ExamSelect> seleList = gson.fromJson(Util.toString(currMap.get("answerOption")), new TypeToken<List<ExamSelect>>() {
						}.getType());
						
						if(seleList != null && seleList.size() > 0)
							homeworkInfo.setExamSelects(seleList);
						// Carries homework-wide fields. It is rebuilt on every page, but the view
						// keeps only the first one.
						Homework homework = new Homework();
						homework.setCountSize(response.getInteger("countSize"));
						homework.setIsCheck(response.getString("isCheck").equals("1") ? true : false);
						homework.setIsUploadAnswer(response.getString("isUploadAnswer").equals("1") ? true : false);
						view.onLoadSuc(homeworkInfo,index,homework);
					}
					} catch (Exception e) {
						view.onLoadHomeworkFailed(index);
					}
				}
			}
		});
	}
}
