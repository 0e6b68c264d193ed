/*
 * Display callbacks that the daily task presenter drives: the task list, the error page, the empty
 * page and loading.
 */
package com.fennorix.psdapp.student.mytask.dailytask;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface DailyTaskView extends IBaseView {

    void showTasks(List<DailyTask> list);
    void showError();
    void showEmpty();
    void showLoading();

}
