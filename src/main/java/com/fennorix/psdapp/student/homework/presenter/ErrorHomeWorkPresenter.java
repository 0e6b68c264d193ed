/*
 * Drives the wrong-answer notebook. It keeps the list of questions in ErrorHomeWorkModel, tracks a
 * 1-based current position, and shows each question either from the model or after fetching it.
 * initQuestions seeds the list and moves to the first question, switchQuestion steps forward or
 * back within bounds, and showQuestion loads on demand. Each fetched question has its jsonAnswer
 * rendered to HTML by buildAnswerHtml and appended to its content before caching. A reply is
 * displayed only if the user is still on the question it was requested for.
 */
package com.fennorix.psdapp.student.homework.presenter;

import android.text.Html;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.student.homework.ErrorHomeWorkModel;
import com.fennorix.psdapp.student.homework.bean.ChildQuestion;
import com.fennorix.psdapp.student.homework.bean.QuestionData;
import com.fennorix.psdapp.student.homework.bean.QuestionLeft;
import com.fennorix.psdapp.student.homework.bean.QuestionRight;
import com.fennorix.psdapp.student.homework.viewinterface.ErrorQuestionInterFace;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取错题本
 */
public class ErrorHomeWorkPresenter extends BasePresenter {
    ErrorQuestionInterFace view;
    ErrorHomeWorkModel model = new ErrorHomeWorkModel();
    /**
     * Labels for choice rows by position, so row 0 reads A and row 10 reads K.
     */
    public static final String[] optionLabels = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K"};
    /**
     * 0 means no question has been shown yet; valid positions run from 1 to the number of
     * questions.
     */
    private int currentIndex = 0;

    public ErrorHomeWorkPresenter(ErrorQuestionInterFace view) {
        super(view);
        this.view = view;
    }

    /**
     * isNext:true 下一题 false 上一题
     */
    public void switchQuestion(boolean isNext) {
        // Does nothing until initQuestions has stored a non-empty list.
        if (null == model.getQuestions() || model.getQuestions().size() <= 0) {
            return;
        }
        if (isNext) {
            currentIndex++;
        } else {
            currentIndex--;
        }
        // Only an in-range step calls showQuestion. When the step leaves the range, the index is
        // pulled back to the nearest end and nothing new is shown. For example, with 5 questions,
        // Next from 5 makes 6, which is set back to 5, and the page stays as it is.
        if (currentIndex < 1) {
            currentIndex = 1;
        } else if (currentIndex > model.getQuestions().size()) {
            currentIndex = model.getQuestions().size();
        } else {
            showQuestion(currentIndex);
        }
    }

    public void showQuestion(int index) {
        // currentIndex is set before any request, so the reply check in loadWrongQuestion compares
        // against this call.
        currentIndex = index;
        QuestionData data = model.getQuestion(index);
        if (data == null) {
            // A null from the model means the question has not been fetched yet. Because index is
            // 1-based, its id is read at index - 1; for example, index 3 fetches the third id.
            loadWrongQuestion(model.getQuestions().get(index - 1).getQuestionId(), index);
        } else {
            view.showQuestion(data);
        }
    }

