/*
 * Shows an electronic homework to a teacher one question at a time in a WebView, while a presenter
 * handles loading and tracks the current position. onCreate reads the intent extras and builds the
 * views, then picks the presenter's load call from the "type" extra. The presenter answers through
 * showTotalCount, showCurrentIndex, showQuestion or showHint, and through one of the three
 * button-state callbacks. The back and next buttons only ask the presenter to move, so this class
 * keeps no question index of its own. The lifecycle methods pause and resume the shared media
 * player, audio focus and the WebView together.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.iview.homework.teacher.ElectronicHomeworkPreviewView;
import com.fennorix.psdapp.bean.homework.student.Question;
import com.fennorix.psdapp.common.media.MediaPlayerManager;
import com.fennorix.psdapp.common.util.HtmlUtil;
import com.fennorix.psdapp.presenter.homework.ElectronicHomeworkPreviewPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;

public class ElectronicHomeworkPreviewActivity extends BaseActivity implements View.OnClickListener, ElectronicHomeworkPreviewView {
    private TextView topicNameText;  //作业名
    private TextView totalTopicText;
    private TextView currentTopicText;
    private Button backButton;
    private Button nextButton;
    private WebView webView;

    private ElectronicHomeworkPreviewPresenter presenter;
    private String homeworkPlatformId = "";//作业ID
    private String homeworkName = "";//作业名称
    private String homeworkId = "";//作业ID
    private String type = "";//作业类型
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_home_work);
        // Audio focus is registered here and again in onResume, and released in onPause, so it is
        // held only while the screen is in the foreground.
        initAudioManager(this);
        registerAudioFocus();
        // The extras are read before initViews because initViews puts homeworkName into the title;
        // getStringExtra returns null for a missing key, which replaces the empty-string defaults.
        this.homeworkPlatformId = this.getIntent().getStringExtra("homeworkPlatformId");
        this.homeworkName = this.getIntent().getStringExtra("homeworkName");
        this.type = this.getIntent().getStringExtra("type");
        this.homeworkId = this.getIntent().getStringExtra("homeworkid");
        initViews();
        loadHomework();
    }

    private void initViews() {
        this.topicNameText = (TextView) findViewById(R.id.tv_topic_name);
        this.topicNameText.setText(this.homeworkName);
        this.totalTopicText = (TextView) findViewById(R.id.tv_total_topic);
        this.currentTopicText = (TextView) findViewById(R.id.tv_current_topic);
        this.backButton = (Button) findViewById(R.id.btn_back_question);
        this.nextButton = (Button) findViewById(R.id.btn_next_question);
        this.backButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.webView = (WebView) findViewById(R.id.wv_answer_content);
        this.webView.requestFocus();
        // JavaScript is turned on for every page this WebView loads, both hint pages and question
        // HTML.
        this.webView.getSettings().setJavaScriptEnabled(true);
    }

    private void loadHomework() {
        presenter = new ElectronicHomeworkPreviewPresenter(this, this);
        // The type "1" sent by OrdinaryHomeworkDetailActivity loads by homeworkId; any other
        // value, including null when no "type" extra is given (as from
        // FineHomeworkDetailActivity), loads by platform id.
        if ("1".equals(this.type)) {
            presenter.loadByHomeworkId(this.homeworkId);
        } else {
            presenter.loadByPlatformId(this.homeworkPlatformId);
        }
    }

    @Override
    public void onClick(View v) {
        // Next passes true and back passes false; the presenter picks the new question and reports
        // back through showQuestion and the button callbacks.
        switch (v.getId()) {
            case R.id.btn_next_question:
                presenter.switchQuestion(true);
                break;
            case R.id.btn_back_question:
                presenter.switchQuestion(false);
                break;
        }
    }

    @Override
    public void showHint(String content, int type) {
        // The hint is wrapped in an h3 heading and loaded without a base URL, e.g. content "X"
        // becomes "<h3>X</h3>"; the type argument is not used.
        String label = String.format("<h3>%s</h3>", content);
        this.webView.loadData(label, "text/html;charset=UTF-8", null);
    }

    @Override
    public void showQuestion(Question question) {
        // A null question leaves the page that is currently shown unchanged.
        if (question != null) {
            String content = "";
            // A mainQusId other than "0" marks a sub-question, and its parent's content is put as
            // raw HTML ahead of the formatted sub-question text; null parent content is first
            // written back as "" so that concatenation does not print "null".
            if (!"0".equals(question.getMainQusId())) {//不是大题
                if (question.getBigQuestionContent() == null) {
                    question.setBigQuestionContent("");
                }
                content = question.getBigQuestionContent() + HtmlUtil.formatContent(question.getContent());
            } else {
                content = HtmlUtil.formatContent(question.getContent());
            }
            // Unlike hints, questions load with a fixed base URL, so relative references in the
            // question HTML resolve against that host.
            this.webView.loadDataWithBaseURL("http://www.homework.example/", content, "text/html", "UTF-8", null);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The app-wide media player is paused before audio focus is dropped; onResume resumes
        // playback only if the player reports that it is paused.
        MediaPlayerManager.getInstance().pause();
        unregisterAudioFocus();
        // The null check matters because onDestroy clears this field.
        if(this.webView != null){
            this.webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MediaPlayerManager.getInstance().isPaused()) {
            MediaPlayerManager.getInstance().resume();
        }
        registerAudioFocus();
        if(this.webView != null){
            this.webView.onResume();
        }
    }
    @Override
    protected void onDestroy() {
        // The WebView is destroyed and the field set to null, so the null checks in onPause and
        // onResume skip it from then on.
        super.onDestroy();
        if(this.webView != null){
            this.webView.destroy();
            this.webView = null;
        }
    }
    @Override
    public void showTotalCount(int count) {
        // This is shown beside showCurrentIndex, e.g. "3" next to "/10".
        this.totalTopicText.setText("/" + count);
    }

    @Override
    public void showCurrentIndex(int index) {
        this.currentTopicText.setText("" + index);
    }

    /**
     * Of the three position callbacks, this one hides back and shows next; onLastQuestion does the
     * reverse, and onMiddleQuestion shows both.
     */
    @Override
    public void onFirstQuestion() {
        this.backButton.setVisibility(View.GONE);
        this.nextButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLastQuestion() {
        this.backButton.setVisibility(View.VISIBLE);
        this.nextButton.setVisibility(View.GONE);
    }

    @Override
    public void onMiddleQuestion() {
        this.backButton.setVisibility(View.VISIBLE);
        this.nextButton.setVisibility(View.VISIBLE);
    }
}
