/*
 * Runs a wrong-question practice screen in which intent extras decide how question ids are
 * obtained, presenters fetch the questions, and a WebView renders them. With push type "0" the
 * comma-separated weak ids go straight to the question presenter. With "1" the knowledge presenter
 * first loads wrong-question ids for a week range, and onKnowledgeLoaded passes them on. The back
 * and next buttons step through the questions via the question presenter.
 */
package com.fennorix.psdapp.student.homework;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.student.homework.bean.QuestionData;
import com.fennorix.psdapp.student.homework.presenter.ErrorHomeWorkPresenter;
import com.fennorix.psdapp.student.homework.presenter.KnowledgePresenter;
import com.fennorix.psdapp.student.homework.view.AnswerCardView;
import com.fennorix.psdapp.student.homework.viewinterface.ErrorQuestionInterFace;

/**
 * 类名称：ErrorHomeWorkActivity<br>
 * 类描述：错题作业挑战作业中心
 */
public class ErrorHomeWorkActivity extends BaseActivity implements View.OnClickListener, KnowledgeView, AnswerCardView.ParamsHeightListener, AnswerCardView.WebViewLoadListener, ErrorQuestionInterFace {
    /**
     * Week bounds taken from the intent, defaulting to 0 when the extra is absent; only the type
     * "1" path uses them.
     */
    private long lastMonday;
    private long lastSunday;
    private String pushType = "";
    private String weakIds = "";
    private WebView webView;
    private Button btnBackQuestion;
    private Button btnNextQuestion;
    private ErrorHomeWorkPresenter errorHomeWorkPresenter;
    private KnowledgePresenter knowledgePresenter;
    private View answerCardView;
    private View answerCardBgView;
    private String[] weakIdArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_home_work);
        // getStringExtra returns null for a missing extra, so these fields can lose their ""
        // defaults.
        pushType = getIntent().getStringExtra("pushtype");
        weakIds = getIntent().getStringExtra("weakIds");
        lastMonday = getIntent().getLongExtra("lastMondoy", 0);
        lastSunday = getIntent().getLongExtra("lastSunday", 0);
        initViews();
        // Must run after the extras are read, because initPresenter immediately calls
        // loadHomework, which reads pushType, weakIds and the week bounds.
        initPresenter();


    }

    private void initViews() {
        btnBackQuestion = (Button) findViewById(R.id.btn_back_question);
        btnNextQuestion = (Button) findViewById(R.id.btn_next_question);
        btnBackQuestion.setOnClickListener(this);
        btnNextQuestion.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.wv_answer_content);
        webView.requestFocus();
        webView.getSettings().setJavaScriptEnabled(true);
        answerCardView = findViewById(R.id.rel_answer_card);
        answerCardBgView = findViewById(R.id.rel_answer_card_bg);
        answerCardView = findViewById(R.id.rel_answer_card);
        answerCardBgView = findViewById(R.id.rel_answer_card_bg);
    }

    private void initPresenter() {
        errorHomeWorkPresenter = new ErrorHomeWorkPresenter(this);
        knowledgePresenter = new KnowledgePresenter(this);

        loadHomework();
    }

    /**
     * A pushType other than "0" or "1" loads nothing and shows no message.
     */
    private void loadHomework() {
        if (StringUtil.isEmpty(pushType)) {
            showToast("加载类型出错，请重新进入");
            return;
        }
        if ("0".equals(pushType)) {
            // For example, "12,34" becomes ["12","34"], one id per question.
            weakIdArray = weakIds.split(",");
            errorHomeWorkPresenter.initQuestions(weakIdArray);
        } else if ("1".equals(pushType)) {
            knowledgePresenter.loadWrongQuestionIds(weakIds, lastMonday, lastSunday);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // true steps forward, false steps back.
            case R.id.btn_next_question: {
                errorHomeWorkPresenter.switchQuestion(true);
            }
            break;
            case R.id.btn_back_question: {
                errorHomeWorkPresenter.switchQuestion(false);
            }
            break;
        }

    }

    @Override
    public void showQuestionLoading(String msg, int type) {
        // msg goes into the h3 unescaped, and type is not used.
        webView.loadData("<h3>" + msg + "</h3>", "text/html;charset=UTF-8", null);
    }

    @Override
    public void showQuestion(QuestionData questionData) {
        // The base URL lets relative paths inside the wrapped question HTML resolve against that
        // host.
        webView.loadDataWithBaseURL("http://www.homework.example/", MyWebUtils.wrapHtml(questionData.getContent()), "text/html", "UTF-8", null);
    }

    @Override
    public void onKnowledgeLoaded(String[] questionIds) {
        // Stores the ids so weakIdArray holds the same kind of data as on the type "0" path.
        this.weakIdArray = questionIds;
        errorHomeWorkPresenter.initQuestions(weakIdArray);
    }

    /**
     * Knowledge load failures are ignored, so the WebView keeps whatever it last showed.
     */
    @Override
    public void onKnowledgeError(String msg) {

    }

    /**
     * The AnswerCardView height callbacks here have no effect on this screen.
     */
    @Override
    public void onKeyboardHeightChanged(int height) {

    }

    @Override
    public void onHeightChanged(int loadindProgres) {

    }

    @Override
    public void onHeightReset(int state) {

    }

    @Override
    public void onLoadPrepared() {
        showLoading("正在加载答题区域请等待...");
    }

    @Override
    public void onPageLoaded(boolean ready, boolean error) {
        // Only when both flags are true does this close the loading dialog and call initPresenter
        // again, which builds new presenters and reruns loadHomework.
        if (ready && error) {
            dismissLoading();
            initPresenter();
        }
    }
}
