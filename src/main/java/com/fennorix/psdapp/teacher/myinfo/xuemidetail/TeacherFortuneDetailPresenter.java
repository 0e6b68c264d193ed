/*
 * Loads both parts of the xuemi detail screen over HTTP and reports to the attached view.
 * loadCurrentDayFortune requests a page of entries for the current user, stores them in the model
 * and passes the model's list to showDetails. loadWeek first moves the model's week cursor and
 * tells the view the week is loading. It then either answers from the week's stored rules or
 * requests the rules for that week's time range. Rules stay on each week object, so they outlive a
 * move to another week.
 */
package com.fennorix.psdapp.teacher.myinfo.xuemidetail;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.bean.myinfo.XueMiDetail;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.util.List;

/**
 * 老师学米明细用Presenter
 */
public class TeacherFortuneDetailPresenter extends BasePresenterL<TeacherFortuneDetailInterface> {

    TeacherFortuneDetailModel model;

    public TeacherFortuneDetailPresenter(Context context) {
        this.context = context;
        model = new TeacherFortuneDetailModel();
    }

    public void loadCurrentDayFortune(){
        RequestParams params = ResBox.commonRequestParams();
        params.put("userId", Token.getUserId());
        // Asks for 20 entries per page; no other paging parameter is sent.
        params.put("perPage", 20);
        ApiHttpClient.get(context, ResBox.getInstance().getTeacherCurrDayFortuneAccounts(), params,
                new HttpResponseHandler() {
                    @Override
                    public void onRequestSuccess(HttpResponse response) {
                        Log.e("学米明细", response.getJson());
                        List<XueMiDetail> details = response.getAsList("list", XueMiDetail.class);
                        // The model copies the list and runs buildTime on each entry before the
                        // view receives it.
                        model.setDetails(details);

                        TeacherFortuneDetailPresenter.this.getView().showDetails(model.getDetails());
                    }

                    @Override
                    public void onRequestFail(HttpResponse response) {
                        super.onRequestFail(response);
                        TeacherFortuneDetailPresenter.this.getView().showError(response.getResMsg());
                    }
                });
    }

    public void loadWeek(final TeacherFortuneDetailModel.Operate operate){
        // moveToWeek must run first, because it sets the cursor and the btnStatus that every view
        // call below passes on.
        final WeekXueMiDetail week = model.moveToWeek(operate);
        final int index = model.getCurrentIndex();
        getView().onWeekLoading(week, model.btnStatus);
        //已有规则数据且正在加载中时直接显示
        if(week == null){
            getView().onWeekLoadFailure(week, model.btnStatus);
        }else if(!Util.isEmpty(week.getmRuleDetail()) && week.isLoad()){
            getView().onWeekLoadSuccess(week, model.btnStatus);
        }else {
            long[] timeLimit = week.getTimeLimit();
            RequestParams params = ResBox.commonRequestParams();
            params.put("userId", Token.getUserId());
            // timeLimit holds the week's begin and end, sent as beginTime and endTime.
            params.put("beginTime", timeLimit[0]);
            params.put("endTime", timeLimit[1]);
            ApiHttpClient.get(context, ResBox.getInstance().getTeacherWeekFortuneAccounts(), params,
                    new HttpResponseHandler() {

                        @Override
                        public void onStart() {
                            super.onStart();
                            //开始加载对应日期标识
                            week.setLoad(true);
                        }

                        @Override
                        public void onRequestSuccess(HttpResponse response) {
                            List<WeekRuleXueMiDetail> details = response.getAsList("list", WeekRuleXueMiDetail.class);
                            // An empty or missing list leaves the week's rules unchanged; the
                            // success callback is still sent, so the week leaves its loading state.
                            if (!Util.isEmpty(details)) {
                                week.setmRuleDetail(details);
                            }
                            // The index captured before the request guards against late answers.
                            // If the user has moved to another week in the meantime, the rules are
                            // still stored on this week but the panel is left alone.
                            if(index == model.getCurrentIndex()){
                                TeacherFortuneDetailPresenter.this.getView().onWeekLoadSuccess(model.getCurrentWeek(), model.btnStatus);
                            }
                        }

                        @Override
                        public void onRequestFail(HttpResponse response) {
                            super.onRequestFail(response);
                            if(index == model.getCurrentIndex()){
                                TeacherFortuneDetailPresenter.this.getView().onWeekLoadFailure(model.getCurrentWeek(), model.btnStatus);
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            //结束加载对应日期标识
                            week.setLoad(false);
                        }
                    });
        }
    }
}
