/*
 * Shows an electronic homework's questions one at a time in a WebView, with back and next buttons,
 * driven by PreviewHomeWorkPresenter. onCreate reads the intent extras, builds the views and asks
 * the presenter for questions, either by homework id or by platform id. The presenter calls back
 * through the PreviewHomeWorkInterFace methods to render question HTML, update the current/total
 * counter and set which navigation buttons are visible. The lifecycle methods pause and resume
 * both the shared Player and the WebView.
 */
package com.fennorix.psdapp.teacher.homework.lookhomework;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.player.Player;
import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.student.homework.bean.Question;

public class ElectronicHomeworkPreviewActivity extends BaseActivity implements  View.OnClickListener, PreviewHomeWorkInterFace {

    /**
     * These fields start as "", but onCreate overwrites them with getStringExtra, which returns
     * null for a missing extra. FineHomeworkDetailActivity, for example, sends neither "type" nor
     * "homeworkid".
     */
    private String homeworkPlatformId = "";

    private String homeworkName = "";

    private String homeworkId = "";

    private String previewType = "";

    private PreviewHomeWorkPresenter presenter;
    private boolean pausedInOnPause;

    private TextView topicNameView;

    private TextView totalTopicView;

    private TextView currentTopicView;

    private WebView webView;

    private Button backButton;

    private  Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_home_work);
        initAudioManager(this);
        abandonAudioFocus();
        homeworkPlatformId = getIntent().getStringExtra("homeworkPlatformId");
        homeworkName = getIntent().getStringExtra("homeworkName");
        previewType = getIntent().getStringExtra("type");
        homeworkId  = getIntent().getStringExtra("homeworkid");
        initViews();
        loadHomeworkData();
    }

    private void initViews() {
        topicNameView = (TextView)findViewById(R.id.tv_topic_name);
        topicNameView.setText(homeworkName);
        totalTopicView = (TextView)findViewById(R.id.tv_total_topic);
        currentTopicView = (TextView)findViewById(R.id.tv_current_topic);
        backButton = (Button) findViewById(R.id.btn_back_question);
        nextButton = (Button) findViewById(R.id.btn_next_question);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.wv_answer_content);
        webView.requestFocus();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
    }

    private void loadHomeworkData() {
        presenter = new PreviewHomeWorkPresenter(this, this);
        // "1".equals tolerates a null previewType, which then falls through to loading by platform
        // id.
        if ("1".equals(previewType)) {
            presenter.loadHomeworkQuestions(homeworkId);
        } else {
            presenter.loadPlatformQuestions(homeworkPlatformId);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            // true asks the presenter for the next page and false for the previous one.
            case R.id.btn_next_question:
                presenter.changePage(true);
                break;
            case R.id.btn_back_question:
                presenter.changePage(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void showHtml(String content, int currentType) {
        // Plain content is wrapped in an h3 heading and loaded without a base URL.
        webView.loadData("<h3>" + content + "</h3>", "text/html;charset=UTF-8", null);
    }

    @Override
    public void showQuestion(Question question) {
        if (question != null) {
            String content = "";
            // A question whose main question id is not "0" is shown with its big-question text
            // before its own content. A null big-question text is first replaced with "", because
            // string concatenation would otherwise insert the word null.
            if (!"0".equals(question.getMainQusId())) {
                if (question.getBigQuestionContent() == null) {
                    question.setBigQuestionContent("");
                }
                content = question.getBigQuestionContent() + MyWebUtils.fixImagePaths(question.getContent());
            } else {
                content = MyWebUtils.fixImagePaths(question.getContent());
            }
            // A fixed base URL is supplied so that relative links and image paths in the HTML
            // resolve against it.
            webView.loadDataWithBaseURL("http://www.homework-portal.example/", content, "text/html", "UTF-8", null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses with the screen. onResume resumes it only if this pause stopped it.
        pausedInOnPause = !Player.getInstance().isPaused();
        Player.getInstance().pause();
        abandonAudioFocus();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pausedInOnPause && Player.getInstance().isPaused()) {
            pausedInOnPause = false;
            Player.getInstance().play();
        }
        grabAudioFocus();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is destroyed and the field set to null, so the null checks in onPause
            // and onResume skip it afterwards.
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void showProgress(int questionAccount) {
        // Together with setCurrentItem this forms a counter: a current question of 3 and a total
        // of 10 show as "3" and "/10".
        totalTopicView.setText("/" + questionAccount);
    }

    @Override
    public void setCurrentItem(int currentQuestion) {
        currentTopicView.setText("" + currentQuestion);
    }

    @Override
    public void onTimeout() {
        // onTimeout, showEmpty and hideLoading only set button visibility: next alone, back alone,
        // and both, respectively.
        backButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        backButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        backButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
    }
}
