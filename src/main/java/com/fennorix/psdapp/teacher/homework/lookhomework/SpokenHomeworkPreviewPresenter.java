/*
 * Loads a spoken homework in two chained requests. loadQuestions asks for the homework's question
 * list and uses isPlatform to pick the endpoint: the platform one with homeworkPlatformId, or the
 * regular one with homeworkId. It shows the homework name and collects the question ids.
 * loadQuestionsByIds posts those ids as a JSON array and turns each returned record into a
 * preview, with its content as the name and an audio URL built from its media id. An empty list at
 * either step shows the empty state, and a failed request shows the load-failed state.
 */
package com.fennorix.psdapp.teacher.homework.lookhomework;

import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.student.homework.bean.Question;
import com.fennorix.psdapp.student.homework.bean.SpokenHomeworkPreview;
import com.fennorix.psdapp.student.homework.bean.SpokenHomeworkPreviewBusiness;

import java.util.ArrayList;
import java.util.List;

public class SpokenHomeworkPreviewPresenter extends BasePresenter {

    private SpokenHomeworkPreviewView view;
    /**
     * Chooses the endpoint and parameter name in loadQuestions. The view sets it from the launch
     * intent, so it must be set before the first load.
     */
    public boolean isPlatform = false;
    private String[] questionIds;

    public SpokenHomeworkPreviewPresenter(SpokenHomeworkPreviewView mview) {
        super(mview);
        this.view = mview;
    }

    public void setPlatform(boolean platform) {
        isPlatform = platform;
    }

    public void loadQuestions() {
        RequestParams params = ResBox.commonRequestParams();
        String url = "";
        if (isPlatform) {
            url = ResBox.getInstance().getPaltformHwkQuesListV3();
            params.put("homeworkPlatformId", view.getHomeworkId());
            Log.e("aaa","精品作业id"+ view.getHomeworkId());
        } else {
            url = ResBox.getInstance().getHwkQuesListByhwkIdV3();
            params.put("homeworkId", view.getHomeworkId());
        }
        ApiHttpClient.get(context, url, params, new HttpResponseHandler(baseView) {
            @Override
            public void onRequestSuccess(HttpResponse res) {
                // The name is shown before the list is checked, so it appears even when the
                // homework has no questions.
                view.showName(res.getString("name"));
                List<Question> questions = res.getAsList("homeworkQuestionList", Question.class);
                if (Util.isEmpty(questions)) {
                    view.showEmptyData();
                } else {
                    questionIds = new String[questions.size()];
                    for (int i=0;i<questions.size();i++) {
                        questionIds[i] = questions.get(i).getQuestionId();
                    }
                    Gson gson = new Gson();
                    // Serializes the id array as JSON, sent as questionIdList; for example, ids q1
                    // and q2 become ["q1","q2"].
                    loadQuestionsByIds(gson.toJson(questionIds));
                }
            }
            @Override
            public void onRequestFail(HttpResponse res) {
                view.showLoadFailed();
            }
        });

    }

    public void loadQuestionsByIds(String questionIds) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("questionIdList", questionIds);
        ApiHttpClient.post(context, ResBox.getInstance().getPkQuestionFragmentList(), params, new HttpResponseHandler() {
            @Override
            public void onStart() {
                // The loading state starts only with this second request, after the first has
                // already succeeded.
                view.showLoading();
            }

            @Override
            public void onRequestSuccess(HttpResponse res) {
                List<SpokenHomeworkPreviewBusiness> questionsBuses = res.getAsList("questionList", SpokenHomeworkPreviewBusiness.class);
                if (Util.isEmpty(questionsBuses)) {
                    view.showEmptyData();
                } else {
                    List<SpokenHomeworkPreview> spokenHomeworkPreviews = new ArrayList<>();
                    for (SpokenHomeworkPreviewBusiness business : questionsBuses) {
                        SpokenHomeworkPreview previewItem = new SpokenHomeworkPreview();
                        previewItem.setName(business.getContent());
                        previewItem.setAudioUrl(ResBox.getInstance().getAudioUrl(business.getMediaId()));
                        spokenHomeworkPreviews.add(previewItem);
                    }
                    view.showPreviews(spokenHomeworkPreviews);
                    // Previews are handed to the view before the success state is set.
                    view.showLoadSuccess();
                }
            }
            @Override
            public void onRequestFail(HttpResponse res) {
                view.showLoadFailed();
            }
        });
    }

}
