/*
 * View callbacks for the novice task screen: loading, empty, task list, load error and reward
 * received.
 */
package com.fennorix.psdapp.student.mytask.novicetask;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface NoviceTaskView extends IBaseView {
    void showLoading();

    void showEmpty();

    void showTasks(List<NoviceTask> tasks);

    void showLoadError();

    void onRewardReceived(String taskCode);
}
