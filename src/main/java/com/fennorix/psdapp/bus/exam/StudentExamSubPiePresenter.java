/*
 * Loads every student's result for one exam subject and hands the list to an ISimpleListView. The
 * subject id is posted to the business server. On success each map under "list" becomes an
 * ExamDetailOfTeacher, and on failure a toast shows the result code. The list is delivered from
 * onFinish, so the view receives null when the call fails or the list is empty.
 */
package com.fennorix.psdapp.bus.exam;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.mvp.ISimpleListView;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.entity.ExamDetailOfTeacher;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StudentExamSubPiePresenter extends BasePresenter{

    private ISimpleListView<ExamDetailOfTeacher> view;
    public StudentExamSubPiePresenter(Context context, ISimpleListView<ExamDetailOfTeacher> view) {
        super(context, view);
        this.view=view;
    }
    public void GetExamSubjectAllStudentDetail(String ExamSubId){
        RequestParams params=new RequestParams();
        params.put("examSubID",ExamSubId);
        // Logs the URL with the id as a query string for reading, while the request itself sends
        // the id as a POST parameter.
        Log.d("aaaa", ResBox.getExamSubjectAllStudentDetail()+"?examSubID="+ExamSubId);
        BusinessClient.post(ResBox.getExamSubjectAllStudentDetail(), params,new FastHttpResponseHandler() {
            // Filled only by a successful, non-empty response in onResponse and read later in
            // onFinish; otherwise it stays null.
            private List<ExamDetailOfTeacher> exams = null;
            @Override
            public void onResponse(Response response) {
                if(!response.isSucceed()){
                    view.showToastMessage("数据加载失败"+response.getResCode());
                }else{
                    List<Map<String,String>> data = response.getListData("list");
                    if(data!=null&&!data.isEmpty()){
                        exams = new ArrayList<ExamDetailOfTeacher>(data.size());
                        for(Map<String,String> map:data){
                            ExamDetailOfTeacher exam = new ExamDetailOfTeacher();
                            exam.setStudentID(map.get("studentID"));
                            // The server's testScore and subRank keys are stored as the entity's
                            // total score and total rank.
                            exam.setTotalScore(map.get("testScore"));
                            exam.setTotalRank(map.get("subRank"));
                            exam.setIsCheck(map.get("isCheck"));
                            exam.setSummary(map.get("summary"));
                            exam.setExamSubID(map.get("examSubID"));
                            exam.setTrueName(map.get("trueName"));
                            exams.add(exam);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // Runs after every response, success or failure, so fillData is always called once
                // per request, possibly with null.
                super.onFinish();
                view.fillData(exams);
            }
        });
    }
}
