/*
 * Drives page-by-page preview of homework questions. A load call fetches the question list,
 * numbers each question from 1 and calls changePage to open page 1. changePage moves the shared
 * position, signals the view at the edges and calls loadQuestion. loadQuestion shows a cached
 * question or fetches its content, and for a sub-question also its main question, then hands it to
 * the model's cache. Because replies arrive later, a question is shown only if position still
 * equals the page it was requested for.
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

import java.util.List;

public class PreviewHomeWorkPresenter extends BasePresenter {
    PreviewHomeWorkInterFace view;
    private PreviewHomeWorkModel model;
    /**
     * Current page. It is 1-based once questions are loaded, 0 means no page has been opened yet,
     * and the list index is position - 1.
     */
    private int position = 0;

    public PreviewHomeWorkPresenter(Context context, PreviewHomeWorkInterFace view) {
        super(view);
        this.view = view;
        model = new PreviewHomeWorkModel(context);
    }
    /**
     * Does nothing until a non-empty list is set. The first chain reacts to the raw new value and
     * the second clamps it. With 3 questions, going next from 3 gives 4, so hideLoading runs, then
     * position is clamped back to 3 and showEmpty runs with no reload. Going previous from 1 gives
     * 0, so hideLoading runs, then position is clamped to 1 and onTimeout runs. Reaching page 3
     * from 2 calls showEmpty and then still loads page 3.
     */
    public void changePage(boolean isNext){
        if (model.getQuestions() != null && model.getQuestions().size() > 0) {
            if(isNext){
                position++;
            }else {
                position--;
            }
            if (position == 1) {
                view.onTimeout();
            }else if(position == model.getQuestions().size()){
                view.showEmpty();
            }
            else {
                view.hideLoading();
            }
            if (position < 1) {
                position = 1;
                view.onTimeout();
            } else if (position > model.getQuestions().size()) {
                position = model.getQuestions().size();
                view.showEmpty();
            }else {
                view.setCurrentItem(position);
                view.showHtml("正在加载题目...",0);
                loadQuestion(position);
            }

        }

    }
    /**
     * Sets position first so the reply checks compare against this page. A cached entry is shown
     * at once; otherwise the list item at position - 1 is fetched, so position must be between 1
     * and the list size.
     */
    public void loadQuestion(int position) {
        this.position=position;
        Question question = model.getQuestion(position);
        if (question == null) {
            question = model.getQuestions().get(position - 1);

            if (question != null) {
                loadQuestionContent(question, position);
            }
        } else {
            view.showQuestion(question);
        }
    }
    public void loadHomeworkQuestions(String homeworkId){
        RequestParams params = ResBox.commonRequestParams();
        params.put("homeworkId", homeworkId);
        ApiHttpClient.get(mContext, ResBox.getInstance().getHwkQuesListByhwkIdV3(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse res) {
                List<Question> questions = res.getAsList("homeworkQuestionList", Question.class);
                if (!Util.isEmpty(questions)) {
                    // Numbering from 1 matches the page numbers used as cache keys.
                    for (int i = 0 ; i < questions.size();i++){
                        questions.get(i).setIndex(i + 1);
                    }
                    model.setQuestions(questions);

                    view.showProgress(questions.size());
                    // On a first load this moves position from 0 to 1; called again later, it
                    // advances from the current page instead.
                    changePage(true);
                }
            }

            @Override
            public void onRequestFail(HttpResponse res) {
                super.onRequestFail(res);
            }
        });
    }

    /**
     * Same flow as loadHomeworkQuestions, but sends the id as homeworkPlatformId and uses the
     * platform endpoint.
     */
    public void loadPlatformQuestions(String platformHomeworkId) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("homeworkPlatformId", platformHomeworkId);
        ApiHttpClient.get(mContext, ResBox.getInstance()
                .getPaltformHwkQuesListV3(), params,
                new HttpResponseHandler() {
                    @Override
                    public void onRequestSuccess(HttpResponse res) {
                        List<Question> questions = res.getAsList("homeworkQuestionList", Question.class);
                        if (!Util.isEmpty(questions)) {
                            int index = 0;
                            for (int i = index; i < questions.size();i++){
                                questions.get(i).setIndex(i + 1);
                            }
                            model.setQuestions(questions);
                            view.showProgress(questions.size());
                            changePage(true);
                        }
                    }

                    @Override
                    public void onRequestFail(HttpResponse res) {
                        super.onRequestFail(res);
                    }
                });
    }

    public void loadQuestionContent(final Question question, final int page) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("questionId",
                question.getQuestionId());
        ApiHttpClient.get(mContext,
                ResBox.getInstance().getQuesFragmentV3(), params,
                new HttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading flag is set when the request starts and cleared again only
                        // on failure.
                        question.setIsLoad(true);
                        view.showHtml("正在加载...",1);
                    }

                    @Override
                    public void onRequestSuccess(HttpResponse res) {
                        if(question != null) {
                            question.cleareCache();
                            question.setContent(res.getString("content"));
                            question.setJsonAnswer(res
                                    .getString("jsonAnswer"));
                            question.setAnalytical(res
                                    .getString("analytical"));
                            question.setAnswer(res.getString("answer"));
                            question.setIsAuto(res.getString("isAuto"));
                            question.setShowTypeId(res
                                    .getString("showTypeId"));
                            question.setMediaType(res
                                    .getString("mediaType"));
                            question.setSubjectId(res
                                    .getString("subjectId"));
                            question.setMainQusId(res
                                    .getString("mainQusId"));
                            question.setMediaId(res
                                    .getString("mediaId"));
                            // A mainQusId other than "0" marks a sub-question, and caching and
                            // display then wait for the main question's content. A null mainQusId
                            // also takes this branch.
                            if (!"0".equals(question.getMainQusId())) {
                                loadMainQuestion(question, page);
                            } else {
                                model.cacheQuestion(page, question);
                                // The result is cached for this page even if the user has moved
                                // on, but it is shown only while the page is still current.
                                if (PreviewHomeWorkPresenter.this.getPosition() == page) {
                                    view.showQuestion(question);
                                }
                            }
                        }
                    }

                    @Override
                    public void onRequestFail(HttpResponse res) {
                        super.onRequestFail(res);
                        question.setIsLoad(false);
                        view.showHtml("题目加载失败...",2);
                    }
                });
    }

    /**
     * Fetches the main question's content by mainQusId into bigQuestionContent, then caches and
     * shows the sub-question under the same current-page check. On failure nothing is cached, so
     * returning to the page fetches both again.
     */
    private void loadMainQuestion(final Question question, final int page) {
        view.showHtml("正在加载主题目...",1);
        RequestParams params = ResBox.commonRequestParams();
        params.put("questionId",
                question.getMainQusId());
        ApiHttpClient.get(mContext,
                ResBox.getInstance().getQuesFragmentV3(), params,
                new HttpResponseHandler() {
                    @Override
                    public void onRequestSuccess(HttpResponse res) {
                        if(question != null) {
                            question.setBigQuestionContent(res
                                    .getString("content"));

                            model.cacheQuestion(page, question);
                            if (PreviewHomeWorkPresenter.this.getPosition() == page) {
                                view.showQuestion(question);
                            }
                        }
                    }

                    @Override
                    public void onRequestFail(HttpResponse res) {
                        super.onRequestFail(res);
                        view.showHtml("主题目加载失败...",2);
                        question.setIsLoad(false);
                    }
                });
    }

    public int getPosition() {
        return position;
    }
}
