/*
 * Fetches the logged-in student's evaluation for one exam. On success the "evaluate" string goes
 * to the view through showmessage. On failure a toast shows the response code.
 */
package com.fennorix.psdapp.busFront.chat;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.entity.ExamDetailOfStudent;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.List;

public class PersonalValuationPresenter  extends BasePresenter {

    private PersonalValustionView view;

    public PersonalValuationPresenter(PersonalValustionView context) {
        super(context);
        this.view = context;
    }

    /**
     * 查询学生个人评价
     */
    public void loadExamDetail(String Examid) {
        RequestParams params = new RequestParams();
        // The student id always comes from the login token, so only the current user's own
        // evaluation is requested.
        params.put("studentID", Token.getUserId());
        params.put("examID", Examid);
        params.put("token",Token.getTokenJson());
        BusinessClient.post(ResBox.searchStudentEvaluate(), params,
                new FastHttpResponseHandler() {
                    private List<ExamDetailOfStudent> exams =null;
                    @Override
                    public void onResponse(Response response) {
                        if (!response.isSucceed()) {
                            view.showToastMessage("数据加载失败" + response.getResCode());
                        } else {
                            view.showmessage(response.getString("evaluate"));
                        }
                    }
                });
    }


}
