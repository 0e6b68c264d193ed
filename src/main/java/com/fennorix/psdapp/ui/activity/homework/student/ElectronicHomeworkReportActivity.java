/*
 * Shows a finished electronic homework report and lets the student step through its questions in a
 * WebView, with a resizable answer card below. onCreate reads the intent extras and builds the
 * views and dialogs, but no presenter exists until the answer card's WebView reports that both
 * data and page have loaded. Then HomeworkReportPresenter supplies the report data and
 * QuestionPresenter, fed the same question set, drives navigation through showQuestion,
 * setCurrentIndex and the button-state callbacks. The answer card's height callbacks resize the
 * card and the question WebView through the shared answerCardTop. When the "isWrite" extra is set,
 * a VIP check decides between a self-dismissing reward dialog and a one-time VIP intro dialog.
 */
package com.fennorix.psdapp.ui.activity.homework.student;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.util.DateUtil;
import com.fennorix.android.util.ScreenUtil;
import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.mvpview.homework.student.HomeworkAnswerView;
import com.fennorix.psdapp.mvpview.homework.student.QuestionNavigationView;
import com.fennorix.psdapp.bean.homework.Speech;
import com.fennorix.psdapp.bean.homework.student.HomeWork;
import com.fennorix.psdapp.bean.homework.student.Question;
import com.fennorix.psdapp.common.manager.EventStatistics;
import com.fennorix.psdapp.common.manager.VipStatusChecker;
import com.fennorix.psdapp.common.router.ModuleRouter;
import com.fennorix.psdapp.common.util.HtmlUtil;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.presenter.homework.QuestionPresenter;
import com.fennorix.psdapp.presenter.homework.HomeworkReportPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.myinfo.VipWebViewActivity;
import com.fennorix.psdapp.ui.activity.pk.PkArenaHomeActivity;
import com.fennorix.psdapp.ui.view.homework.student.AnswerCardView;
import com.fennorix.psdapp.ui.view.homework.student.HomeWorkReportView;
import com.fennorix.psdapp.ui.view.other.achieve.AchieveDialog;
import com.fennorix.psdapp.ui.view.record.RecordManager;

import java.util.Date;
import java.util.List;

/**
 * 电子作业报告
 */
