/*
 * Fetches subjects or textbook versions for a department from the server and hands the parsed list
 * to the attached TeacherInfoPerfectInterface. Each request method builds its own parameters and
 * issues a GET through ApiHttpClient. It parses the "list" field of a success response into beans
 * and calls the matching loaded or failed callback through getView(). The view must be attached
 * with attachView before a request is made, as TeacherInfoPerfectActivity does.
 */
package com.fennorix.psdapp.teacher.registeraccount;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.psdapp.cbusiness.bean.BookVersion;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.student.homework.bean.Subject;

import java.util.List;

public class TeacherInfoPerfectPresenter extends BasePresenterL<TeacherInfoPerfectInterface>{
	/**
	 * Only the context is set here; the view is supplied later through attachView.
	 */
	public TeacherInfoPerfectPresenter(Context context){
		this.context=context;
	}
	//学科选择
	public void requestSubjects(String departmentId){
		// This is a fresh RequestParams, so departmentId is the only parameter added here.
		RequestParams requestParams=new RequestParams();
		requestParams.put("departmentId", departmentId);
		ApiHttpClient.get(context, ResBox.getInstance().getBaseNewSubject(), requestParams, new HttpResponseHandler() {
			@Override
			public void onRequestSuccess(HttpResponse response) {
				List<Subject> subjects=response.getAsList("list", Subject.class);
				getView().onSubjectsLoaded(subjects);
			}
			@Override
			public void onRequestFail(HttpResponse response) {
				// The base handler runs first, and then the view is told to show its failure
				// message.
				super.onRequestFail(response);
				getView().onSubjectsFailed();
			}
			
		});
	}
	//教材版本选择
	public void requestBookVersions(final String departmentId,String subjectId){
		RequestParams requestParams=new RequestParams();
		requestParams.put("subjectId", subjectId);
		requestParams.put("departmentId", departmentId);
		ApiHttpClient.get(context, ResBox.getInstance().getNewBookVersion(), requestParams, new HttpResponseHandler() {
			@Override
			public void onRequestSuccess(HttpResponse response) {
				List<BookVersion> bookVersions=response.getAsList("list", BookVersion.class);
				getView().onBookVersionsLoaded(bookVersions);
			}
			@Override
			public void onRequestFail(HttpResponse response) {
				super.onRequestFail(response);
				getView().onBookVersionsFailed();
			}
		});
	}
	
}
