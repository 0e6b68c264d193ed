/*
 * Talks to the server for the question screen and reports back through QuestionTestView.
 * loadQuestionFromService fetches one question per call by sending the page number with a page
 * size of one. It parses the reply into a QuestionTest and echoes the same index in every
 * callback, so the activity can file late replies under the right page. answerQuestionTeam turns
 * each cached question's selected options into a JSON array, posts it, and ends in answerSuc or
 * answerFailed.
 */
package com.fennorix.psdapp.bus.question;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.student.homework.bean.ExamSelect;
import com.fennorix.psdapp.entity.AnswerUi;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionTestPresenter extends BasePresenter {
    private QuestionTestView view;
    public QuestionTestPresenter(Context context, QuestionTestView view) {
        super(context, view);
        this.view = view;
    }

    /**
     * currIndex is final because the anonymous handler captures it and hands it back with every
     * callback.
     */
    void loadQuestionFromService(String questionTeamID,String noteid,final int currIndex){
        RequestParams params = ResBox.createRequest();
        params.put("questionTeamID",questionTeamID);
        params.put("notesID", noteid);
        params.put("studentId", Token.getUserId());
        params.put("currPage", String.valueOf(currIndex));
        // With one item per page, currPage addresses a single question directly.
        params.put("pageSize", "1");
        params.put("token", Token.getTokenJson());

        Log.d("aaaa", ResBox.testQuestion() + "?questionTeamID=" + questionTeamID+"&studentId="+Token.getUserId
                ()+"&notesID="+noteid
                +"&currPage="+currIndex+"&pageSize=1");

        BusinessClient.post(ResBox.testQuestion(), params, new FastHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                view.onBeforeLoad(currIndex);
            }

            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    view.onLoadQuestionFailed(currIndex);
                } else {
                    try {
                        // One QuestionTest is filled from the list; if the list held several
                        // entries, later ones would overwrite earlier fields.
                        QuestionTest question = new QuestionTest();
                        List<Map<String, String>> data = response.getListData("questionList");
                        for (Map<String, String> map : data) {
                            question.setQuestionID(map.get("questionID"));
                            question.setQuestionTeamID(map.get("questionTeamID"));
                            question.setId(Util.toInteger(map.get("id")));

                            // Relative image sources get the server host as a prefix so the
                            // WebView can fetch them.
                            question.setContent(map.get("content").toString().replace("<img src=\"",
                                    "<img src=\"http://www.edu-portal.example"));
                            // 把答案统一转换为选项下标
                            switch (map.get("answerContent").charAt(0)) {
                                case '0':
                                case 'A':
                                    question.setAnswerContent("0");
                                    break;
                                case '1':
                                case 'B':
                                    question.setAnswerContent("1");
                                    break;
                                case '2':
                                case 'C':
                                    question.setAnswerContent("2");
                                    break;
                                case '3':
                                case 'D':
                                    question.setAnswerContent("3");
                                    break;
                                default:
                                    break;
                            }
                            question.setAnswerOption(map.get("answerOption"));
                            question.setAnalytical(map.get("analytical"));
                            question.setTqtid(Util.toString(map.get("tqtid")));
                            question.setQuestiontypename(map.get("questiontypename"));
                            question.setShowTypeId(map.get("showTypeId"));
                            question.setStuAnswer(map.get("stuAnswer"));
                            question.setIsright(map.get("isright"));
                            Gson gson =new Gson();
                            // answerOption is parsed as a JSON array of options. Malformed JSON
                            // throws into the catch, and a null or empty result leaves examSelects
                            // unset, so no options are appended.
                            List<ExamSelect> seleList=gson.fromJson(Util.toString(map.get("answerOption")),new TypeToken<List<ExamSelect>>(){}.getType());
                            if (seleList!=null&&seleList.size()>0){
                                question.setExamSelects(seleList);
                            }

                        }
                        // countSize is the total number of pages; it drives the next button and
                        // the completeness check.
                        question.setCountSize(response.getInteger("countSize"));
                        view.onLoadSuc(question, currIndex);

                    } catch (Exception e) {
                        view.onLoadQuestionFailed(currIndex);
                    }
                }

            }
        });
    }
    /**
     * 提交答案统计信息
     */

    void answerQuestionTeam(String questionTeamID, String noteid, Collection<QuestionTest> list) {

        RequestParams params = new RequestParams();
        params.put("questionTeamID",questionTeamID);
        params.put("notesID", noteid);
        params.put("studentID", Token.getUserId());
        params.put("token", Token.getTokenJson());

        List<Map<String, String>> answers = new ArrayList<Map<String, String>>();

        //便利问题
        for (QuestionTest question : list) {
            Map<String, String> answerDetail = new HashMap<String, String>();
            answerDetail.put("questionId", Util.toString(question.getId()));
            StringBuilder sb = new StringBuilder();
            // Selected option indices are joined with commas: options 0 and 2 give "0,2", and
            // nothing selected gives an empty string.
            for (AnswerUi answerUi : question.getAnswerUiList()) {
                if (answerUi.isSelected()) {
                    sb.append(answerUi.getIndex()+",");
                }
            }
            if (sb.length()>0){
                // Drops the trailing comma left by the loop.
                sb.deleteCharAt(sb.length()-1);
            }
            answerDetail.put("answer", sb.toString());
            answers.add(answerDetail);
        }
        Log.d("aaaa",new Gson().toJson(answers));
        // answerJson is a JSON array of objects, each holding a questionId and an answer.
        params.put("answerJson", new Gson().toJson(answers));
        Log.d("aaaa", ResBox.answerQuestionTeam() + "?questionTeamID=" + questionTeamID+"&notesID"+noteid+
                "&studentID="+Token.getUserId()
                +"&answerJson="+new Gson().toJson(answers));
        BusinessClient.post(ResBox.answerQuestionTeam(), params, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {
                    // Success makes the activity set RESULT_OK and close; failure leaves it open.
                    if (!response.isSucceed()) {
                        view.answerFailed();
                    }else{
                        view.answerSuc();
                    }
            }
        });

    }
}
