/*
 * Loads only the student's unfinished homework, ten items per page, using the same list endpoint
 * with queryType "3" and no subject filter. A loadType of "loadmore" moves to the next page and
 * appends it, while any other value goes back to page 1 and replaces the list; "refreshdata" also
 * hides the refresh indicator as the request starts. When a load-more comes back empty or fails,
 * pageIndex is moved back, so the next attempt asks for the same page. Each item gets a Speech
 * holding its audio URL, its relId as ID, no selection and the not-done flag "1".
 */
package com.fennorix.psdapp.student.homework.presenter;

import android.content.Context;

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
import com.fennorix.psdapp.student.homework.viewinterface.StudentUnFinishedHomeworkView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 学生未完成作业列表
 */
public class StudentUnFinishedHomeworkPresenter extends BasePresenter {
    private StudentUnFinishedHomeworkView view;
    /**
     * Kept across calls so each load-more asks for the page after the last one requested; a
     * refresh resets it to 1.
     */
    private int pageIndex = 1;
    public StudentUnFinishedHomeworkPresenter(Context context, StudentUnFinishedHomeworkView view){
        super(context,view);
        this.view = view;
    }
    public void loadUnfinishedHomeworks(final String loadType){
        if(loadType.equals("loadmore")) {
            pageIndex=pageIndex+1;
        }else{
            pageIndex = 1;
        }
        RequestParams params = ResBox.commonRequestParams();
        params.put("userId", Token.getMainUserId());
        params.put("currPage",pageIndex);
        params.put("getType","");
        params.put("pageSize","10");
        params.put("subjectId","");
        params.put("queryType","3");
        params.put("token",Token.getTokenJson());
        ApiHttpClient.get(context,ResBox.getInstance().loadStudentHomeworks(), params, new HttpResponseHandler() {
            // A new list for each request, so appending adds only this page's items.
            private List<StudentHomeworkNew> homeworks = new ArrayList<StudentHomeworkNew>();
            @Override
            public void onStart() {
                if(loadType.equals("refreshdata")) {
                    view.hideRefreshing();
                }
            }
            @Override
            public void onRequestSuccess(HttpResponse resp) {
                List<StudentHomeworkNew> items = resp.getAsList("list", StudentHomeworkNew.class);
                if(Util.isEmpty(items)){
                    if(loadType.equals("loadmore")){
                        view.showNetworkError();
                        // Undoes the increment made at the start, so an empty page 4 leaves
                        // pageIndex at 3.
                        pageIndex-=1;
                    }else{
                        view.showRefreshing();
                    }
                }else{
                    for(StudentHomeworkNew shn:items){
                        Speech speech = new Speech();
                        speech.setFurl(shn.getAudioUrl());
                        shn.setSpeech(speech);
                        shn.setId(shn.getRelId());
                        shn.setSelect(false);
                        // Every item from this query is marked "1", without reading its submit
                        // state.
                        shn.setIsDone("1");
                        homeworks.add(shn);
                    }
                    if(loadType.equals("loadmore")) {
                        view.appendUnfinishedList(homeworks);
                    }else{
                        view.showUnfinishedList(homeworks);
                    }
                }
            }
            @Override
            public void onRequestFail(HttpResponse resp) {
                // A failed load-more rolls the page back; a failed first load or refresh shows the
                // empty state.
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
