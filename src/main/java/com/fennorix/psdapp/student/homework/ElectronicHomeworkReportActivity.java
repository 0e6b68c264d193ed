/*
 * Shows the report for one submitted electronic homework answer: a summary view with correct,
 * partial and wrong counts and per-question items, and a review pane that renders one question at
 * a time in WebViews above an answer card. onCreate wires the views and loads the local fill-in
 * page; when onPageLoaded reports success, the presenters are created and the answer named by the
 * "homeworkAnswerID" extra is loaded. In write mode that load waits behind a correcting animation.
 * The presenters then call back into the view-interface methods here, which fill the summary, swap
 * questions and toggle the navigation buttons. currentQuestion, isFillMode, cardHeight,
 * platformId, relId and questionVideos are shared between these callbacks, the click handlers and
 * the video requests, and any method that reads lookPresenter needs initPresenters to have run
 * first.
 */
package com.fennorix.psdapp.student.homework;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.Speech;
import com.fennorix.psdapp.cbusiness.common.base.BaseLoadingActivity;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.cbusiness.common.view.record.RecordPlayer;
import com.fennorix.psdapp.common.constant.FunctionStatistics;
import com.fennorix.psdapp.common.constant.UserVip;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.kehai.KeHaiIntent;
import com.fennorix.psdapp.common.util.FractionUtils;
import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.common.util.SHDiskCache;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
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
import com.fennorix.psdapp.student.homework.view.HomeworkNewReportView;
import com.fennorix.psdapp.student.homework.viewinterface.FillJavaScriptCallBack;
import com.fennorix.psdapp.student.homework.viewinterface.HomeWorkInfoCallBack;
import com.fennorix.psdapp.student.homework.viewinterface.LookHomeworInterFace;
import com.fennorix.psdapp.student.homework.viewinterface.WriteHomeworInterFace;
import com.fennorix.psdapp.student.myinfo.more.vip.VipWebViewActivity;
import com.fennorix.psdapp.student.other.UseWebActivity;
import com.fennorix.psdapp.student.pk.home.PkArenaHomeActivity;
import com.fennorix.psdapp.student.weektest.databasebean.UserWeekExamScore;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     desc   : 电子作业报告
 * </pre>
 */
