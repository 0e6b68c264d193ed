/*
 * Asks the server for one exam's details for the signed-in user and passes the results to a
 * GetexamTotalScoreView. The response is handled in a callback, not on return. A failed response
 * only shows a toast with the result code. A successful one first reports the exam's total score
 * through GetScore, then builds one ExamDetailOfTeacher per returned row and calls fillData. The
 * view relies on this order, because it uses the stored total when fillData arrives.
 */
package com.fennorix.psdapp.bus.teacherexam;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.entity.ExamDetailOfTeacher;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TeacherExamInfoPresenter extends BasePresenter {
    /**
     * Kept as its own typed field so the callback can call GetScore and fillData on the view.
     */
    private GetexamTotalScoreView view=null;

    public TeacherExamInfoPresenter(Context context, GetexamTotalScoreView view) {
        super(context, view);
        this.view=view;
    }
    public void loadExamDetail(String Examid){
        RequestParams params = new RequestParams();
        params.put("userId", Token.getUserId());
        params.put("examId",Examid);
        BusinessClient.post(ResBox.getExamDetail(), params, new FastHttpResponseHandler() {
            // Replaced by a new list each time a successful response has rows, so earlier results
            // are never appended to.
            private List<ExamDetailOfTeacher> exams=null;
            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    view.showToastMessage("数据加载失败" + response.getResCode());
                } else {
                    List<Map<String,String>> data = response.getListData("list");
                    String examTotalScore=response.getString("examTotalScore");
                    // Sent before the rows so that the view already holds the total when it groups
                    // the scores in fillData.
                    view.GetScore(Util.toInteger(examTotalScore));
                    // If the list is missing or empty, fillData is not called and the view keeps
                    // whatever it showed before.
                    if (data!=null&&!data.isEmpty()) {
                        exams=new ArrayList<>(data.size());
                        for (Map<String,String> map:data){
                            // The fields are copied as raw strings; the total score is parsed
                            // later by whoever reads it.
                            ExamDetailOfTeacher exam=new ExamDetailOfTeacher();
                            exam.setExamID(map.get("examID"));
                            exam.setStudentID(map.get("studentID"));
                            exam.setTotalRank(map.get("totalRank"));
                            exam.setTrueName(map.get("trueName"));
                            exam.setTotalScore(map.get("totalScore"));
                            exams.add(exam);
                        }
                        view.fillData(exams);
                    }
                }
            }
        });

    }
}
