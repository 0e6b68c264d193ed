/*
 * Fetches the student's homework list page by page and reports each outcome to
 * StudentUnFinishedHomeworkView. loadHomeworks takes a mode string: "loadmore" advances pageIndex,
 * anything else resets it to 1, and the request is sent with that page and a page size of 10. The
 * response handler prepares each returned item for the adapter, then replaces or appends rows.
 * Empty results and failures become the empty or error screen on a reload, or a toast on
 * load-more, where pageIndex is stepped back so the next attempt asks for the same page again.
 */
package com.fennorix.psdapp.student.homework.studenthomeworkrecord;

import android.content.Context;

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

public class StudentUnFinishedHomeworkPresenter extends BasePresenter {

    private StudentUnFinishedHomeworkView view;
    /**
     * One-based page counter shared by all requests; after two successful load-mores it is 3, and
     * any reload sets it back to 1.
     */
    private int pageIndex = 1;

    public StudentUnFinishedHomeworkPresenter(Context context, StudentUnFinishedHomeworkView view) {
        super(context, view);
        this.view = view;
    }

    public void loadHomeworks(final String type) {
        // type must not be null, since equals is called on it here and again in each callback.
        if (type.equals("loadmore")) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("userId", Token.getMainUserId());
        params.put("currPage", Util.toString(pageIndex));
        params.put("getType", "");
        params.put("pageSize", "10");
        params.put("subjectId", "");
        params.put("queryType", "3");
        params.put("token", Token.getTokenJson());
        OkHttp3Utils.get(this.context, ResBox.getInstance().loadStudentHomeworks(), params, new OkHttpDefaultHttpResponseHander() {
            // A new handler, and so a new list, is created per request, so an appended batch holds
            // only this page's items.
            private List<StudentHomeworkNew> homeworks = new ArrayList<>();

            @Override
            public void onStart() {
                // Only a reload shows the full-screen loading state; load-more relies on the list
                // footer instead.
                if (type.equals("refreshdata"))
                    view.showLoading();
            }

            @Override
            public void onRequestSuccess(HttpResponse response) {
                List<StudentHomeworkNew> list = response.getAsList("list", StudentHomeworkNew.class);
                if (Util.isEmpty(list)) {
                    if (type.equals("loadmore")) {
                        view.showNoMoreToast();
                        // Undoes the increment for an empty page: requesting page 3 and getting
                        // nothing leaves pageIndex at 2, so the next scroll asks for page 3 again.
                        pageIndex--;
                    } else {
                        view.showEmpty();
                    }
                } else {
                    for (StudentHomeworkNew homework : list) {
                        // Each item gets a Speech holding its audio URL, its id copied from relId,
                        // no selection, and isDone "1", which the activity later changes to "2"
                        // when the homework is handed in.
                        Speech speech = new Speech();
                        speech.setFurl(homework.getAudioUrl());
                        homework.setSpeech(speech);
                        homework.setId(homework.getRelId());
                        homework.setSelect(false);
                        homework.setIsDone("1");
                        homeworks.add(homework);
                    }
                    if (type.equals("loadmore")) {
                        view.appendHomeworks(homeworks);
                    } else {
                        view.showHomeworkList(homeworks);
                    }
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                if (type.equals("loadmore")) {
                    view.showRetryToast();
                    // Same rollback as for an empty page, so a retried load-more repeats the
                    // failed page number.
                    pageIndex--;
                } else {
                    view.showLoadFail();
                }
            }
        });
    }
}
