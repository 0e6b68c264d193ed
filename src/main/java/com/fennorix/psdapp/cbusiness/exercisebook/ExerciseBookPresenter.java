/*
 * Requests one page of the student's homework list from the server and passes the result to
 * ExerciseBookView, keeping the page number between calls. loadHomeworkList moves the page counter
 * according to loadType, builds the query and issues an asynchronous GET. The callback picks a
 * view method by two flags: whether the call was a "load" (append) or any other value (replace),
 * and whether homeworkType is "weekExam". Non-empty lists pass through
 * ExerciseBookModel.decorateHomeworks before reaching the view. A "load" that comes back empty or
 * fails steps the counter back, so the next attempt asks for the same page.
 */
package com.fennorix.psdapp.cbusiness.exercisebook;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.student.homework.studenthomeworkrecord.StudentHomeworkNew;

import java.util.List;

/**
 * 练习本(作业)
 */
public class ExerciseBookPresenter extends BasePresenter {
    /**
     * Post-processes each non-empty page before the view receives it.
     */
    private final ExerciseBookModel model;
    private ExerciseBookView view;
    /**
     * One-based number of the last page requested; one counter is shared by every call, whatever
     * homeworkType or queryType is passed.
     */
    private int currentPage = 1;

    public ExerciseBookPresenter(Context context, ExerciseBookView view) {
        super(context, view);
        this.view = view;
        model = new ExerciseBookModel();
    }

    /**
     * 加载作业列表.
     *
     * @param homeworkType 作业类型
     * @param subjectId    科目ID
     * @param queryType    查询类型
     * @param loadType     刷新or获取更多
     */
    public void loadHomeworkList(final String homeworkType, String subjectId, String queryType, final String loadType) {
        // Only "load" advances the page; any other loadType, such as "refresh", restarts at page
        // 1. Example: after a refresh at page 1, two loads request pages 2 and 3.
        if (loadType.equals("load")) {
            currentPage++;
        } else {
            currentPage = 1;
        }

        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("userId", Token.getMainUserId());
        params.put("homeworkType", homeworkType);
        params.put("currPage", Util.toString(currentPage));
        params.put("getType", "");
        // Each page holds 10 items, and currPage carries the counter as a string.
        params.put("pageSize", "10");
        params.put("subjectId", subjectId);
        params.put("queryType", queryType);
        OkHttp3Utils.get(ExerciseBookPresenter.this.context, ResBox.getInstance().loadStudentHomeworks(),
                params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onStart() {
                // The loading indicator appears only for "refresh", so appending a page does not
                // show it.
                if (loadType.equals("refresh")) {
                    ExerciseBookPresenter.this.view.showHomeworkLoading();
                }
            }

            @Override
            public void onRequestSuccess(HttpResponse response) {
                List<StudentHomeworkNew> homeworkNewList = response.getAsList("list",StudentHomeworkNew.class);
                // An empty page means different things in each mode: for a load it only reports
                // that nothing further exists, while for a refresh the whole list is empty.
                if (Util.isEmpty(homeworkNewList)) {
                    if (loadType.equals("load")) {
                        if ("weekExam".equals(homeworkType)) {
                            ExerciseBookPresenter.this.view.showNoNewWeekExam();
                        } else {
                            ExerciseBookPresenter.this.view.showNoNewHomework();
                        }
                        // 没有更多数据，页码回退
                        currentPage--;
                    } else {
                        if ("weekExam".equals(homeworkType)) {
                            ExerciseBookPresenter.this.view.showAdError();
                        } else {
                            ExerciseBookPresenter.this.view.showHomeworkEmpty();
                        }
                    }
                } else {
                    // decorateHomeworks runs before the list reaches the view, in both append and
                    // replace mode.
                    model.decorateHomeworks(homeworkNewList);
                    if (loadType.equals("load")) {
                        if ("weekExam".equals(homeworkType)) {
                            ExerciseBookPresenter.this.view.appendWeekExamList(homeworkNewList);
                        } else {
                            ExerciseBookPresenter.this.view.appendHomeworkList(homeworkNewList);
                        }
                    } else {
                        if ("weekExam".equals(homeworkType)) {
                            ExerciseBookPresenter.this.view.showWeekExamList(homeworkNewList);
                        } else {
                            ExerciseBookPresenter.this.view.showHomeworkList(homeworkNewList);
                        }
                    }
                }
            }
            @Override
            public void onRequestFail(HttpResponse error) {
                // A failed load rolls the counter back, so the next load retries the same page.
                // Example: page 3 fails, the counter returns to 2, and the next load asks for 3
                // again. A failed refresh leaves the counter at 1.
                if (loadType.equals("load")) {
                    if ("weekExam".equals(homeworkType)) {
                        ExerciseBookPresenter.this.view.showWeekExamLoadError();
                    } else {
                        ExerciseBookPresenter.this.view.showHomeworkLoadError();
                    }
                    // 加载失败，页码回退
                    currentPage--;
                } else {
                    if ("weekExam".equals(homeworkType)) {
                        ExerciseBookPresenter.this.view.showWeekExamNetworkError();
                    } else {
                        ExerciseBookPresenter.this.view.showHomeworkNetworkError();
                    }
                }
            }
        });
    }

}
