/*
 * Shows a set of questions, given as comma-separated ids, one at a time in a WebView with back and
 * next buttons. onCreate reads the intent extras, builds the views and creates an
 * ErrorQuestionPresenter, which loads the questions and calls back showQuestion or showMessage.
 * Only push type "0" loads from the weakIds extra, and onQuestionIds can replace the id list and
 * reload. The answer card height callbacks are left empty here.
 */
package com.fennorix.psdapp.ui.activity.homework.student;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.mvpview.homework.question.ErrorQuestionView;
import com.fennorix.psdapp.mvpview.homework.student.QuestionIdsView;
import com.fennorix.psdapp.bean.homework.student.QuestionData;
import com.fennorix.psdapp.common.util.HtmlUtil;
import com.fennorix.psdapp.presenter.homework.ErrorQuestionPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.homework.student.AnswerCardView;

/**
 * 错误作业查看界面
 */
public class ErrorHomeWorkActivity extends BaseActivity implements View.OnClickListener, ErrorQuestionView, QuestionIdsView, AnswerCardView.ParamsHeightListener, AnswerCardView.WebViewLoadListener {
    private WebView contentWebView;
    private View answerCardLayout;
    private View answerCardBg;
    private Button backButton;
    private Button nextButton;
    private String[] weakIdArray;
    private String pushType = "";
    private String weakIds = "";
    private long lastMondayTime, lastSundayTime;
    private ErrorQuestionPresenter questionPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_home_work);
        // May be null; loadHomeWork checks it before use.
        pushType = getIntent().getStringExtra("pushtype");
        weakIds = getIntent().getStringExtra("weakIds");
        lastMondayTime = getIntent().getLongExtra("lastMonday", 0);
        lastSundayTime = getIntent().getLongExtra("lastSunday", 0);



        initViews();
        initPresenter();
    }

    /**
     * 初始化各个view
     */
    private void initViews() {
        backButton = (Button) findViewById(R.id.btn_back_question);
        nextButton = (Button) findViewById(R.id.btn_next_question);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        contentWebView = (WebView) findViewById(R.id.wv_answer_content);
        contentWebView.requestFocus();
        contentWebView.getSettings().setJavaScriptEnabled(true);

        answerCardLayout = findViewById(R.id.rel_answer_card);
        answerCardBg = findViewById(R.id.rel_answer_card_bg);
        answerCardLayout = findViewById(R.id.rel_answer_card);
        answerCardBg = findViewById(R.id.rel_answer_card_bg);

    }

    private void initPresenter() {
        questionPresenter = new ErrorQuestionPresenter(this);
        loadHomeWork();
    }



    /**
     * 按推送类型加载题目
     */
    private void loadHomeWork(){
        // An empty push type shows an error toast, "0" splits the ids (for example "12,34" gives
        // two ids), and any other type loads nothing.
        if(StringUtil.isEmpty(new String[]{pushType})){
            showErrorToast("加载类型出错，请重新进入");
        }else if("0".equals(pushType)){

            weakIdArray = weakIds.split(",");
            questionPresenter.loadQuestions(weakIdArray);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_question: // 下一题
                // The presenter moves forward or backward through the loaded id list.
                questionPresenter.loadQuestion(true);
                break;
            case R.id.btn_back_question: // 上一题
                questionPresenter.loadQuestion(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void showMessage(String str, int i) {
        // Loading and error text replaces the question area as a heading.
        contentWebView.loadData("<h3>" + str + "</h3>", "text/html;charset=UTF-8", null);
    }

    @Override
    public void showQuestion(QuestionData question) {
        // A base URL is given so relative resource paths in the wrapped content resolve.
        contentWebView.loadDataWithBaseURL("http://www.school.example/", HtmlUtil.wrapContent(question.getContent()), "text/html", "UTF-8", null);
    }

    @Override
    public void onQuestionIds(String[] values) {
        // Replaces the current id list and reloads questions from it.
        weakIdArray = values;
        questionPresenter.loadQuestions(weakIdArray);
    }

    @Override
    public void onAnswerText(String string) {
    }

    @Override
    public void onContentHeightChanged(int i) {
    }

    @Override
    public void onEditHeightChanged(int i) {
    }

    @Override
    public void onBottomHeightChanged(int i) {
    }

    @Override
    public void onWebViewLoadStart() {
        showProgressDialog("正在加载答题区域请等待...");
    }

    @Override
    public void onWebViewLoadFinish(boolean isLoadData, boolean isPageFinished) {
        // Both flags must be true; it then builds a new presenter and reloads the questions from
        // the intent's ids.
        if (isLoadData && isPageFinished) { // 加载完题目
            dismissProgressDialog();
            initPresenter();
        }
    }
}
