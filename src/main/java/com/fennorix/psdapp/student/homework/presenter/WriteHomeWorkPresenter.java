/*
 * Drives a paged homework-answering screen: it loads a question list for a relId, fetches each
 * question's body on demand, caches it in QuestionModel, and submits the answers. currentIndex is
 * a 1-based page number shared by turnPage, showQuestion and the network callbacks; it starts at
 * 0, so the turnPage(true) made after the list loads moves to question 1. showQuestion shows a
 * question the model already holds, or else starts loadQuestion. That fetch may chain into
 * loadMainQuestion when the question belongs to a larger one. Each path puts the finished question
 * into the model but displays it only if the user is still on that page. Submission posts the
 * model's answer JSON and time total and reports the outcome through saveAnswer.
 */
package com.fennorix.psdapp.student.homework.presenter;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.student.homework.QuestionModel;
import com.fennorix.psdapp.student.homework.bean.Question;
import com.fennorix.psdapp.student.homework.viewinterface.WriteHomeworInterFace;

import java.util.List;

public class WriteHomeWorkPresenter extends BasePresenter {
    /**
     * 当前页面
     */
    private int currentIndex = 0;
    /**
     * Package-private view that every callback reports to; it is also handed to each response
     * handler.
     */
    WriteHomeworInterFace view;

    public QuestionModel getQuestionModel() {
        return questionModel;
    }

    /**
     * The new model must already hold a question list, because its size is read at once to set the
     * page count.
     */
    public void setQuestionModel(QuestionModel questionModel) {
        this.questionModel = questionModel;
        view.setCurrentPage(questionModel.getQuestions().size());
    }

    /**
     * Created in the constructor; it holds the question list, the questions fetched so far keyed
     * by 1-based index, and the answers.
     */
    private QuestionModel questionModel;

    public WriteHomeWorkPresenter(Context context, WriteHomeworInterFace view) {
        // Only the view goes to the base class; the context is used to build the QuestionModel.
        super(view);
        this.view = view;
        questionModel = new QuestionModel(context);
    }

    /**
     * 翻页
     *
     * @param move
     */
    public void turnPage(boolean move) {
        // With a null or empty list there is no page to move to, so currentIndex stays unchanged.
        if (questionModel.getQuestions() == null || questionModel.getQuestions().size() <= 0) {
            return;
        }
        if (move) {
            currentIndex++;
        } else {
            currentIndex--;
        }
        // Going back from page 1 gives 0, which is clamped to 1; it returns without redrawing, so
        // nothing is reloaded.
        if (currentIndex < 1) {
            currentIndex = 1;
            return;
        } else if (currentIndex > questionModel.getQuestions().size()) {
            view.clearInput();
            currentIndex = questionModel.getQuestions().size();
            return;
        }
        // Only a move that lands on a real page reaches here: buttons are updated, the view gets
        // the new index and a loading message with status 0, then the question is shown.
        updateNavigationButtons();
        view.setTotalCount(currentIndex);
        view.showImage("正在加载题目...",0);
        showQuestion(currentIndex);
    }

    /**
     * 通过题号获取题目
     *
     * @param questionIndex
     */
    public void showQuestion(int questionIndex) {
        // Setting the index here keeps direct jumps in step with turnPage and with the callbacks'
        // still-on-this-page check.
        currentIndex=questionIndex;
        updateNavigationButtons();
        // When the model gives nothing for this index, the entry is taken from the 0-based list at
        // index-1 and fetched, unless an earlier fetch already marked it loaded.
        Question question = questionModel.getQuestion(questionIndex);
        if (question == null) {
            question = questionModel.getQuestions().get(questionIndex-1);
            if (question != null && !question.isLoad()) {
                loadQuestion(question, questionIndex);
            }
        } else {
            view.showQuestion2(question);
        }
    }
    /**
     * First page gives setScore(0), any other gives 1; last page gives setStatus(0), any other
     * gives 1. With 3 questions, page 1 yields setScore(0) and setStatus(1), and page 3 yields
     * setScore(1) and setStatus(0).
     */
    private void updateNavigationButtons() {
        if (currentIndex ==1) {
            view.setScore(0);
        } else {
            view.setScore(1);
        }
        if (currentIndex == questionModel.getQuestions().size()) {
            view.setStatus(0);
        } else {
            view.setStatus(1);
        }
    }

