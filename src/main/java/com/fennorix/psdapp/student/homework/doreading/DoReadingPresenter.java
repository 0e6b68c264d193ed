/*
 * Drives the reading homework screen through three server calls whose outcomes go to
 * DoReadingView. loadQuestions fetches the homework's question list, keeps its deadline and first
 * question, and then chains into loadReadingQuestion to fetch that question's reading content.
 * submitAnswers later posts the recorded audio id for it. The deadlineTime and question fields are
 * written by loadQuestions and read by the later steps, so loadQuestions must succeed before a
 * submit.
 */
package com.fennorix.psdapp.student.homework.doreading;

import android.content.Context;

import com.google.gson.Gson;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.student.homework.bean.Question;
import com.fennorix.psdapp.student.homework.bean.ReadingQuestion;
import com.fennorix.psdapp.student.homework.bean.SubmitQuestion;
import com.fennorix.psdapp.student.homework.bean.UserAnswer;

import java.util.ArrayList;
import java.util.List;

public class DoReadingPresenter extends BasePresenter {
    private DoReadingView view;
    private Context context;
    /**
     * Deadline in milliseconds, stored as text; until loadQuestions replaces it, "0" makes any
     * current time count as past the deadline.
     */
    private String deadlineTime = "0";
    /**
     * First question of the list, set only by a successful loadQuestions; buildAnswerJson reads
     * its id.
     */
    private Question question;

    public DoReadingPresenter(Context mContext, DoReadingView mView) {
        super(mContext, mView);
        view = mView;
        context = mContext;
    }

    public void loadQuestions(String relId) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("relId", relId);
        OkHttp3Utils.get(context, ResBox.getInstance().getHomeworkQuesListV3(), params, new OkHttpDefaultHttpResponseHander(view) {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                // Only the first entry is used, so a list of three questions loads just
                // questions.get(0).
                List<Question> questions = response.getAsList("homeworkQuestionList", Question.class);
                // Stored before the empty check, so the deadline is kept even when the list is
                // empty.
                deadlineTime = response.getString("deadlineTime");
                if (Util.isEmpty(questions)) {
                    view.showEmpty();
                } else {
                    question = questions.get(0);
                    loadReadingQuestion(question);
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                view.showLoadError();
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }
        });
    }

    public void loadReadingQuestion(Question question) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("questionId",question.getQuestionId());
        // Unlike the other two requests, this handler is created without the view argument.
        OkHttp3Utils.get(context, ResBox.getInstance().getQuesFragmentV3(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                ReadingQuestion reading = response.getDataAsClass(ReadingQuestion.class);
                if(reading == null){
                    view.showEmpty();
                }else {
                    // The flag is true once the current time in milliseconds exceeds the deadline:
                    // with deadlineTime "1000" and a clock reading of 2000, the question is shown
                    // as past due.
                    view.showQuestion(reading,System.currentTimeMillis()>Long.parseLong(deadlineTime));
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                view.showLoadError();
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }
        });
    }

    public void submitAnswers(String relId, ReadingQuestion reading,String audioStr){
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("relId",relId);
        params.put("studentID", Token.getMainUserId());
        // The whole answer list travels as one JSON string parameter.
        params.put("answerList",buildAnswerJson(reading,audioStr));
        OkHttp3Utils.post(context, ResBox.getInstance().getSubmitHomeWork(), params, new OkHttpDefaultHttpResponseHander(view) {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                Long homeworkId = response.getLong("homeworkAnswerID");
                view.onSubmitSuccess(homeworkId);
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                view.showSubmitError();
            }
        });
    }

    /**
     * Builds a JSON array holding exactly one SubmitQuestion with the reading's main question id,
     * the audio string as media id, the stored question's id and one UserAnswer whose id and ret
     * are both "0". It reads this.question, so it needs a prior successful loadQuestions; the
     * local named question shadows that field.
     */
    public String buildAnswerJson(ReadingQuestion reading,String audioStr) {
        List<SubmitQuestion> questions = new ArrayList<>();
        SubmitQuestion question = new SubmitQuestion();
        question.setMainId(reading.getMainQusId());
        question.setMediaId(audioStr);
        question.setqId(this.question.getQuestionId());
        List<UserAnswer> userAnswers = new ArrayList<>();
        UserAnswer answer = new UserAnswer();
        answer.setId(String.valueOf(0));
        answer.setRet(String.valueOf(0));
        userAnswers.add(answer);
        question.setUserAnswer(userAnswers);
        questions.add(question);
        return new Gson().toJson(questions);
    }

}
