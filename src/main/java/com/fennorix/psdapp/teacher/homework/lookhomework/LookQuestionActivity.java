/*
 * Loads one question by the "questionId" extra and shows it read-only. onCreate finds the views
 * and starts LookQuestionPresenter, which later calls back with either a failure message or a
 * prepared question. showQuestion2 shows exactly one of two views. A sub-question goes into the
 * TouchLayoutView, with its parent question's content above it. A standalone question goes into
 * the plain WebView.
 */
package com.fennorix.psdapp.teacher.homework.lookhomework;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.student.homework.bean.Question;
import com.fennorix.psdapp.student.homework.viewinterface.WriteHomeworInterFace;

import java.util.List;

/**
 * Read-only view of one question. LookQuestionPresenter only calls showImage and showQuestion2,
 * so the other callbacks stay empty.
 */
public class LookQuestionActivity extends BaseActivity implements WriteHomeworInterFace {
    private WebView webView;
    private TouchLayoutView littleTopicLayout;
    /**
     * Replaced in onCreate by the "questionId" extra, which is null when the intent does not carry
     * it.
     */
    private String questionId="";
    private LookQuestionPresenter presenter;
    public static final String[] OPTION_LABELS = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K"};
    public static final String[] RESULT_LABELS = new String[]{"错误", "正确"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_question);
        questionId=getIntent().getStringExtra("questionId");
        initViews();
    }
    private void initViews() {
        littleTopicLayout = (TouchLayoutView) findViewById(R.id.webview_have_little_topic);
        webView= (WebView) findViewById(R.id.webView);
        // The views are looked up before the request starts, because the presenter's callbacks
        // write into them.
        presenter=new LookQuestionPresenter(this);
        presenter.loadQuestion(questionId);

    }
    @Override
    public void saveAnswer(int number, String answer, Long answerId, Integer recordDuration) {

    }

    @Override
    public void showImage(String html, int type) {
        // The type argument is ignored; failure messages arrive here as plain text and are loaded
        // as HTML with no base URL.
        webView.loadData(html, "text/html;charset=UTF-8", null);
    }

    @Override
    public void showQuestions(List<Question> questionList) {

    }

    @Override
    public void showQuestion2(Question question) {
        if (question!=null){
            // Only the exact string "0" counts as a standalone question; any other value,
            // including null, takes the sub-question layout.
            if (!"0".equals(question.getMainQusId())) {//小题展示大题小题形式
                littleTopicLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                // The parent content goes in as received, while the sub-question's already
                // prepared content is wrapped by MyWebUtils.wrapHtml first.
                littleTopicLayout.setWebTopic(question.getBigQuestionContent());
                littleTopicLayout.setWebLittleTopic(MyWebUtils.wrapHtml(question.getContent()));
            } else {
                littleTopicLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                // A base URL is given, unlike in showImage, so relative resource paths inside the
                // question HTML can resolve.
                webView.loadDataWithBaseURL("http://www.homework.example/", MyWebUtils.wrapHtml(question.getContent()), "text/html", "UTF-8", null);
            }
        }
    }

    @Override
    public void showHint(String modeCode) {

    }

    @Override
    public void setCurrentPage(int color) {

    }

    @Override
    public void setTotalCount(int modeCode) {

    }

    @Override
    public void clearInput() {

    }

    @Override
    public void setScore(int zoomnumber) {

    }

    @Override
    public void setStatus(int visiable) {

    }
}
