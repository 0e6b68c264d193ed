/*
 * Loads one wrong-answer question from the server and reports the outcome to an ErrorQuestionView.
 * Every callback carries the caller's index so the view can tell which page the result belongs to.
 * The view first hears onQuestionLoading, then, depending on the outcome, onQuestionLoaded,
 * onQuestionError or onQuestionErrorMessage. A successful reply is copied field by field into a
 * new QuestionData. The option list is parsed with Gson, and each childList map becomes a
 * ChildQuestion.
 */
package com.fennorix.psdapp.student.homework.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.student.homework.ErrorQuestionView;
import com.fennorix.psdapp.student.homework.bean.ChildQuestion;
import com.fennorix.psdapp.student.homework.bean.ExamSelect;
import com.fennorix.psdapp.student.homework.bean.QuestionData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * 加载错题详情
 */
public class ErrorHomeWorkInfoPresenter {
    ErrorQuestionView view;

    public ErrorHomeWorkInfoPresenter(ErrorQuestionView view) {
        this.view = view;
    }

    /**
     * 加载错题
     */
    public void loadWrongQuestion(String questionId, final int index) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("questionId", questionId);
        // An identity of 0 sends the account's own user id; any other identity sends the main user
        // id instead.
        if (Token.getUserIdentity() == 0) {
            requestParams.put("userId", Token.getUserId());
        } else {
            requestParams.put("userId", Token.getMainUserId());
        }
        // The token travels as an ordinary request parameter alongside the ids.
        requestParams.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.getInstance().getOneWrongQuestion(), requestParams, new FastHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                view.onQuestionLoading(index);
            }

            @Override
            public void onResponse(Response response) {
                // A reply that arrives but is not marked succeeded is reported by index only, with
                // no message.
                if (!response.isSucceed()) {
                    view.onQuestionError(index);
                } else {
                    QuestionData questionData = new QuestionData();
                    questionData.setAnalytical(response.getString("analytical"));
                    questionData.setContent(response.getString("content"));
                    questionData.setAnswerContent(response.getString("answerContent"));
                    questionData.setUserAnswerOption(response.getString("userAnswerOption"));
                    questionData.setShowTypeId(response.getString("showTypeId"));
                    questionData.setAnswerPic(response.getString("answerPic"));//答案图片地址
                    try {
                        // answerOption arrives as a JSON string; it passes through Util.formatJson
                        // before Gson reads it as a list of ExamSelect.
                        List<ExamSelect> examSelects = new Gson().fromJson(Util.formatJson(response.getString("answerOption")), new TypeToken<List<ExamSelect>>() {
                        }.getType());
                        // A null or empty list leaves answerOption unset, so in that case the view
                        // sees null, just as it does after a syntax error.
                        if (null != examSelects && examSelects.size() > 0) {
                            questionData.setAnswerOption(examSelects);
                        }
                    } catch (JsonSyntaxException e) {
                        questionData.setAnswerOption(null);
                        e.printStackTrace();
                    }
                    List<ChildQuestion> childQuestions = new ArrayList<>();
                    // childList is read as a list of maps keyed by field name, and each value must
                    // be a String for the casts below to succeed.
                    List<Map> childList = (List<Map>) response.getObject("childList");
                    for (Map ma : childList) {
                        ChildQuestion childQuestion = new ChildQuestion();
                        childQuestion.setContent((String) ma.get("content"));
                        childQuestion.setAnswerContent((String) ma.get("answerContent"));
                        childQuestion.setUserAnswerOption((String) ma.get("userAnswerOption"));
                        childQuestion.setShowTypeId((String) ma.get("showTypeId"));
                        childQuestions.add(childQuestion);
                    }
                    questionData.setChildQuestions(childQuestions);
                    view.onQuestionLoaded(questionData, index);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable
                    throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Transport failures hand the view the handler's own message along with the index.
                view.onQuestionErrorMessage(index, getMessage());

            }
        });
    }
}
