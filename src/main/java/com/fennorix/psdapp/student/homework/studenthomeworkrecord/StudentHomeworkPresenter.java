/*
 * Loads the student's homework list one page at a time and passes the results to a
 * StudentHomeworkView. loadHomeworks keeps the current page number and changes it before each
 * request. A "loadmore" request goes to the next page and any other request starts again at page
 * 1. When a load-more returns nothing or fails, the page number is moved back so the next attempt
 * asks for the same page again. Each loaded record is given fields that the list adapter depends
 * on before it is passed to the view.
 */
package com.fennorix.psdapp.student.homework.studenthomeworkrecord;

import android.content.Context;
import android.text.TextUtils;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.bean.Speech;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.util.ArrayList;
import java.util.List;

public class StudentHomeworkPresenter extends BasePresenter {
    private StudentHomeworkView view;
    /**
     * Page of the last request, starting at 1. Only loadHomeworks changes it.
     */
    private int page = 1;

    public StudentHomeworkPresenter(Context context, StudentHomeworkView view) {
        super(context, view);
        this.view = view;
    }

    /**
     * loadType must be non-null. "loadmore" appends, "refreshdata" also shows the refresh
     * indicator, and any other value reloads from page 1 without it.
     */
    public void loadHomeworks(String subject, String queryType, final String loadType) {
        if (loadType.equals("loadmore")) {
            page++;
        } else {
            page = 1;
        }

        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("userId", Token.getMainUserId());
        params.put("currPage", Util.toString(page));
        params.put("getType", "");
        params.put("pageSize", 10 + "");
        params.put("subjectId", subject);
        params.put("queryType", queryType);
        params.put("token", Token.getTokenJson());
        OkHttp3Utils.get(context, ResBox.getInstance().loadStudentHomeworks(), params, new OkHttpDefaultHttpResponseHander() {
            // Each request creates a new handler, so this list holds only one page of results.
            private List<StudentHomeworkNew> items = new ArrayList<>();

            @Override
            public void onRequestSuccess(HttpResponse rs) {
                List<StudentHomeworkNew> list = rs.getAsList("list", StudentHomeworkNew.class);
                String star = rs.getTimestamp();
                if (Util.isEmpty(list)) {
                    //无更多数据
                    if (loadType.equals("loadmore")) {
                        view.onNoMoreData();
                        // Moves the page back after an empty load-more. For example, page 3
                        // returning nothing leaves page at 2, so the next scroll requests page 3
                        // again.
                        page--;
                    } else {
                        view.onEmpty();
                    }
                } else {
                    for (StudentHomeworkNew shn : list) {

                        // Copies the audio URL into a new Speech, stamps the server time used by
                        // isDeadline, and copies relId into id, which the adapter uses to match
                        // rows.
                        Speech speech = new Speech();
                        speech.setFurl(shn.getAudioUrl());
                        shn.setSpeech(speech);
                        shn.setSelect(false);
                        shn.setTimestemp(star);
                        shn.setId(shn.getRelId());
                        String isSubmit = shn.getIsSubmit();//是否提交
                        // isSubmit "1" becomes isDone "2" (submitted). Every other value becomes
                        // "1".
                        if (!TextUtils.isEmpty(isSubmit) && "1".equals(isSubmit)) {
                            shn.setIsDone("2");
                        } else {
                            shn.setIsDone("1");
                        }
                        items.add(shn);
                    }
                    if (loadType.equals("loadmore")) {
                        view.onMoreDataLoaded(items);
                    } else {
                        view.onDataLoaded(items);
                    }
                }
            }

            @Override
            public void onRequestFail(HttpResponse rs) {
                if (loadType.equals("loadmore")) {
                    view.onLoadMoreFailed();
                    // Moves the page back for the same reason as an empty load-more. A failed
                    // reload leaves page at 1.
                    page--;
                } else {
                    view.onLoadFailed();
                }
            }

            @Override
            public void onStart() {
                if (loadType.equals("refreshdata")) {
                    view.showRefreshing();
                }
            }
        });
    }
}
