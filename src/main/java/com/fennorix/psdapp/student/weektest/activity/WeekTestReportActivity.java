/*
 * Shows a student's week-test report and lets them step through each question with its answer card
 * and explanation videos. The report panel shows the score, time used, correct and wrong counts,
 * lost-score points, the score distribution and the teacher's name. Nothing is loaded in onCreate;
 * views are wired first, and data loading starts only when AnswerCardView reports its page ready
 * in onPageLoaded. That call builds the presenters and asks LookAtHomeWorkPresenter for the
 * answers. The presenters then call back into the view methods here, and showTitle and
 * showWeekExamScore chain the teacher-info and score-distribution requests. State shared across
 * callbacks: currentQuestion, fillMode, videoList, platformId and mRlWeekTestId.
 */
package com.fennorix.psdapp.student.weektest.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.Speech;
import com.fennorix.psdapp.cbusiness.common.base.BaseLoadingActivity;
import com.fennorix.psdapp.cbusiness.common.view.record.RecordPlayer;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.kehai.KeHaiIntent;
import com.fennorix.psdapp.common.util.FractionUtils;
import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.fennorix.psdapp.student.homework.FillJavaScript;
import com.fennorix.psdapp.student.homework.bean.AllHomeworkInfo;
import com.fennorix.psdapp.student.homework.bean.FillContent;
import com.fennorix.psdapp.student.homework.bean.FillItem;
import com.fennorix.psdapp.student.homework.bean.HomeWork;
import com.fennorix.psdapp.student.homework.bean.Question;
import com.fennorix.psdapp.student.homework.bean.QuestionVideo;
import com.fennorix.psdapp.student.homework.bean.UserAnswer;
import com.fennorix.psdapp.student.homework.presenter.HomeWorkInfoPresenter;
import com.fennorix.psdapp.student.homework.presenter.LookAtHomeWorkPresenter;
import com.fennorix.psdapp.student.homework.presenter.WriteHomeWorkPresenter;
import com.fennorix.psdapp.student.homework.view.AnswerCardView;
import com.fennorix.psdapp.student.homework.view.HomeWorkReportView;
import com.fennorix.psdapp.student.homework.viewinterface.FillJavaScriptCallBack;
import com.fennorix.psdapp.student.homework.viewinterface.HomeWorkInfoCallBack;
import com.fennorix.psdapp.student.homework.viewinterface.LookHomeworInterFace;
import com.fennorix.psdapp.student.homework.viewinterface.WriteHomeworInterFace;
import com.fennorix.psdapp.student.other.UseWebActivity;
import com.fennorix.psdapp.student.pk.home.PkArenaHomeActivity;
import com.fennorix.psdapp.student.weektest.callback.ScoreDistriErrorKidCallBack;
import com.fennorix.psdapp.student.weektest.databasebean.LoseScorePoint;
import com.fennorix.psdapp.student.weektest.databasebean.UserWeekExamScore;
import com.fennorix.psdapp.student.weektest.databasebean.WeekExamScoreDistribution;
import com.fennorix.psdapp.student.weektest.presenter.ScoreDistriErrorKidPresenter;
import com.fennorix.psdapp.student.weektest.view.WeekTestReprotView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:周测报告，可查看题目和讲解视频
 */