@SuppressLint("SetTextI18n")
public class ElectronicHomeworkReportActivity extends BaseLoadingActivity
        implements View.OnClickListener, AnswerCardView.ParamsHeightListener,
        AnswerCardView.WebViewLoadListener,
        HomeWorkReportView.OnBtnAnalysisClickListener, HomeWorkReportView.OnResultItemClickListener,
        FillJavaScriptCallBack, HomeWorkInfoCallBack, LookHomeworInterFace, WriteHomeworInterFace {

    /**
     * Page state view for the whole screen; its retry button reloads the answer through
     * lookPresenter.
     */
    @BindView(R.id.empty_view)
    PageStateView mEmptyView;              // 状态  空页面

    //----------------------- 正确率界面
    private HomeworkNewReportView reportView;    //正确率界面
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;

    private TextView totalTopicText;             // 总题目
    private TextView currentTopicText;           // 当前题目
    private TextView topicNameText;              // 题目名称
    /**
     * Set by showQuestion2 when the question's show type is "10"; the fill page's onPageFinished
     * handler pushes content only while it is true.
     */
    private boolean isFillMode;                  // 是否是填空模式

    private Button openAnswerButton;             // 打开答案卡
    private Button closeAnswerButton;            // 关闭答案卡
    private Button backQuestionButton;           // 回退题目
    private Button nextQuestionButton;           // 下一题

    private RelativeLayout lookVideoLayout;      // 视频播放条目
    /**
     * Pixel size of the DIMEN_50PX dimension, truncated to int; it is the base unit for every
     * height computed for the answer area and the card.
     */
    private int unitSize;                        // 一个单元格大小
    private int screenHeight;                    // 屏幕高度

    //----------------------- 答题卡
    private AnswerCardView answerCardView;       // 答题卡界面
    private View answerCardLayout;               // 答题卡布局
    private View answerCardBg;                   // 答题卡背景
    private WebView answerWebView;               // 回答区域
    /**
     * Renders fill-in-the-blank questions from a local asset page, with FillJavaScript exposed to
     * it as "BHWEB".
     */
    private WebView fillWebView;                 // 回答填空区域

    //----------------------- 业务对象
    private WriteHomeWorkPresenter writePresenter;   // 写作业
    private LookAtHomeWorkPresenter lookPresenter;  // 查看作业
    private HomeWorkInfoPresenter infoPresenter;  // 作业试卷信息
    /**
     * Set only by showQuestion2 and null until the first question arrives; buildFillJson, the
     * video lookup, needUploadImage and the height changes all read it.
     */
    private Question currentQuestion;            // 当前的答题
    /**
     * Taken from the "homeworkAnswerID" extra; when it is null or empty, loadHomeworkData skips
     * the request and shows the page as loaded.
     */
    private String homeworkAnswerId;             // 答案ID

    //----------------------- 作业题目分析
    private String platformId;                   // 平台ID
    /**
     * Starts as "0" and is replaced by each showTitle call; it goes to the video player as an
     * extra and, parsed to long, to the explanation video.
     */
    private String relId = "0";
    /**
     * Filled by loadVideoList or loadVideoAndPlay from the "questions" array of the response; the
     * play icon starts a fresh request when this is empty.
     */
    private List<QuestionVideo> questionVideos;  // 题目视频
    /**
     * Built by showVipDialog, which must run before showVipReward touches its inner views.
     */
    private IntegralDialog vipDialog;            // VIP弹窗
    /**
     * Built by showAdError during initSubViews but not shown there; onDialogClick and the first
     * non-VIP reward show it.
     */
    private IntegralDialog guideDialog;          // 引导界面
    private RelativeLayout currCorrectLayout;    // 批改中动画
    private LottieAnimationView lottieView;
    private ImageView smallStarImage, oneStarImage, twoStarImage, threeStarImage, fourStarImage;
    private RelativeLayout xuemiLayout,integralLayout;
    private TextView xuemiText,integralText;
    /**
     * The retry listener uses lookPresenter, which exists only after onPageLoaded has run
     * initPresenters, so loading starts from that callback and not from here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_at_home_work); // 界面初始化
        isFillMode=false;
        currCorrectLayout=findViewById(R.id.rl_curr_correct);
        lottieView=findViewById(R.id.lottie_view);
        mEmptyView.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                mEmptyView.showLoading();
                lookPresenter.loadHomeworkAnswer(homeworkAnswerId);
            }

            @Override
            public void onSkip() {

            }
        });
        unitSize = (int) getResources().getDimension(R.dimen.DIMEN_50PX);
        screenHeight = ABAppUtil.getScreenHeight(this);
        homeworkAnswerId = getIntent().getStringExtra("homeworkAnswerID");
        // initAnimationView also builds all sub views, so every findViewById field is set before
        // any callback can arrive.
        initAnimationView();
    }

    private void initAnimationView() {
        initSubViews();
        ImageView animationPlay = findViewById(R.id.iv_animation_play);
        animationPlay.setImageResource(R.drawable.animation_course);
        // The cast requires animation_course to be a frame animation drawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) animationPlay.getDrawable();
        animationDrawable.start();
        animationPlay.setOnClickListener(this);
    }

    /**
     * init sub views.
     */
    private void initSubViews() {
        initReportView();   // 初始化正确率显示控件
        initAnswerViews();  // 初始化回答区
        showAdError();
        // In write mode the "count" extra decides the reward layout: with count 6 the xuemi part
        // of the report is hidden, with count 5 or no extra it stays. Outside write mode the whole
        // xuemi layout is hidden.
        if (getIntent().getBooleanExtra("isWrite", false)) {
            int errorCount=getIntent().getIntExtra("count",0);
            if (errorCount>5){
                reportView.setXuemiVisibility(View.GONE);
            }
        } else {
            reportView.setXuemiLayoutVisibility(View.GONE);
        }
        lookVideoLayout = (RelativeLayout) findViewById(R.id.rel_look_video);
    }

    /**
     * 初始化正确率界面
     */
    private void initReportView() {
        reportView = (HomeworkNewReportView) findViewById(R.id.v_report);
        reportView.setBtnAnalysisClickListener(this);
        reportView.setOnResultItemClickListener(this);
    }

    /**
     * lookPresenter must be created first because writePresenter is handed that presenter's
     * question model; both then work on one list, so page turns by writePresenter walk the answers
     * loaded by lookPresenter.
     */
    private void initPresenters() {
        lookPresenter = new LookAtHomeWorkPresenter(this, this);
        // The cast selects the HomeWork overload of setHomeWork.
        lookPresenter.setHomeWork((HomeWork) null);
        writePresenter = new WriteHomeWorkPresenter(this, this);
        // 写作业与查看作业共用同一份显示数据
        writePresenter.setQuestionModel(lookPresenter.getQuestionModel().getQuestionModel());
        infoPresenter = new HomeWorkInfoPresenter(this);
        infoPresenter.setHomeWorkInfoCallBack(this);
    }

    /**
     * Write mode shows the correcting animation and delays the load by 3000 ms; the null check in
     * the delayed task covers an activity destroyed in between, since onDestroy clears
     * lookPresenter. refreshVideoEntry runs here at once and again from hideLoading once the
     * answer has loaded.
     */
    private void loadHomeworkData() {
        if (homeworkAnswerId != null && homeworkAnswerId.length() > 0) {
            if (getIntent().getBooleanExtra("isWrite", false)) {
                currCorrectLayout.setVisibility(View.VISIBLE);
                lottieView.playAnimation();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (lookPresenter != null) {
                            lookPresenter.loadHomeworkAnswer(homeworkAnswerId);
                        }
                    }
                }, 3000);
            }else {
                currCorrectLayout.setVisibility(View.GONE);
                lookPresenter.loadHomeworkAnswer(homeworkAnswerId);
            }

        } else {
            currCorrectLayout.setVisibility(View.GONE);
            mEmptyView.showSuccess();
            updateSolveVisibility();
        }
        refreshVideoEntry();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initAnswerViews() {
        totalTopicText = (TextView) findViewById(R.id.tv_total_topic);
        currentTopicText = (TextView) findViewById(R.id.tv_current_topic);

        // 1. 答题卡按钮.
        openAnswerButton = (Button) findViewById(R.id.btn_open_answer);
        closeAnswerButton = (Button) findViewById(R.id.btn_close_answer);
        openAnswerButton.setOnClickListener(this);
        closeAnswerButton.setOnClickListener(this);

        answerCardLayout = findViewById(R.id.rel_answer_card);
        answerCardBg = findViewById(R.id.rel_answer_card_bg);

        // 2. 回答显示区域.
        answerWebView = (WebView) findViewById(R.id.wv_answer_content);
        answerWebView.getSettings().setJavaScriptEnabled(true);  //设置支持javaScript

        // 设置WEB VIEW
        fillWebView = (WebView) findViewById(R.id.wv_fill);

        // Calls from the page arrive through FillJavaScript, which gets this activity as its
        // callback; WebView runs such interface methods on a background thread, so needUploadImage
        // switches to the UI thread.
        fillWebView.addJavascriptInterface(new FillJavaScript(this), "BHWEB");
        fillWebView.requestFocus();

        // File access is allowed so the asset page and its local files load, while scripts from
        // file URLs may not read other file or universal URLs.
        WebSettings webSettings = fillWebView.getSettings();
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setJavaScriptEnabled(true);


        // Each fill question reloads this page, so content always goes in here after loading:
        // buildFillJson gives the JSON object, or "" when no question is set, which leaves
        // showContent with no argument.
        fillWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (isFillMode) {
                    String tempUrl = buildFillJson();
                    fillWebView.loadUrl("javascript:showContent(" + tempUrl + ")");
                }
            }
        });
        // isFillMode is still false here, so this first load pushes no content.
        fillWebView.loadUrl("file:///android_asset/fillin/fill.html");

        // 3. 答题卡.
        answerCardView = (AnswerCardView) findViewById(R.id.acv_answer_card);
        answerCardView.setParamsHeightListener(this);
        answerCardView.setWebViewLoadListener(this);
        answerCardView.setIsClick(1);
        backQuestionButton = (Button) findViewById(R.id.btn_back_question);
        nextQuestionButton = (Button) findViewById(R.id.btn_next_question);
        // Hidden at first; setScore shows it when the presenter reports that an earlier question
        // exists.
        backQuestionButton.setVisibility(View.GONE);
        backQuestionButton.setOnClickListener(this);
        nextQuestionButton.setOnClickListener(this);

        topicNameText = (TextView) findViewById(R.id.tv_topic_name);
    }


    /**
     * Each star gets its own blink period from 500 to 1000 ms so they do not pulse together. The
     * xuemi and integral rows fetched here are filled later by showVipReward.
     */
    public void showVipDialog(){
        vipDialog = new IntegralDialog(this, R.style.ZZVIPDialog, 4);
        smallStarImage = (ImageView) vipDialog.findViewById(R.id.iv_vip_small_start);
        startBlinkAnimation(smallStarImage, 500);
        oneStarImage = (ImageView) vipDialog.findViewById(R.id.iv_one_star);
        twoStarImage = (ImageView) vipDialog.findViewById(R.id.iv_two_star);
        threeStarImage = (ImageView) vipDialog.findViewById(R.id.iv_three_star);
        fourStarImage = (ImageView) vipDialog.findViewById(R.id.iv_four_star);
        startBlinkAnimation(oneStarImage, 1000);
        startBlinkAnimation(twoStarImage, 900);
        startBlinkAnimation(threeStarImage, 800);
        startBlinkAnimation(fourStarImage, 700);
        xuemiLayout=vipDialog.findViewById(R.id.rel_vip_xuemi);
        integralLayout=vipDialog.findViewById(R.id.rel_vip_integral);
        integralText=vipDialog.findViewById(R.id.tv_vip_integral);
        xuemiText=vipDialog.findViewById(R.id.tv_vip_xuemi);
    }
    /**
     * Builds the full-screen guide dialog without showing it. Both buttons record a statistic code
     * before acting; "立即查看" also opens the VIP web page and dismisses the dialog.
     */
    public void showAdError(){
        guideDialog = new IntegralDialog(this, R.style.FullScreenDialog, 5);
        TextView gotitText = guideDialog.findViewById(R.id.tv_understand);
        gotitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 统计付费点击 [理解了] 按钮
                FunctionStatistics.trackFunctionAction("600006", ElectronicHomeworkReportActivity.this);
                if (guideDialog != null && guideDialog.isShowing()) {
                    guideDialog.dismiss();
                }
            }
        });
        TextView lookText = guideDialog.findViewById(R.id.tv_look);
        lookText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 统计付费点击 [ 立即查看 ] 按钮
                FunctionStatistics.trackFunctionAction("600007", ElectronicHomeworkReportActivity.this);
                startActivityByClass(VipWebViewActivity.class);
                guideDialog.dismiss();
            }
        });
    }

    /**
     * Used as a placeholder while a question loads: the card is hidden and the text is shown as a
     * heading in the answer WebView.
     */
    @Override
    public void showImage(String html, int isStu) {
        answerCardView.setVisibility(View.INVISIBLE);
        html = "<h3>" + html + "</h3>";
        answerWebView.loadData(html, "text/html;charset=UTF-8", null);
    }
    /**
     * For a sub-question with a stored stem, the stem goes first in a paragraph. Each entry of
     * getLeft() is one blank. Without saved answers, placeholder UserAnswers with ids "0" to "n-1"
     * are written back to the question and every blank starts empty. Otherwise blank i takes the
     * text of the answer whose id is i as a string, the last such answer winning, and counts as
     * correct only when cor is "3". Example: two blanks and one answer {id "1", ret "x", cor "3"}
     * give blank 1 text "x" marked correct, while blank 0 keeps FillItem's defaults.
     */
    private String buildFillJson() {
        String json = "";
        if (currentQuestion != null) {
            FillContent tempContent = new FillContent();
            String html = "";
            // A main-question id other than "0" marks a question whose stem may be stored
            // separately in getBigQuestionContent.
            if (!"0".equals(currentQuestion.getMainQusId())) {
                if (!StringUtil.isEmpty(currentQuestion.getBigQuestionContent())) {
                    html = "<p>" + currentQuestion.getBigQuestionContent() + "</p>" + currentQuestion.getContent();
                } else {
                    html = currentQuestion.getContent();
                }
            } else {
                html = currentQuestion.getContent();
            }

            tempContent.setContent(html);
            tempContent.setState(0);
            int leftCount = currentQuestion.getLeft().size();
            List<UserAnswer> tempUserAnswers =currentQuestion.getUserAnswerBeans();
            if (Util.isEmpty(tempUserAnswers)) {
                List<UserAnswer> tempUserAnswers2 = new ArrayList<>();
                for (int i = 0; i < leftCount; i++) {
                    UserAnswer tempUser = new UserAnswer();
                    tempUser.setId(i + "");
                    tempUserAnswers2.add(tempUser);
                }
                // Storing the placeholders means later calls take the saved-answer branch, and
                // needUploadImage can find each blank by index.
                currentQuestion.setUserAnswerBeans(tempUserAnswers2);

                List<FillItem> spaceList = new ArrayList<>();
                for (int i = 0; i < leftCount; i++) {
                    FillItem tempItem = new FillItem();
                    tempItem.setIndex(i);
                    tempItem.setText("");
                    tempItem.setAnswer(false);
                    tempItem.setDesc(currentQuestion.getLeft().get(i).getC());
                    spaceList.add(tempItem);
                }
                tempContent.setSpaceArr(spaceList);
                json = new Gson().toJson(tempContent);
            } else {
                List<FillItem> spaceList = new ArrayList<>();
                for (int i = 0; i < leftCount; i++) {
                    FillItem tempItem = new FillItem();
                    tempItem.setIndex(i);
                    for (int j = 0; j < tempUserAnswers.size(); j++) {
                        if (tempUserAnswers.get(j).getId().equals(i + "")) {
                            tempItem.setText(tempUserAnswers.get(j).getRet());
                            if ("3".equals(tempUserAnswers.get(j).getCor())) {
                                tempItem.setAnswer(true);
                            } else {
                                tempItem.setAnswer(false);
                            }

                        }
                    }
                    tempItem.setDesc(currentQuestion.getLeft().get(i).getC());
                    spaceList.add(tempItem);
                }
                tempContent.setSpaceArr(spaceList);
                json = new Gson().toJson(tempContent);
            }

        }
        return json;
    }
    /**
     * A null question is ignored. Height -1 equals MATCH_PARENT, which clears any height left by
     * the answer card. Show type "10" switches to the fill page and reloads it, and the content
     * then arrives in onPageFinished; any other type loads the wrapped HTML into the answer
     * WebView and gives the question to the card.
     */
    @Override
    public void showQuestion2(Question currQuestion) {
        if (currQuestion != null) {
            currentQuestion = currQuestion;
            setAnswerWebHeight(-1);

            String html = "";
            if (!"0".equals(currentQuestion.getMainQusId())) {
                if (!StringUtil.isEmpty(currentQuestion.getBigQuestionContent())) {
                    html = "<p>" + currentQuestion.getBigQuestionContent() + "</p>" + MyWebUtils.wrapHtml(currentQuestion.getContent());
                } else {
                    html = MyWebUtils.wrapHtml(currentQuestion.getContent());
                }
            } else {
                html = MyWebUtils.wrapHtml(currentQuestion.getContent());
            }

            if ("10".equals(currentQuestion.getShowTypeId())) {
                isFillMode = true;
                answerWebView.setVisibility(View.INVISIBLE);
                fillWebView.setVisibility(View.VISIBLE);
                answerCardView.setVisibility(View.GONE);
                answerCardLayout.setVisibility(View.GONE);
                answerCardView.setQuestion(null);
                fillWebView.reload();
            } else {
                isFillMode = false;
                fillWebView.setVisibility(View.INVISIBLE);
                answerWebView.setVisibility(View.VISIBLE);

                answerCardView.setVisibility(View.VISIBLE);
                answerCardLayout.setVisibility(View.VISIBLE);

                // The base URL lets relative resource paths in the question HTML resolve against
                // that host.
                answerWebView.loadDataWithBaseURL("http://c01.example/", html, "text/html", "UTF-8", null);
                answerCardView.setQuestion(currQuestion);
            }

        }
    }

    @Override
    public void saveAnswer(int questionType, String fileResult, Long questionId, Integer TestPaperType) {

    }

    @Override
    public void setTotalCount(int currentIndex) {
        currentTopicText.setText(currentIndex + "");
    }

    @Override
    public void setCurrentPage(int totalCount) {
        totalTopicText.setText("/" + totalCount);
    }

    /**
     * Runs once the answer has loaded. writePresenter.turnPage(true) moves through the shared
     * model, and the three counts go to the summary, each against the total question count:
     * countCorrect as correct, countPartial into setErrorNumber and countWrong into
     * setNotCheckNumber. The video entry is refreshed now that the model holds the platform id.
     */
    @Override
    public void hideLoading() {
        updateSolveVisibility();
        writePresenter.turnPage(true);

        int count = lookPresenter.getQuestionModel().getQuestionModel().getQuestions().size();
        int rightNumber = lookPresenter.getQuestionModel().countCorrect();
        int errorNumber = lookPresenter.getQuestionModel().countPartial();
        int noDoQuestion = lookPresenter.getQuestionModel().countWrong();
        reportView.setCorrectNumber(count, rightNumber);
        reportView.setErrorNumber(count, errorNumber);
        reportView.setNotCheckNumber(count, noDoQuestion);
        refreshVideoEntry();
    }

    @Override
    public void showQuestions2(List<Question> questions) {
        reportView.setItemData(questions);
    }

    /**
     * The array only decides whether anything is shown: null, empty or a blank first entry returns
     * at once. The pictures themselves come from the model's selected answers.
     */
    @Override
    public void showAnswers(String[] dathis) {
        if (dathis == null || dathis.length < 1 || "".equals(dathis[0])) {
            return;
        }
        reportView.setAnswerPictures(0, lookPresenter.getQuestionModel().getSelectedAnswers());

    }
    /**
     * The cached VIP entry is removed before fetching VIP status. VIP users get the add animation,
     * with the xuemi part hidden when count is over 5. The dialog appears only when the "count"
     * extra exists; xuemi shows only for a nonzero amount with count at most 5, integral only when
     * nonzero, and a background thread dismisses it after 2500 ms. Non-VIP users see the guide
     * once: the flag stored under "isWrite" turns the -1 default into 1, so later reports skip it.
     * Expired and error results do nothing.
     */
    public void showVipReward(int xuemiNumber, int jifenNumber) {
        SHDiskCache.getInstance().remove("KeHaiVipCache");
        UserVip.getInstance().fetchVipInfoWithCallback(this, Token.getMainUserId(), new UserVip.VipInfoCallBack() {
            @Override
            public void onVipStatus(boolean isVip, int vipLevel) {
                if (isVip) {
                    int count=getIntent().getIntExtra("count",0);
                    if (count>5){
                        // The fixed values 5 and 20 match the amounts hideEmpty passes in.
                        reportView.showAddAnimation(5, 20, View.GONE, 0);   // 展示动画
                    }else {
                        reportView.showAddAnimation(5, 20, View.VISIBLE, 0);
                    }
                    int correctCount=getIntent().getIntExtra("count",-1);
                    if (correctCount!=-1){
                        if (xuemiNumber != 0&&correctCount<=5) {
                            xuemiLayout.setVisibility(View.VISIBLE);
                            xuemiText.setText("学米 +" + xuemiNumber);
                        } else {
                            xuemiLayout.setVisibility(View.GONE);
                        }
                        if (jifenNumber == 0) {
                            integralLayout.setVisibility(View.GONE);
                        } else {
                            integralLayout.setVisibility(View.VISIBLE);
                            integralText.setText("积分 +" + jifenNumber);
                        }
                        vipDialog.show();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // 线程休眠时间
                                    Thread.sleep(2500);
                                    if (vipDialog.isShowing()) {
                                        // 取消dialog
                                        vipDialog.dismiss();

                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();

                    }
                } else {
                    SharedPreferences IntegralPreferences= getApplicationContext().getSharedPreferences("isWrite", MODE_PRIVATE);
                    if (IntegralPreferences==null||IntegralPreferences.getInt("isWrite", -1)==-1){
                        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("isWrite", MODE_PRIVATE).edit();// 实例化SharedPreferences.Editor对象
                        editor.putInt("isWrite", 1);
                        editor.commit();
                        guideDialog.show();
                    }

                }
            }

            @Override
            public void onVipExpired() {

            }

            @Override
            public void onVipError() {


            }
        });
    }

    @Override
    public void showSpeeches(List<Speech> speeches) {
        reportView.setAudioData(speeches);
    }

    @Override
    public void showError2(String qusName) {
        // The same name goes to the summary header and the review pane's title.
        reportView.setTvName(qusName);
        topicNameText.setText(qusName);
    }

    @Override
    public void showInfo(String dTime) {
        reportView.setTvTime("完成时间:" + dTime);
    }

    @Override
    public void showEmpty() {
        // An empty or failed answer shows the error page; its button loads the answer again.
        mEmptyView.showError();
    }

    /**
     * In write mode the VIP dialog is built first because showVipReward fills its rows, then the
     * correcting animation is stopped and hidden.
     */
    @Override
    public void hideEmpty() {
        //获取是否为手写作业
        if(getIntent().getBooleanExtra("isWrite", false)){
            showVipDialog();
            showVipReward(5,20);
            lottieView.cancelAnimation();
            currCorrectLayout.setVisibility(View.GONE);
        }

        mEmptyView.showSuccess();
    }

    @Override
    public void showRetry() {
        mEmptyView.showLoading();
    }

    /**
     * The id is kept as relId even when empty; a nonempty id starts the info request, which
     * answers through showAllHomeworkInfo or showLoadError.
     */
    @Override
    public void showTitle(String id) {
        relId = id;
        if (!Util.isEmpty(id)) {
            infoPresenter.loadHomeWorkInfo(id);
        } else {
            reportView.setTeacherRemark(null);
        }
    }


    /**
     * The creator's real name is used as the teacher remark, so getCreator must not return null.
     */
    @Override
    public void showAllHomeworkInfo(AllHomeworkInfo o) {
        String teacherName = o.getCreator().getTrueName();
        reportView.setTeacherRemark(teacherName);
    }

    /**
     * 作业或者试卷加载失败后的回调函数
     *
     * @param String
     */
    @Override
    public void showLoadError(String String) {
        reportView.setTeacherRemark(null);
    }

    @Override
    public void showWeekExamScore(UserWeekExamScore score) {

    }

    /**
     * Write mode takes the id from the string extra the homework screen sends. Read mode reads
     * the loaded model and needs lookPresenter.
     */
    public String getHomeworkPlatformId() {
        if(getIntent().getBooleanExtra("isWrite", false)){
            return StringUtil.valueOf(getIntent().getStringExtra("homeworkPlatformId"));
        }else {
            return  StringUtil.valueOf(lookPresenter.getQuestionModel().getQuestionModel().getHomeworkPlatformId());
        }
    }

    /**
     * While a question is being reviewed the summary is hidden, so back first shows the summary
     * again and only a second back leaves the screen.
     */
    @Override
    public void back(View view) {
        if (reportView.getVisibility() == View.GONE) {
            reportView.setVisibility(View.VISIBLE);
        } else {
            super.back(view);
        }
    }

    /**
     * Hiding the summary reveals the question review pane under it.
     */
    @Override
    public void onbuttonClick(View view) {
        reportView.setVisibility(View.GONE);
    }


    @Override
    public void onDialogClick() {
        guideDialog.show();
    }

    /**
     * 作业视频讲解
     */
    @Override
    public void onExplainClick() {
        recordFunctionStat("400049");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KeHaiIntent.getInstance().playBwkVideo(ElectronicHomeworkReportActivity.this,
                        getHomeworkPlatformId(), Util.toLong(relId));
            }
        });
    }

    /**
     * PK入口
     */
    @Override
    public void onPkClick() {
        recordFunctionStat("600008");
        startActivityByClass(PkArenaHomeActivity.class);
    }

    /**
     * The token JSON is URL-encoded before it goes into the query; the answer id is appended as it
     * is. The finished URL goes to the web screen in the "url" extra.
     */
    @Override
    public void onExtraClick(){
        String paramsStr = "?token=" + URLEncoder.encode(Token.getTokenJson())
                + "&homeworkAnswerId=" + homeworkAnswerId ;
        String url = ResBox.getInstance().lookErrorQuestion() + paramsStr;
        Intent intent = new Intent(this, UseWebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Back and next show the card again and step the shared model. The play icon fetches videos
     * when none are held; otherwise it plays the video whose question id matches the current
     * question, using the parent id for sub-questions, with the last match winning. Example:
     * current question "123" with main id "0" matches the video for question 123 and starts at its
     * start time point. No match shows a toast, and currentQuestion must be set.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back_question: // 0. 上一题
                answerCardView.setVisibility(View.VISIBLE);
                writePresenter.turnPage(false);
                break;
            case R.id.btn_next_question: // 1. 下一题
                answerCardView.setVisibility(View.VISIBLE);
                writePresenter.turnPage(true);
                break;
            case R.id.iv_animation_play:
                    if (Util.isEmpty(questionVideos)) {
                        loadVideoAndPlay(platformId);
                    } else {
                        long videoId = 0;
                        long videoTimepoint = 0;
                        for(QuestionVideo questionVideo : questionVideos) {
                            String questionId= !"0".equals(currentQuestion.getMainQusId()) ? currentQuestion.getMainQusId(): currentQuestion.getQuestionId();
                            if (questionId.equals(String.valueOf(questionVideo.getQuestionId()))) {
                                videoId = questionVideo.getVideoId();
                                videoTimepoint = questionVideo.getQuestionId() == 0 ? 0 : questionVideo.getStartTimePoint();
                            }
                        }
                        if (videoId == 0) {
                            showToast2("暂无视频课程");
                        } else {
                            playVideo(videoId, videoTimepoint);
                        }
                    }
                break;
            case R.id.btn_open_answer:  // 3. 打开答题卡.
                showAnswerCard();
                break;
            case R.id.btn_close_answer: // 4. 关闭答题卡.
                hideAnswerCard();
                break;
        }
    }

    /**
     * 改变了键盘高度.
     *
     * @param height
     */
    @Override
    public void onHeightChanged(int height) {
        // Example with unitSize 50 and height 300: the keyboard background becomes 370 and the
        // card 420, each with 20 extra pixels more than onKeyboardHeightChanged uses.
        int keyboardHeight = unitSize + height + 20;
        int cardHeight = unitSize * 2 + height + 20;
        applyCardLayout(keyboardHeight, cardHeight);
    }

    /**
     * 刷新视频入口显示状态
     */
    private void refreshVideoEntry() {

        if (getIntent().getBooleanExtra("isWrite", false)) {
            platformId = StringUtil.valueOf(getIntent().getStringExtra("homeworkPlatformId"));
        } else {
            platformId = StringUtil.valueOf(lookPresenter.getQuestionModel().getQuestionModel().getHomeworkPlatformId());
        }
        // A missing id, null, "" or "0", hides the video entry and skips the video list request.
        if (platformId == null || "".equals(platformId) || "0".equals(platformId)) {
            lookVideoLayout.setVisibility(View.GONE);
        } else {
            lookVideoLayout.setVisibility(View.VISIBLE);
            loadVideoList(platformId);
        }
    }

    /**
     * 键盘关闭.
     *
     * @param height
     */
    @Override
    public void onHeightReset(int height) {
        // A height of 0 gives the card the screen minus five units, any other value half the
        // screen; -1 sets the keyboard background to MATCH_PARENT. Example with screenHeight 1920
        // and unitSize 50: 1670 for 0, otherwise 960.
        int keyboardHeight;
        if (height == 0) {
            keyboardHeight = screenHeight - unitSize * 5;
        } else {
            keyboardHeight = screenHeight / 2;
        }
        applyCardLayout(-1, keyboardHeight);
    }

    /**
     * 键盘打开, 改变键盘高度.
     *
     * @param height
     */
    @Override
    public void onKeyboardHeightChanged(int height) {
        // Example with unitSize 50 and height 300: keyboard background 350, card 350 plus another
        // 50, so 400.
        int keyboardHeight = unitSize + height;
        int cardHeight = unitSize * 2 + height;
        applyCardLayout(keyboardHeight, cardHeight);
    }

    /**
     * Last card height set by applyCardLayout; showAnswerCard reuses it and it is 0 until the
     * first layout change.
     */
    private int cardHeight;


    /**
     * 设置答案区域的高度.
     *
     * @param answerHeight
     */
    private void setAnswerWebHeight(int answerHeight) {
        // The WebView's parent must be a RelativeLayout for this cast to hold.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) answerWebView.getLayoutParams();
        layoutParams.height = answerHeight;
        answerWebView.setLayoutParams(layoutParams);
    }

    /**
     * 布局大小变换.
     *
     * @param keyboardHeight
     * @param cardHeight
     */
    private void applyCardLayout(int keyboardHeight, int cardHeight) {

        // The answer area gets what is left after four units and the card: with screenHeight 1920,
        // unitSize 50 and card 420 that is 1300. The answer WebView is resized only after a
        // question has been shown.
        this.cardHeight = cardHeight;

        if (currentQuestion != null) {
            int answerHeight = screenHeight - unitSize * 4 - this.cardHeight;
            setAnswerWebHeight(answerHeight);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) answerCardBg.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, keyboardHeight);
        } else {
            params.height = keyboardHeight;
        }
        answerCardBg.setLayoutParams(params);

        RelativeLayout.LayoutParams cardParams = (RelativeLayout.LayoutParams) answerCardLayout.getLayoutParams();
        if (cardParams == null) {
            cardParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, cardHeight);
        } else {
            cardParams.height = cardHeight;
        }
        answerCardLayout.setLayoutParams(cardParams);
    }

    /**
     * 隐藏答题卡.
     */
    public void hideAnswerCard() {
        openAnswerButton.setVisibility(View.VISIBLE);
        answerCardLayout.setVisibility(View.INVISIBLE);
        if (currentQuestion != null) {
            setAnswerWebHeight(-1);
        }

    }

    /**
     * 显示答题卡.
     */
    public void showAnswerCard() {
        answerCardLayout.setVisibility(View.VISIBLE);
        openAnswerButton.setVisibility(View.INVISIBLE);
        if (currentQuestion != null) {
            int answerHeight = screenHeight - unitSize * 4 - cardHeight;
            setAnswerWebHeight(answerHeight);
        }
    }

    @Override
    public void showPageIndex(int index) {
        totalTopicText.setText("/" + index);
    }

    @Override
    public void showQuestions(List<Question> questions) {
    }

    @Override
    public void showHint(String hint) {

    }

    @Override
    public void clearInput() {


    }

    /**
     * 上一题按钮显示模式.
     *
     * @param mode
     */
    @Override
    public void setScore(int mode) {
        switch (mode) {
            case 0:
                backQuestionButton.setVisibility(View.GONE);
                break;
            case 1:
                backQuestionButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 下一题按钮显示模式.
     *
     * @param mode
     */
    @Override
    public void setStatus(int mode) {
        switch (mode) {
            case 0:
                nextQuestionButton.setVisibility(View.GONE);
                break;
            case 1:
                nextQuestionButton.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Clearing lookPresenter makes the delayed load posted by loadHomeworkData skip its request;
     * the shared record player is released on every destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (infoPresenter != null) {
            infoPresenter.detach();
        }
        if (lookPresenter != null) {
            lookPresenter = null;
        }
        if (writePresenter != null) {
            writePresenter = null;
        }
        RecordPlayer.release();
    }

    /**
     * Shows a loading placeholder, then asks writePresenter for the question at the clicked
     * position and hides the summary so the review pane is visible.
     */
    @Override
    public void onSubjectiveItemClick(View view, int position) {

        // 点击之后显示对应题目.
        showImage("正在加载题目...", 0);

        // 隐藏答题卡.
        answerCardView.setVisibility(View.INVISIBLE);
        writePresenter.showQuestion(position);
        setTotalCount(position);
        reportView.setVisibility(View.GONE);
    }

    /**
     * Same steps as the subjective item click: placeholder, hidden card, question at position,
     * counter set to position, summary hidden.
     */
    @Override
    public void onObjectiveItemClick(View view, int position) {
        // 点击之后显示对应题目.
        showImage("正在加载题目...", 0);

        // 隐藏答题卡.
        answerCardView.setVisibility(View.INVISIBLE);
        writePresenter.showQuestion(position);
        setTotalCount(position);
        reportView.setVisibility(View.GONE);
    }

    /**
     * The dialog opened here is dismissed only by onPageLoaded with both flags true.
     */
    @Override
    public void onLoadPrepared() {
        showLoadingDialog("正在加载答题区域请等待...");
    }

    /**
     * When either flag is false nothing happens here: the loading dialog stays and the presenters
     * are not created.
     */
    @Override
    public void onPageLoaded(boolean bSuccess, boolean showDialog) {

        if (bSuccess && showDialog) {

            dismissLoadingDialog();
            // 初始化业务类.
            initPresenters();

            loadHomeworkData();
        }
    }


    //-------------------------------------------------------------------
    // Business functions
    //-------------------------------------------------------------------

    public void updateSolveVisibility() {
        //获取习题ID
        String sPrblmId = getHomeworkPlatformId();
        int iPrblmId = StringUtil.toInt(sPrblmId);

        if (iPrblmId > 0) {
            reportView.setZZTCourseEnable(true);
            reportView.setSolveShow(true);
        } else {
            reportView.setZZTCourseEnable(false);
            reportView.setSolveShow(false);
        }
    }
    /**
     * 开始闪的动画
     *
     * @param view
     * @param durationMillis
     */
    private void startBlinkAnimation(View view, long durationMillis) {
        //闪烁
        Animation startAnimation = new AlphaAnimation(1.0f, 0.0f);
        startAnimation.setDuration(durationMillis);
        startAnimation.setRepeatCount(Animation.INFINITE);
        startAnimation.setRepeatMode(-1);
        startAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        view.setAnimation(startAnimation);
    }

    // 是否包含视频
    public void loadVideoList(String homeworkPlatformId) {

        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("homeworkPlatformId", homeworkPlatformId);

        OkHttp3Utils.get(this,
                ResBox.getInstance().getHomeworkPlatformVideoInfo(),
                params, new OkHttpDefaultHttpResponseHander() {
                    @Override
                    public void onRequestSuccess(HttpResponse response) {
                        questionVideos = response.getAsList("questions", QuestionVideo.class);
                    }

                    @Override
                    public void onRequestFail(HttpResponse response) {
                        super.onRequestFail(response);
                    }
                });
    }

    // 请求视频地址
    public void loadVideoAndPlay(String homeworkPlatformId) {

        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("homeworkPlatformId", homeworkPlatformId);

        OkHttp3Utils.get(this,
                ResBox.getInstance().getHomeworkPlatformVideoInfo(),
                params, new OkHttpDefaultHttpResponseHander() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog("加载视频信息");
                    }

                    @Override
                    public void onRequestSuccess(HttpResponse response) {
                        dismissLoadingDialog();
                        questionVideos = response.getAsList("questions", QuestionVideo.class);

                        if (Util.isEmpty(questionVideos)) {
                            dismissLoadingDialog();
                            showToast2("暂无视频课程");
                        } else {

                            long videoId = 0;
                            long videoTimepoint = 0;

                            for (QuestionVideo questionVideo : questionVideos) {
                                // As in onClick, a sub-question is matched by its parent id.
                                String questionId= !"0".equals(currentQuestion.getMainQusId()) ? currentQuestion.getMainQusId(): currentQuestion.getQuestionId();
                                if (questionId.equals(String.valueOf(questionVideo.getQuestionId()))) {
                                    videoId = questionVideo.getVideoId();
                                    videoTimepoint = questionVideo.getQuestionId() == 0 ? 0 : questionVideo.getStartTimePoint();
                                }
                            }

                            if (videoId == 0) {
                                showToast2("暂无视频课程");
                            } else {
                                playVideo(videoId, videoTimepoint);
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

    /**
     * relId is read when this runs and goes to the player as an extra, alongside the fixed source
     * code "BWK001".
     */
    private void openKeHaiPage(String videoId, String videoTimepoint) {
        Map extras = new HashMap<>();
        extras.put("relId", relId);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KeHaiIntent.getInstance().playVideoWithExtras(ElectronicHomeworkReportActivity.this,
                        videoId, videoTimepoint, "BWK001", extras);
            }
        });
    }

    private void playVideo(long videoId, long videoTimepoint) {
        openKeHaiPage(String.valueOf(videoId), String.valueOf(videoTimepoint));
    }

    /**
     * Called from the fill page. It moves to the UI thread because the WebView may only be used
     * there, and it ignores an index outside the stored answers. The image URL is JSON-encoded so
     * it arrives as a quoted script string; for index 1 the page receives showImageAnswer(1,
     * "<url>").
     */
    @Override
    public void needUploadImage(final int index) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<UserAnswer> userAnswerBeans = currentQuestion.getUserAnswerBeans();
                if (!Util.isEmpty(userAnswerBeans)) {
                    if (index >= 0 && index < userAnswerBeans.size()) {
                        String spaceId = index + "";
                        String url = FractionUtils.getImageUrl(userAnswerBeans.get(index).getRet());
                        fillWebView.loadUrl("javascript:showImageAnswer(" + spaceId + "," + new Gson().toJson(url) + ")");
                    }
                }

            }
        });
    }

    @Override
    public void currQuestion(int number) {
    }
    @Override
    public void blankClick() {

    }
}
