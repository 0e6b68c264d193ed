/*
 * Fetches one page of a class's homework for the teacher and turns each returned record into
 * display-ready text before passing the list to the view. loadHomeworkPage sends the user id,
 * token, class id, page number and a fixed page size to the one-class homework endpoint. The
 * anonymous handler then works out a status, an action label and two progress strings for every
 * item. Empty results go to the view's empty state and failed requests go to its error state.
 */
package com.fennorix.psdapp.teacher.homework.acertainclass;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.util.List;

public class ACertainClassPresenter extends BasePresenter {

    private ACertainClassView mView;

    public ACertainClassPresenter(ACertainClassView mView) {
        super(mView);
        this.mView = mView;
    }

    /**
     * pageIndex is sent unchanged as currPage, and every page asks for 10 items.
     */
    public void loadHomeworkPage(long classId, final int pageIndex) {
        RequestParams params = new RequestParams();
        params.put("userID", Token.getMainUserId());
        params.put("classID", classId);
        params.put("token", Token.getTokenJson());
        params.put("currPage", pageIndex);
        params.put("pageSize", 10);
        ApiHttpClient.get(context, ResBox.getInstance().getTeacherOneClassHomework(),
                params, new HttpResponseHandler(){

            @Override
            public void onRequestSuccess(HttpResponse response) {
                List<ClassItemHomeworkOfTeacherNew> data = response.getAsList("list", ClassItemHomeworkOfTeacherNew.class);
                // A null or empty list shows the empty state and returns before showHomeworks, so
                // this path never hands the view an empty list.
                if (data == null || data.size() == 0) {
                    mView.showEmpty();
                    return;
                }

                for (ClassItemHomeworkOfTeacherNew newdata: data) {
                    //作业状态
                    String homeworkStatus = "";
                    // deadlineTime is compared with the current epoch milliseconds, so it must be
                    // in that unit. Before the deadline the status is not yet due ("未截止"),
                    // whatever the counts.
                    if (System.currentTimeMillis() < newdata.getDeadlineTime()) {
                        homeworkStatus = "未截止";

                    } else if (System.currentTimeMillis() >= newdata.getDeadlineTime()) {

                        // After the deadline, equal graded and upload counts mean completed
                        // ("已完成"), even when both are zero. For example, 0 uploads with 0 graded
                        // shows completed, while 5 uploads with 3 graded shows awaiting grading
                        // ("待批改").
                        if (newdata.getCheckNum() == newdata.getUploadNum())
                        {
                            homeworkStatus = "已完成";
                        } else
                        {
                            homeworkStatus = "待批改";
                        }
                    }
                    newdata.setHomeworkStatus(homeworkStatus);


                    // Every item gets the class name the view reports, so the whole page shares
                    // one name.
                    newdata.setClassName(mView.getClassName());
                    //作业操作
                    String homeworkOperating = homeworkStatus.equals("未截止") ? "催催" :
                            homeworkStatus.equals("已完成") ? (newdata.getHomeworkType()
                                    == 2240000
                                    || newdata.getHomeworkType()
                                    == 2240100 ? "教师公布" : "公布") :
                                    homeworkStatus.equals("待批改") ? "批改" : "";
                    // The action follows the status. Not yet due gives a reminder label, awaiting
                    // grading gives a grading label, and completed gives a publish label. That
                    // publish label has a different wording for homework types 2240000 and
                    // 2240100.
                    newdata.setHomeworkOperating(homeworkOperating);

                    //已提交
                    String homeworkSubmitPeople = "已提交:"+ Util.toString(newdata.getUploadNum())+ "/" +  Util.toString(newdata.getMemberTotal());
                    newdata.setHomeworkSubmitPeople(homeworkSubmitPeople);

                    //已批改
                    String homeworkCorrectPeople = "已批改:"+ Util.toString(newdata.getCheckNum())+ "/" +  Util.toString(newdata.getUploadNum());
                    // The graded count is shown over uploads, while the submitted line above is
                    // shown over the class member total.
                    newdata.setHomeworkCorrectPeople(homeworkCorrectPeople);
                }

                // The same item objects, now filled in, go to the view in a single call.
                mView.showHomeworks(data);
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                mView.showLoadError();
            }
        });
    }
}
