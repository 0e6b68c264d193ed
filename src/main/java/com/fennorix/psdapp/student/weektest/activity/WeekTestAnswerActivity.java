/*
 * Runs the answering screen for one week test, whose id arrives as the "relId" intent extra.
 * Questions appear one at a time, either in a plain HTML web view with an AnswerCardView below it,
 * or, for show type "10", in a local fill-in page driven through JavaScript plus a
 * CustomKeyBoardView. Navigation, the scantron toggle and leaving the screen all work the same
 * way: they set pendingAction and call mAnswerCardView.requestAnswer(), and the card view later
 * sends message 0 to mHandler, which carries out the stored action. The WriteHomeWorkPresenter is
 * created only after the card view reports that its page has loaded, and from then on it drives
 * the screen through the WriteHomeworInterFace callbacks. Elapsed test time is kept in a LitePal
 * WeekTestTime row keyed by user and relId, so the clock survives restarts; the display stops at
 * 24 hours and the row is deleted after a successful submit.
 */
package com.fennorix.psdapp.student.weektest.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import de.greenrobot.event.EventBus;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.DisplayUtil;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.dialog.ConfirmDailog;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.FractionUtils;
import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.common.util.UpLoadFileUtilNew;
import com.fennorix.psdapp.student.homework.FillJavaScript;
import com.fennorix.psdapp.student.homework.bean.FillContent;
import com.fennorix.psdapp.student.homework.bean.FillItem;
import com.fennorix.psdapp.student.homework.bean.Question;
import com.fennorix.psdapp.student.homework.bean.QuestionLeft;
import com.fennorix.psdapp.student.homework.bean.UserAnswer;
import com.fennorix.psdapp.student.homework.presenter.WriteHomeWorkPresenter;
import com.fennorix.psdapp.student.homework.view.AnswerCardView;
import com.fennorix.psdapp.student.homework.view.ScantronView;
import com.fennorix.psdapp.student.homework.view.keyboard.CustomKeyBoardView;
import com.fennorix.psdapp.student.homework.viewinterface.FillJavaScriptCallBack;
import com.fennorix.psdapp.student.homework.viewinterface.WriteHomeworInterFace;
import com.fennorix.psdapp.student.weektest.databasebean.WeekTestTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.crud.DataSupport;

/**
 * 周测作答
 */
public class WeekTestAnswerActivity extends BaseActivity implements View.OnClickListener,UpLoadFileUtilNew.UpLoadImageFileListener,AnswerCardView.FillInAnswerCardShowListener,AnswerCardView.FractionVisibleListener,AnswerCardView.ParamsHeightListener,AnswerCardView.WebViewLoadListener,ScantronView.OnBtnClickListener, ScantronView.OnScantronItemClickListener,CustomKeyBoardView.OnKeyboardCallBack, FillJavaScriptCallBack, WriteHomeworInterFace
{
    private Button backQuestionBtn;
    private Button nextQuestionBtn;
    /**
     * Holds the text that setTotalCount writes, which is the bare number with no slash.
     */
    private TextView currentTopicTv;
    /**
     * Holds the text that setCurrentPage writes, which is the number prefixed with "/".
     */
    private TextView totalTopicTv;
    private TextView topicNameTv;
    private TextView titleTv;
    /**
     * Stays null until onPageLoaded calls initPresenter, yet the handler, submit and scantron
     * paths call it directly.
     */
    private WriteHomeWorkPresenter mPresenter;
    /**
     * The week test id taken from the intent; it keys both the WeekTestTime row and every
     * presenter request.
     */
    private String relId;
    private AnswerCardView mAnswerCardView;
    /**
     * The question on screen, or null before the first one arrives; layout code checks it for
     * null, but the fill-in keyboard callbacks assume it is set.
     */
    private Question currentQuestion;
    private String topicName = "";
    private View answerCard;
    private View answerCardBg;
    private Button openAnswerBtn;
    private Button closeAnswerBtn;
    private WebView answerContentWv;
    private ScantronView mScantronView;
    private TextView answerCardTv;
    /**
     * Read only when mHandler gets message 0: 1 goes to the previous question, 2 to the next, 3
     * opens the scantron, and 4 or 5 finish the activity.
     */
    private int pendingAction;//挂起的操作
    private RelativeLayout correctLayout;
    /**
     * Loaded or created in startTimer; saveAnswer uses its userId and relId to delete the stored
     * row after a successful submit.
     */
    private WeekTestTime weekTestTime = null;
    /**
     * The last total card height passed to setAnswerCardHeights; the question view height is the
     * screen height minus four units minus this value.
     */
    private int answerCardHeight;//答题卡高度
    /**
     * Read from DIMEN_50PX and used as the bar unit in every height sum below.
     */
    private int unitPx;//50px
    private Handler mHandler;
    private RelativeLayout optLayout;
    private WebView selWebView;
    private int screenHeight;
    /**
     * True while the current question uses the fill-in page; the page-finished hook pushes
     * question content only when this is true.
     */
    private boolean fillMode;
    private WebView fillWv;
    private CustomKeyBoardView keyboardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes audio focus before the layout is inflated; the scantron toggle in onClick takes it
        // again.
        initAudioManager(this);
        grabAudioFocus();