    /**
     * 加载题目
     *
     * @param question
     * @param questionIndex
     */
    public void loadQuestion(final Question question, final int questionIndex) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("questionId", question.getQuestionId());
        OkHttp3Utils.get(mContext, ResBox.getInstance().getQuesFragmentV3(), params,
                new OkHttpDefaultHttpResponseHander(view) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Marking the question at start stops repeated page turns during the fetch
                        // from sending a second request for it.
                        question.setIsLoad(true);
                        view.showImage("正在加载...",1);
                    }

                    @Override
                    public void onRequestSuccess(HttpResponse response) {
                        if (question != null) {
                            // Cached data is cleared before the new fields are filled from the
                            // reply.
                            question.cleareCache();
                            question.setContent(response.getString("content"));
                            question.setJsonAnswer(response.getString("jsonAnswer"));
                            question.setAnalytical(response.getString("analytical"));
                            question.setAnswer(response.getString("answer"));
                            question.setIsAuto(response.getString("isAuto"));
                            question.setSubjectId(response.getString("subjectId"));
                            question.setMediaType(response.getString("mediaType"));
                            question.setMediaId(response.getString("mediaId"));
                            // Any main-question id other than "0", null included, takes the parent
                            // branch, and the question enters the model only after the parent
                            // fetch succeeds.
                            if (!"0".equals(question.getMainQusId())) {
                                loadMainQuestion(question, questionIndex);
                            } else {
                                questionModel.putQuestion(questionIndex, question);
                                // If the user has moved on, the question is only cached, and
                                // showQuestion displays it on a later visit without a request.
                                if (getCurrentIndex() == questionIndex) {
                                    view.showQuestion2(question);
                                }
                            }
                        }
                    }

