/*
 * Runs the two server calls behind the PK loading screen and reports each result back through
 * PKLoadingView. loadLevelQuestions checks that the level has at least 5 question ids, then
 * fetches a random selection of those questions. The view is expected to call createPkAccount
 * after onQuestionsLoaded; that call posts the level, chapter and rival data and passes the
 * returned current id to onMatchReady. Each failure path ends in onLoadFailed or onMatchFailed, so
 * the view always receives exactly one outcome for each call.
 */
package com.fennorix.psdapp.student.pk.process;

import android.content.Context;
import android.text.TextUtils;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Log;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.student.homework.bean.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * A presenter class to control the PK loading view.
 */
public class PKLoadingPresenter extends BasePresenter {
    private Context context;
    /**
     * Callback target for every result; the callbacks run from the HTTP response handlers.
     */
    private PKLoadingView view;

    public PKLoadingPresenter(Context context, PKLoadingView view) {
        super(context, view);
        this.context = context;
        this.view = view;
    }

    /**
     * Create a PK account against the given rival.
     *
     * @param id      level.
     * @param chapter chapter.
     * @param rival   rival's id
     * @param correct correct count in competition.
     * @param time    total time in competition.
     */
    public void createPkAccount(int id, int chapter, long rival, int correct, int time) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("levelKnowledgeId", Util.toString(id));
        params.put("levelChapterId", Util.toString(chapter));
        params.put("rivalId", Util.toString(rival));
        params.put("correctNumber", Util.toString(correct));
        params.put("gameTime", Util.toString(time));
        // A success response without a currentId is treated as a failed match, so onMatchReady is
        // only ever called with a non-empty id.
        OkHttp3Utils.post(context, ResBox.getInstance().addUserPKCurrentAccount(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                Log.d("response", response.getJson());
                String currentId = response.getString("currentId");
                if (TextUtils.isEmpty(currentId)) {
                    view.onMatchFailed();
                } else {
                    view.onMatchReady(currentId);
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                String resCode = response.getResCode();
                String resMsg = response.getResMsg();
                // A failure with no result code fails the match without a message.
                if (TextUtils.isEmpty(resCode)) {
                    view.onMatchFailed();
                    return;
                }
                // For 100300 the server message is also shown, and for 100303 it is not. Any other
                // code also fails the match without a message.
                if (resCode.equals("100300")) {
                    view.onMatchFailed();
                    view.showToast2(resMsg);
                } else if (resCode.equals("100303")) {
                    view.onMatchFailed();
                } else {
                    view.onMatchFailed();
                }
            }
        });
    }

    /**
     * Get all questions to be used to compete.
     *
     * @param child the level whose questions are loaded; it needs at least 5 question ids.
     */
    public void loadLevelQuestions(ChildLevelBean child) {
        // A null level, or one with fewer than 5 question ids, fails at once without a request;
        // for example, 4 ids gives onLoadFailed.
        if (child == null) {
            view.onLoadFailed();
        } else if (child == null || (child.getQuestionIdList() == null || child.getQuestionIdList().size() < 5)) {
            view.onLoadFailed();
        } else {
            // The level chooses the random ids and returns them as one string, which is sent
            // unchanged as questionIdList.
            String questionList = child.randomQuestionIds();
            if (Util.isEmpty(questionList)) {
                view.onLoadFailed();
                return;
            }
            fetchQuestionList(questionList);
        }
    }

    /**
     * Sends a GET request for the chosen ids and reports a non-empty questionList through
     * onQuestionsLoaded; an empty or missing list, or a failed request, gives onLoadFailed.
     */
    private void fetchQuestionList(String questionIds) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("questionIdList", questionIds);
        OkHttp3Utils.get(context, ResBox.getInstance().getPkQuestionFragmentList(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                List<Question> qs = response.getAsList("questionList", Question.class);
                if (!Util.isEmpty(qs)) {
                    // The list is cast to ArrayList because the view callback takes that type,
                    // which lets the activity put it straight into an intent.
                    view.onQuestionsLoaded((ArrayList<Question>) qs);
                } else {
                    view.onLoadFailed();
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                view.onLoadFailed();
            }
        });
    }
}