    /**
     * 加载错题
     */
    public void loadWrongQuestion(String questionId, final int index) {
        // ResBox.commonRequestParams supplies the shared parameters. The userId follows the same
        // identity rule as ErrorHomeWorkInfoPresenter: 0 sends the own id, anything else the main
        // id.
        RequestParams requestParams = ResBox.commonRequestParams();
        requestParams.put("questionId", questionId);
        if (Token.getUserIdentity() == 0) {
            requestParams.put("userId", Token.getUserId());
        } else {
            requestParams.put("userId", Token.getMainUserId());
        }
        ApiHttpClient.post(this.context, ResBox.getInstance().getOneWrongQuestion(), requestParams, new HttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The second argument is a state code: 0 while loading and 1 after a failure, as
                // in onRequestFail.
                view.showQuestionLoading("正在加载...", 0);
            }

            @Override
            public void onRequestSuccess(HttpResponse response) {
                QuestionData questionData = new QuestionData();
                questionData.setAnalytical(response.getString("analytical"));
                questionData.setContent(response.getString("content"));
                // The correct answer is read from the "answer" key of this reply.
                questionData.setAnswerContent(response.getString("answer"));
                questionData.setUserAnswerOption(response.getString("userAnswerOption"));
                questionData.setShowTypeId(response.getString("showTypeId"));
                questionData.setAnswerPic(response.getString("answerPic"));//答案图片地址
                questionData.setJsonAnswer(response.getString("jsonAnswer"));
                // The answer HTML is appended to the question text, so the view receives a single
                // HTML string.
                questionData.setContent(questionData.getContent() + buildAnswerHtml(questionData.getJsonAnswer(), questionData.getShowTypeId()));
                List<ChildQuestion> childQuestions = response.getAsList("childList", ChildQuestion.class);
                // Each child question gets the same treatment, using its own jsonAnswer and type
                // id.
                for (ChildQuestion childQuestion : childQuestions) {
                    childQuestion.setContent(childQuestion.getContent() + buildAnswerHtml(childQuestion.getJsonAnswer(), childQuestion.getShowTypeId()));
                }
                questionData.setChildQuestions(childQuestions);
                // The result is cached under index even if the user has moved on, so coming back
                // to it later skips the request.
                model.putQuestion(index, questionData);
                // If the user requests question 2 and then 3 quickly, the reply for 2 is cached
                // but not displayed.
                if (getCurrentIndex() == index) {
                    view.showQuestion(questionData);
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                view.showQuestionLoading("加载题目失败...", 1);
                view.showMessage("加载题目失败...");

            }

        });
    }

    /**
     * Parses the "left" items (fields c and aw) and the "right" items (field c) from jsonAnswer,
     * then renders them as an HTML table whose layout depends on the type id. An empty jsonAnswer
     * gives "", and a JSON error in either array returns null. A type other than "12", "1" or "2"
     * gives "".
     */
    private String buildAnswerHtml(String jsonAnswer, String typeId) {
        String myAnswer = null;
        if (StringUtil.isEmpty(new String[]{jsonAnswer})) {
            return "";
        } else {
            JSONArray array;
            List<QuestionLeft> leftItems = new ArrayList<>();
            try {
                array = new JSONObject(jsonAnswer).getJSONArray("left");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    QuestionLeft item = new QuestionLeft();
                    item.setC(object.getString("c"));
                    item.setAw(object.getString("aw"));
                    leftItems.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return myAnswer;
            }

            List<QuestionRight> rightItems = new ArrayList<>();
            try {
                array = new JSONObject(jsonAnswer).getJSONArray("right");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    QuestionRight item = new QuestionRight();
                    item.setC(object.getString("c"));
                    rightItems.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return myAnswer;
            }
            //连线题
            if ("12".equals(typeId) && null != leftItems && leftItems.size() > 0 && null != rightItems && rightItems.size() > 0) {
                final StringBuilder webView = new StringBuilder("");
                /**
                 *  html内容
                 */
                webView.append("<table  cellpadding='0' cellspacing='0' style='table-layout:fixed;' width='100%'>");
                int maxSize = Math.max(leftItems.size(), rightItems.size());
                for (int i = 0; i < maxSize; i++) {
                    String leftContent = "<p></p>";
                    if (i < leftItems.size()) {
                        leftContent = leftItems.get(i).getC();
                    }
                    String rightContent = "<p></p>";
                    if (i < rightItems.size()) {
                        rightContent = rightItems.get(i).getC();
                    }
                    webView.append("<tr><td width='50%'><div style='max-height:100px;overflow:auto;padding:5px'>" + leftContent + "</div></td>"
                            + "<td width='50%'> <div style='max-height:100px;overflow:auto;padding: 5px'>" + rightContent + "</div></td></tr>");
                }
                webView.append("</table>");
                myAnswer = webView.toString();
            } else {
                myAnswer = "";
            }
            // Types "1" and "2" render each left item as a labelled row, A for the first and B for
            // the second, with image paths adjusted by MyWebUtils. This branch needs a non-empty c
            // on the first left item.
            if (("1".equals(typeId) || "2".equals(typeId)) && leftItems != null
                    && leftItems.size() > 0 && !"".equals(leftItems.get(0).getC().toString())
                    && !"".equals(Html.fromHtml(leftItems.get(0).getC()))) {
                StringBuilder webView = new StringBuilder("");
                webView.append("<table  class=\"handle\" cellspacing=\"0\" >");
                for (int i = 0; i < leftItems.size(); i++) {
                    webView.append(MyWebUtils.buildTableRow(optionLabels[i],
                            MyWebUtils.fixImagePaths(leftItems.get(i).getC())));
                }
                webView.append("</table>");
                myAnswer = webView.toString();

            }
        }
        return myAnswer;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Each id becomes a placeholder QuestionData that holds only its id and its 1-based index.
     * switchQuestion(true) then moves currentIndex from its initial 0 to 1 and shows the first
     * question. A null or empty array changes nothing.
     */
    public void initQuestions(String[] questionIds) {
        if (null == questionIds || questionIds.length <= 0) {
            return;
        } else {
            List<QuestionData> datas = new ArrayList<>();
            for (int i = 0; i < questionIds.length; i++) {
                QuestionData questionData = new QuestionData();
                questionData.setQuestionId(questionIds[i]);
                questionData.setIndex(i + 1);
                datas.add(questionData);
            }
            model.setQuestions(datas);
            switchQuestion(true);
        }
    }
}