                    @Override
                    public void onRequestFail(HttpResponse response) {
                        super.onRequestFail(response);
                        // Clearing the flag lets the next showQuestion on this page try the fetch
                        // again.
                        question.setIsLoad(false);
                        view.showImage("题目加载失败...",2);
                    }
                });
    }


    /**
     * 是否已经全部答完
     *
     * @return
     */
    public boolean hasPrevious() {
        return questionModel.isAllAnswered();
    }

    /**
     * 下一题，是否有不支持的题目
     *
     * @return
     */
    public boolean hasNext() {
        return questionModel.hasUnsupportedType();
    }

    /**
     * 加载大题
     */
    private void loadMainQuestion(final Question question, final int questionIndex) {
        // The loading message with status 1 replaces whatever the view showed for the
        // sub-question.
        view.showImage("正在加载主题目...",1);
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("questionId", question.getMainQusId());//大题Id
        OkHttp3Utils.get(mContext, ResBox.getInstance().getQuesFragmentV3(), params,
                new OkHttpDefaultHttpResponseHander(view) {

                    @Override
                    public void onRequestSuccess(HttpResponse response) {
                        if (question != null) {
                            // The parent's content is stored apart from the sub-question's
                            // content, but the parent's analytical text overwrites the one set in
                            // loadQuestion.
                            question.setBigQuestionContent(response.getString("content"));
                            question.setAnalytical(response.getString("analytical"));
                            // The model receives the question only now, with both its own and its
                            // parent's data filled in.
                            questionModel.putQuestion(questionIndex, question);
                            if (getCurrentIndex() == questionIndex) {
                                view.showQuestion2(question);
                            }
                        }
                    }

                    @Override
                    public void onRequestFail(HttpResponse response) {
                        super.onRequestFail(response);
                        view.showImage("主题目加载失败...",2);
                        // The fields from the first fetch stay on the object, but it was never put
                        // into the model, so the next visit fetches both the question and its
                        // parent again.
                        question.setIsLoad(false);
                    }
                });
    }

    /**
     * 提交作业
     *
     * @param paperId 试卷id
     */
    public void submitHomeWork(String paperId, String imageUrl) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("relId", paperId);
        params.put("imageUrls", imageUrl);
        // The time sent is the model's running total of answer time.
        params.put("times", Util.toString(questionModel.getTotalAnswerTime()));
        params.put("answerList", questionModel.buildSubmitJson());

        OkHttp3Utils.post(mContext, ResBox.getInstance().getSubmitHomeWork(), params,
                new OkHttpDefaultHttpResponseHander(view) {
                    @Override
                    public void onRequestSuccess(HttpResponse response) {
                        // homeworkAnswerID and uploadTimes become the last two saveAnswer
                        // arguments; the leading 1 marks success.
                        Long answerTime = response.getLong("homeworkAnswerID");
                        Integer scoreCot = response.getInt("uploadTimes");
                        view.saveAnswer(1, "提交作业成功!", answerTime, scoreCot);
                    }

                    @Override
                    public void onRequestFail(HttpResponse response) {
                        super.onRequestFail(response);
                        // Failure reports 0 with the server's message and zero values in place of
                        // the id and count.
                        view.saveAnswer(0, response.getResMsg(), 0L, 0);
                    }
                });
    }

    /**
     * 测试提交作业
     *
     * @param paperId   试卷Id
     * @param imageUrl  图片Url
     * @param totalTime 总共花了多长时间
     */
    public void submitTestHomeWork(String paperId, String imageUrl, long totalTime) {
        // A zero or negative time falls back to the model's total, so 0 sends the model's figure
        // while 90 is sent as "90".
        if (totalTime <= 0) {
            totalTime = questionModel.getTotalAnswerTime();
        }
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("relId", paperId);
        params.put("imageUrls", imageUrl);
        params.put("times", Util.toString(Long.valueOf(totalTime)));
        params.put("answerList", questionModel.buildSubmitJson());

        OkHttp3Utils.post(mContext, ResBox.getInstance().getSubmitHomeWork(), params,
                new OkHttpDefaultHttpResponseHander(view) {
                    @Override
                    public void onRequestSuccess(HttpResponse response) {
                        Long answerTime = response.getLong("homeworkAnswerID");
                        Integer scoreCot = response.getInt("uploadTimes");
                        view.saveAnswer(1, "测试提交成功!", answerTime, scoreCot);
                    }

                    @Override
                    public void onRequestFail(HttpResponse response) {
                        super.onRequestFail(response);
                        view.saveAnswer(0, response.getResMsg(), 0L, 0);
                    }
                });
    }

    /**
     * 加载作业
     *
     * @param relId
     */

    public void loadHomeworkQuestions(String relId) {
        // The cache key is set before the request, so the model is keyed to this relId even if the
        // load fails.
        questionModel.setCacheKey(relId);
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("relId", relId);
        OkHttp3Utils.get(mContext, ResBox.getInstance().getHomeworkQuesListV3(), params,
                new OkHttpDefaultHttpResponseHander(view) {
                    @Override
                    public void onRequestSuccess(HttpResponse response) {
                        List<Question> questions = response.getAsList("homeworkQuestionList", Question.class);
                        // A null or empty list leaves the model and currentIndex untouched and
                        // only shows a toast.
                        if (Util.isEmpty(questions)) {
                            view.showToast2("作业加载失败!");
                            return;
                        }
                        if (!Util.isEmpty(questions)) {
                            // Numbers are 1-based to match pages, so the first question gets index
                            // 1.
                            for (int x = 0;x<questions.size();x++) {
                                Question question = questions.get(x);
                                question.setIndex(x+1);
                            }
                        }
                        // The reply's subjectId is kept as the homework id and its name as the
                        // paper id, which showHint then receives.
                        questionModel.setHomeworkId(response.getString("subjectId"));
                        questionModel.setPaperId(response.getString("name"));
                        questionModel.setHomeworkPlatformId(response.getString("homeworkPlatformId"));
                        // The list must be in the model before turnPage, which reads its size.
                        questionModel.setQuestions(questions);
                        view.showQuestions(questions);
                        view.setCurrentPage(questions.size());
                        view.showHint(questionModel.getPaperId());
                        // On a first load this moves currentIndex from 0 to 1 and shows question
                        // 1; if an index was already set it advances from there instead, so 3
                        // becomes 4.
                        turnPage(true);
                    }
                });
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void clearAnswers() {
        if (questionModel != null) {
            // Does nothing when the model is null; otherwise it delegates to updateRespondFlags.
            questionModel.updateRespondFlags();
        }
    }

    public void setHomeworkId(String homeworkId) {
        if (questionModel != null) {
            // The id is passed to the model's saveAnswers, not stored as the model's homework id.
            questionModel.saveAnswers(homeworkId);
        }
    }
}
