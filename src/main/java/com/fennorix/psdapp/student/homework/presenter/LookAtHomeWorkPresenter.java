/*
 * Loads one submitted homework answer for viewing and spreads the reply over the view and a
 * LookQuestionModel. The reply handler builds Question objects from homeworkQuestionList, each
 * carrying the student's answers both as beans and as a JSON string, then stores the title,
 * source, answer time, audio clips, answer images and a week exam score, showing each as it goes.
 * The model is created from the context in the constructor, can be bound to a HomeWork first, and
 * is exposed through getQuestionModel for callers that need the loaded data afterwards.
 */
package com.fennorix.psdapp.student.homework.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.psdapp.cbusiness.bean.Speech;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.student.homework.LookQuestionModel;
import com.fennorix.psdapp.student.homework.bean.HomeWork;
import com.fennorix.psdapp.student.homework.bean.OneUserAnswer;
import com.fennorix.psdapp.student.homework.bean.Question;
import com.fennorix.psdapp.student.homework.bean.UserAnswer;
import com.fennorix.psdapp.student.homework.viewinterface.LookHomeworInterFace;
import com.fennorix.psdapp.student.weektest.databasebean.UserWeekExamScore;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LookAtHomeWorkPresenter extends BasePresenter {

    LookHomeworInterFace view=null;
    /**
     * Holds what the last reply produced; each successful load overwrites its questions, source,
     * remark, speeches and selected answers.
     */
    private LookQuestionModel questionModel;
    public LookAtHomeWorkPresenter(Context context,LookHomeworInterFace view) {
        super(view);
        this.view=view;
        questionModel=new LookQuestionModel(context);
    }

    public void setHomeWork(HomeWork homeWork){
        questionModel.bindHomeWork(homeWork);
    }

    /**
     * Sends a GET with only the answer id; onStart, onResponse and onFailure below drive the
     * view's retry, content and empty states.
     */
    public void loadHomeworkAnswer(String homeworkAnswerID){
        RequestParams params1 = ResBox.commonRequestParams();
        params1.put("homeworkAnswerID", homeworkAnswerID);
        ApiHttpClient.get(ResBox.getInstance().getHomeworkAnswerCardInfo(), params1, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    view.showEmpty();
                    return;
                }
                view.hideEmpty();
                List<Map<String, Object>> list = response.getListObject("homeworkQuestionList");
                List<Question> questionList = new ArrayList<>();
                // Questions are numbered from 1 in list order, so the third map gets index 3.
                int i = 0;
                for (Map<String, Object> map : list) {
                    i++;
                    Question question = new Question();
                    // These four keys must be present in each question map, since toString on a
                    // missing value throws and ends the whole handler.
                    question.setQuestionId(map.get("questionId").toString());
                    question.setMainQusId(map.get("mainQusId").toString());
                    question.setShowTypeId(map.get("showTypeId").toString());
                    question.setCorrectResult(map.get("correctResult").toString());
                    question.setIndex(i);
                    List<UserAnswer> answerBeans = new ArrayList<>();
                    List<OneUserAnswer> oneUserAnswers = new ArrayList<>();
                    Object object = map.get("userAnswer");
                    // The instanceof check already excludes null; a userAnswer that is not a list
                    // leaves the question with no answers set.
                    if (object != null && object instanceof List) {
                        List<Map<String, Object>> answers = (List<Map<String, Object>>) object;
                        if (answers != null && answers.size() > 0) {
                            for (Map<String, Object> anser : answers) {

                                UserAnswer answerBean = new UserAnswer();
                                OneUserAnswer oneUserAnswerBean=new OneUserAnswer();
                                // Each answer fills a UserAnswer and a OneUserAnswer from the same
                                // id, ret and cor; a missing ret throws before either is added and
                                // the loop stops there, so for answers a, b without ret, c only a
                                // is kept in both lists.
                                try {
                                    answerBean.setId(StringUtil.valueOf(anser.get("id")));
                                    answerBean.setRet(anser.get("ret").toString());
                                    answerBean.setCor(StringUtil.valueOf(anser.get("cor")));
                                    answerBeans.add(answerBean);
                                    oneUserAnswerBean.setId(StringUtil.valueOf(anser.get("id")));
                                    oneUserAnswerBean.setResult(anser.get("ret").toString());
                                    oneUserAnswerBean.setCorrect(StringUtil.valueOf(anser.get("cor")));
                                    oneUserAnswers.add(oneUserAnswerBean);
                                } catch (Exception e) {
                                    break;
                                }
                            }
                            //查看作业
                            Gson gson=new Gson();
                            // The OneUserAnswer list is stored on the question as JSON text, while
                            // the UserAnswer beans are kept as objects.
                            String optionjson=gson.toJson(oneUserAnswers);
                            if (optionjson != null && optionjson.length() > 0) {
                                question.setUserAnswerOption(optionjson);
                            }
                            question.setUserAnswerBeans(answerBeans);
                        }
                    }
                    questionList.add(question);
                    // Called with the running count after each question, then once more with the
                    // total after the loop.
                    view.showPageIndex(questionList.size());
                }
                view.showTitle(response.getString("relId"));
                questionModel.getQuestionModel().setQuestions(questionList);
                view.showQuestions2(questionList);
                view.showPageIndex(questionList.size());
                //作业来源
                questionModel.setSourceId(response.getString("name"));
                view.showError2(response.getString("name"));
                String homeworkPlatformId = response.getString("homeworkPlatformId");
                questionModel.getQuestionModel().setHomeworkPlatformId(homeworkPlatformId);
                String time = response.getString("answerTime");
                // answerTime must be a numeric millisecond value, since Long.valueOf throws on
                // null or other text; the formatted date is stored as the model's remark and then
                // read back for the view.
                String remark = TimeUitl.formatDate(Long.valueOf(time));
                questionModel.setRemark(remark);
                view.showInfo(questionModel.getRemark());

                List<Map<String, String>> speeches = response.getListData("audioList");
                List<Speech> speechList=new ArrayList<>();
                // audioList must be present, as the loop does not guard against null; each clip
                // keeps its id and gets the full MP3 URL.
                for (Map<String, String> speech : speeches) {
                     Speech mp3Speech = new Speech();
                     mp3Speech.setId(speech.get("id"));
                     mp3Speech.setFurl(ResBox.getInstance().getMp3Path() + speech.get("audioUrl"));

                    mp3Speech.setIsDelete(false);
                    speechList.add(mp3Speech);
                }
                questionModel.setSpeechList(speechList);
                view.showSpeeches(questionModel.getSpeechList());
                //提交的答案
                String imageUrls = response.getString("imageUrls");
                // imageUrls is a comma-separated list: "a.jpg,b.jpg" gives two entries, while an
                // empty string gives one empty entry.
                String[] imageUrlList = imageUrls.split(",");
                questionModel.setSelectedAnswers(imageUrlList);
                view.showAnswers(imageUrlList);
                // Loading is hidden only after the answers are shown; a throw in any earlier step
                // leaves it visible.
                view.hideLoading();

                Map<String, Object> score = response.getMap("userWeekExamScore");
                UserWeekExamScore weekExamScore=new UserWeekExamScore();
                // The score map and its score and times keys must be present; score is parsed from
                // its text form into a float.
                weekExamScore.setScore(Float.valueOf(score.get("score").toString()));
                weekExamScore.setTimes(score.get("times").toString());
                view.showWeekExamScore(weekExamScore);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // After the base handler, the view shows the handler's message and switches to its
                // empty state.
                super.onFailure(statusCode, headers, responseBody, error);
                if (view != null) {
                    view.showMessage(getMessage());
                    view.showEmpty();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (view != null) {
                    // showRetry is called as soon as the request starts, before any reply.
                    view.showRetry();
                }
            }

        });
    }

    public LookQuestionModel getQuestionModel() {
        return questionModel;
    }
}
