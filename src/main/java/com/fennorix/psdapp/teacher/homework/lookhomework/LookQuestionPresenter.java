/*
 * Fetches a question by id and turns it into display HTML for a WriteHomeworInterFace view. A
 * sub-question, whose main question id is not "0", needs a second request for its parent. That
 * request stores the parent's "content" as the big-question content before preparation. A
 * standalone question is prepared at once. Preparation parses the option list from the JSON
 * answer, appends an option table for show types "1" and "2", then appends the answer and
 * analysis, and for show type "10" replaces blank markers. Request failures reach the view through
 * showImage with a message and type 2.
 */
package com.fennorix.psdapp.teacher.homework.lookhomework;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.student.homework.bean.Question;
import com.fennorix.psdapp.student.homework.bean.QuestionLeft;
import com.fennorix.psdapp.student.homework.viewinterface.WriteHomeworInterFace;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LookQuestionPresenter extends BasePresenter {
    /**
     * Option rows are labelled by index: option 0 gets "A" and option 3 gets "D".
     */
    public static final String[] OPTION_LABELS = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K"};
    public static final String[] ANSWER_MARKS = new String[]{"错", "对"};
    WriteHomeworInterFace view;

    public LookQuestionPresenter(WriteHomeworInterFace view) {
        super(view);
        this.view=view;
    }
    public void loadQuestion(String questionId) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("questionId", questionId);
        ApiHttpClient.get(context, ResBox.getInstance().getQuesFragmentV3(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse responses) {
                // A null result is treated like a failed request and shown as a load-failure
                // message.
                Question question = responses.getDataAsClass(Question.class);
                if (question == null) {
                    view.showImage("题目加载失败...", 2);
                } else {
                    if (!"0".equals(question.getMainQusId())) {//小题需先加载所属大题
                        loadMainQuestion(question);
                    } else {
                        prepareQuestion(question);
                        view.showQuestion2(question);
                    }
                }
            }

            @Override
            public void onRequestFail(HttpResponse responses) {
                super.onRequestFail(responses);
                view.showImage("题目加载失败...", 2);
            }
        });
    }

    private void loadMainQuestion(final Question question) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("questionId", question.getMainQusId());
        // The same endpoint is called again with the parent's id; only the "content" field of that
        // response is used.
        ApiHttpClient.get(context, ResBox.getInstance().getQuesFragmentV3(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse responses) {
                if (question != null) {
                    // The parent content is stored unprocessed; prepareQuestion only changes the
                    // sub-question's own content.
                    question.setBigQuestionContent(responses.getString("content"));
                    prepareQuestion(question);
                    view.showQuestion2(question);
                }
            }

            @Override
            public void onRequestFail(HttpResponse responses) {
                super.onRequestFail(responses);
                view.showImage("主题目加载失败...", 2);
            }
        });
    }
    /**
     * On a JSON error this returns null before buildContent and normalizeBlanks run, and both
     * callers ignore the return value, so the question is then shown without the table, answer and
     * analysis.
     */
    private Question prepareQuestion(Question question) {
        if (question == null) {
            return question;
        }
        String extra = question.getJsonAnswer();
        //解析选项列表
        if (extra != null && extra.length() > 0){
            // Image paths are fixed in the raw JSON text before parsing, so the option texts read
            // below already carry the fixed paths.
            String s = MyWebUtils.fixImagePaths(extra);
            List<QuestionLeft> questionLeftList = new ArrayList<>();
            try {
                JSONObject object = new JSONObject(s);
                // A missing "left" array, or an option without "c" or "aw", throws JSONException
                // and ends preparation through the catch below.
                JSONArray left = object.getJSONArray("left");
                for (int i=0; i< left.length();i++){
                    JSONObject left1 = left.getJSONObject(i);
                    QuestionLeft questionLeft = new QuestionLeft();
                    questionLeft.setC(left1.getString("c"));
                    questionLeft.setAw( left1.getString("aw"));
                    questionLeftList.add(questionLeft);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            // The option list is only set when the JSON answer is non-empty; otherwise any
            // existing left list is kept.
            question.setLeft(questionLeftList);
        }
        buildContent(question);
        normalizeBlanks(question);
        return question;
    }
    /**
     * Runs after buildContent, so the marker replacement also covers the appended answer and
     * analysis, and the content is never null here.
     */
    private void normalizeBlanks(Question question) {
        if ("10".equals(question.getShowTypeId())){
            String content = question.getContent();
            content=content.replace("(#______#)","______");
            question.setContent(content);
        }
    }
    private void buildContent(Question question) {
        // The table is built only for show type "1" or "2", with at least one option, and only
        // when the first option's text is not empty.
        if (("1".equals(question.getShowTypeId())
                ||"2".equals(question.getShowTypeId()))
                && question != null
                && question.getLeft() != null
                && question.getLeft().size() > 0
                && (!"".equals(question.getLeft().get(0).getC()))) {
            StringBuilder tableSb = new StringBuilder("");
            tableSb.append("<table  class=\"handle\" cellspacing=\"0\" >");
            // Each option becomes one row; three options give rows labelled A, B and C in list
            // order.
            for (int i = 0; i < question.getLeft().size(); i++) {
                tableSb.append(MyWebUtils.buildTableRow(OPTION_LABELS[i], MyWebUtils.fixImagePaths(question.getLeft().get(i).getC())));
            }
            tableSb.append("</table>");
            question.setContent(question.getContent()+tableSb);
        }
        StringBuilder builder = new StringBuilder();
        // The result is the content, a grey heading, the answer, a second grey heading, and then
        // the analysis, or a fixed placeholder text when the analysis is empty.
        builder.append(question.getContent())
                .append("<p style=\"background-color:#DCDCDC;\" > 正确答案:</p>")
                .append(question.getAnswer())
                .append("<p style=\"background-color:#DCDCDC;\" > 答案解析:</p>")
                .append(Util.isEmpty(question.getAnalytical()) ? "暂无解析" : question.getAnalytical());
        question.setContent(builder.toString());
        // fixImagePaths runs last, so the appended answer and analysis are formatted as well.
        question.setContent(MyWebUtils.fixImagePaths(question.getContent()));
    }
}
