/*
 * Loads one assigned homework's class ranking, with each student's per-question results, and
 * passes it to the view. getHwkQueRightRank posts relId and the token to the rank endpoint. The
 * anonymous handler turns each returned map into a StudentLevelInfo with its StudentAnswerInfo
 * list. It then calls finishStudentLevelData once with the whole list, or shows a toast if the
 * response failed. The same view object serves as the base presenter's view and the handler's
 * view.
 */
package com.fennorix.psdapp.bus.homeWork.teacherclasshomework.analysis;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IStudentAnalysisPresenter extends BasePresenter {
    /**
     * Kept with its own interface type so the response callback can call finishStudentLevelData
     * and showToastMessage directly.
     */
    IStudentAnalysisView view;

    public IStudentAnalysisPresenter(IStudentAnalysisView view) {
        super(view);
        this.view = view;
    }

    /**
     * 获取班级学生正确率
     */
    public void getHwkQueRightRank(String relId) {

        final RequestParams params = new RequestParams();
        params.put("relId", relId);
        params.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.getHwkQueRightRank(), params, new FastHttpResponseHandler(view) {
            // Created fresh on each successful response, so it only ever holds the students from
            // the latest reply.
            List<StudentLevelInfo> datas = null;

            @Override
            public void onResponse(final Response response) {
                if (!response.isSucceed()) {
                    view.showToastMessage("学生分析加载失败");
                } else {
                    datas = new ArrayList<>();
                    // Each map is one student; rankNum and userID are copied as strings with no
                    // parsing or checking.
                    List<Map<String, String>> maps = response.getListData("list");
                    for (Map<String, String> map : maps) {
                        StudentLevelInfo data = new StudentLevelInfo();
                        data.setUserName(map.get("userName"));
                        data.setHeadImgUrl(map.get("headImgUrl"));
                        data.setUserID(map.get("userID"));
                        data.setRankNum(map.get("rankNum"));
                        // questionList is read as an Object because it is a nested list. If it is
                        // missing or is not a List, setData is never called and getData() stays
                        // null for that student.
                        Object val = map.get("questionList");
                        if (val instanceof List) {
                            List<StudentAnswerInfo> answers = new ArrayList<>();
                            List<Map<String, String>> answerMaps = (List<Map<String, String>>) val;
                            // An empty or null nested list still produces an empty answers list,
                            // which keeps getData() non-null.
                            if (answerMaps != null && answerMaps.size() > 0) {
                                for (Map<String, String> answerMap : answerMaps) {
                                    StudentAnswerInfo answer = new StudentAnswerInfo();
                                    // Only correctResult is copied, so questionId and showTypeId
                                    // stay null on every parsed answer.
                                    answer.setCorrectResult(answerMap.get("correctResult"));
                                    answers.add(answer);
                                }
                            }
                            data.setData(answers);
                        }
                        datas.add(data);
                    }

                    // Called after every student is converted, even when the list is empty; the
                    // view decides how to treat an empty result.
                    view.finishStudentLevelData(datas);
                }

            }
        });
    }
}
