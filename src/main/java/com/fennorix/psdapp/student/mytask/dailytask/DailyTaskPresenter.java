/*
 * Fetches today's and yesterday's task records in one GET request and converts each record through
 * the shared model. It then gives the view either the combined list or the empty page. The request
 * callbacks drive the view: onStart shows loading, failure shows the error page, and success
 * builds the rows with today's first and yesterday's after.
 */
package com.fennorix.psdapp.student.mytask.dailytask;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;

public class DailyTaskPresenter extends BasePresenter {

    private DailyTaskView view;
    /**
     * One model is reused for every record, so its yesterday flag must be set before each
     * buildTask, as both loops do.
     */
    private DailyTaskModel model;

    public DailyTaskPresenter(DailyTaskView view) {
        super(view);
        this.view = view;
        model = new DailyTaskModel();
    }

    public void loadDailyTasks() {
        final OKRequestParams oKRequestParams = ResBox.commonMapRequestParams();
        OkHttp3Utils.get(context, ResBox.getInstance().getDailyTaskList(),oKRequestParams, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                List<DailyTaskBusiness> todayTasks = response.getAsList("todayList", DailyTaskBusiness.class);
                List<DailyTaskBusiness> yesterdayTasks = response.getAsList("yesterdayList", DailyTaskBusiness.class);
                List<DailyTask> finalList = new ArrayList<>();
                // This counts raw records before hidden ones are dropped. A reply whose records
                // are all hidden therefore still goes to showTasks with an empty list, not to
                // showEmpty.
                int count = 0;
                if(!Util.isEmpty(todayTasks)) {
                    count += todayTasks.size();
                    for (int i = 0; i < todayTasks.size(); i++) {
                        DailyTaskBusiness dailyTaskBusiness = todayTasks.get(i);
                        model.setYesterday(false);
                        model.buildTask(dailyTaskBusiness);
                        if(model.getTask().isShowDailyTask()){
                            finalList.add(model.getTask());
                        }
                    }
                }
                if(!Util.isEmpty(yesterdayTasks)) {
                    count += yesterdayTasks.size();
                    for (int i = 0; i < yesterdayTasks.size(); i++) {
                        DailyTaskBusiness dailyTaskBusiness = yesterdayTasks.get(i);
                        model.setYesterday(true);
                        model.buildTask(dailyTaskBusiness);
                        // This flags whatever record sits at position 0 of yesterday's list,
                        // before the hidden check. If that record is hidden, no shown yesterday
                        // row carries the flag.
                        if (i == 0){
                            model.getTask().setFirstRice(true);
                        }
                        if(model.getTask().isShowDailyTask()){
                            finalList.add(model.getTask());
                        }
                    }
                }
                // For example, 3 records for today and none for yesterday give count 3 and call
                // showTasks. Two empty lists give count 0 and call showEmpty.
                if (count == 0) {
                    view.showEmpty();
                } else {
                    view.showTasks(finalList);
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                view.showError();
            }

            @Override
            public void onStart() {
                view.showLoading();
            }
        });
    }
}
