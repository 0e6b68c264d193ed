/*
 * Builds a spoken-homework report in two chained requests. loadReport fetches one answer card by
 * the view's report id, shows the homework name and finish time, and sends the card's question ids
 * as a JSON array to loadSpokenQuestions. That call turns each returned question's HTML content
 * into a coloured, aligned span and pairs it by index with the recording of the question at the
 * same position in the stored list. It alternates two backgrounds and passes the collected reports
 * to the view. The questions field therefore has to be filled by loadReport before
 * loadSpokenQuestions runs.
 */
package com.fennorix.psdapp.student.homework.presenter;

import android.graphics.Color;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.student.homework.bean.Question;
import com.fennorix.psdapp.student.homework.bean.SpokenBusiness;
import com.fennorix.psdapp.student.homework.bean.SpokenHomeworkReport;
import com.fennorix.psdapp.student.homework.viewinterface.SpokenHomeworkReportView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：口语作业报告presenter
 */

public class SpokenHomeworkReportPresenter extends BasePresenter {
    private SpokenHomeworkReportView view;
    /**
     * Never cleared, so each successful loadSpokenQuestions adds to the reports of any earlier
     * load before the whole list goes to the view.
     */
    List<SpokenHomeworkReport> reports = new ArrayList<>();
    /**
     * Replaced on each answer-card load; its order decides which recording goes with each spoken
     * question.
     */
    List<Question> questions = new ArrayList<>();

    public SpokenHomeworkReportPresenter(SpokenHomeworkReportView view) {
        super(view);
        this.view = view;
    }

    public void loadReport() {
        RequestParams params = ResBox.commonRequestParams();
        params.put("homeworkAnswerID", view.getReportId());
        ApiHttpClient.get(ResBox.getInstance().getHomeworkOneAnswerCardInfo(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse res) {
                questions = res.getAsList("homeworkQuestionList", Question.class);
                // Name and finish time are shown before the empty check, so they appear even when
                // the card has no questions.
                view.showHomeworkName(res.getString("name"));
                // answerTime is parsed as a long and formatted by TimeUitl.formatDate after the
                // fixed label.
                view.showFinishTime("完成时间：" + TimeUitl.formatDate(Long.valueOf(res.getString("answerTime"))));
                if (Util.isEmpty(questions)) {
                    view.showEmpty();
                } else {
                    // For example, questions with ids a and b become the JSON text ["a","b"], sent
                    // as questionIdList.
                    String[] questionIds = new String[questions.size()];
                    for (int i = 0; i < questions.size(); i++) {
                        questionIds[i] = questions.get(i).getQuestionId();
                    }
                    Gson gson = new Gson();
                    String questionList = gson.toJson(questionIds);
                    loadSpokenQuestions(questionList);
                }
            }

            @Override
            public void onRequestFail(HttpResponse res) {
                view.showLoadFailed();
            }
        });
    }

    /**
     * 描述：获取口语题的信息
     */
    public void loadSpokenQuestions(String questionId) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("questionIdList", questionId);
        ApiHttpClient.post(context, ResBox.getInstance().getPkQuestionFragmentList(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse res) {
                List<SpokenBusiness> spokenBusinesses = res.getAsList("questionList", SpokenBusiness.class);
                if (spokenBusinesses == null || spokenBusinesses.size() == 0) {
                    view.showEmpty();
                    return;
                }
                for (int i = 0; i < spokenBusinesses.size(); i++) {
                    SpokenHomeworkReport report = new SpokenHomeworkReport();
                    SpannableString spokenAndHint = new SpannableString(Html.fromHtml(spokenBusinesses.get(i).getContent()));
                    // The colour span covers the whole text, while the alignment span stops one
                    // character short of the end.
                    spokenAndHint.setSpan(new ForegroundColorSpan(Color.parseColor("#e76e52")), 0, spokenAndHint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spokenAndHint.setSpan(new AlignmentSpan.Standard(getTextAlignment(spokenBusinesses.get(i).getContent())),
                            0, spokenAndHint.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    report.setSpokenName(spokenAndHint);
                    // Index i of the response is matched with index i of questions, so both lists
                    // must hold the same questions in the same order, and the response may not be
                    // longer.
                    report.setUserAudioUrl(ResBox.getInstance().getAudioUrl(questions.get(i).getMediaId()));
                    // Even positions get the first background and odd ones the second: items 0 and
                    // 2 use bg_spoken_homework_one, and item 1 uses bg_spoken_homework_two.
                    if (i % 2 == 0) {
                        report.setSpokenBackground(R.drawable.bg_spoken_homework_one);
                    } else {
                        report.setSpokenBackground(R.drawable.bg_spoken_homework_two);
                    }
                    reports.add(report);
                }
                view.showReports(reports);
                view.showContent();
            }

            @Override
            public void onRequestFail(HttpResponse res) {
                // A failure here shows a toast and hides loading, instead of the failed state that
                // loadReport uses.
                view.showToast("获取口语作业报告信息失败");
                view.hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }
        });
    }

    /**
     * Searches the raw HTML for exact text-align declarations. Center wins when several appear,
     * and no match means centered. Spacing matters, so "text-align: left" with a space also ends
     * up centered.
     */
    public Layout.Alignment getTextAlignment(String content) {
        Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
        if (content.indexOf("text-align:center") != -1) {
            alignment = Layout.Alignment.ALIGN_CENTER;
        } else if (content.indexOf("text-align:left") != -1) {
            alignment = Layout.Alignment.ALIGN_NORMAL;
        } else if (content.indexOf("text-align:right") != -1) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }
        return alignment;
    }
}
