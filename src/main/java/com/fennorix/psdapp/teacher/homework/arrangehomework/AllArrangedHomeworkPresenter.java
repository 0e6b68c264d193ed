/*
 * Fetches one page of the teacher's published homework of a given type and turns the server rows
 * into display data for AllArrangedView. For each class entry it copies its homework's type fields
 * onto it and derives a status, a next action and a submission count, then hands the list to
 * showAllArranged. Empty replies and failures go to the view's other callbacks, each given the
 * type that was requested.
 */
package com.fennorix.psdapp.teacher.homework.arrangehomework;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.util.List;

public class AllArrangedHomeworkPresenter extends BasePresenter {

    private AllArrangedView view;

    public AllArrangedHomeworkPresenter(AllArrangedView view) {
        super(view);
        this.view = view;
    }

    /**
     * currPage is 1-based, with 5 rows per page. A null or empty list goes to showLoadingView; a
     * failed request goes to showEmptyView. Each is given the homeworkType asked for.
     */
    public void loadHomeworks(int homeworkType, int currPage) {
        RequestParams requestParams = ResBox.createRequest();
        requestParams.put("userID", Token.getMainUserId());
        requestParams.put("token", Token.getTokenJson());
        requestParams.put("homeworkType", homeworkType);
        requestParams.put("currPage", currPage);
        requestParams.put("pageSize", 5);
        ApiHttpClient.get(context, ResBox.getInstance().getTeacherSelfHomework(), requestParams, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                List<AllArranged> arrangedList = httpResponse.getAsList("list", AllArranged.class);
                // Both a missing "list" and an empty one count as no rows; neither reaches
                // showAllArranged.
                if (arrangedList == null || arrangedList.size() == 0) {
                    view.showLoadingView(homeworkType);
                } else {
                    for (final AllArranged arranged : arrangedList) {
                        List<HomeworkOfTeacherNew> homeworks = arranged.getSendClassList();
                        // A homework with no classes is flagged as not existing, so the activity
                        // shows its arrange block instead of a class list.
                        if (Util.isEmpty(homeworks)) {
                            arranged.setExistHomework(false);
                        } else {
                            arranged.setExistHomework(true);
                            for (final HomeworkOfTeacherNew homework : homeworks) {
                                // Each class entry copies getType and homeworkType from its
                                // homework, so the nested adapter can choose buttons and intents
                                // without going back to the parent.
                                homework.setGetType(Util.toString(arranged.getGetType()));
                                homework.setHomeworkType(arranged.getHomeworkType());
                                String homeworkStatus = "";
                                // The deadline is compared with the device clock in milliseconds.
                                // Before it, the status is 未截止 and the action 催催. At or after it,
                                // checkNum equal to uploadNum gives 已完成 with 公布; otherwise the
                                // status is 待批改 with 批改. For example, a passed deadline with 3
                                // uploaded and 2 checked gives 待批改 and 批改.
                                if (System.currentTimeMillis() < homework.getDeadlineTime()) {
                                    homeworkStatus = "未截止";
                                } else if (System.currentTimeMillis() >= homework.getDeadlineTime()) {
                                    if (homework.getCheckNum() == homework.getUploadNum()) {
                                        homeworkStatus = "已完成";
                                    } else {
                                        homeworkStatus = "待批改";
                                    }
                                }
                                homework.setHomeworkStatus(homeworkStatus);

                                String homeworkOperating = homeworkStatus.equals("未截止") ? "催催" : homeworkStatus.equals("已完成") ? "公布" : homeworkStatus.equals("待批改") ? "批改" : "";
                                homework.setHomeworkOperating(homeworkOperating);

                                String homeworkSubmitPeople = "已提交";  //已提交：1/2
                                // For example, uploadNum 3 and memberTotal 40 give 已提交:3/40.
                                homeworkSubmitPeople = homeworkSubmitPeople + ":" + Util.toString(homework.getUploadNum()) + "/" + Util.toString(homework.getMemberTotal());
                                homework.setHomeworkSubmitPeople(homeworkSubmitPeople);
                            }
                        }
                    }
                    // Passes the requested homeworkType, not a value from the reply, so the
                    // activity files the rows under the tab that asked for them.
                    view.showAllArranged(homeworkType, arrangedList);
                }
            }

            @Override
            public void onRequestFail(HttpResponse httpResponse) {
                view.showEmptyView(homeworkType);
            }
        });
    }
}
