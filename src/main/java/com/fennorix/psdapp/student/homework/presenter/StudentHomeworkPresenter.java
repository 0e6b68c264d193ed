/*
 * Loads the student's homework list for a subject and query type, ten items per page. A loadType
 * of "loadmore" moves to the next page and appends it. Any other value goes back to page 1 and
 * replaces the list, and "refreshdata" also hides the refresh indicator when the request starts.
 * If a load-more returns nothing or fails, pageIndex is moved back, so the next load-more asks for
 * the same page again. Each item is prepared for display with a Speech holding its audio URL, its
 * relId as ID, no selection, the response timestamp and a done flag taken from its submit state.
 */
package com.fennorix.psdapp.student.homework.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.bean.Speech;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.student.homework.bean.StudentHomeworkNew;
import com.fennorix.psdapp.student.homework.viewinterface.StudentHomeworkView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 学生作业列表
 */
public class StudentHomeworkPresenter extends BasePresenter {
    private StudentHomeworkView view;
    /**
     * Kept across calls so that each load-more can ask for the page after the last one requested.
     */
    private int pageIndex = 1;
    public StudentHomeworkPresenter(Context context, StudentHomeworkView view){
        super(context,view);
        this.view = view;
    }
    public void loadHomeworks(String subjectId,String queryType,final String loadType){
        // For example, after two load-mores from a fresh load pageIndex is 3; a refresh sets it
        // back to 1.
        if(loadType.equals("loadmore")) {
            pageIndex=pageIndex+1;
        }else{
            pageIndex = 1;
        }
        RequestParams params = ResBox.commonRequestParams();
        params.put("userId",Token.getMainUserId());
        params.put("currPage",pageIndex);
        params.put("getType","");
        params.put("pageSize","10");
        params.put("subjectId",subjectId);
        params.put("queryType",queryType);
        params.put("token",Token.getTokenJson());
        ApiHttpClient.get(context,ResBox.getInstance().loadStudentHomeworks(), params, new HttpResponseHandler() {
            // A new list for each request, so an appended batch holds only this page's items.
            private List<StudentHomeworkNew> homeworks = new ArrayList<StudentHomeworkNew>();
            @Override
            public void onStart() {
                if(loadType.equals("refreshdata")){
                    view.hideRefreshing();
                }
            }
            @Override
            public void onRequestSuccess(HttpResponse resp) {
                List<StudentHomeworkNew> items = resp.getAsList("list", StudentHomeworkNew.class);
                String timestamp = resp.getTimestamp();
                if(Util.isEmpty(items)){
                    if(loadType.equals("loadmore")) {
                        view.showNetworkError();
                        // Undoes the increment from the start of loadHomeworks: a load-more for
                        // page 3 that comes back empty leaves pageIndex at 2.
                        pageIndex -= 1;
                    }else{
                        view.showRefreshing();
                    }
                }else {
                    for(StudentHomeworkNew shn:items){
                        Speech speech = new Speech();
                        speech.setFurl(shn.getAudioUrl());
                        shn.setSpeech(speech);
                        shn.setSelect(false);
                        shn.setTimestemp(timestamp);
                        shn.setId(shn.getRelId());

                        String isSubmit = shn.getIsSubmit();
                        // An isSubmit of "1" marks the homework done ("2"); any other value,
                        // including null or empty, gives "1".
                        if(!TextUtils.isEmpty(isSubmit) && "1".equals(isSubmit)){
                            shn.setIsDone("2");
                        }else{
                            shn.setIsDone("1");
                        }

                        homeworks.add(shn);
                    }
                    if(loadType.equals("loadmore")) {
                        view.appendHomeworkList(homeworks);
                    }else{
                        view.showHomeworkList(homeworks);
                    }
                }
            }

            @Override
            public void onRequestFail(HttpResponse resp) {
                // A failed load-more is rolled back the same way as an empty one, while a failed
                // first load or refresh shows the empty state.
                if(loadType.equals("loadmore")){
                    view.hideEmptyState();
                    pageIndex-=1;
                }else{
                    view.showEmptyState();
                }
            }
        });
    }
}
