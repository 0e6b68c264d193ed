/*
 * Fetches the answer card for one submitted homework and turns it into a HomeworkReportModel,
 * which then feeds the result screen. On success the model is kept in a field and exposed through
 * getReportModel, which returns null until the first successful load. The view then gets three
 * things in order: the homework model with its relId, the summary counts and score, and the
 * current topic with its index. A failed request only shows the server message.
 */
package com.fennorix.psdapp.student.newhomework.presenter;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.student.homework.bean.HomeWorkCardInfo;
import com.fennorix.psdapp.student.homework.bean.WeekExamScoreEntity;
import com.fennorix.psdapp.student.newhomework.interfacecallback.CommonHomeworkReportLoadCallBack;
import com.fennorix.psdapp.student.newhomework.model.HomeworkReportModel;

/**
 * @desc 通用作业结束的presenter
 */
public class CommoneHomeworkReportPresenter extends BasePresenterL<CommonHomeworkReportLoadCallBack> {

    private HomeworkReportModel reportModel;

    public CommoneHomeworkReportPresenter(Context context) {
        this.context = context;
    }

    public HomeworkReportModel getReportModel() {
        return reportModel;
    }

    /**
     * @msg 读取结果
     */
    public void loadReport(String answerId) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("homeworkAnswerID", answerId);
        OkHttp3Utils.get(context, ResBox.getInstance().getHomeworkAnswerCardInfo(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                HomeWorkCardInfo reportData = response.getDataAsClass(HomeWorkCardInfo.class);
                // The model is kept even when no view is attached, so getReportModel can still
                // return it later.
                reportModel = new HomeworkReportModel(reportData, true);
                WeekExamScoreEntity weekExamScore = reportModel.getWeekExamScore();
                // 未批改时分数置为-1
                if (reportData.getIsCheck() != 1 && weekExamScore != null) {
                    weekExamScore.setScore(-1.0);
                }
                if (getView() == null)
                    return;
                // The view gets the homework model before the summary and topic callbacks that are
                // built from the same data.
                getView().onHomeworkModelLoaded(reportModel.getRelId(), reportModel.getHomeworkModel());
                // The summary takes the topic total from the topic list size, next to the separate
                // correct, partial and wrong counts from the report model.
                getView().onReportDataLoaded(reportModel.getHomeworkModel().getHomeworkName(),
                        reportModel.getHomeworkModel().getTopicList().size(),
                        reportModel.countCorrect(), reportModel.countPartial(), reportModel.countWrong(),
                        reportModel.getHomeworkModel().getTopicList(),
                        reportModel.getSpeeches(), reportModel.getAnswerTime(),
                        weekExamScore);
                // Opens the report at whatever index the built homework model's cursor holds.
                getView().onTopicReportLoaded(reportModel.getHomeworkModel().getCurrentTopic(),
                        reportModel.getHomeworkModel().getCurrentIndex(), reportModel);
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                if (getView() != null)
                    getView().onTipShown(response.getResMsg());
            }
        });
    }

}
