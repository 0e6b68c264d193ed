/*
 * Fetches and collects platform homework for a teacher. getHomeworkPlatformDelailInfo posts the
 * homework id, user id and token, copies fourteen fields of the reply into a new TeaHomeWorkDetail
 * and hands it to loadsucceed. collectHomewokPlatform posts the same three params and reports
 * collectsucceed or loadfail. Both requests take the id from Token.getUserId, and any failure goes
 * through loadfail.
 */
package com.fennorix.psdapp.bus.homeWork;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.teacher.homework.lookhomework.TeaHomeWorkDetail;

public class HomeworkDetailOfTeachPresenter extends BasePresenter {
	
	private HomeworkDetailOfTeachView view = null;

	public HomeworkDetailOfTeachPresenter(Context context,
			HomeworkDetailOfTeachView v) {
		super(context, v);
		this.view = v;
	}
	
	/**
	 * 根据平台作业id获取作业详情;
	 * @param objectid  平台作业id
	 * */
	public void getHomeworkPlatformDelailInfo(String objectid){
		
		// Built with new RequestParams rather than ResBox.createRequest, unlike the student
		// presenter's loads.
		RequestParams params = new RequestParams();
		params.put("homeworkPlatformId", objectid);
		params.put("userID", Token.getUserId());
		params.put("token", Token.getTokenJson());
		Log.d("aaaa", ResBox.getHomeworkPlatformDelailInfo()+"?homeworkPlatformId="+objectid+"&token="+1);
		BusinessClient.post(ResBox.getHomeworkPlatformDelailInfo(), params,new FastHttpResponseHandler() {
			
			@Override
			public void onResponse(Response response) {
				// A failed detail load only calls loadfail; the screen keeps its defaults and
				// stays open.
				if(!response.isSucceed()){
					view.loadfail();
					return ;
				}
				
				// Each response key must match the server's spelling exactly, e.g. lowercase
				// "chaptername" next to camel-case "subjectName"; a wrong key just leaves that
				// field as whatever getString returns.
				TeaHomeWorkDetail teaHomeWorkDetail = new TeaHomeWorkDetail();
				teaHomeWorkDetail.setGradeId(response.getString("gradeId"));
				teaHomeWorkDetail.setHomeworkPlatformId(response.getString("homeworkPlatformId"));
				teaHomeWorkDetail.setDepartment(response.getString("department"));
				teaHomeWorkDetail.setVersionName(response.getString("versionName"));
				teaHomeWorkDetail.setDepartmentName(response.getString("departmentName"));
				teaHomeWorkDetail.setVersion(response.getString("version"));
				teaHomeWorkDetail.setHomeworkDescribe(response.getString("homeworkDescribe"));
				teaHomeWorkDetail.setGradeName(response.getString("gradeName"));
				teaHomeWorkDetail.setGetType(response.getString("getType"));
				teaHomeWorkDetail.setChapterId(response.getString("chapterId"));
				teaHomeWorkDetail.setSubjectName(response.getString("subjectName"));
				teaHomeWorkDetail.setSubjectId(response.getString("subjectId"));
				teaHomeWorkDetail.setName(response.getString("name"));
				teaHomeWorkDetail.setChaptername(response.getString("chaptername"));
				view.loadsucceed(teaHomeWorkDetail);
				
			}
		});
		
	}
	
	/**
	 * 收藏平台作业;
	 * @param homeworkPlatformId  平台作业id
	 * */
	
	public void collectHomewokPlatform(String homeworkPlatformId){
		RequestParams params = new RequestParams();
		params.put("homeworkPlatformId",homeworkPlatformId);
		params.put("userID",Token.getUserId());
		params.put("token", Token.getTokenJson());
		Log.d("aaaa", ResBox.collectHomewokPlatform()+"?homeworkPlatformId="+homeworkPlatformId+"&userID="+Token.getUserId()+"&token="+1);
		
		// Only the activity's loadfail and collectsucceed react to the reply; nothing here keeps
		// the result.
		BusinessClient.post(ResBox.collectHomewokPlatform(), params,new FastHttpResponseHandler() {
			
			@Override
			public void onResponse(Response response) {
				// Result code "100001" is treated as already collected; it and any other
				// failure report a failed load.
				if(!response.isSucceed() || "100001".equals(response.getResCode())){
					view.loadfail();
				}else{
					view.collectsucceed();
				}
				
			}
		});
		

		
	}

}