        setContentView(R.layout.activity_week_test_answer);
        unitPx = (int) getResources().getDimension(R.dimen.DIMEN_50PX);
        screenHeight = ABAppUtil.getScreenHeight(this) ;

        fillMode = false ;

        // getStringExtra gives null when the extra is missing, and that null then reaches the
        // database query and the presenter unchanged.
        relId = getIntent().getStringExtra("relId");
        initViews();

        // Must run after initViews, because it hands the new web view to mAnswerCardView, which
        // initViews looks up.
        initOptLayout();
    }

    @SuppressLint("HandlerLeak")
    private void initViews()
    {
        titleTv = (TextView) findViewById(R.id.tv_title);
        topicNameTv = (TextView) findViewById(R.id.tv_topic_name);
        // topicName is still empty at this point; showHint fills in the real name later.
        topicNameTv.setText(topicName);
        totalTopicTv = (TextView) findViewById(R.id.tv_total_topic);
        currentTopicTv = (TextView) findViewById(R.id.tv_current_topic);
        openAnswerBtn = (Button) findViewById(R.id.btn_open_answer);
        closeAnswerBtn = (Button) findViewById(R.id.btn_close_answer);
        openAnswerBtn.setOnClickListener(this);
        closeAnswerBtn.setOnClickListener(this);


        keyboardView = (CustomKeyBoardView) findViewById(R.id.ckbv_fill);
        keyboardView.setOnKeyboardCallBack(this);
        answerCard = findViewById(R.id.rel_answer_card);
        answerCardBg = findViewById(R.id.rel_answer_card_bg);

        //正在校验答案
        correctLayout = (RelativeLayout) findViewById(R.id.rl_curr_correct);//上传图片和提交作业
        answerContentWv = (WebView) findViewById(R.id.wv_answer_content);
        WebSettings answerContentWvSetting = answerContentWv.getSettings();
        answerContentWvSetting.setJavaScriptEnabled(true);

        fillWv = (WebView) findViewById(R.id.wv_fill);
        // The page reaches this activity under the name BHWEB; the callbacks it triggers, such as
        // currQuestion and needUploadImage, wrap their work in runOnUiThread before touching
        // views.
        fillWv.addJavascriptInterface(new FillJavaScript(this),"BHWEB");

        fillWv.requestFocus();
        WebSettings webSettings = fillWv.getSettings();
        // The asset page may load file content, but scripts running from file URLs may not read
        // other files or reach other origins.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setJavaScriptEnabled(true);
        fillWv.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The first load at the end of initViews finishes while fillMode is false, so the
                // page stays empty; showQuestion2 sets fillMode and reloads the page, which runs
                // this hook again with content.
                if(fillMode)
                {
                    String json = buildFillJson() ;
                    // The Gson output is a JSON object literal placed straight into the call as
                    // its argument; when currentQuestion is null the JSON is empty and the call
                    // becomes showContent().
                    fillWv.loadUrl("javascript:showContent("+ json +")");
                }
            }
        });

        fillWv.loadUrl("file:///android_asset/fillin/fill.html");

        mAnswerCardView = (AnswerCardView) findViewById(R.id.acv_answer_card);
        mAnswerCardView.setParamsHeightListener(this);
        mAnswerCardView.setWebViewLoadListener(this);
        mAnswerCardView.setFractionVisibleListener(this);
        mAnswerCardView.setListener(this);

        /*消息处理*/
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0: {//表示可以处理某种业务了
                        switch (pendingAction) {
                            case 1: {//切换上一题
                                mPresenter.turnPage(false);
                                break;
                            }
                            case 2: {//切换下一题
                                mPresenter.turnPage(true);
                                break;
                            }
                            // Repeats clearInput step for step: the time spent so far is added to
                            // the question before the scantron covers it, and onClose later
                            // restarts the clock.
                            case 3: {//切换答题卡
                                if (currentQuestion != null) {
                                    currentQuestion.countAnswerTime();
                                    mScantronView.setVisibility(View.VISIBLE);
                                    mPresenter.clearAnswers();
                                    mScantronView.setNotifyChanged(10000);

                                }
                                break;
                            }
                            case 4:
                            case 5: {
                                finish();
                                break;
                            }
                        }
                        break;
                    }
                }
            }

        };
        // Without this handler the card view would have nowhere to report, and no pending action
        // would ever run.
        mAnswerCardView.setHandler(mHandler);

        backQuestionBtn = (Button) findViewById(R.id.btn_back_question);
        nextQuestionBtn = (Button) findViewById(R.id.btn_next_question);
        // Stays hidden until the presenter calls setScore(1) for a question that is not the first.
        backQuestionBtn.setVisibility(View.GONE);
        backQuestionBtn.setOnClickListener(this);
        nextQuestionBtn.setOnClickListener(this);
        initScantron();

    }

    private void initPresenter() {
        // Created before the presenter so that submitAnswers always finds an upload helper once
        // questions can be answered.
        uploadUtil = new UpLoadFileUtilNew(this);
        mPresenter = new WriteHomeWorkPresenter(this, this);
        mPresenter.setHomeworkId(relId);
        // The presenter replies through showHint (which starts the timer), showQuestions and
        // showQuestion2.
        mPresenter.loadHomeworkQuestions(relId);
    }
    /**
     * Null until initPresenter runs.
     */
    private UpLoadFileUtilNew uploadUtil;//上传文件

    private void initScantron() {

        mScantronView = (ScantronView) findViewById(R.id.sv_scantron);
        mScantronView.setAnswerType(1);
        mScantronView.setBtnClickListener(this);
        mScantronView.setOnScantronItemClickListener(this);
        answerCardTv = (TextView) findViewById(R.id.tv_answer_card);
        answerCardTv.setOnClickListener(this);
        mScantronView.setTvCardName(topicName);
    }

    private Timer timer;
    private TimerTask timerTask;
    private int elapsedSeconds;//已过时间长度（秒为单位）

    /**
     * Called from showHint. The TimerTask runs on the Timer thread, so each one-second tick moves
     * tickTimer onto the UI thread before it changes titleTv.
     */
    private void startTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tickTimer();
                    }
                });
            }
        };

        // Only the first matching row is used; a user with no row gets a new one, saved below.
        List<WeekTestTime> weekTestTimes = DataSupport.where("userId = ? and relId = ? ", Token.getMainUserId(), relId).find(WeekTestTime.class);
        if (weekTestTimes != null && weekTestTimes.size() >= 1) {//有答题时间记录
            weekTestTime = weekTestTimes.get(0);
            // Example: a start time saved 90,500 ms ago gives 90 seconds here, and the first tick,
            // which runs with no delay, shows 00:01:31.
            long ansTime = (new Date().getTime()) - weekTestTime.getStartAnswertime();
            elapsedSeconds = (int) (ansTime / 1000);
            // A negative value (the device clock moved backwards) or a full day or more schedules
            // no ticks, and the title is frozen at 24:00:00.
            if (elapsedSeconds < 3600 * 24 && elapsedSeconds >= 0) {
                timer.schedule(timerTask, 0, 1000);
            } else {
                titleTv.setText("24:00:00");
            }
        } else {
            weekTestTime = new WeekTestTime();
            long aTime = new Date().getTime();
            weekTestTime.setRelId(relId);
            weekTestTime.setStartAnswertime(aTime);
            weekTestTime.setUserId(Token.getMainUserId());
            weekTestTime.save();
            timer.schedule(timerTask, 0, 1000);
        }
    }


    /**
     * Builds a hidden overlay from the top down: a 30 px shade strip, a 2 dp rule, selWebView
     * filling the rest, and a 2 dp rule at the bottom. It appears only when showAdError runs.
     */
    private void initOptLayout()
    {
        optLayout = (RelativeLayout) findViewById(R.id.rel_opt) ;

        View optShade = new View(this);
        View optUe = new View(this) ;
        optUe.setBackgroundColor(Color.parseColor("#0099ff"));

        View optLe = new View(this) ;
        optLe.setBackgroundColor(Color.parseColor("#0099ff"));

        RelativeLayout.LayoutParams optShadeLp = new RelativeLayout.LayoutParams(-1, 30) ;
        optShade.setLayoutParams(optShadeLp);
        optShade.setBackgroundResource(R.drawable.icon_homework_opt_shade);

        RelativeLayout.LayoutParams optUeLp = new RelativeLayout.LayoutParams(-1, DisplayUtil.dip2px(this, 2.0f));
        optUeLp.topMargin = 30 ;
        optUe.setLayoutParams(optUeLp);

        RelativeLayout.LayoutParams optLeLp = new RelativeLayout.LayoutParams(-1, DisplayUtil.dip2px(this, 2.0f)) ;
        optLeLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        optLe.setLayoutParams(optLeLp);

        selWebView = new WebView(this) ;
        RelativeLayout.LayoutParams selWebViewLp = new RelativeLayout.LayoutParams(-1, -1) ;
        // The top margin of 2 dp plus 30 px keeps selWebView clear of the shade strip and top
        // rule; the bottom margin clears the lower rule.
        selWebViewLp.setMargins(0, DisplayUtil.dip2px(this, 2.0f) + 30 ,0 ,DisplayUtil.dip2px(this, 2.0f));
        selWebView.setLayoutParams(selWebViewLp);

        // The height is half the screen minus DIMEN_120PX minus 10 dp; the -1 width means
        // MATCH_PARENT.
        RelativeLayout.LayoutParams relLp = new RelativeLayout.LayoutParams(-1, screenHeight / 2 - (int) getResources().getDimension(R.dimen.DIMEN_120PX) - DisplayUtil.dip2px(this, 10.0f)) ;
        optLayout.setLayoutParams(relLp);

        optLayout.addView(optShade);
        optLayout.addView(optUe);
        optLayout.addView(selWebView);
        optLayout.addView(optLe);
        optLayout.setVisibility(View.INVISIBLE);

        // The card view receives this web view, so whatever it loads there appears inside this
        // overlay.
        mAnswerCardView.setmSelWebViewl(selWebView);
    }

    @Override
    public void onHeightChanged(int height)
    {
        // Example: with unitPx 50 and height 300, the background becomes 370 and the whole card
        // 420.
        final int bgHeight = unitPx + height + 20;
        int totalHeight = unitPx * 2 + height + 20;
        setAnswerCardHeights(bgHeight, totalHeight);

        RelativeLayout.LayoutParams relLp = (RelativeLayout.LayoutParams) optLayout.getLayoutParams() ;
        // This works out to height + 20, which puts the overlay's bottom edge level with the top
        // of the card content; in the example above that is 320.
        relLp.bottomMargin = totalHeight - unitPx * 2 ;
        relLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM) ;
        optLayout.setLayoutParams(relLp);

    }

    @Override
    public void onHeightReset(int style) {
        // A background height of -1 means MATCH_PARENT; style 0 gives the card the screen height
        // minus four units, and any other style gives it half the screen.
        setAnswerCardHeights(-1, style == 0 ? screenHeight - unitPx * 4 : screenHeight / 2);
    }

    @Override
    public void onKeyboardHeightChanged(int keyboardHeight)
    {
        // Unlike onHeightChanged, no 20 px padding is added here and the overlay is not moved.
        final int bgHeight = unitPx + keyboardHeight;
        int totalHeight = unitPx * 2 + keyboardHeight;
        setAnswerCardHeights(bgHeight, totalHeight);
    }

    /**
     * Reads the stored start time from the database again and returns milliseconds, or 0 when no
     * row exists; unlike the display, the result is not capped at 24 hours.
     */
    private long getAnswerElapsed() {
        List<WeekTestTime> weekTestTimes = DataSupport.where("userId = ? and relId = ? ", Token.getMainUserId(), relId).find(WeekTestTime.class);
        if (weekTestTimes != null && weekTestTimes.size() >= 1) {//有答题时间记录
            WeekTestTime weekTestTime = weekTestTimes.get(0);
            long ansTime = (new Date().getTime()) - weekTestTime.getStartAnswertime();
            return ansTime;
        } else {
            return 0;
        }
    }

    //更新答题时间显示
    private void tickTimer() {
        // Capping at 86,400 seconds also stops the timer, so elapsedSeconds * 1000 never goes
        // beyond 86,400,000, which still fits in an int.
        elapsedSeconds += 1;
        if (elapsedSeconds >= 3600 * 24) {
            timer.cancel();
            elapsedSeconds = 3600 * 24;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        // Formatting in GMT makes a Date at epoch plus the elapsed time print as a plain duration:
        // 3725 seconds shows as 01:02:05.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        Date date = new Date();
        date.setTime(elapsedSeconds * 1000);
        titleTv.setText(formatter.format(date));
    }

    /**
     * 控制答题卡的展开，收起
     */
    private void setAnswerCardHeights(final int bgHeight, int totalHeight) {
        // Stored first so that showAnswerCard and onPreviousQuestion can later restore the same
        // question view height.
        answerCardHeight = totalHeight;

        if (currentQuestion != null)
        {
            // Example: a screen of 1920 with unitPx 50 and a card of 420 leaves 1920 - 200 - 420 =
            // 1300 for the question view.
            setContentHeight(screenHeight - unitPx * 4 - answerCardHeight);
        }

        RelativeLayout.LayoutParams bgRlp = (RelativeLayout.LayoutParams) answerCardBg.getLayoutParams();
        // The layout params can be null before the view is attached to a layout, so new ones are
        // made with MATCH_PARENT width.
        if (bgRlp == null) {
            bgRlp = new RelativeLayout.LayoutParams(-1, bgHeight);
        } else {
            bgRlp.height = bgHeight;
        }
        answerCardBg.setLayoutParams(bgRlp);

        RelativeLayout.LayoutParams totalRlp = (RelativeLayout.LayoutParams) answerCard.getLayoutParams();
        if (totalRlp == null) {
            totalRlp = new RelativeLayout.LayoutParams(-1, totalHeight);
        } else {
            totalRlp.height = totalHeight;
        }
        answerCard.setLayoutParams(totalRlp);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All result codes are passed to the scantron view; this activity handles none of them
        // itself.
        mScantronView.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Navigation does not happen here: the direction is stored and the card view is asked
            // for the answer, and the handler turns the page later.
            case R.id.btn_back_question: {//上一题
                pendingAction = 1;
                mAnswerCardView.requestAnswer();
                break;
            }
            case R.id.btn_next_question: {//下一题
                pendingAction = 2;
                mAnswerCardView.requestAnswer();
                break;
            }
            case R.id.btn_open_answer: {//显示答题卡
                showAnswerCard();
                break;
            }
            case R.id.btn_close_answer: {//关闭答题卡按钮
                hideAnswerCard();
                break;
            }
            case R.id.tv_answer_card: {//切换答题卡
                pendingAction = 3;
                mAnswerCardView.requestAnswer();
                grabAudioFocus();
                break;
            }
        }
    }

    public void hideAnswerCard() {
        openAnswerBtn.setVisibility(View.VISIBLE);
        answerCard.setVisibility(View.INVISIBLE);
        if (currentQuestion != null) {
            // -1 (MATCH_PARENT) lets the question view take the space the card frees.
            setContentHeight(-1);
        }
    }

    public void showAnswerCard() {
        answerCard.setVisibility(View.VISIBLE);
        openAnswerBtn.setVisibility(View.INVISIBLE);
        if (currentQuestion != null) {
            setContentHeight(screenHeight - unitPx * 4 - answerCardHeight);
        }
    }

    /**
     * @param message 提示信息
     */
    @Override
    public void showImage(String message, int showAnsBtn)
    {
        // The message goes into an h3 element exactly as given, so any markup it contains is
        // rendered.
        mAnswerCardView.setVisibility(View.INVISIBLE);
        if (answerContentWv != null)
        {
            answerContentWv.loadData("<h3>" + message + "</h3>", "text/html;charset=UTF-8", null);
        }
        // Only the value 2 clears the card view's question; 0, which the scantron click passes,
        // leaves it in place.
        if(showAnsBtn ==2)
        {
            mAnswerCardView.setQuestion(null);
        }
    }

    @Override
    public void showQuestion2(Question question)
    {
        if (question != null)
        {
            keyboardView.setVisibility(View.GONE);
            // Must run before currentQuestion is replaced, so that the time spent is added to the
            // question being left before the new one's clock starts.
            recordStartTime(question);//记录开始时间
            currentQuestion = question;
            answerCardTv.setVisibility(View.VISIBLE);
            optLayout.setVisibility(View.INVISIBLE);

            openAnswerBtn.setVisibility(View.INVISIBLE);
            setContentHeight(-1);

            String questionStr = "";
            // A main question id other than "0" allows parent content; when that content is
            // present it is placed in its own paragraph before the question.
            if (!"0".equals(question.getMainQusId()))
            {
                String bigStr = "";
                if (!StringUtil.isEmpty(question.getBigQuestionContent()))
                {
                    bigStr = question.getBigQuestionContent();
                    questionStr = "<p>" + bigStr + "</p>" + MyWebUtils.wrapHtml(question.getContent());
                }
                else
                {
                    questionStr = MyWebUtils.wrapHtml(question.getContent());
                }
            }
            else
            {
                questionStr = MyWebUtils.wrapHtml(question.getContent());
            }

            // Show type "10" uses the fill-in page and custom keyboard, and hides the answer card;
            // every other type uses the plain web view and the card.
            if("10".equals(currentQuestion.getShowTypeId()))//填空题
            {
                fillMode = true ;
                answerContentWv.setVisibility(View.INVISIBLE);
                fillWv.setVisibility(View.VISIBLE);
                answerCard.setVisibility(View.INVISIBLE);

                mAnswerCardView.setQuestion(null);
                // The reload sets off onPageFinished, which builds the JSON from currentQuestion
                // now that fillMode is true.
                fillWv.reload();
                // Integer.valueOf throws NumberFormatException unless the subject id is a numeric
                // string.
                Integer sub = Integer.valueOf(currentQuestion.getSubjectId());
                keyboardView.setKeyboardStyle(sub);

            }
            else
            {
                fillMode = false ;
                fillWv.setVisibility(View.INVISIBLE);
                answerContentWv.setVisibility(View.VISIBLE);

                if (answerContentWv != null) {
                    // The question HTML is loaded with a fixed base URL, so relative resource
                    // paths inside it resolve against that host.
                    answerContentWv.loadDataWithBaseURL("http://static.example/", questionStr, "text/html", "UTF-8", null);
                }
                answerCard.setVisibility(View.VISIBLE);
                mAnswerCardView.setVisibility(View.VISIBLE);

                mAnswerCardView.setQuestion(question);

            }
        }
    }

    /**
     * Returns the JSON for showContent: the question HTML (not passed through wrapHtml, unlike
     * showQuestion2), state 0, and one FillItem per entry of getLeft(), which sets the number of
     * blanks. It returns an empty string when there is no current question.
     */
    private String buildFillJson()
    {
        String json = "";
        if(currentQuestion != null)
        {

            FillContent content = new FillContent();

            String questionStr = "";
            if (!"0".equals(currentQuestion.getMainQusId()))
            {
                String bigStr = "";
                if (!StringUtil.isEmpty(currentQuestion.getBigQuestionContent()))
                {
                    bigStr = currentQuestion.getBigQuestionContent();
                    questionStr = "<p>" + bigStr + "</p>" + currentQuestion.getContent();
                } else
                {
                    questionStr = currentQuestion.getContent();
                }
            }
            else
            {
                questionStr = currentQuestion.getContent();
            }

            content.setContent(questionStr);

            content.setState(0);

            int num = currentQuestion.getLeft().size();
            List<UserAnswer> userAnswers = currentQuestion.getUserAnswerBeans();
            // On a first visit it makes empty UserAnswer slots with ids "0" to "num-1" and stores
            // them on the question, so that the keyboard callbacks have slots to write into.
            if (Util.isEmpty(userAnswers)) //还没有做过，没有历史记录
            {
                userAnswers = new ArrayList<>();

                for(int i = 0 ; i < num ;i++)
                {
                    UserAnswer ua = new UserAnswer();
                    ua.setId("" + i);
                    userAnswers.add(ua);
                }

                currentQuestion.setUserAnswerBeans(userAnswers);

                List<FillItem> fillItems = new ArrayList<>();

                for(int i = 0 ; i < num; i++)
                {
                    FillItem fi = new FillItem() ;
                    fi.setIndex(i);
                    fi.setText("");
                    fi.setAnswer(false);
                    fi.setDesc(currentQuestion.getLeft().get(i).getC());
                    fillItems.add(fi);
                }

                content.setSpaceArr(fillItems);
                json = new Gson().toJson(content);
            }
            else
            {
                List<FillItem> fillItems = new ArrayList<>();

                for(int i = 0 ; i < num; i++)
                {
                    FillItem fi = new FillItem() ;
                    fi.setIndex(i);
                    for (int j = 0; j < userAnswers.size(); j++)
                    {
                        // Answers are matched by id string, not by list position: blank 2 takes
                        // the answer whose id is "2", and a blank with no match gets no text set.
                        if(userAnswers.get(j).getId().equals(""+i))
                        {
                            fi.setText(userAnswers.get(j).getRet());
                            // A cor value of "3" marks the blank as answered; any other value
                            // marks it false.
                            if("3".equals(userAnswers.get(j).getCor()))
                                fi.setAnswer(true);
                            else
                                fi.setAnswer(false);
                        }
                    }

                    fi.setDesc(currentQuestion.getLeft().get(i).getC());
                    fillItems.add(fi);
                }

                content.setSpaceArr(fillItems);
                json = new Gson().toJson(content);

            }
        }

        return json ;
    }

    /**
     * 累计当前题作答时间，并记录题目开始时间
     */
    private void recordStartTime(Question question) {
        // Time is added to the outgoing question before the incoming question's start time is set.
        final long nowTime = System.currentTimeMillis();
        if (currentQuestion != null) {
            currentQuestion.countAnswerTime();

        }
        question.setStartTime(nowTime);
    }

    private void setContentHeight(int totalHeight)
    {
        if (answerContentWv != null)
        {
            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) answerContentWv.getLayoutParams();
            if (lParams == null) {
                lParams = new RelativeLayout.LayoutParams(-1, -1);
            }
            // -1 means MATCH_PARENT; other callers pass the screen height minus four units minus
            // whatever covers the bottom.
            lParams.height = totalHeight;
            answerContentWv.setLayoutParams(lParams);
        }
    }

    @Override
    public void saveAnswer(int status, String message, Long time, Integer right)
    {
        dismissLoadingDialog();
        correctLayout.setVisibility(View.GONE);
        // Status 1 means success: the stored timer row is deleted so the next attempt starts a new
        // clock, event 12019 goes to EventBus subscribers, and the screen closes. Status 0 shows
        // the given message. Any other status only hides the overlay and the dialog.
        switch (status) {
            case 1: {
                showToast2("周测提交成功！");
                DataSupport.deleteAll(WeekTestTime.class, "userId = ? and relId = ?",
                        weekTestTime.getUserId(), weekTestTime.getRelId());
                EduEvent eduEvent = new EduEvent(12019);
                EventBus.getDefault().post(eduEvent);//周测作答成功
                finish();
                break;
            }
            case 0: {
                showToast2(message);
                break;
            }
        }
    }

    @Override
    public void showAdError() {
        optLayout.setVisibility(View.VISIBLE);
        if (currentQuestion != null) {
            // The question view is made to end near the overlay's top edge; getTop() is relative
            // to the parent and reads 0 before the first layout pass.
            setContentHeight(optLayout.getTop() - unitPx * 4 + 30);
        }
    }

    @Override
    public void onPreviousQuestion() {
        optLayout.setVisibility(View.INVISIBLE);
        if (currentQuestion != null) {
            // Puts back the height that leaves room for the answer card.
            setContentHeight(screenHeight - unitPx * 4 - answerCardHeight);
        }
    }

    @Override
    public void setCurrentPage(int page)
    {
        totalTopicTv.setText("/" + page);
    }

    @Override
    public void setTotalCount(int questionCount) {
        // Also called from onScantronItemClick with the tapped position.
        currentTopicTv.setText("" + questionCount);
    }

    @Override
    public void showQuestions(List<Question> questions) {
        mScantronView.setItemData(questions);
    }

    @Override
    public void showHint(String name)
    {
        topicName = name;
        topicNameTv.setText(topicName);
        mScantronView.setTvCardName(topicName);
        // The clock therefore starts only once the presenter has sent the test name, and every
        // call to showHint starts a new Timer.
        startTimer();
    }

    @Override
    public void clearInput() {
        // Unlike pending action 3, this does not check currentQuestion for null.
        currentQuestion.countAnswerTime();
        mScantronView.setVisibility(View.VISIBLE);
        mPresenter.clearAnswers();
        mScantronView.setNotifyChanged(10000);
    }

    @Override
    public void setScore(int isNotFirstQuestion) {

        // 0 hides the previous button and 1 shows it; any other value leaves it as it is.
        switch (isNotFirstQuestion) {
            case 0: {
                backQuestionBtn.setVisibility(View.GONE);
                break;
            }
            case 1: {
                backQuestionBtn.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public void setStatus(int mReportType) {

    }

    private void submitAnswers() {
        // The overlay stays up until saveAnswer or onUploadError hides it.
        correctLayout.setVisibility(View.VISIBLE);
        String srcList = "";
        // With scantron images present, upload comes first and onUploadSuccess submits with the
        // upload JSON as the source list; without images it submits at once with an empty list.
        // Both paths send elapsed milliseconds.
        if (mScantronView.getImgList().size() > 0) {
            uploadUtil.setImageInfoList(mScantronView.getImgList());
            uploadUtil.startUpload();
        }
        else {
            mPresenter.submitTestHomeWork(relId, srcList, getAnswerElapsed());
        }
    }

    @Override
    public void onScantronItemClick(View view, int position) {
        // Shows a loading message in the question view while the presenter fetches the tapped
        // question.
        showImage("正在加载题目...",0);
        mAnswerCardView.setVisibility(View.INVISIBLE);
        mPresenter.showQuestion(position);
        // Writes the tapped position into the current-number label.
        setTotalCount(position);
        mScantronView.hideView();
    }

    @Override
    public void onUploadProgress(int arg0) {

    }

    @Override
    public void onUploadSuccess(String jsonResult) {
        dismissLoadingDialog();
        // The JSON from the upload is passed to the presenter unchanged as the source list.
        mPresenter.submitTestHomeWork(relId, jsonResult, getAnswerElapsed());
    }

    @Override
    public void onUploadError(String errorMsg) {
        correctLayout.setVisibility(View.GONE);
        dismissLoadingDialog();
        showToast2(errorMsg);
        // Two toasts follow each other: the helper's own message, then a fixed failure notice.
        showToast2("上传失败");
    }

    @Override
    public void onLoadPrepared() {
        showLoadingDialog("正在加载答题区域请等待...");
    }

    @Override
    public void onPageLoaded(boolean loadCompleted, boolean isMath) {
        // The presenter is created only when the page has finished loading and the flag for math
        // is set; otherwise the loading dialog stays open and no questions are fetched.
        if (loadCompleted && isMath) {
            dismissLoadingDialog();
            initPresenter();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.setHomeworkId(relId);
        }
        if(answerContentWv != null)
        {
            // References are set to null after destroy, so the null checks in onPause and onResume
            // skip them if they run afterwards.
            answerContentWv.destroy();
            answerContentWv = null ;
        }

        if(selWebView != null)
        {
            selWebView.destroy();
            selWebView = null ;
        }

        if (timer != null)
        {
            // Cancelling stops further ticks that would otherwise reach titleTv after the activity
            // is gone.
            timer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarting the question's clock on resume, after onPause added its time, keeps time
        // spent away from the screen out of the count.
        if (currentQuestion != null) {
            long nowTime = System.currentTimeMillis();
            currentQuestion.setStartTime(nowTime);
        }
        if(answerContentWv != null)
        {
            answerContentWv.onResume();
        }

        if(selWebView != null)
        {
            selWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (currentQuestion != null) {
            currentQuestion.countAnswerTime();
        }
        if(answerContentWv != null)
        {
            answerContentWv.onPause();
        }

        if(selWebView != null)
        {
            selWebView.onPause();
        }
    }

    @Override
    public void onKeyboardShow() {
        backQuestionBtn.setVisibility(View.GONE);
        nextQuestionBtn.setVisibility(View.GONE);
    }

    @Override
    public void onKeyboardHide() {
        // Shows both buttons on every hide, even on the first question, where setScore(0) had
        // hidden the previous button.
        backQuestionBtn.setVisibility(View.VISIBLE);
        nextQuestionBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void back(View view) {
        // Leaving is deferred like navigation: the handler finishes the activity only after the
        // card view has handed over the answer.
        pendingAction = 4;
        mAnswerCardView.requestAnswer();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean backAnswer;
        // Only the first back press is handled, not auto-repeats; returning true consumes it, so
        // the default back handling does not finish the activity before the answer is saved.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            pendingAction = 5;
            mAnswerCardView.requestAnswer();
            backAnswer = true;
        } else {
            backAnswer = super.onKeyDown(keyCode, event);
        }


        return backAnswer;

    }


    /**
     * When the presenter has a next question, this needs at least one scantron image and
     * hasPrevious(); otherwise hasPrevious() alone decides.
     */
    public boolean isAllAnswered() {
        if (mPresenter.hasNext()) {
            return mScantronView.getImgList().size() > 0 && mPresenter.hasPrevious();
        }
        return mPresenter.hasPrevious();
    }

    @Override
    public void onSubmitClick(View view) {
        if (!isAllAnswered()) {
            // Both listener methods are empty, so choosing either button does nothing beyond the
            // dialog's own handling.
            ConfirmDailog confirmDailog = ConfirmDailog.newInstance("提示"
                    , "有未完成的题目，请全部完成后再提交", ""
                    , "返回修改", new ConfirmDailog.OnConfirmListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                        }
                    });
            confirmDailog.show(getFragmentManager(), "123");
        } else {
            submitAnswers();
        }
    }

    @Override
    public void onClose()
    {
        // Opening the scantron added the time spent so far, so closing it starts the question's
        // clock again.
        if (currentQuestion != null) {
            long nowTime = System.currentTimeMillis();
            currentQuestion.setStartTime(nowTime);
        }
    }

    @Override
    public void currQuestion(final int index)
    {
        // Called through the page's BHWEB bridge when a blank is tapped, so all view and question
        // work is moved onto the UI thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 点击空格
                currentQuestion.setCurrFillIndex(index);

                if (keyboardView.getVisibility() == View.GONE)
                {
                    keyboardView.setVisibility(View.VISIBLE);
                }

                List<UserAnswer> userAnswers = currentQuestion.getUserAnswerBeans();

                // The index comes from the page and is checked against both lists before use; an
                // out-of-range blank still shows the keyboard and is stored as current, but no
                // text or description is loaded.
                if (!Util.isEmpty(userAnswers) && currentQuestion.getCurrFillIndex() >= 0 && currentQuestion.getCurrFillIndex() < userAnswers.size())
                {
                    UserAnswer ua = userAnswers.get(currentQuestion.getCurrFillIndex());

                    keyboardView.setTexteditext(ua.getRet());
                }

                List<QuestionLeft> left = currentQuestion.getLeft();
                if (!Util.isEmpty(left) && currentQuestion.getCurrFillIndex() >= 0 && currentQuestion.getCurrFillIndex() < left.size())
                {
                    QuestionLeft ql = left.get(currentQuestion.getCurrFillIndex());
                    keyboardView.setDescription(ql.getC());

                }
            }
        });

    }

    @Override
    public void needUploadImage(final int index)
    {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<UserAnswer> userAnswers = currentQuestion.getUserAnswerBeans();
                if(!Util.isEmpty(userAnswers) && index >= 0 && index < userAnswers.size())
                {
                    String ret = userAnswers.get(index).getRet();

                    // The stored answer text is turned into an image URL by FractionUtils and
                    // placed inside single quotes in the JavaScript call.
                    ret = FractionUtils.getImageUrl(ret);
                    fillWv.loadUrl("javascript:showImageAnswer(" + index + ",\'" + ret + "\')");
                }
            }
        });

    }

    @Override
    public void blankClick()
    {

    }

    @Override
    public void onDeleteEmpty() {

    }

    @Override
    public void onClearEmpty() {

    }

    @Override
    public void onNextField() {
        // focusFillIndex ignores an index past the last answer slot, so pressing next on the last
        // blank changes nothing.
        int next = currentQuestion.getCurrFillIndex() + 1;
        focusFillIndex(next);
    }

    @Override
    public void onPreviousField() {
        // Pressing previous on blank 0 gives -1, which the range check rejects.
        int last = currentQuestion.getCurrFillIndex() - 1;
        focusFillIndex(last);
    }

    public void focusFillIndex(int index)
    {
        List<UserAnswer> userAnswers = currentQuestion.getUserAnswerBeans();

        if (!Util.isEmpty(userAnswers) && index >= 0 && index < userAnswers.size())
        {
            currentQuestion.setCurrFillIndex(index);
            // The current index is updated before the page is told to highlight the blank, so
            // later confirm and cancel calls go to the same slot.
            fillWv.loadUrl("javascript:toggleSpace(" + index + ")");

            UserAnswer ua = userAnswers.get(index);

            keyboardView.setTexteditext(ua.getRet());
        }

        List<QuestionLeft> left = currentQuestion.getLeft();
        // This reads the current index, not the argument, so a rejected index only refreshes the
        // description of the blank that is still selected.
        if (!Util.isEmpty(left) && currentQuestion.getCurrFillIndex() >= 0 && currentQuestion.getCurrFillIndex() < left.size())
        {

            QuestionLeft ql = left.get(currentQuestion.getCurrFillIndex());
            keyboardView.setDescription(ql.getC());
        }
    }

    @Override
    public void onFillConfirm(String answer)
    {
        // The answer is stored in the slot only when the current index is in range, but the page
        // is updated below either way.
        List<UserAnswer> userAnswers = currentQuestion.getUserAnswerBeans();

        if(!Util.isEmpty(userAnswers) && currentQuestion.getCurrFillIndex() >= 0 && currentQuestion.getCurrFillIndex() < userAnswers.size())
        {
            UserAnswer ua = userAnswers.get(currentQuestion.getCurrFillIndex());
            ua.setRet(answer);
        }

        /**
         * 对于含分数的html 的ret 需要转译， 如：1\2 需要改为 1\\2 再传给webview，不然\是转译符，不转译会报js 错误
         */
        String js = answer.replace("\\", "\\\\").replace("'", "\\'");

        // The index is written into the call as a number and the escaped answer as a single-quoted
        // JavaScript string.
        fillWv.loadUrl("javascript:showUserAnswer(" + currentQuestion.getCurrFillIndex() + ",\'" + js + "\')");

    }

    @Override
    public void onFillCancel(String originText)
    {
        // 与确认时相同，转义后再传给webview
        String js = originText == null ? null : originText.replace("\\", "\\\\").replace("'", "\\'");
        // The page is given back the text from before editing first, and then the stored slot is
        // reset to the same text, so both show the value held before the keyboard opened.
        fillWv.loadUrl("javascript:showUserAnswer(" + currentQuestion.getCurrFillIndex() + ",\'" + js + "\')");

        List<UserAnswer> userAnswers = currentQuestion.getUserAnswerBeans();

        if(!Util.isEmpty(userAnswers) && currentQuestion.getCurrFillIndex() >= 0 && currentQuestion.getCurrFillIndex() < userAnswers.size())
        {
            UserAnswer ua = userAnswers.get(currentQuestion.getCurrFillIndex());
            ua.setRet(originText);
        }
    }



}