public class ElectronicHomeworkReportActivity extends BaseActivity
        implements View.OnClickListener, HomeworkAnswerView, QuestionNavigationView,
        AnswerCardView.ParamsHeightListener, AnswerCardView.WebViewLoadListener,
        HomeWorkReportView.OnAnalysisClickListener, HomeWorkReportView.OnResultItemClickListener {
    /**
     * Summary panel holding the result grid, sections, counts and course/PK entries; whenever it
     * is shown openCardButton is hidden, and the reverse.
     */
    private HomeWorkReportView reportView;
    private View answerCardLayout;
    private View answerCardBg;
    private Button openCardButton;
    private Button openAnswerButton;
    private Button closeAnswerButton;
    private Button backButton;
    private Button nextButton;
    private WebView contentWebView;
    private TextView topicNameText;
    private RelativeLayout xuemiLayout;
    private RelativeLayout integralLayout;
    private TextView xuemiText;
    private TextView integralText;
    private AnswerCardView answerCard;
    private TextView totalTopicText;
    private TextView currentTopicText;
    /**
     * Pixel size of the DIMEN_50PX dimension, used as the height unit for the title bar, bottom
     * buttons and card offsets in every height calculation.
     */
    private int unitPx;
    private int screenHeight;
    /**
     * Last card height passed to setCardHeights; showAnswerCard reuses it so reopening the card
     * restores the same WebView height.
     */
    private int answerCardTop;
    private QuestionPresenter qPresenter;
    /**
     * Null when the activity is opened with only an answer id; refreshReport then loads the report
     * by that id instead.
     */
    private HomeWork homeWork;
    private HomeworkReportPresenter hpresenter;
    private Question currentQuestion;
    private String homeworkAnswerId;

    /**
     * Reward dialog, built only when "isWrite" is true; dialog2 is the VIP intro dialog and is
     * always built.
     */
    private AchieveDialog dialog;
    private AchieveDialog dialog2;
    private ImageView smallStart;
    private ImageView oneStar;
    private ImageView twoStart;
    private ImageView threeStart;
    private ImageView fourStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, because every findViewById below reads this layout.
        setContentView(R.layout.activity_look_at_home_work);

        // 根据dimen获取单位px
        unitPx = (int) getResources().getDimension(R.dimen.DIMEN_50PX);
        // 屏幕高度
        screenHeight = ScreenUtil.getScreenHeight(this);

        homeWork = (HomeWork) getIntent().getSerializableExtra("homework");

        homeworkAnswerId = getIntent().getStringExtra("homeworkAnswerID");

        // Presenters are not created here; onWebViewLoadFinish creates them once the answer card's
        // WebView is ready.
        initViews();
    }

    /**
     * 初始化各个view
     */
    private void initViews() {
        initLayout();
    }

    private void initLayout() {
        openCardButton = (Button) findViewById(R.id.btn_open_answer_card);
        openCardButton.setOnClickListener(this);
        // initReportView must run before initTopicViews, which writes the homework name into
        // reportView, and before the isWrite branch below uses it.
        initReportView();
        initTopicViews();
        initAnswerDialog();

        // Only a freshly written homework gets the reward check; a count above 5, for example 6,
        // hides the xuemi entry, while 5 keeps it.
        boolean isWrite = getIntent().getBooleanExtra("isWrite", false);
        if(isWrite){
            initVipDialog();
            // Called after initVipDialog because the reward callback fills and shows that dialog's
            // views.
            checkAndShowReward(5,20);
            int count = getIntent().getIntExtra("count", 0);
            if(count > 5){
                reportView.setXuemiVisibility(View.GONE);

            }
        } else {
            // 设置作业截图不可见
            reportView.setScreenshotVisibility(View.INVISIBLE);
        }
    }

    /**
     * 初始化设置作业View
     */
    private void initReportView() {
        reportView = (HomeWorkReportView) findViewById(R.id.v_report);
        reportView.setBtnAnalysisClickListener(this);
        reportView.setOnResultItemClickListener(this);
        // 根据身份隐藏
        if (Token.getUserIdentity() != 0) {
            reportView.setZZTCourseVisibility(View.GONE);
        }
    }

    private void initPresenters() {
        // The report presenter must receive the homework first, since the question presenter takes
        // its question set from that presenter's report data.
        hpresenter = new HomeworkReportPresenter(this, this);
        hpresenter.setHomeWork(homeWork);

        qPresenter = new QuestionPresenter(this, this);
        qPresenter.setQuestionSet(hpresenter.getReportData().getQuestionSet());
        // Requests a question in the forward direction so the first content appears without a
        // click.
        qPresenter.loadQuestion(true);
    }

    /**
     * Fills the report from the presenter's data; the time shown is the current time until
     * setFinishTime replaces it.
     */
    private void refreshReport() {
        reportView.setItemData(hpresenter.getReportData().getQuestionSet().getQuestions());
        reportView.setSectionData(1, hpresenter.getSectionData());
        reportView.setTvAnswerNum(hpresenter.getReportData().getAnswerCount() + "");

        reportView.setTvQuestionNum(hpresenter.getReportData().getQuestionSet().getQuestions().size() + "");
        String time = DateUtil.formatDateTime(new Date().getTime());
        reportView.setTvTime("完成时间:" + time);

        // With no homework object but a non-empty answer id, the report is loaded by id and the
        // presenter's callbacks fill in the rest; otherwise the entry button is updated from data
        // already present.
        if(homeWork == null && homeworkAnswerId != null && homeworkAnswerId.length() > 0){
            hpresenter.loadByAnswerId(homeworkAnswerId);
        } else {
            updateAnswerCardButton();
        }

        totalTopicText.setText("/" + hpresenter.getReportData().getQuestionSet().getQuestions().size());
    }

    private void initTopicViews() {
        totalTopicText = (TextView) findViewById(R.id.tv_total_topic);
        currentTopicText = (TextView) findViewById(R.id.tv_current_topic);

        openAnswerButton = (Button) findViewById(R.id.btn_open_answer);
        closeAnswerButton = (Button) findViewById(R.id.btn_close_answer);
        openAnswerButton.setOnClickListener(this);
        closeAnswerButton.setOnClickListener(this);

        answerCardLayout = findViewById(R.id.rel_answer_card);
        answerCardBg = findViewById(R.id.rel_answer_card_bg);
        contentWebView = (WebView) findViewById(R.id.wv_answer_content);
        contentWebView.requestFocus();
        // JavaScript is enabled so scripts in the question HTML can run.
        contentWebView.getSettings().setJavaScriptEnabled(true);

        answerCard = (AnswerCardView) findViewById(R.id.acv_answer_card);
        answerCard.setParamsHeightListener(this);
        answerCard.setWebViewLoadListener(this);
        answerCard.setIsClick(1);

        backButton = (Button) findViewById(R.id.btn_back_question);
        nextButton = (Button) findViewById(R.id.btn_next_question);
        // The back button stays hidden until the presenter calls setBackButtonState with 1.
        backButton.setVisibility(View.GONE); // 初始化隐藏
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        topicNameText = (TextView) findViewById(R.id.tv_topic_name);

        if (homeWork != null) {
            topicNameText.setText(homeWork.getHomeWorkNmae());
            reportView.setTvName(homeWork.getHomeWorkNmae());
        }
    }


    public void initVipDialog() {
        // Builds the reward dialog; each star blinks with its own period from 500 to 1000 ms, so
        // they flash out of step.
        dialog = new AchieveDialog(ElectronicHomeworkReportActivity.this, R.style.ZZVIPDialog, 8);

        smallStart = (ImageView)dialog.findViewById(R.id.iv_vip_small_start);
        startBlinkAnimation(smallStart,500);
        oneStar = (ImageView) dialog.findViewById(R.id.iv_one_star);
        twoStart = (ImageView) dialog.findViewById(R.id.iv_two_star);
        threeStart = (ImageView) dialog.findViewById(R.id.iv_three_star);
        fourStart = (ImageView) dialog.findViewById(R.id.iv_four_star);
        startBlinkAnimation(oneStar,1000);
        startBlinkAnimation(twoStart,900);
        startBlinkAnimation(threeStart,800);
        startBlinkAnimation(fourStart,700);

        xuemiLayout = (RelativeLayout) dialog.findViewById(R.id.rel_vip_xuemi);
        integralLayout = (RelativeLayout) dialog.findViewById(R.id.rel_vip_integral);
        integralText = (TextView) dialog.findViewById(R.id.tv_vip_integral);
        xuemiText = (TextView) dialog.findViewById(R.id.tv_vip_xuemi);
    }


    public void initAnswerDialog() {
        // Builds the VIP intro dialog: "understand" records an event and closes it, "look" records
        // an event and opens the VIP page.
        dialog2 = new AchieveDialog(ElectronicHomeworkReportActivity.this, R.style.FullScreenDialog, 9);
        TextView understandText = (TextView) dialog2.findViewById(R.id.tv_understand);
        understandText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventStatistics.onEvent("600006", ElectronicHomeworkReportActivity.this);
                if (dialog2 != null && dialog2.isShowing()) {
                    dialog2.dismiss();
                }
            }
        });
        TextView lookText = (TextView) dialog2.findViewById(R.id.tv_look);
        lookText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventStatistics.onEvent("600007", ElectronicHomeworkReportActivity.this);
                startActivityByClass(VipWebViewActivity.class);
            }
        });
    }

    @Override
    public void showMessage(String str, int i) {
        answerCard.setVisibility(View.INVISIBLE);
        contentWebView.loadData("<h3>" + str + "</h3>", "text/html;charset=UTF-8", null);
    }

    // 题目内容
    @Override
    public void showQuestion(Question question) {
        // A null question is ignored, so the previous content stays on screen.
        if (question != null) {
            answerCard.setVisibility(View.VISIBLE);
            answerCardLayout.setVisibility(View.VISIBLE);
            String content = "";
            // A main question id other than "0" marks a sub-question; its parent content is placed
            // in a paragraph before its own content when it passes the StringUtil.isEmpty check.
            if (!"0".equals(question.getMainQusId())) {
                String[] bigqusecontent = new String[]{question.getBigQuestionContent()};
                if (!StringUtil.isEmpty(bigqusecontent)) {
                    content += "<p>" + question.getBigQuestionContent() + "</p>";
                    content += HtmlUtil.wrapContent(question.getContent());
                } else {
                    content = HtmlUtil.wrapContent(question.getContent());
                }
            } else {
                content = HtmlUtil.wrapContent(question.getContent());
            }
            // A base URL is given so relative resource paths inside the question HTML resolve
            // against it.
            contentWebView.loadDataWithBaseURL("http://www.school.example/", content, "text/html", "UTF-8", null);
            currentQuestion = question;
            // Full height at first; the answer card's height callbacks shrink the WebView through
            // setCardHeights.
            setWebViewHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            answerCard.setQuestion(question);
        }
    }

    @Override
    public void setSectionInfo(int numPerSection, String sideAExClass, String sideAClass, int sideAPosition) {
    }

    @Override
    public void setCurrentIndex(int sideAPosiotion) {
        // The index is shown exactly as passed, with no offset added.
        currentTopicText.setText(sideAPosiotion + "");
    }

    @Override
    public void setTotalCount(int allCount) {
        totalTopicText.setText("/" + allCount);
    }

    // 刷新显示已答题数量
    @Override
    public void onAnswerRefresh() {
        // After answers change, refreshes the entry button, requests the next question and updates
        // the answered and total counts.
        updateAnswerCardButton();
        qPresenter.loadQuestion(true);
        reportView.setTvAnswerNum(hpresenter.getReportData().getAnswerCount() + "");
        reportView.setTvQuestionNum(hpresenter.getReportData().getQuestionSet().getQuestions().size() + "");
    }

    @Override
    public void setQuestionList(List<Question> questions) {
        reportView.setItemData(questions);
    }

    @Override
    public void showSimilarQuestions(String[] arrayPlatSamemetic) {
        // The similar-question section, at index 0, is filled only when the first entry is
        // non-empty; section 1 holds the main report data.
        if (arrayPlatSamemetic != null && arrayPlatSamemetic.length >= 1 && !"".equals(arrayPlatSamemetic[0])) {
            reportView.setSectionData(0, hpresenter.getReportData().getSimilarData());
        }
    }

    /**
     * The dialog texts use xuemi and jifen, while reportView.showReward receives fixed values 5
     * and 20.
     */
    public void checkAndShowReward(final int xuemi,final  int jifen){
        VipStatusChecker mchecker = VipStatusChecker.getInstance();
        mchecker.checkVip(this, Token.getMainUserId(), new VipStatusChecker.RewardCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onResult(boolean success,int homeworkType) {
                if(success == true){
                    int count = getIntent().getIntExtra("count",0);
                    // More than 5 keeps the report reward but hides its xuemi part.
                    if(count > 5) {
                        reportView.showReward(5,20,View.GONE,0);
                    } else {
                        reportView.showReward(5,20,View.VISIBLE,0);
                    }

                    // Default -1 separates a missing "count" extra from zero; with no extra the
                    // dialog is not shown at all. For example, count 3 and xuemi 5 show "学米 +5".
                    int is = getIntent().getIntExtra("count",-1);
                    if(is != -1){
                        if(xuemi == 0 || is > 5){
                            xuemiLayout.setVisibility(View.GONE);
                        } else {
                            xuemiLayout.setVisibility(View.VISIBLE);
                            String xuemistring = "学米 +"+xuemi;
                            xuemiText.setText(xuemistring);
                        }
                        if(jifen == 0 ){
                            integralLayout.setVisibility(View.GONE);
                        } else {
                            integralLayout.setVisibility(View.VISIBLE);
                            String jifenstring = "积分 +"+jifen;
                            integralText.setText(jifenstring);
                        }
                        dialog.show();
                        // A background thread waits 2.5 s and closes the dialog if it is still
                        // showing.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(2500);
                                    if(dialog.isShowing()){
                                        dialog.dismiss();
                                    }

                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                }else{
                    // Without VIP, dialog2 appears only the first time: the "isWrite" int is
                    // stored in a private preferences file, and later calls find it and skip;
                    // commit writes synchronously.
                    SharedPreferences preferences = getApplicationContext().getSharedPreferences("isWrite",MODE_PRIVATE);
                    if(preferences == null||preferences.getInt("isWrite",-1)==-1) {
                        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("isWrite", MODE_PRIVATE).edit();
                        editor.putInt("isWrite", 1);
                        editor.commit();
                        dialog2.show();
                    }
                }
            }
        });

    }

    @Override
    public void setSpeechList(List<Speech> speechs) {
        reportView.setAudioData(speechs);
    }

    @Override
    public void setHomeworkName(String name) {
        reportView.setTvName(name);
        topicNameText.setText(name);
    }

    @Override
    public void setFinishTime(String time) {
        reportView.setTvTime("完成时间:" + time);
    }

    public int getHomeworkPlatformId() {

        // A written homework takes the platform id from the intent; otherwise it parses the
        // question set's id, which needs hpresenter and so only works after initPresenters.
        boolean isWrite = getIntent().getBooleanExtra("isWrite",false);
        if(isWrite){
            return getIntent().getIntExtra("homeworkPlatformId",0);
        }else {
            return StringUtil.toInt((Object) hpresenter.getReportData().getQuestionSet().getPlatformId());
        }


    }

    @Override
    public void onbuttonClick(View v) {
        // Collapses the report and shows the button that reopens it.
        reportView.setVisibility(View.GONE);
        openCardButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTipClick() {
        dialog2.show();
    }

    @Override
    public void onZZTCourseClick() {
        // 暂时禁用点击
        reportView.setZZTCourseEnable(false);

        VipStatusChecker mchecker = VipStatusChecker.getInstance();
        mchecker.checkVip(this, Token.getMainUserId(),  new VipStatusChecker.RewardCallback() {
            @Override
            public void onResult(boolean success, int homeworkType) {
                // 恢复可点击
                reportView.setZZTCourseEnable(true);

                if(success){
                    showToast("400049");
                    // VIPs open the video module through the router, carrying the platform id;
                    // others go to the VIP page.
                    Intent intent = ModuleRouter.getInstance().createIntent().putExtra("homeworkPlatformId", getHomeworkPlatformId());
                    ModuleRouter.getInstance().open(ElectronicHomeworkReportActivity.this, intent, "myinfo_zzt_video");

                }else {
                    startActivityByClass(VipWebViewActivity.class);
                }
            }

            @Override
            public void onFailure() {

            }
        });

    }

    @Override
    public void onPkClick() {
        showToast("600008");
        startActivityByClass(PkArenaHomeActivity.class);
    }

    @Override
    public void onClick(View v) {
        // Back and next make the answer card visible again and ask the presenter to move one step
        // backward or forward.
        switch (v.getId()) {
            case R.id.btn_next_question: // 下一题
                answerCard.setVisibility(View.VISIBLE);
                qPresenter.loadQuestion(true);
                break;
            case R.id.btn_back_question: // 上一题
                answerCard.setVisibility(View.VISIBLE);
                qPresenter.loadQuestion(false);
                break;
            case R.id.btn_open_answer_card:
                reportView.setVisibility(View.VISIBLE);
                openCardButton.setVisibility(View.GONE);
                break;
            case R.id.btn_open_answer: // 显示答题卡
                showAnswerCard();
                break;
            case R.id.btn_close_answer: // 隐藏答题卡
                hideAnswerCard();
                break;
        }
    }

    @Override
    public void onContentHeightChanged(int contentHeight) {
        // Example: with unitPx 50 and contentHeight 300, the background becomes 370 and the card
        // 420, each with 20 px added.
        int contentViewHeight = unitPx + contentHeight;
        int canLayoutHeight = unitPx * 2 + contentHeight;
        setCardHeights(contentViewHeight + 20, canLayoutHeight + 20);
    }

    @Override
    public void onEditHeightChanged(int elHeight) {
        // The background fills its parent; an edit height of 0 gives the card screen height minus
        // five units, and any other value gives half the screen.
        setCardHeights(ViewGroup.LayoutParams.MATCH_PARENT, elHeight == 0 ? screenHeight - unitPx * 5 : screenHeight / 2);
    }

    @Override
    public void onBottomHeightChanged(int bottomKHeight) {
        // Same sums as onContentHeightChanged but without the 20 px padding.
        int contentViewHeight = unitPx + bottomKHeight;
        int canLayoutHeight = unitPx * 2 + bottomKHeight;
        setCardHeights(contentViewHeight, canLayoutHeight);
    }

    /**
     * 设置题目内容WebView的高度
     */
    private void setWebViewHeight(int height) {
        RelativeLayout.LayoutParams contentRLP = (RelativeLayout.LayoutParams) contentWebView.getLayoutParams();
        contentRLP.height = height;
        contentWebView.setLayoutParams(contentRLP);
    }

    /**
     * 设置答题卡相关布局高度
     */
    private void setCardHeights(int cardBgHeight, int cardTop) {
        // The WebView gets the screen height minus four units and the card height; for example, a
        // 1920 screen, unitPx 50 and card 420 give 1300. This happens only once a question is
        // shown.
        answerCardTop = cardTop;
        if (currentQuestion != null) {
            // 屏幕高度-(答题卡距离上面＋底部答题按钮高度＋标题栏高度)
            setWebViewHeight(screenHeight - unitPx * 4 - answerCardTop);
        }

        RelativeLayout.LayoutParams cardBgRLP = (RelativeLayout.LayoutParams) answerCardBg.getLayoutParams();
        // When the view has no layout params yet, new ones are created with full width.
        if (cardBgRLP == null) {
            cardBgRLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cardBgHeight);
        } else {
            cardBgRLP.height = cardBgHeight;
        }
        answerCardBg.setLayoutParams(cardBgRLP);

        RelativeLayout.LayoutParams cardRLP = (RelativeLayout.LayoutParams) answerCardLayout.getLayoutParams();
        if (cardRLP == null) {
            cardRLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cardTop);
        } else {
            cardRLP.height = cardTop;
        }
        answerCardLayout.setLayoutParams(cardRLP);
    }

    /**
     * 隐藏答题卡
     */
    public void hideAnswerCard() {
        // Hiding the card gives the question WebView the full height.
        openAnswerButton.setVisibility(View.VISIBLE);
        answerCardLayout.setVisibility(View.INVISIBLE);
        if (currentQuestion != null) {
            // 隐藏答题卡时内容区域铺满
            setWebViewHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * 显示答题卡
     */
    public void showAnswerCard() {
        answerCardLayout.setVisibility(View.VISIBLE);
        openAnswerButton.setVisibility(View.INVISIBLE);
        if (currentQuestion != null) {
            // 屏幕高度-(答题卡距离上面＋底部答题按钮高度＋标题栏高度)
            setWebViewHeight(screenHeight - unitPx * 4 - answerCardTop);
        }
    }

    @Override
    public void onQuestionIndexChanged(int index) {
    }

    @Override
    public void onQuestionsLoaded(List<Question> questions) {
    }

    @Override
    public void onAnswerText(String string) {
    }

    @Override
    public void onLoadComplete() {
    }

    @Override
    public void setBackButtonState(int button) {
        // 0 hides and 1 shows the button; any other value leaves it as it is.
        switch (button) {
            case 0: // 不可用
                backButton.setVisibility(View.GONE);
                break;
            case 1: // 可用
                backButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void setNextButtonState(int button) {
        switch (button) {
            case 0: // 不可用
                nextButton.setVisibility(View.GONE);
                break;
            case 1: // 可用
                nextButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared recorder when the screen is destroyed.
        RecordManager.release();
    }

    @Override
    public void onResultItemClick(View currentView, int clickPositon) {
        // Shows a loading notice, loads the chosen question, sets the displayed index to the raw
        // position and collapses the report; onAnswerItemClick does the same.
        showMessage("正在加载题目...", 0);
        answerCard.setVisibility(View.INVISIBLE);
        qPresenter.loadQuestion(clickPositon);
        setCurrentIndex(clickPositon);
        reportView.setVisibility(View.GONE);
        openCardButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnswerItemClick(View currentView, int clickPositon) {
        showMessage("正在加载题目...", 0);
        answerCard.setVisibility(View.INVISIBLE);
        qPresenter.loadQuestion(clickPositon);
        setCurrentIndex(clickPositon);
        reportView.setVisibility(View.GONE);
        openCardButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onWebViewLoadStart() {
        // This progress dialog is dismissed in onWebViewLoadFinish only when both load flags are
        // true.
        showProgressDialog("正在加载答题区域请等待...");
    }

    @Override
    public void onWebViewLoadFinish(boolean isLoadData, boolean isPageFinished) {
        // Both the data and the page must be loaded; each such call builds new presenters and
        // refills the report.
        if (isLoadData && isPageFinished) { // 加载完题目
            dismissProgressDialog();

            initPresenters();

            refreshReport();
        }
    }

    /**
     * 根据作业平台ID决定入口按钮是否显示
     */
    public void updateAnswerCardButton() {
        // A platform id above 0 shows the course entry; 0, or a value that parses to 0, hides it.
        if (getHomeworkPlatformId() > 0)
            reportView.setZZTCourseVisibility(View.VISIBLE);
        else
            reportView.setZZTCourseVisibility(View.GONE);
    }
    /**
     * 设置图片闪烁动画
     */
    private void startBlinkAnimation(View view,long duration){
        // Fades the view from opaque to transparent over the given duration, repeating
        // indefinitely with an ease-in-out curve.
        AlphaAnimation animation = new AlphaAnimation(1,0);
        animation.setDuration(duration);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.INFINITE);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        view.setAnimation(animation);

    }
}
