/*
 * Keeps its own page counter, independent of HomeworkListPresenter's, and sends one GET per
 * loadData call. The callback runs the rows through HomeworkListPresenter.prepare and then shows
 * or appends them, and empty or failed pages are reported to HomeworkListView2 through its own
 * method names.
 */
package com.fennorix.psdapp.presenter.homework;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.contract.homework.student.HomeworkListView2;
import com.fennorix.psdapp.student.homework.bean.StudentHomework;

import java.util.List;

/**
 * 描述：分页（每页10条）加载学生未完成的作业（queryType 3），翻页规则同 HomeworkListPresenter
 */
public class HomeworkListPresenter2 extends BasePresenter {

    private HomeworkListView2 listView;
    /**
     * Shared across calls on this instance, so two loadmore calls sent before either answers each
     * advance it.
     */
    private int page = 1;

    public HomeworkListPresenter2(Context context, HomeworkListView2 view) {
        super(context, view);
        this.listView = view;
    }

    public void loadData(String subjectId, final String loadType) {
        final boolean loadMore = "loadmore".equals(loadType);
        // Any loadType other than "loadmore" resets to page 1; unlike HomeworkListPresenter, no
        // type here shows a loading state.
        page = loadMore ? page + 1 : 1;
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("userId", Token.getMainUserId());
        params.put("currPage", Util.toString(page));
        params.put("getType", "");
        params.put("pageSize", "10");
        params.put("subjectId", subjectId);
        params.put("queryType", "3");
        params.put("token", Token.getTokenJson());
        OkHttp3Utils.get(context, ResBox.getInstance().loadStudentHomeworks(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                List<StudentHomework> list = response.getAsList("list", StudentHomework.class);
                // An empty first page shows the empty hint; an empty later page undoes the page
                // step.
                if (Util.isEmpty(list)) {
                    if (loadMore) {
                        page--;
                        listView.showNoNewHomework();
                    } else {
                        listView.showEmptyHint();
                    }
                    return;
                }
                // Reuses the package-private static prepare, so the id and isDone rules match the
                // other list.
                HomeworkListPresenter.prepare(list, response.getTimestamp());
                if (loadMore) {
                    listView.appendHomeworks(list);
                } else {
                    listView.showHomeworks(list);
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                if (loadMore) {
                    page--;
                    listView.showLoadFailed();
                } else {
                    // A failed first page shows showNoData rather than an error view, and page
                    // stays 1.
                    listView.showNoData();
                }
            }
        });
    }
}
