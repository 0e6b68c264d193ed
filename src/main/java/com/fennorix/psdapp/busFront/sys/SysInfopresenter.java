/*
 * Fetches homework data for the teacher's message screen and hands the results to an
 * IClassStudentView. LoadHomeWorkTypeById posts relId, userID and token, builds a HomeWorkType
 * from getType and isUploadAnswer, and passes it to JMPTypeInfo. LoadClassStudentTypeById posts
 * relId and token, maps each uploadAnswerList entry to a StudentAnswerList, and either passes the
 * list to JMPClassStudentInfo or shows a toast when the list is empty. Neither method calls the
 * view back on a failed response.
 */
package com.fennorix.psdapp.busFront.sys;

import com.fennorix.psdapp.cbusiness.bean.HomeWorkType;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.student.homework.bean.StudentAnswerList;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 获取学生信息P层
 */

public class SysInfopresenter extends BasePresenter {
	/**
	 * Receives both result callbacks and the toast.
	 */
	IClassStudentView view;

	public SysInfopresenter(
			IClassStudentView view) {
		super(view);
		this.view = view;

	}

	public void LoadHomeWorkTypeById(String id) {
		RequestParams params = new RequestParams();
		params.put("relId", id);
		params.put("userID", Token.getUserId());
		params.put("token", Token.getTokenJson());
		Log.i("GGGGGG",
				ResBox.getTypeByHomeworkID()+"?relId="+id+"&userID="+Token.getUserId());
		BusinessClient.post(ResBox.getTypeByHomeworkID(), params,
				new FastHttpResponseHandler() {

					@Override
					public void onResponse(Response response) {
						// On failure no callback is made, so the chain in the view stops at this
						// step.
						if (response.isSucceed()) {
							List<HomeWorkType> datas = new ArrayList<>();
							HomeWorkType type = new HomeWorkType();
							type.setGetType(response.getString("getType"));
							type.setIsUploadAnswer(response.getString("isUploadAnswer"));
							datas.add(type);
							view.JMPTypeInfo(type);
						}

					}
				});

	}

	public void LoadClassStudentTypeById(String id) {
		RequestParams params = new RequestParams();
		params.put("relId", id);
		params.put("token", Token.getTokenJson());
		Log.d("aaaa",ResBox.getStudentAnswerList()+"?relId="+id);
		BusinessClient.post(ResBox.getStudentAnswerList(), params,
				new FastHttpResponseHandler(view) {
					private List<Map<String, String>> data = new ArrayList<Map<String, String>>();
					
					// Each call creates a new handler, so this list starts empty for every request
					// and never keeps students from an earlier homework.
					ArrayList<StudentAnswerList> yesstudents = new ArrayList<StudentAnswerList>();
					@Override
					public void onResponse(Response response) {
						if (response.isSucceed()) {
							data = response.getListData("uploadAnswerList");
							for (Map<String, String> map : data) {
								StudentAnswerList answerList = new StudentAnswerList();
								// A key missing from an entry leaves the matching field null.
								answerList.setHeadImgUrl(map.get("headImgUrl"));
								answerList.setHomeworkAnswerID(map
										.get("homeworkAnswerID"));
								answerList.setUserID(map.get("userID"));
								answerList.setUserName(map.get("userName"));
								yesstudents.add(answerList);
							}
							// An empty result shows a toast instead of navigating, so
							// JMPClassStudentInfo only ever receives a non-empty list.
							if (data.size() <= 0) {
								
								view.showToastMessage("没有人按时提交作业");
							} else {
								view.JMPClassStudentInfo(yesstudents);
							}
						}
					}
				});
	}
	
	
	
}