public class WeekTestReportActivity extends BaseLoadingActivity implements View.OnClickListener,
        AnswerCardView.ParamsHeightListener, AnswerCardView.WebViewLoadListener, HomeWorkReportView.OnBtnAnalysisClickListener,
        HomeWorkReportView.OnResultItemClickListener, FillJavaScriptCallBack,
        HomeWorkInfoCallBack, LookHomeworInterFace, WriteHomeworInterFace, ScoreDistriErrorKidCallBack {
    /**
     * Week test id; stays "0" until showTitle replaces it. It is sent as the score-distribution
     * key, as the relId video extra and, via Util.toLong, to playBwkVideo.
     */
    private String mRlWeekTestId = "0";
    private AnswerCardView answerCard;
    private Button btnOpenAnswer, btnCloseAnswer;
    private WebView answerContentWebView, fillWebView;     //答题区域显示内容webView
    private RelativeLayout videoLayout;
    private Button backQuestionButton;
    private Button nextQuestionButton;
    private LookAtHomeWorkPresenter lookPresenter;
    private WriteHomeWorkPresenter writePresenter;
    private Question currentQuestion;
    /**
     * pxUnit is the DIMEN_50PX dimension in pixels and is the unit for all layout maths here.
     * answerCardHeight keeps the last bottom height from setAnswerCardHeight so showAnswerCard can
     * restore the same split.
     */
    private int pxUnit, screenHeight, answerCardHeight;
    private TextView topicName;
    private TextView currentTopic;
    private TextView totalTopic;
    private View rlAnswerCard, rlAnswerCardBg;
    private WeekTestReprotView reportView;
    private PageStateView pageStateView2;
    /**
     * Null until fetchVideoList or fetchVideoAndPlay succeeds; onClick fetches again while it is
     * empty.
     */
    private List<QuestionVideo> videoList;
    private String platformId;
    private String homeworkAnswerId;
    /**
     * True only while the current question has show type "10"; the fill WebView's onPageFinished
     * reads it to decide whether to inject content.
     */
    private boolean fillMode;
    private HomeWorkInfoPresenter homeWorkInfoPresenter;     //显示老师评语
    private ScoreDistriErrorKidPresenter errorKidPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_test_report);
        fillMode = false;
        pageStateView2 = (PageStateView) findViewById(R.id.page_state_view);
        // Retry reloads answers through lookPresenter, which exists only after initPresenters has
        // run from onPageLoaded.
        pageStateView2.setClickListener(new BtnClickListener() {
            @Override
            public void onSkip() {
            }

            @Override
            public void onRefresh() {
                pageStateView2.showLoading();
                lookPresenter.loadHomeworkAnswer(homeworkAnswerId);

            }
        });

        pxUnit = (int) getResources().getDimension(R.dimen.DIMEN_50PX);
        screenHeight = ABAppUtil.getScreenHeight(this);
        // May be null or empty; loadHomeWorkData checks this before requesting answers.
        homeworkAnswerId = getIntent().getStringExtra("homeworkAnswerID");
        // Builds every view through initVideoViews before starting the animation; presenters are
        // not created yet.
        initAnimation();
    }

    //显示动画
    private void initAnimation() {
        initVideoViews();
        ImageView iv = (ImageView) findViewById(R.id.iv_animation_play);
        iv.setImageResource(R.drawable.animation_course);
        // The cast holds only while animation_course is an animation-list drawable; otherwise it
        // throws ClassCastException.
        AnimationDrawable drawable = (AnimationDrawable) iv.getDrawable();
        drawable.start();
        iv.setOnClickListener(this);
    }

    private void initVideoViews() {  //控件初始化
        initReportView();
        initAnswerViews();
        videoLayout = (RelativeLayout) findViewById(R.id.rel_look_video);
    }

    private void initReportView() {
        reportView = (WeekTestReprotView) findViewById(R.id.v_report);
        reportView.setBtnAnalysisClickListener(this);

        reportView.setOnResultItemClickListener(this);
    }

    /**
     * Order matters: writePresenter is given lookPresenter's question model, so page turns in
     * writePresenter walk the same questions that lookPresenter loads.
     */
    private void initPresenters() {
        lookPresenter = new LookAtHomeWorkPresenter(this, this);
        lookPresenter.setHomeWork((HomeWork) null);
        writePresenter = new WriteHomeWorkPresenter(this, this);
        writePresenter.setQuestionModel(lookPresenter.getQuestionModel().getQuestionModel());
        homeWorkInfoPresenter = new HomeWorkInfoPresenter(this);
        homeWorkInfoPresenter.setCallBack(this);
        errorKidPresenter = new ScoreDistriErrorKidPresenter(this);
        errorKidPresenter.setCallBack(this);
    }

    /**
     * With no answer id the page is just marked successful. resolvePlatformId runs here and again
     * in hideLoading, because in report mode the platform id comes from the loaded model.
     */
    private void loadHomeWorkData() {
        if (homeworkAnswerId != null && homeworkAnswerId.length() > 0) {
            lookPresenter.loadHomeworkAnswer(homeworkAnswerId);
        } else {
            pageStateView2.showSuccess();
        }
        resolvePlatformId();
    }

    private void initAnswerViews() {
        totalTopic = (TextView) findViewById(R.id.tv_total_topic);
        currentTopic = (TextView) findViewById(R.id.tv_current_topic);
        btnOpenAnswer = (Button) findViewById(R.id.btn_open_answer);
        btnCloseAnswer = (Button) findViewById(R.id.btn_close_answer);
        btnOpenAnswer.setOnClickListener(this);
        btnCloseAnswer.setOnClickListener(this);
        rlAnswerCard = findViewById(R.id.rel_answer_card);
        rlAnswerCardBg = findViewById(R.id.rel_answer_card_bg);
        answerContentWebView = (WebView) findViewById(R.id.wv_answer_content);
        answerContentWebView.getSettings().setJavaScriptEnabled(true);
        fillWebView = (WebView) findViewById(R.id.wv_fill);
        // Scripts in fill.html reach this activity, as FillJavaScriptCallBack, through the object
        // registered under this name.
        fillWebView.addJavascriptInterface(new FillJavaScript(this), "BHWEB");
        fillWebView.requestFocus();
        WebSettings settings = fillWebView.getSettings();
        // Allows file access so the asset page can load, but file-scheme pages get no cross-file
        // or universal-origin access.
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setJavaScriptEnabled(true);
        fillWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (fillMode) {
                    String sb = buildFillContentJson();
                    fillWebView.loadUrl("javascript:showContent(" + sb.replace("%", "\\u0025") + ")");
                }
            }
        });
        // First load happens with fillMode false, so nothing is injected until a fill question
        // arrives.
        fillWebView.loadUrl("file:///android_asset/fillin/fill.html");
        answerCard = (AnswerCardView) findViewById(R.id.acv_answer_card);
        answerCard.setParamsHeightListener(this);
        answerCard.setWebViewLoadListener(this);
        answerCard.setIsClick(1);
        backQuestionButton = (Button) findViewById(R.id.btn_back_question);
        nextQuestionButton = (Button) findViewById(R.id.btn_next_question);
        // Hidden at first; setScore later shows or hides it.
        backQuestionButton.setVisibility(View.GONE);
        backQuestionButton.setOnClickListener(this);
        nextQuestionButton.setOnClickListener(this);
        topicName = (TextView) findViewById(R.id.tv_topic_name);
    }

    @Override
    public void showImage(String s, int id) {
        answerCard.setVisibility(View.INVISIBLE);
        answerContentWebView.loadData("<h3>" + s + "</h3>", "text/html;charset=UTF-8", null);
    }


    /**
     * Returns "" when there is no current question. Otherwise it serialises a FillContent with one
     * FillItem per entry of getLeft(), indexed from 0, with desc taken from getC().
     */
    private String buildFillContentJson() {
        String data = "";
        if (currentQuestion != null) {
            FillContent content = new FillContent();
            // A main question id of "0" marks a standalone question; a sub-question gets its
            // big-question text prepended in a <p>. Image paths are not passed through MyWebUtils
            // here.
            content.setContent(
                    "0".equals(currentQuestion.getMainQusId()) ? currentQuestion.getContent() :
                            StringUtil.isEmpty(currentQuestion.getBigQuestionContent()) ?
                                    currentQuestion.getContent() : "<p>" + currentQuestion.getBigQuestionContent() + "</p>" + currentQuestion.getContent());
            content.setState(0);
            // The count of getLeft() entries fixes the number of blanks; answers are matched
            // against indexes 0 to leftCount-1.
            int leftCount = currentQuestion.getLeft().size();
            List<UserAnswer> userAnswerBeans = currentQuestion.getUserAnswerBeans();
            // With no user answers, placeholder answers with ids "0"..."n-1" are written back onto
            // the question. This lets needUploadImage later index them, and every blank is shown
            // empty and not correct.
            if (Util.isEmpty(userAnswerBeans)) {
                List<UserAnswer> userAnswerBeans1 = new ArrayList<>();
                for (int i = 0; i < leftCount; i++) {
                    UserAnswer ua = new UserAnswer();
                    ua.setId(i + "");
                    userAnswerBeans1.add(ua);
                }
                currentQuestion.setUserAnswerBeans(userAnswerBeans1);           //没有用户数据，按空的序号生成答案

                List<FillItem> spaceArr = new ArrayList<>();
                for (int j = 0; j < leftCount; j++) {
                    FillItem f = new FillItem();
                    f.setIndex(j);//记得从0开始
                    f.setText("");
                    f.setAnswer(false);
                    f.setDesc(currentQuestion.getLeft().get(j).getC());
                    spaceArr.add(f);
                }
                content.setSpaceArr(spaceArr);
                data = new Gson().toJson(content);
            } else {    //获取到用户数据
                List<FillItem> spaceArr = new ArrayList<>();
                for (int j = 0; j < leftCount; j++) {
                    FillItem f = new FillItem();
                    f.setIndex(j);//记得从0开始
                    // Matches answers by id string against the blank index; a later duplicate id
                    // overwrites an earlier one. A blank with no match keeps FillItem's defaults.
                    // Example: two blanks and one answer with id "1" and cor "3" give item 0
                    // unmatched and item 1 marked correct.
                    for (int i = 0; i < userAnswerBeans.size(); i++) {
                        if (userAnswerBeans.get(i).getId().equals(j + "")) {
                            f.setText(userAnswerBeans.get(i).getRet());
                            if ("3".equals(userAnswerBeans.get(i).getCor())) {       //正确
                                f.setAnswer(true);
                            } else {                                                //错误
                                f.setAnswer(false);
                            }
                        }
                    }
                    f.setDesc(currentQuestion.getLeft().get(j).getC());
                    spaceArr.add(f);
                }
                content.setSpaceArr(spaceArr);
                data = new Gson().toJson(content);
            }

        }
        return data;
    }

    @Override
    public void showQuestion2(Question question) {
        // A null question is ignored and the current one stays. The content height is reset to -1,
        // which is the MATCH_PARENT value.
        if (question == null) return;
        currentQuestion = question;
        setAnswerContentHeight(-1);
        String content = "0".equals(question.getMainQusId()) ? MyWebUtils.fixImagePaths(question.getContent()) :
                StringUtil.isEmpty(question.getBigQuestionContent()) ?
                        MyWebUtils.fixImagePaths(question.getContent()) : "<p>" + question.getBigQuestionContent() + "</p>" + MyWebUtils.fixImagePaths(question.getContent());
        // Fill questions hide the answer card and show the fill page. fillMode must be set before
        // reload, because the reload's onPageFinished reads it.
        if ("10".equals(currentQuestion.getShowTypeId())) {     //填空题
            fillMode = true;
            answerContentWebView.setVisibility(View.INVISIBLE);
            fillWebView.setVisibility(View.VISIBLE);
            answerCard.setVisibility(View.GONE);
            rlAnswerCard.setVisibility(View.GONE);
            answerCard.setQuestion(null);
            fillWebView.reload();           //刷新，重新显示字符串数据
        } else {                                //其它题目
            fillMode = false;
            fillWebView.setVisibility(View.INVISIBLE);
            answerContentWebView.setVisibility(View.VISIBLE);
            answerCard.setVisibility(View.VISIBLE);
            rlAnswerCard.setVisibility(View.VISIBLE);
            // Relative resource URLs in the question HTML resolve against this base URL.
            answerContentWebView.loadDataWithBaseURL("http://content.example/", content, "text/html", "UTF-8", null);
            answerCard.setQuestion(question);
        }
    }

    @Override
    public void saveAnswer(int i, String s, Long aLong, Integer integer) {
    }


    @Override
    public void setTotalCount(int currentIndex) {
        currentTopic.setText("" + currentIndex);
    }

    @Override
    public void showPageIndex(int count) {
        totalTopic.setText("/" + count);
    }

    @Override
    public void currQuestion(int currentIndex) {
    }

    @Override
    public void needUploadImage(final int base) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<UserAnswer> userAnswerBeans = currentQuestion.getUserAnswerBeans();
                if (!Util.isEmpty(userAnswerBeans) && base >= 0 && base < userAnswerBeans.size()) {
                    String ret = userAnswerBeans.get(base).getRet();
                    ret = FractionUtils.getImageUrl(ret);
                    fillWebView.loadUrl("javascript:showImageAnswer(" + base + "," + toScriptLiteral(ret) + ")");
                }
            }
        });

    }

    /**
     * Gson turns the text into a quoted, escaped string literal, so a"b becomes "a\"b". A null
     * value becomes the quoted word null, not script null, and "%" is escaped as in the fill
     * injection.
     */
    private static String toScriptLiteral(String value) {
        return new Gson().toJson(value == null ? "null" : value).replace("%", "\\u0025");
    }

    @Override
    public void blankClick() {
    }

    @Override
    public void showQuestions2(List<Question> questions) {
        reportView.setItemData(questions);
    }

    @Override
    public void showHint(String s) {

    }

    @Override
    public void showAnswers(String[] answers) {
        // Forwarded only when the first entry is present and non-empty; the pictures are placed at
        // position 0.
        if (answers != null && answers.length >= 1 && !"".equals(answers[0])) {
            reportView.setPictureUrls(0, answers);
        }
    }

    @Override
    public void showSpeeches(List<Speech> speeches) {
        reportView.setAudioData(speeches);
    }

    @Override
    public void setCurrentPage(int currentPage) {

    }

    @Override
    public void showError2(String s) {
        topicName.setText(s);
    }

    @Override
    public void showInfo(String info) {                     //显示答题的完成时间
        reportView.setAnswerFinishTime(info);
    }

    @Override
    public void showQuestions(List<Question> questions) {
    }

    @Override
    public void clearInput() {

    }

    @Override
    public void showEmpty() {
        pageStateView2.showError();
    }

    @Override
    public void hideEmpty() {

    }

    @Override
    public void showRetry() {
        pageStateView2.showLoading();
    }

    @Override
    public void setScore(int s) {
        // Used as back-button visibility: 0 hides and 1 shows; any other value leaves it
        // unchanged. setStatus does the same for the next button.
        switch (s) {
            case 0:
                backQuestionButton.setVisibility(View.GONE);
                break;

            case 1:
                backQuestionButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void setStatus(int status) {
        switch (status) {
            case 0:
                nextQuestionButton.setVisibility(View.GONE);
                break;
            case 1:
                nextQuestionButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void hideLoading() {
        // Runs once the answers are in. It shows correct and wrong counts, advances the shared
        // model with the same call as the next button, and recomputes the platform id now that the
        // model has one.
        int currectSum = lookPresenter.getQuestionModel().countCorrect();
        int errorSum = lookPresenter.getQuestionModel().countWrong();
        reportView.setCurrectSum(currectSum);
        reportView.setErrorSum(errorSum);
        writePresenter.turnPage(true);
        resolvePlatformId();
    }

    @Override
    public void showTitle(String title) {
        // The title is taken as the week test id; it is stored even when empty, but teacher info
        // is requested only when it is non-empty.
        mRlWeekTestId = title;
        if (!Util.isEmpty(title)) {
            homeWorkInfoPresenter.loadHomeWorkInfo(title);                 //获取老师评语
        }
    }

    @Override
    public void showWeekExamScore(UserWeekExamScore userWeekExamScore) {
        // A null score shows zero points and zero time. In every case the distribution is then
        // requested with mRlWeekTestId, so a real id depends on showTitle having run first.
        int userScore;
        long answerCountTime;

        if (userWeekExamScore == null) {      //取不到成绩，赋零
            reportView.setUserScore(0);
            reportView.setAnswerCountTime(0L);
        } else {
            // intValue drops any fraction of the score.
            userScore = userWeekExamScore.getScore().intValue();
            reportView.setUserScore(userScore);
            answerCountTime = Long.valueOf(0);
            // A time Long.valueOf cannot parse, such as "abc", leaves 0; "125" gives 125.
            try {
                answerCountTime = Long.valueOf(userWeekExamScore.getTimes());
            } catch (Exception e) {
            }
            reportView.setAnswerCountTime(answerCountTime);
        }

        errorKidPresenter.loadScoreDistribution(mRlWeekTestId);

    }

    @Override
    public void showLoseScorePoints(List<LoseScorePoint> loseScorePoints) {        //失分点信息
        // Marks the page loaded as soon as lost-score points arrive.
        pageStateView2.showSuccess();
        reportView.setLoseScorePointList(loseScorePoints);
    }

    /**
     * Same source rule as resolvePlatformId but with no side effects: the "isWrite" extra selects
     * the intent value, otherwise the loaded model's value.
     */
    public String getHomeworkPlatformId() {
        if (getIntent().getBooleanExtra("isWrite", false)) {   //写作业
            return StringUtil.valueOf(getIntent().getIntExtra("homeworkPlatformId", 0));
        } else {        //看报告
            return StringUtil.valueOf(lookPresenter.getQuestionModel().getQuestionModel().getHomeworkPlatformId());
        }
    }

    @Override
    public void back(View view) {
        // While a question is shown the report is hidden, so back returns to the report instead of
        // leaving the screen.
        if (reportView.getVisibility() == View.GONE) {
            reportView.setVisibility(View.VISIBLE);
        } else {
            super.back(view);
        }
    }

    @Override
    public void onbuttonClick(View view) {
        reportView.setVisibility(View.GONE);
    }

    @Override
    public void onDialogClick() {

    }

    @Override
    public void onExplainClick() {               //观看视频
        // Records the stat code, then plays the video for the whole platform on the UI thread.
        recordFunctionStat("400049");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KeHaiIntent.getInstance().playBwkVideo(WeekTestReportActivity.this, getHomeworkPlatformId(), Util.toLong(mRlWeekTestId));
            }
        });
    }

    @Override
    public void onPkClick() {           //竞赛
        recordFunctionStat("600008");
        startActivityByClass(PkArenaHomeActivity.class);
    }

    @Override
    public void onExtraClick() {           //查看错题
        // The token JSON is URL-encoded, while homeworkAnswerId is appended as is; the page opens
        // in UseWebActivity.
        String param = "?token=" + URLEncoder.encode(Token.getTokenJson()) + "&homeworkAnswerId=" + homeworkAnswerId;

        String tarUrl = ResBox.getInstance().lookErrorQuestion() + param;
        Intent intent = new Intent(this, UseWebActivity.class);
        intent.putExtra("url", tarUrl);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_animation_play:            //观看讲解视频
                // Without a cached list, fetches and then plays. Otherwise it picks the entry
                // whose question id equals the main question id for a sub-question, or the
                // question's own id, and the last match wins. An entry with question id 0 starts
                // at 0; no match leaves vid 0 and shows a toast.
                if (Util.isEmpty(videoList)) {
                    fetchVideoAndPlay(platformId);
                } else {
                    long vid = 0, startTimePoint = 0;
                    for (QuestionVideo vi : videoList) {
                        String questionId = (!"0".equals(currentQuestion.getMainQusId())) ? currentQuestion.getMainQusId() : currentQuestion.getQuestionId();
                        if (questionId.equals(String.valueOf(vi.getQuestionId()))) {
                            vid = vi.getVideoId();
                            startTimePoint = vi.getQuestionId() == 0 ? 0 : vi.getStartTimePoint();

                        }
                    }
                    if (vid == 0) {
                        showToast2("暂无视频课程");

                    } else {
                        openVideoAt(vid, startTimePoint);
                    }
                }
                break;
            case R.id.btn_back_question:
                // Both page buttons re-show the card and move through writePresenter's shared
                // model.
                answerCard.setVisibility(View.VISIBLE);
                writePresenter.turnPage(false);
                break;
            case R.id.btn_next_question:
                answerCard.setVisibility(View.VISIBLE);
                writePresenter.turnPage(true);
                break;
            case R.id.btn_open_answer:
                showAnswerCard();
                break;
            case R.id.btn_close_answer:
                showAdError();
                break;
        }
    }

    @Override
    public void onHeightChanged(int dH) {
        // Adds 20 pixels of margin. With pxUnit 50 and dH 100, the top is 170 and the bottom 220.
        setAnswerCardHeight(pxUnit + dH + 20, pxUnit * 2 + dH + 20);      //20单位像素
    }

    private void resolvePlatformId() {
        // Sets platformId; an empty or "0" id hides the video area. Otherwise it shows the area
        // and prefetches videos, and each call issues a new request.
        if (getIntent().getBooleanExtra("isWrite", false)) {       //false：看报告，true：做作业
            platformId = StringUtil.valueOf(getIntent().getIntExtra("homeworkPlatformId", 0));
        } else {
            platformId = StringUtil.valueOf(lookPresenter.getQuestionModel().getQuestionModel().getHomeworkPlatformId());
        }
        if (platformId == null || "".equals(platformId) || "0".equals(platformId)) {
            videoLayout.setVisibility(View.GONE);
        } else {
            videoLayout.setVisibility(View.VISIBLE);
            fetchVideoList(platformId);//查询讲解视频数据
        }
    }

    @Override
    public void onHeightReset(int dH) {
        // The top height -1 is MATCH_PARENT. dH 0 gives screenHeight minus five units, else half
        // the screen: 1920 and 50 give 1670 against 960.
        setAnswerCardHeight(-1, dH == 0 ? screenHeight - pxUnit * 5 : screenHeight / 2);
    }

    @Override
    public void onKeyboardHeightChanged(int height) {
        setAnswerCardHeight(pxUnit + height, pxUnit * 2 + height);
    }

    private void setAnswerContentHeight(int bottomHeight) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) answerContentWebView.getLayoutParams();
        params.height = bottomHeight;
        answerContentWebView.setLayoutParams(params);
    }

    /**
     * Stores the bottom height, then sizes content as screen minus four units minus the card.
     * Example: 1920 - 200 - 960 = 760. New params are created when a view has none.
     */
    private void setAnswerCardHeight(int topHeight, int bottomHeight) {
        answerCardHeight = bottomHeight;
        if (currentQuestion != null) {
            setAnswerContentHeight(screenHeight - 4 * pxUnit - answerCardHeight);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlAnswerCardBg.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, topHeight);
        } else {
            params.height = topHeight;
        }
        rlAnswerCardBg.setLayoutParams(params);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) rlAnswerCard.getLayoutParams();
        if (params1 == null) {
            params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bottomHeight);
        } else {
            params1.height = bottomHeight;
        }
        rlAnswerCard.setLayoutParams(params1);
    }

    /**
     * Collapses the answer card: shows the open button, hides the card and lets the content fill
     * the height; showAnswerCard reverses this.
     */
    public void showAdError() {          //收起答题卡
        btnOpenAnswer.setVisibility(View.VISIBLE);
        rlAnswerCard.setVisibility(View.INVISIBLE);
        if (currentQuestion != null) {
            setAnswerContentHeight(-1);
        }
    }

    public void showAnswerCard() {
        rlAnswerCard.setVisibility(View.VISIBLE);
        btnOpenAnswer.setVisibility(View.INVISIBLE);
        if (currentQuestion != null) {
            setAnswerContentHeight(screenHeight - 4 * pxUnit - answerCardHeight);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (homeWorkInfoPresenter != null) {
            homeWorkInfoPresenter.release();
        }
        if (errorKidPresenter != null) {
            errorKidPresenter.release();
        }
        RecordPlayer.release();
    }

    @Override
    public void onSubjectiveItemClick(View view, int position) {
        showImage("正在加载题目...", 0);
        //显示所选题目
        answerCard.setVisibility(View.INVISIBLE);
        writePresenter.showQuestion(position);
        setTotalCount(position);
        reportView.setVisibility(View.GONE);
    }

    @Override
    public void onObjectiveItemClick(View v, int position) {
        showImage("正在加载题目...", 0);
        //显示所选题目
        answerCard.setVisibility(View.INVISIBLE);
        writePresenter.showQuestion(position);
        setTotalCount(position);

        reportView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadPrepared() {
        showLoadingDialog("正在加载答题区域请等待...");

    }

    @Override
    public void onPageLoaded(boolean isOnPageLoaded, boolean isFillFinished) {
        if (isOnPageLoaded && isFillFinished) {
            dismissLoadingDialog();
            initPresenters();
            loadHomeWorkData();
        }
    }


    /**
     * Caches the list silently; a failure leaves videoList as it was, so the next video click
     * fetches again.
     */
    public void fetchVideoList(String platformId) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("homeworkPlatformId", platformId);
        OkHttp3Utils.get(this, ResBox.getInstance().getHomeworkPlatformVideoInfo(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                videoList = response.getAsList("questions", QuestionVideo.class);
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
            }
        });
    }

    /**
     * Same matching as onClick, with a loading dialog from onStart. An empty list, no match or a
     * failed request ends in the same toast.
     */
    public void fetchVideoAndPlay(String platformId) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("homeworkPlatformId", platformId);
        OkHttp3Utils.get(this, ResBox.getInstance().getHomeworkPlatformVideoInfo(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog("加载视频信息");
            }

            @Override
            public void onRequestSuccess(HttpResponse response) {
                dismissLoadingDialog();
                videoList = response.getAsList("questions", QuestionVideo.class);
                if (Util.isEmpty(videoList)) {
                    dismissLoadingDialog();
                    showToast2("暂无视频课程");
                } else {
                    long vid = 0, startTimePoint = 0;
                    for (QuestionVideo vi : videoList) {
                        String questionId = (!"0".equals(currentQuestion.getMainQusId())) ? currentQuestion.getMainQusId() : currentQuestion.getQuestionId();
                        if (questionId.equals(String.valueOf(vi.getQuestionId()))) {
                            vid = vi.getVideoId();
                            startTimePoint = vi.getQuestionId() == 0 ? 0 : vi.getStartTimePoint();
                        }
                    }
                    if (vid == 0) {
                        showToast2("暂无视频课程");
                    } else {
                        openVideoAt(vid, startTimePoint);
                    }
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                dismissLoadingDialog();
                showToast2("暂无视频课程");
            }
        });
    }

    private void launchKeHaiIntent(final String vid, final String startTimePoint) {
        // The extras carry the week test id as relId; the launch is posted to the UI thread
        // because it can be reached from an HTTP callback.
        final Map extras = new HashMap<>();
        extras.put("relId", Util.toString(mRlWeekTestId));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KeHaiIntent.getInstance().playVideoWithExtras(WeekTestReportActivity.this, vid, startTimePoint, "BWK001", extras);
            }
        });
    }

    private void openVideoAt(long videoId, long startTimePoint) {
        launchKeHaiIntent(String.valueOf(videoId), String.valueOf(startTimePoint));
    }

    @Override
    public void showAllHomeworkInfo(AllHomeworkInfo allHomeworkInfo) {                     //显示老师信息
        // The report's teacher remark is set to the creator's true name.
        String teacherReplyContent = allHomeworkInfo.getCreator().getTrueName();
        reportView.setTeacherRemark(teacherReplyContent);
    }

    @Override
    public void showLoadError(String s) {
        // A failed teacher-info load clears the remark by passing null.
        reportView.setTeacherRemark(null);
    }

    @Override
    public void showScoreDistributions(List<WeekExamScoreDistribution> scoreDistributions) {
        pageStateView2.showSuccess();
        // The level section is hidden when there is no distribution data.
        if (scoreDistributions == null || scoreDistributions.isEmpty()) {     //没有排名数据时隐藏
            reportView.hideLevelLayout();
        } else {
            reportView.setAreaAndLevel(scoreDistributions);
        }
    }

    @Override
    public void showError(String s) {
        pageStateView2.showError();
    }

}
