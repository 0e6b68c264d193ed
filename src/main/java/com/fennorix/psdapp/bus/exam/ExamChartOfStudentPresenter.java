/*
 * Loads one student's score history for a subject and hands it to a list view. LoadStudentExam
 * posts the main user ID, a count and the subject ID to the score-report endpoint. On failure, the
 * view shows a toast with the result code. On an empty list, it shows a "no scores" toast and
 * fillData is not called. Otherwise, each row becomes a ScoreChart passed to view.fillData in
 * response order.
 */
package com.fennorix.psdapp.bus.exam;

import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.mvp.ISimpleListView;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.entity.ScoreChart;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExamChartOfStudentPresenter extends BasePresenter {
    private ISimpleListView view= null;
    public ExamChartOfStudentPresenter(ISimpleListView view) {
        super(view);
        this.view = view;
    }

    /**
     * num is sent as the "count" parameter in string form; the chart fragment passes 0 because its
     * list is still empty.
     */
    public void LoadStudentExam(final String subjectid, int num) {
        RequestParams params = ResBox.createRequest();
        params.put("userId", Token.getMainUserId());
        params.put("count", String.valueOf(num));
        params.put("subjectId", subjectid);
        BusinessClient.post(ResBox.loadExamReportBySubSocre(), params, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    view.showToastMessage("加载数据失败" + response.getResCode());
                    return;
                } else {
                    // Rows are read from the "list" field of the response, each as a map of string
                    // keys to string values.
                    List<Map<String, String>> data = response.getListData("list");
                    if(Util.isEmpty(data)){
                        view.showToastMessage("你所在的年级没有成绩");
                    }else {
                        List<ScoreChart> Scores = new ArrayList<>(data.size());
                        for (Map<String, String> map : data) {
                            ScoreChart Scorechart = new ScoreChart();
                            // Mapping: examTime becomes year, testScore is converted to an integer
                            // score, examName becomes the label shown when a point is touched, and
                            // subjectName is kept as well.
                            Scorechart.setYear(map.get("examTime"));
                            Scorechart.setScore(Util.toInteger(map.get("testScore")));
                            Scorechart.setLable(map.get("examName"));
                            Scorechart.setSubjectName(map.get("subjectName"));
                            Log.i("aaaa", map.get("examTime") + "===" + Util.toInteger(map.get("testScore"))
                                    + "====" + map.get("label"));
                            Scores.add(Scorechart);
                        }
                        // The list keeps the response order, which the chart uses as the x order
                        // of its points.
                        view.fillData(Scores);
                    }
                }
            }
        });
    }
}
