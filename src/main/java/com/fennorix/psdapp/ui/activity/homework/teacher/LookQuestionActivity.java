/*
 * Shows one question, fetched by the "questionId" extra, for viewing only. When the presenter
 * delivers the question, showQuestion picks between two views. A TouchLayoutView holds a parent
 * question above its sub-question, and a single WebView shows a standalone question. Of the
 * QuestionView callbacks, only showHint and showQuestion do anything here; the rest have empty
 * bodies.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.iview.homework.student.QuestionView;
import com.fennorix.psdapp.bean.homework.student.Question;
import com.fennorix.psdapp.common.util.HtmlUtil;
import com.fennorix.psdapp.presenter.homework.QuestionPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.homework.student.TouchLayoutView;

import java.util.List;

public class LookQuestionActivity extends BaseActivity implements QuestionView {
    private WebView webView;
    private QuestionPresenter presenter;
    private TouchLayoutView touchLayout;
    private String questionId = "";
    /**
     * These are the option letters A to K, eleven in all, indexed from 0.
     */
    public static final String[] optionLabels = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K"};
    /**
     * These are the judgement texts, with index 0 for "错误" and index 1 for "正确".
     */
    public static final String judgeOptionTexts[] = {"错误", "正确"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_question);

        this.questionId = this.getIntent().getStringExtra("questionId");
        initViews();

    }

    private void initViews() {
        this.touchLayout = (TouchLayoutView) findViewById(R.id.webview_have_little_topic);//大题和小题的父view
        this.webView = (WebView) findViewById(R.id.webView);
        // Loading starts only after both views are found, because showQuestion touches both of
        // them.
        presenter = new QuestionPresenter(this);
        presenter.loadQuestion(questionId);
    }

    @Override
    public void showHint(String content, int type) {
        // Unlike ElectronicHomeworkPreviewActivity, this loads the hint content as it is, with no
        // heading added.
        this.webView.loadData(content, "text/html;charset=UTF-8", null);
    }

    @Override
    public void showQuestion(Question question) {
        if (question != null) {
            // A mainQusId other than "0" marks a sub-question: the unformatted parent content goes
            // to the touch layout's top area and the formatted sub-question to its lower area, and
            // the plain WebView is hidden. A main question ("0") does the reverse and renders in
            // the WebView with a base URL.
            if (!"0".equals(question.getMainQusId())) {//不是大题
                this.touchLayout.setVisibility(View.VISIBLE);
                this.webView.setVisibility(View.GONE);
                this.touchLayout.setWebTopic(question.getBigQuestionContent());
                this.touchLayout.setWebLittleTopic(HtmlUtil.formatContent(question.getContent()));
            } else {
                this.touchLayout.setVisibility(View.GONE);
                this.webView.setVisibility(View.VISIBLE);
                String content = HtmlUtil.formatContent(question.getContent());
                this.webView.loadDataWithBaseURL("http://www.homework.example/", content, "text/html", "UTF-8", null);
            }
        }
    }

    /**
     * The remaining callbacks are empty, so answers, indexes, counts, lists, status and progress
     * from the presenter are dropped on this screen.
     */
    @Override
    public void showAnswer(int status, String content, String image, int type) {

    }

    @Override
    public void showErrorMessage(String message) {

    }

    @Override
    public void showQuestionIndex(int index) {

    }

    @Override
    public void showItemCount(int count) {

    }

    @Override
    public void showQuestionList(List<Question> file) {

    }

    @Override
    public void showStatus(int status) {

    }

    @Override
    public void showProgress(int progress) {

    }

    @Override
    public void onLoadFinished() {

    }

}
