/*
 * Fetches the two pieces of a weekly exam report for one relId, and checks that the returned beans
 * have every field the screen shows. Each request passes its parsed result, or a failure, to the
 * attached WeeklyExamReportView, but only while a view is attached. The two requests run
 * independently, with no ordering between their responses.
 */
package com.fennorix.psdapp.student.weeklyexam.weeklyexamreport;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.student.homework.bean.AllHomeworkInfo;
import com.fennorix.psdapp.student.homework.bean.HomeWorkCardInfo;
import com.fennorix.psdapp.student.homework.bean.WeekExamScoreEntity;

class WeeklyExamReportPresenter extends BasePresenterL<WeeklyExamReportView> {

    /**
     * Stores the context that OkHttp3Utils.get receives with every request.
     */
    WeeklyExamReportPresenter(Context context){
        this.context = context;
    }

    void loadHomeworkInfo(String relId){
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("relId", relId);
        OkHttp3Utils.get(context, ResBox.getInstance().getHomeWorkInfo(), params, new OkHttpDefaultHttpResponseHander() {

            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                // Reads the object under the "homeworkClass" key rather than the whole data. It
                // may be null, and the view treats that as an error.
                AllHomeworkInfo allHomeworkInfo = httpResponse.getAsClass("homeworkClass", AllHomeworkInfo.class);
                if (getView() != null) {
                    getView().showHomeworkInfo(allHomeworkInfo);
                }
            }

             @Override
            public void onRequestFail(HttpResponse httpResponse) {
                if (getView() != null) {
                    // A failure here switches the page to its error state.
                    getView().showLoadError();
                }
            }
        });
    }

    void loadAnswerCard(String relId) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("relId", relId);
        OkHttp3Utils.get(context, ResBox.getInstance().getHomeworkOneAnswerCard(), params, new OkHttpDefaultHttpResponseHander() {

            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                // Parses the whole data block; the view handles a null or empty result.
                HomeWorkCardInfo homeWorkCardInfo = httpResponse.getDataAsClass(HomeWorkCardInfo.class);
                if (getView() != null) {
                    getView().showAnswerCard(homeWorkCardInfo);
                }
            }

            @Override
            public void onRequestFail(HttpResponse httpResponse) {
                if (getView() != null) {
                    // A failure here shows only the server message as a toast, leaving the page
                    // state unchanged.
                    getView().showError(httpResponse.getResMsg());
                }
            }
        });
    }

    /**
     * Requires non-null info, teacher and creator, since it calls methods on them directly. The
     * activity checks those three first. Any one empty field makes the result false.
     */
    boolean isHomeworkInfoValid(AllHomeworkInfo info) {
        return !StringUtil.isEmpty(info.getCreateTime())
                && !StringUtil.isEmpty(info.getHomeworkTeacher().getSubjectId())
                && !StringUtil.isEmpty(info.getHomeworkTeacher().getTimes())
                && !StringUtil.isEmpty(info.getHomeworkTeacher().getScore())
                && !StringUtil.isEmpty(info.getCreator().getTrueName())
                && !StringUtil.isEmpty(info.getHomeworkTeacher().getQuestionNum());
    }

    /**
     * The entity must be non-null; all four values must be present for true.
     */
    boolean isScoreValid(WeekExamScoreEntity entity) {
        return !StringUtil.isEmpty(entity.getScore())
                && !StringUtil.isEmpty(entity.getTimes())
                && !StringUtil.isEmpty(entity.getErrorQuestionNum())
                && !StringUtil.isEmpty(entity.getErrorKidNum());
    }
}
