/*
 * Pages through wrong questions by index in a WebView, loading each one's HTML through
 * QuestionManager. The id list comes either from the intent's comma-separated weakIds (push type
 * "0") or from KnowledgePresenter for push type "1", which is given the ids and week bounds and
 * answers through onKnowledgeLoaded. currentIndex is the shared position: the buttons move it,
 * updateButtons enables them only within the list's range, and loaded results are drawn only if
 * their index still matches it.
 */
package com.fennorix.psdapp.student.homework;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.student.homework.bean.QuestionData;
import com.fennorix.psdapp.student.homework.presenter.KnowledgePresenter;
import com.fennorix.psdapp.student.homework.presenter.QuestionManager;

public class ErrorHomeWorkInfoActivity extends BaseActivity implements View.OnClickListener, ErrorQuestionView, KnowledgeView {
    private WebView webView;
    private Button btnPreviousHomework;
    private Button btnNextHomework;
    private long lastMonday;
    private long lastSunday;
    private QuestionManager questionManager;
    /**
     * Position in questionIds; starts at 0 and is kept in range by the buttons' enabled state.
     */
    private int currentIndex = 0;
    private String[] questionIds;
    private String pushType = "";
    private String weakIds = "";
    private KnowledgePresenter knowledgePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_home_work_info);
        pushType = getIntent().getStringExtra("pushtype");
        weakIds = getIntent().getStringExtra("weakIds");
        lastMonday = getIntent().getLongExtra("lastMondoy", 0);
        lastSunday = getIntent().getLongExtra("lastSunday", 0);
        initViews();

    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.webView);
        btnPreviousHomework = (Button) findViewById(R.id.btn_previous_homework);
        btnNextHomework = (Button) findViewById(R.id.btn_next_homework);
        knowledgePresenter = new KnowledgePresenter(this);
        questionManager = new QuestionManager(this);
        // Both buttons start disabled until a list is present and updateButtons has run.
        btnPreviousHomework.setEnabled(false);
        btnNextHomework.setEnabled(false);
        btnPreviousHomework.setOnClickListener(this);
        btnNextHomework.setOnClickListener(this);
        loadData();
    }

    private void loadData() {
        if (StringUtil.isEmpty(pushType)) {
            showToast("加载类型出错，请重新进入");
            return;
        }
        // Any type other than "0" or "1" loads nothing.
        if ("0".equals(pushType)) {
            questionIds = weakIds.split(",");
            showQuestion(currentIndex);
        } else if ("1".equals(pushType)) {
            knowledgePresenter.loadWrongQuestionIds(weakIds, lastMonday, lastSunday);
        }
    }

    private void updateButtons() {
        // With 3 ids: index 0 enables only next, 1 enables both, 2 enables only previous.
        if (currentIndex > 0) {
            btnPreviousHomework.setEnabled(true);
        } else {
            btnPreviousHomework.setEnabled(false);
        }
        if (currentIndex < questionIds.length - 1) {
            btnNextHomework.setEnabled(true);
        } else {
            btnNextHomework.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_previous_homework:
                // There is no bound check here; a disabled button receives no clicks, and
                // updateButtons keeps the index between 0 and length-1.
                currentIndex--;
                showQuestion(currentIndex);
                break;
            case R.id.btn_next_homework:
                currentIndex++;
                showQuestion(currentIndex);
                break;
        }
    }

    private void showQuestion(int position) {
        if (questionIds == null || questionIds.length < 1) {
            showToast("没有数据请尝试重新进入");
            return;
        }
        // Buttons are refreshed before the range check, so they follow the new index even when
        // nothing is loaded.
        updateButtons();
        if (position >= 0 && position <= questionIds.length - 1) {
            // The position travels with the request and comes back as the type argument of the
            // callbacks.
            questionManager.loadQuestion(questionIds[position], position);
        }
    }

    private void showQuestionHtml(QuestionData questionData, int type) {
        // Replies for an index the user has moved away from are dropped; pressing next twice
        // quickly means the reply for index 1 is ignored once currentIndex is 2.
        if (type == currentIndex) {
            webView.loadDataWithBaseURL("http://www.homework.example/", questionData.getHml5(), "text/html", "UTF-8", null);
        }
    }

    @Override
    public void onQuestionLoading(int type) {
        // Loading and error placeholders are drawn for any index, unlike loaded content.
        webView.loadData("<h3>亲，正在加载....</h3>", "text/html;charset=UTF-8", null);
    }

    @Override
    public void onQuestionLoaded(QuestionData q, int type) {
        showQuestionHtml(q, type);
    }

    @Override
    public void onQuestionError(int type) {
        webView.loadData("<h3>亲，加载失败....</h3>", "text/html;charset=UTF-8", null);
    }

    @Override
    public void onQuestionErrorMessage(int type, String msg) {
        showToast(msg);
        webView.loadData("<h3>亲，加载失败....</h3>", "text/html;charset=UTF-8", null);
    }

    @Override
    public void onKnowledgeLoaded(String[] questionIds) {
        // The delivered ids replace the list and display resumes at the current index, which is 0
        // on the first load.
        this.questionIds = questionIds;
        showQuestion(currentIndex);
    }

    @Override
    public void onKnowledgeError(String msg) {

    }
}
