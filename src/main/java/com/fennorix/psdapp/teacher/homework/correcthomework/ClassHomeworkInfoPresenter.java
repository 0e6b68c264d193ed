/*
 * Fetches the data that ClassHomeworkInfoNewActivity shows for one homework and hands it back
 * through IClassHomeInfoView. loadDeadline reads the homework record and reduces its deadline to
 * whether it has passed. loadAnswerList reads the three student answer lists and their counts. The
 * two requests are independent and report through different view methods, so they may finish in
 * either order.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.student.homework.bean.StudentAnswerList;

import java.util.List;

public class ClassHomeworkInfoPresenter extends BasePresenter {

    /**
     * The context used by both requests is inherited from BasePresenter.
     */
    private IClassHomeInfoView view;

    public ClassHomeworkInfoPresenter(IClassHomeInfoView view) {
        super(view);
        this.view = view;
    }

    /**
     * Every outcome calls setEmptyState exactly once: true only when the parsed deadline is not
     * later than now, and false for an empty deadline, a future deadline or any failure. Example:
     * a deadline one hour in the past gives deadlineLong below current, so true is sent.
     */
    public void loadDeadline(String relId) {
        RequestParams requestParams = ResBox.commonRequestParams();
        requestParams.put("relId", relId);
        requestParams.put("userId", Token.getMainUserId());
        ApiHttpClient.post(context, ResBox.getInstance().searchHomeworkByID(), requestParams, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse res) {
                String deadline = res.getString("deadlineTime");
                if (TextUtils.isEmpty(deadline)) {
                    view.setEmptyState(false);
                    return;
                }
                long deadlineLong = TimeUitl.getlongtime(deadline);
                long current = System.currentTimeMillis();
                // Equal times fall to the else branch and count as passed.
                if (deadlineLong > current) {
                    view.setEmptyState(false);
                } else {
                    view.setEmptyState(true);
                }
            }

            @Override
            public void onRequestFail(HttpResponse res) {
                // The two failure kinds differ only in the message shown; both report the deadline
                // as not passed.
                if (res.isRequestFail()) {
                    view.showMessage("网络错误，请尝试重新进入");
                    view.setEmptyState(false);
                    return;
                } else {
                    view.showMessage("获得截止时间失败，请尝试重新进入");
                    view.setEmptyState(false);
                }
            }
        });
    }

    /**
     * 初始化全部学生的作答列表
     */
    public void loadAnswerList(String relId) {
        RequestParams requestParams = ResBox.commonRequestParams();
        requestParams.put("relId", relId);
        ApiHttpClient.post(context, ResBox.getInstance().getHomeworkAnswerList(), requestParams, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse res) {
                String noUploadAnswerListSize = res.getString("noUploadAnswerListSize");
                String noCheckedAnswerListSize = res.getString("noCheckedAnswerListSize");
                String checkedAnswerListSize = res.getString("checkedAnswerListSize");
                view.showStatistics(Util.toInteger(noCheckedAnswerListSize).intValue(), Util.toInteger(noUploadAnswerListSize).intValue(),
                        Util.toInteger(checkedAnswerListSize).intValue());
                List<StudentAnswerList> notCorrectList = res.getAsList("noCheckedAnswerList", StudentAnswerList.class);
                // An empty not-checked list puts the view into its empty state before the lists
                // are delivered, and showAnswerLists still runs afterwards.
                if (Util.isEmpty(notCorrectList)) {
                    view.setLoading(true);
                }
                List<StudentAnswerList> notFinishedList = res.getAsList("noUploadAnswerList", StudentAnswerList.class);
                List<StudentAnswerList> alreadyCorrectList = res.getAsList("checkedAnswerList", StudentAnswerList.class);
                // The view reads these by index, so the order must stay 0 not-checked, 1
                // not-uploaded, 2 checked.
                view.showAnswerLists(notCorrectList, notFinishedList, alreadyCorrectList);
            }

            @Override
            public void onRequestFail(HttpResponse res) {
                // Shows the error state, whose button in the activity retries both requests.
                view.setLoading(false);
            }
        });
    }

}
