/*
 * Loads the list of novice tasks and lets the student claim a task's reward, passing the results
 * to a NoviceTaskView. loadNoviceTasks sends a GET with the common request parameters. Before the
 * list reaches the view, it fills each task's intent code and status text through NoviceTaskModel.
 * receiveReward sends a POST carrying the task code and reports success or failure back to the
 * same view.
 */
package com.fennorix.psdapp.student.mytask.novicetask;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.List;

/**
 * 新手任务 Presenter
 */
public class NoviceTaskPresenter extends BasePresenter {

    private NoviceTaskModel model;
    private NoviceTaskView view;

    /**
     * The view is given to the base class and also kept here, so the anonymous callbacks can reach
     * it; each presenter creates its own model.
     */
    public NoviceTaskPresenter(NoviceTaskView view) {
        super(view);
        this.view = view;
        this.model = new NoviceTaskModel();
    }

    public void loadNoviceTasks() {
        OKRequestParams params = ResBox.commonMapRequestParams();
        OkHttp3Utils.get(
                this.context,
                ResBox.getInstance().getNoviceTaskList(),
                params,
                new OkHttpDefaultHttpResponseHander() {
                    @Override
                    public void onStart() {
                        // Runs when the request starts, so the loading state appears before any
                        // result or error callback.
                        view.showLoading();
                    }

                    @Override
                    public void onRequestSuccess(HttpResponse response) {
                        // Tasks are parsed from the "list" field of the response body.
                        List<NoviceTask> tasks = response.getAsList("list", NoviceTask.class);
                        // showEmpty is only an extra signal here: showTasks below still runs in
                        // both branches, so the view also receives the empty or null list.
                        if (Util.isEmpty(tasks)) {
                            view.showEmpty();
                        } else {
                            // Each task gets its intent code, derived from its task code, and its
                            // status name, derived from its numeric status, before the view sees
                            // it.
                            for (NoviceTask task : tasks) {
                                task.setIntentCode(model.intentCodeOf(task.getTaskCode()));
                                task.setStatusName(model.statusText(task.getStatus()));
                            }
                        }
                        view.showTasks(tasks);
                    }

                    @Override
                    public void onRequestFail(HttpResponse response) {
                        view.showLoadError();
                    }
                }
        );
    }

    /**
     * taskCode is final so the callbacks can use it; on success the same code goes back to the
     * view, so it can update that task.
     */
    public void receiveReward(final String taskCode) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("taskCode", taskCode);
        OkHttp3Utils.post(
                this.context,
                ResBox.getInstance().getReceiveNoviceTaskReward(),
                params,
                new OkHttpDefaultHttpResponseHander() {
                    @Override
                    public void onRequestSuccess(HttpResponse response) {
                        view.showToast2("领取奖励成功");
                        view.onRewardReceived(taskCode);
                    }

                    @Override
                    public void onRequestFail(HttpResponse response) {
                        // On failure only the toast appears, and onRewardReceived is not called.
                        view.showToast2("领取奖励失败");
                    }
                }
        );
    }
}
