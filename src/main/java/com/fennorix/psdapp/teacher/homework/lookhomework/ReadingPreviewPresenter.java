/*
 * Loads the reading question for a homework or a platform homework in two requests: first the
 * question list, then the content of its first question only, parsed as a ReadingQuestion. Every
 * request calls showSubmitting when it starts and showNetworkError when it fails. An empty list or
 * missing data calls showEmptyState instead. The two list loads differ only in endpoint and id
 * parameter.
 */
package com.fennorix.psdapp.teacher.homework.lookhomework;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.student.homework.bean.Question;
import com.fennorix.psdapp.student.homework.bean.ReadingQuestion;
import com.fennorix.psdapp.student.homework.viewinterface.DoReadingView;

import java.util.List;

public class ReadingPreviewPresenter  extends BasePresenter {
    private DoReadingView view;
    private Context context;

    public ReadingPreviewPresenter(Context context, DoReadingView view) {
        super(context, view);
        this.view = view;
        this.context = context;
    }

    /**
     * The id is sent as homeworkPlatformId.
     */
    public void loadPlatformQuestions(String platformAppointmentSyncPkId) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("homeworkPlatformId", platformAppointmentSyncPkId);
        ApiHttpClient.get(context, ResBox.getInstance().getPaltformHwkQuesListV3(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse res) {
                List<Question> questions = res.getAsList("homeworkQuestionList", Question.class);
                if (Util.isEmpty(questions)) {
                    view.showEmptyState();
                } else {
                    // Only the first question is used; any later questions in the list are
                    // ignored.
                    Question questionBean = questions.get(0);
                    loadQuestionContent(questionBean);
                }
            }

            @Override
            public void onRequestFail(HttpResponse res) {
                super.onRequestFail(res);
                view.showNetworkError();
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showSubmitting();
            }
        });
    }

    public void loadHomeworkQuestions(String homeworkId) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("homeworkId", homeworkId);
        ApiHttpClient.get(context, ResBox.getInstance().getHwkQuesListByhwkIdV3(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse res) {
                List<Question> questions = res.getAsList("homeworkQuestionList", Question.class);
                if (Util.isEmpty(questions)) {
                    view.showEmptyState();
                } else {
                    Question questionBean = questions.get(0);
                    loadQuestionContent(questionBean);
                }
            }

            @Override
            public void onRequestFail(HttpResponse res) {
                super.onRequestFail(res);
                view.showNetworkError();
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showSubmitting();
            }
        });
    }

    public void loadQuestionContent(Question question) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("questionId", question.getQuestionId());
        ApiHttpClient.get(context, ResBox.getInstance().getQuesFragmentV3(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse res) {
                // Unlike the list calls, this maps the whole data payload to ReadingQuestion, and
                // a null result counts as empty. It passes false for isDoHomeworkReading, which
                // ReadingPreviewActivity does not read.
                ReadingQuestion readingQuestion = res.getDataAsClass(ReadingQuestion.class);
                if (readingQuestion == null) {
                    view.showEmptyState();
                } else {
                    view.showReadingQuestion(readingQuestion, false);
                }
            }

            @Override
            public void onRequestFail(HttpResponse res) {
                super.onRequestFail(res);
                view.showNetworkError();
            }

            @Override
            public void onStart() {
                super.onStart();
                // This runs again for the content request, so the loading state stays up between
                // the two requests.
                view.showSubmitting();
            }
        });
    }
}
