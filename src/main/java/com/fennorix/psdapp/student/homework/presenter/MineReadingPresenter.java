/*
 * Drives a reading exercise: from a homework answer card it picks the first question, then fetches
 * that question's reading content and its audio duration as two separate requests. Results and
 * failures go to MineReadingView through its record and play callbacks; since the two follow-up
 * requests run at the same time, the view may get the reading question and the audio in either
 * order. loadAudioDurationById does the same duration lookup for a bare media id.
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
import com.fennorix.psdapp.student.homework.bean.Question;
import com.fennorix.psdapp.student.homework.bean.ReadingQuestion;
import com.fennorix.psdapp.student.homework.viewinterface.MineReadingView;

import java.util.List;

public class MineReadingPresenter extends BasePresenter {
    private MineReadingView view;
    /**
     * Kept for the OkHttp3Utils calls, which take the context as their first argument.
     */
    private Context context;

    public MineReadingPresenter(Context context, MineReadingView view) {
        super(context, view);
        this.view = view;
        this.context = context;
    }

    /**
     * 获取答题卡中的朗读题
     */
    public void loadReadingQuestions(String homeworkAnswerId) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("homeworkAnswerID", homeworkAnswerId);
        OkHttp3Utils.get(context, ResBox.getInstance().getHomeworkOneAnswerCardInfo(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                List<Question> listQuestion = response.getAsList("homeworkQuestionList", Question.class);
                // Only the first question of the card is used; an empty or missing list ends with
                // onRecordStop and no further requests.
                if (Util.isEmpty(listQuestion)) {
                    view.onRecordStop();
                    return;
                }
                // Both requests start here one after the other, without waiting for either reply.
                loadReadingQuestion(listQuestion.get(0));
                loadQuestionAudioDuration(listQuestion.get(0));
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                // Only view.onRecordStart runs here; the base class's onRequestFail is not
                // invoked, unlike in the other handlers.
                view.onRecordStart();
            }
        });
    }

    /**
     * 获取朗读题
     */
    public void loadReadingQuestion(final Question question) {
        // The question is captured so it can be returned to the view beside the fetched
        // ReadingQuestion.
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("questionId", question.getQuestionId());
        OkHttp3Utils.get(context, ResBox.getInstance().getQuesFragmentV3(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                ReadingQuestion readingQuestion = response.getDataAsClass(ReadingQuestion.class);
                if (readingQuestion == null) {
                    view.onRecordStop();
                    return;
                }
                view.showReadingQuestion(readingQuestion, question);
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                view.onRecordStart();
            }

            @Override
            public void onStart() {
                super.onStart();
                // onPlayStart reaches the view when this request begins, before its reply.
                view.onPlayStart();
            }
        });
    }

    /**
     * 获取朗读题干音频时长
     */
    public void loadQuestionAudioDuration(final Question question) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        // The question's media id is sent as "ids"; only the first entry of the returned list is
        // played, and an empty list shows a message instead.
        params.put("ids", question.getMediaId());
        OkHttp3Utils.get(context, ResBox.getInstance().getAudioDuration(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                List<SHAudioResource> audios = response.getAsList("list", SHAudioResource.class);
                if (Util.isEmpty(audios)) {
                    view.showMessage("获取录音时长失败！");
                } else {
                    view.playAudio(audios.get(0));
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                view.onPlayStop();
            }
        });
    }

    /**
     * 获取朗读题干音频时长
     */
    public void loadAudioDurationById(String mediaId) {
        // Same lookup as loadQuestionAudioDuration, but keyed by a media id the caller already
        // has.
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("ids", mediaId);
        OkHttp3Utils.get(context, ResBox.getInstance().getAudioDuration(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                List<SHAudioResource> list = response.getAsList("list", SHAudioResource.class);
                if (Util.isEmpty(list)) {
                    view.showMessage("获取录音时长失败！");
                } else {
                    view.playAudio(list.get(0));
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                view.onPlayStop();
            }
        });
    }
}
