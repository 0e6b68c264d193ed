/*
 * Loads the statistics for a class's home page, using a per-class cache that is valid for the
 * current day only. loadHomepage reads the cached ClassHomepage stored under the class id plus
 * "getClassData"; if it exists and its day string equals today's formatted date, it is shown
 * directly, otherwise fetchHomepage requests the server. A successful fetch builds a ClassHomepage
 * from four integer fields, stamps it with today's date, shows it and then writes it back to the
 * cache. A failed fetch only calls showLoadFailed.
 */
package com.fennorix.psdapp.cbusiness.classes;

import android.content.Context;
import android.text.TextUtils;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Log;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.psdapp.cbusiness.bean.ClassHomepage;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.PreferencesCache;

public class ClassHomepagePresenter extends BasePresenter {

	private ClassHomepageView view;
	
	private Context context;
	
	public ClassHomepagePresenter(Context context,ClassHomepageView view) {
		super(context, view);
		this.view = view;
		this.context=context;
	}
	
	/**
	 * 先尝试加载本地数据。
	 * 
	 * @param classId
	 */
	public void loadHomepage(String classId) {
		// The cache key is the class id with "getClassData" appended, so each class keeps its own
		// entry.
		ClassHomepage homepage = PreferencesCache.getInstance().getObject(ClassHomepage.class, classId+"getClassData");
		if(homepage==null||TextUtils.isEmpty(homepage.getDayStr())) {
			fetchHomepage(classId);
		} else {
			// A cache written earlier today matches today's formatted date and is shown with no
			// request; a cache from any earlier day triggers a fresh fetch.
			if(homepage.getDayStr().equals(TimeUitl.formatDate(System.currentTimeMillis()))){
				view.showHomepage(homepage);
			}else{
				fetchHomepage(classId);
			}
		}
	}
	
	//加载班级主页数据
	public void fetchHomepage(final String classId) {
		OKRequestParams params = ResBox.commonMapRequestParams();
		params.put("classId", classId);
		// The login token JSON is sent along with the class id.
		params.put("token", Token.getTokenJson());
		OkHttp3Utils.get(context, ResBox.getInstance().getClassStatistics(), params, new OkHttpDefaultHttpResponseHander() {

			@Override
			public void onRequestSuccess(HttpResponse response) {
				Log.d("response",response.getJson());
				ClassHomepage homepage = new ClassHomepage();
				homepage.setTeacherAssignHomework(response.getInt("teacherAssignHomework"));
				homepage.setStudentSubmitHomework(response.getInt("studentSubmitHomework"));
				homepage.setWeaknessKnowledge(response.getInt("weaknessKnowledge"));
				homepage.setClassWrongQuestion(response.getInt("classWrongQuestion"));
				// Stamping the day lets loadHomepage treat this cache entry as fresh until the
				// formatted date changes.
				homepage.setDayStr(TimeUitl.formatDate(System.currentTimeMillis()));
				view.showHomepage(homepage);
				// Cached only after a successful response; failures leave any older entry in
				// place.
				PreferencesCache.getInstance().saveObject(classId+"getClassData", homepage);
			}
			@Override
			public void onRequestFail(HttpResponse response) {
				view.showLoadFailed();
			}
			
		});
	}
}
