/*
 * Keeps one page counter shared by every call: loadHomework sets it to 1 or advances it, sends a
 * GET for that page, and the callback shows the rows, appends them, or reports empty or error
 * through HomeworkListView. The static prepare step fills display fields on each row before the
 * view sees them, and HomeworkListPresenter2 uses it too.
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
import com.fennorix.psdapp.contract.homework.student.HomeworkListView;
import com.fennorix.psdapp.student.homework.bean.StudentHomework;

import java.util.List;

/**
 * 描述：按学科和状态分页（每页10条）加载学生作业。"loadmore" 取下一页，其他从第一页重新加载；
 * 下一页为空或失败时页码退回，下次再取同一页。
 */
public class HomeworkListPresenter extends BasePresenter {

    private HomeworkListView listView;
    /**
     * Last page requested; starts at 1 and is the only state carried between calls.
     */
    private int page = 1;

    public HomeworkListPresenter(Context context, HomeworkListView view) {
        super(context, view);
        this.listView = view;
    }

    public void loadHomework(String subjectId, String stateType, final String loadType) {
        final boolean loadMore = "loadmore".equals(loadType);
        // Example: after a refresh page is 1, and a loadmore sends currPage 2; if that page comes
        // back empty the callback drops page back to 1, so the next loadmore asks for 2 again.
        page = loadMore ? page + 1 : 1;
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("userId", Token.getMainUserId());
        params.put("currPage", Util.toString(page));
        params.put("getType", "");
        params.put("pageSize", "10");
        params.put("subjectId", subjectId);
        params.put("queryType", stateType);
        params.put("token", Token.getTokenJson());
        OkHttp3Utils.get(context, ResBox.getInstance().loadStudentHomeworks(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onStart() {
                // Only the exact "refreshdata" type shows the loading state; loadmore and any
                // other value load silently.
                if ("refreshdata".equals(loadType)) {
                    listView.showLoading();
                }
            }

            @Override
            public void onRequestSuccess(HttpResponse response) {
                List<StudentHomework> list = response.getAsList("list", StudentHomework.class);
                if (Util.isEmpty(list)) {
                    if (loadMore) {
                        page--;
                        listView.showNoNewHomework();
                    } else {
                        listView.showEmpty();
                    }
                    return;
                }
                // prepare runs before the rows reach the view, so id, timestamp and isDone are
                // already set when they are shown.
                prepare(list, response.getTimestamp());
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
                    listView.showLoadError();
                } else {
                    listView.showEmptyWithError();
                }
            }
        });
    }

    /**
     * 每行以 relId 为 id，带上服务端时间；提交过（isSubmit 为 "1"）的作业 isDone 为 "2"，否则为 "1"
     */
    static void prepare(List<StudentHomework> list, String timestamp) {
        for (StudentHomework homework : list) {
            // Example: a row with isSubmit "1" gets isDone "2"; isSubmit "0", null or anything
            // else gets "1"; every row starts unselected.
            homework.setId(homework.getRelId());
            homework.setTimestemp(timestamp);
            homework.setSelect(false);
            homework.setIsDone("1".equals(homework.getIsSubmit()) ? "2" : "1");
        }
    }
}
