/*
 * Runs one timed level of questions and shows its result. onCreate checks the launch state and the
 * level extras, builds the views, and creates the presenter only once the answer card reports that
 * both of its pages have loaded. After that the presenter drives loading, navigation and results
 * through the PkAnswerInterface callbacks. A static state value (loading, failed, answering,
 * analysis, result) decides what the back, refresh and navigation controls do. Choice questions
 * use wvAnswer with the AnswerCardView, while fill-in questions use a local fill.html page driven
 * through JavaScript calls and the custom keyboard. A five-minute countdown supplies the elapsed
 * seconds sent when the level is finished.
 */
package com.fennorix.psdapp.student.pk.process;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.fennorix.android.mvp.WeakRefHandler;
import de.greenrobot.event.EventBus;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.DisplayUtil;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.PsdApplication;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.LaunchActivity;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.constant.FunctionStatistics;
import com.fennorix.psdapp.common.constant.PKUserInfoConstant;
import com.fennorix.psdapp.common.util.FractionUtils;
import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.student.homework.FillJavaScript;
import com.fennorix.psdapp.student.homework.bean.FillContent;
import com.fennorix.psdapp.student.homework.bean.FillItem;
import com.fennorix.psdapp.student.homework.bean.Question;
import com.fennorix.psdapp.student.homework.bean.QuestionLeft;
import com.fennorix.psdapp.student.homework.bean.UserAnswer;
import com.fennorix.psdapp.student.homework.view.AnswerCardView;
import com.fennorix.psdapp.student.homework.view.keyboard.CustomKeyBoardView;
import com.fennorix.psdapp.student.homework.viewinterface.FillJavaScriptCallBack;
import com.fennorix.psdapp.student.pk.mall.AthleticMallActivity;
import com.fennorix.psdapp.student.pk.result.PkShareActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for the answer card, the custom keyboard, the fill page bridge, the answer
 * grid, the results view and the presenter, so most flow arrives here as callbacks rather than as
 * direct calls.
 */
public class PkAnswerActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, AnswerCardView.FillInAnswerCardShowListener, AnswerCardView.FractionVisibleListener, AnswerCardView.ParamsHeightListener, AnswerCardView.WebViewLoadListener, CustomKeyBoardView.OnKeyboardCallBack, FillJavaScriptCallBack, AnswerGridAdapter.ItemClickListener, PkAnswerInterface, SetResultsBtnOnClickListener {

    @BindView(R.id.btn_close_answer)
    Button btnCloseAnswer;
    @BindView(R.id.titleView)
    RelativeLayout titleView;
    @BindView(R.id.scroll_head)
    HorizontalScrollView scrollHead;
    @BindView(R.id.rel_curr_index)
    RelativeLayout relCurrIndex;
    @BindView(R.id.btn_break)
    Button btnBreak;
    @BindView(R.id.tv_title)
    UIMarqueeTextView tvTitle;
    @BindView(R.id.btn_next_question)
    Button btnNextQuestion;
    @BindView(R.id.btn_back_question)
    Button btnBackQuestion;
    @BindView(R.id.wv_answer)
    WebView wvAnswer;
    @BindView(R.id.btn_open_answer)
    Button btnOpenAnswer;
    @BindView(R.id.acv_answer_card)
    AnswerCardView acvAnswerCard;
    @BindView(R.id.gv_answer_view)
    GridView gvAnswerView;
    @BindView(R.id.rel_answer_card)
    RelativeLayout relAnswerCard;
    @BindView(R.id.activity_pk_answer)
    RelativeLayout activityPkAnswer;
    @BindView(R.id.rel_answer_card_bg)
    RelativeLayout relAnswerCardBg;
    @BindView(R.id.tv_answer_sharp)
    TextView tvAnswerSharp;
    @BindView(R.id.tv_answer_time)
    TextView tvAnswerTime;

    @BindView(R.id.pk_loading)
    PkAnswerLoadingView pkLoading;
    @BindView(R.id.pk_results)
    PkResultsView pkResults;
    @BindView(R.id.rel_opt)
    RelativeLayout relOpt;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.pk_answer_results_dialog)
    PkAnswerResultsDialogView pkAnswerResultsDialog;
    private Unbinder unbinder;
    PsdApplication app;
    private AnswerGridAdapter answerGridAdapter;
    /**
     * Page loaded from the app assets for fill-in questions; it is reloaded for every fill-in
     * question so its onPageFinished hook can inject that question.
     */
    private WebView fillWebView;
    /**
     * Custom keyboard that edits the currently selected blank; its callbacks update the matching
     * UserAnswer and mirror the text into fillWebView.
     */
    private CustomKeyBoardView keyboard;
    private IntegralDialog quitDialog;
    private TextView quitConfirmView;
    private TextView quitCancelView;
    private IntegralDialog energyDialog;
    private TextView energyDialogTitle;
    private IntegralDialog uploadDialog;

    /**
     * Being static, the value is shared across activity instances and outlives one of them;
     * initViews and resetPractice set it back to LOADING.
     */
    private static int state;  // 0: 加载试卷，1: 加载失败，重新加载，2: 加载成功，正在答题，3: 试卷分析，4:   加载结果；
    private static final int LOADING = 0;
    private static final int LOAD_FAILED = 1;
    private static final int ANSWERING = 2;
    private static final int ANALYSIS = 3;
    private static final int RESULT = 4;

    /**
     * Read by handleMessage to choose the presenter call, and by the hide animation listener,
     * where 3 forces a submit even when the current question is not the last.
     */
    private int questionAction;    //1: 上一题， 2: 下一题，3: 时间到

    /**
     * Read in onPageFinished, so a page reload only injects question JSON while a fill-in question
     * is showing.
     */
    private boolean isFillType;

    /**
     * unitSize is the pixel value of DIMEN_50PX and the layout math uses multiples of it;
     * screenHeight must be set before initOptionView, which sizes relOpt from it.
     */
    private int unitSize, screenHeight;

    private WebView selectionWebView;

    private CountDownTimer countDownTimer;
    /**
     * Five minutes, 300000 ms, the span of the countdown and the cap for elapsedMillis.
     */
    private final int timeLimit = 5 * 60 * 1000;
    /**
     * Updated on every tick as the limit minus the remaining time, set to the full limit when time
     * runs out, and sent to finishLevel as whole seconds.
     */
    private long elapsedMillis;

    private int levelChapterId, levelId;
    ArrayList<ChildLevelBean> levelList;
    /**
     * These and levelName are stored by showResult2 and showMessage so the share button can pass
     * them on to PkShareActivity.
     */
    private int integral, level, xuemi, backStar;
    private String levelName;
    private String answerNumber, answerTime;

    private WeakRefHandler handler;

    private Question currentQuestion;
    private PkAnswerPresenter presenter;
    /**
     * Holds the optHeight passed to layoutAnswerCard, not the background height; showAnswer and
     * onPreviousQuestion subtract it from the screen height to size the question page.
     */
    private int answerCardHeight;

    /**
     * attachView runs before initLevelData so that any view callbacks fired while the level data
     * is set up already reach this activity.
     */
    private void initPresenter() {
        presenter = new PkAnswerPresenter(this);
        presenter.attachView(this);
        presenter.initLevelData(levelChapterId, levelId, levelList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk_answer);
        unbinder= ButterKnife.bind(this);
        app = (PsdApplication) getApplication();
        // An empty launchState means the process restarted without passing through launch; the
        // task is cleared and LaunchActivity is opened, and nothing else is set up.
        if (Util.isEmpty(app.launchState)) {
            showToast2("应用程序重新进入！");
            Intent intent = new Intent(this, LaunchActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            levelList = (ArrayList<ChildLevelBean>) getIntent().getSerializableExtra("list");
            // -1 is the missing-extra sentinel; a missing id or an empty level list ends the
            // activity before any view is built.
            levelChapterId = getIntent().getIntExtra("levelChapterId", -1);
            levelId = getIntent().getIntExtra("levelId", -1);
            if (Util.isEmpty(levelList) || levelChapterId == -1 || levelId == -1) {
                showToast2("获取关卡信息失败");
                finish();
            } else {
                initViews();
                tvTitle.init();
            }
        }
    }

    /**
     * The order matters: state is set to LOADING before updateTimeViews so the timer shows 00:00,
     * and screenHeight is set before initOptionView uses it.
     */
    private void initViews() {
        unitSize = (int) getResources().getDimension(R.dimen.DIMEN_50PX);
        screenHeight = ABAppUtil.getScreenHeight(this);
        handler = new WeakRefHandler(this);
        state = LOADING;

        keyboard = (CustomKeyBoardView) findViewById(R.id.ckbv_fill);
        keyboard.setOnKeyboardCallBack(this);
        initLoadingView();
        initQuitDialog();
        initEnergyDialog();
        initUploadDialog();
        initCountDownTimer();
        initAnswerCard();
        initFillWebView();
        initOptionView();
        initHideAnimation();
        initResults();
        updateTimeViews();
        initGridView();
    }

    /**
     * Both buttons are owned by the loading view. Back only asks to quit in the early states, and
     * refresh shows the spinner again before it retries.
     */
    private void initLoadingView() {
        pkLoading.setOnClickListener(this);
        pkLoading.showLoading();

        pkLoading.setBtnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == ANSWERING || state == LOAD_FAILED || state == LOADING) {
                    quitDialog.show();
                }
            }
        });

        pkLoading.setBtnRefreshOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pkLoading.showLoading();
                // From LOADING the whole level is requested again, and from LOAD_FAILED only its
                // questions; in other states the spinner is shown but nothing is reloaded.
                switch (state) {
                    case LOADING:
                        presenter.loadCurrentLevel();
                        break;
                    case LOAD_FAILED:
                        presenter.loadLevelQuestions();
                        break;
                }
            }
        });
    }

    /**
     * Shown by onNextClick and onRetryClick when the user may not practice; its second button
     * opens the mall.
     */
    private void initEnergyDialog() {
        energyDialog = new IntegralDialog(this, R.style.FullScreenDialog, 26);
        energyDialogTitle = (TextView) energyDialog.findViewById(R.id.tv_title);
        energyDialogTitle.setText("少年，你的闯关能量贝已耗尽，可以竞技商城兑换。");
        energyDialog.findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                energyDialog.dismiss();
            }
        });

        energyDialog.findViewById(R.id.tv_tomall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMall();
            }
        });
    }

    /**
     * The mall needs the loaded user arena information; without it only a toast is shown. The mall
     * is started for a result with request code 100.
     */
    private void goToMall() {
        if (PKUserInfoConstant.getUserInfoBusiness() != null) {
            Intent intent = new Intent();
            intent.setClass(PkAnswerActivity.this, AthleticMallActivity.class);
            startActivityForResult(intent, 100);
        } else {
            showToast2("没有加载完用户竞技场信息");
        }
    }

    /**
     * The card gets the shared handler, which handleMessage serves, plus this activity as its
     * listener for height, load, fraction and fill-in events.
     */
    private void initAnswerCard() {
        handler = new WeakRefHandler(this);
        acvAnswerCard.setParamsHeightListener(this);
        acvAnswerCard.setWebViewLoadListener(this);
        acvAnswerCard.setFractionVisibleListener(this);
        acvAnswerCard.setListener(this);
        acvAnswerCard.setHandler(handler);
    }

    /**
     * The fill page talks back through a FillJavaScript object exposed under the name BHWEB. Every
     * finished load injects the current question through showContent, which is why showQuestion3
     * reloads this view instead of loading new content.
     */
    private void initFillWebView() {
        wvAnswer.getSettings().setJavaScriptEnabled(true);
        fillWebView = (WebView) findViewById(R.id.wv_fill);
        fillWebView.addJavascriptInterface(new FillJavaScript(this), "BHWEB");
        fillWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (isFillType) {
                    String json = buildFillJson();
                    // When currentQuestion is null buildFillJson returns an empty string, so the
                    // call becomes showContent() with no argument.
                    fillWebView.loadUrl("javascript:showContent(" + json + ")");
                }
            }
        });
        fillWebView.requestFocus();
        WebSettings webSettings = fillWebView.getSettings();
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setJavaScriptEnabled(true);
        fillWebView.loadUrl("file:///android_asset/fillin/fill.html");
    }

    /**
     * Builds the JSON that fill.html renders: the question text plus one space entry per left
     * item, with state always 0. On the first visit it also creates the empty UserAnswer list that
     * the keyboard callbacks later write into.
     */
    private String buildFillJson() {
        String json = "";
        if (currentQuestion != null) {
            FillContent fillContent = new FillContent();
            // A question whose main id is not "0" and that has non-empty big-question content gets
            // that content prepended in a paragraph; any other question uses its own content only.
            if (!"0".equals(currentQuestion.getMainQusId())) {
                if (!StringUtil.isEmpty(currentQuestion.getBigQuestionContent())) {
                    fillContent.setContent(
                            "<p>" + currentQuestion.getBigQuestionContent() + "</p>" + currentQuestion.getContent());
                } else {
                    fillContent.setContent(currentQuestion.getContent());
                }
            } else {
                fillContent.setContent(currentQuestion.getContent());
            }
            fillContent.setState(0);
            int descSize = currentQuestion.getLeft().size();
            List<UserAnswer> userAnswers = currentQuestion.getUserAnswerBeans();
            // With no stored answers, one UserAnswer is created per left entry with ids "0", "1",
            // … and saved on the question, and every space starts empty and not marked.
            if (Util.isEmpty(userAnswers)) {
                List<UserAnswer> userAnswerBeans = new ArrayList<>();
                for (int i = 0; i < descSize; i++) {
                    UserAnswer userAnswerBean = new UserAnswer();
                    userAnswerBean.setId(i + "");

                    userAnswerBeans.add(userAnswerBean);
                }

                currentQuestion.setUserAnswerBeans(userAnswerBeans);
                List<FillItem> spaceArr = new ArrayList<>();
                for (int i = 0; i < descSize; i++) {
                    FillItem fillItem = new FillItem();
                    fillItem.setIndex(i);
                    fillItem.setText("");
                    fillItem.setAnswer(false);
                    fillItem.setDesc(currentQuestion.getLeft().get(i).getC());
                    spaceArr.add(fillItem);
                }
                fillContent.setSpaceArr(spaceArr);

                json = new Gson().toJson(fillContent);
            } else {
                // With stored answers each space is matched by id string: for 3 left entries and
                // answers with ids "0" and "2", spaces 0 and 2 take the stored text, while space 1
                // keeps FillItem's defaults. A cor of "3" sets the answer flag to true.
                List<FillItem> spaceArr = new ArrayList<>();
                for (int i = 0; i < descSize; i++) {
                    FillItem fillItem = new FillItem();
                    fillItem.setIndex(i);
                    // The whole list is scanned for every space, so if two answers share an id the
                    // later one wins.
                    for (int j = 0; j < userAnswers.size(); j++) {
                        if (userAnswers.get(j).getId().equals(i + "")) {
                            fillItem.setText(userAnswers.get(j).getRet());
                            if ("3".equals(userAnswers.get(j).getCor())) {
                                fillItem.setAnswer(true);
                            } else {
                                fillItem.setAnswer(false);
                            }
                        }
                    }
                    fillItem.setDesc(currentQuestion.getLeft().get(i).getC());
                    spaceArr.add(fillItem);
                }
                fillContent.setSpaceArr(spaceArr);

                json = new Gson().toJson(fillContent);
            }
        }
        return json;
    }

    /**
     * Confirming quits with RESULT_OK and the level list; cancel only closes the dialog and leaves
     * the timer running.
     */
    private void initQuitDialog() {
        quitDialog = new IntegralDialog(PkAnswerActivity.this, R.style.FullScreenDialog, 13);
        quitConfirmView = (TextView) quitDialog.findViewById(R.id.tv_confirm);
        quitConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        quitCancelView = (TextView) quitDialog.findViewById(R.id.tv_cancel);
        quitCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitDialog.dismiss();
            }
        });
    }

    /**
     * Shown by showTimeUp. Confirm retries the upload with the current elapsed seconds, and cancel
     * leaves the level with the list as the result.
     */
    private void initUploadDialog() {
        uploadDialog = new IntegralDialog(PkAnswerActivity.this, R.style.FullScreenDialog, 14);
        uploadDialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.finishLevel((int) (elapsedMillis / 1000));
                showLoadingDialog("正在上传闯关信息...");
                uploadDialog.dismiss();
            }
        });
        uploadDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
    }

    /**
     * The end of the result dialog's hide animation is where answering continues: it submits or
     * moves on, then re-enables the next button that onClick disabled.
     */
    private void initHideAnimation() {
        pkAnswerResultsDialog.setmHidAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                pkAnswerResultsDialog.setVisibility(View.INVISIBLE);
                //提交答案
                if (presenter.isLastQuestion() || questionAction == 3) {
                    submitAnswers();
                } else {// 跳到下一题
                    presenter.navigateQuestion(1);
                }

                btnNextQuestion.setEnabled(true);
                relAnswerCardBg.setClickable(false);
            }
        });
    }

    private void initResults() {
        pkResults.setListener(this);
    }

    private void initCountDownTimer() {
        // Ticks once per second. For 185000 ms remaining, the seconds part 185 % 60 = 5 is below
        // ten and is padded to "05", the minutes part is 3, and the text reads "03:05".
        countDownTimer = new CountDownTimer(timeLimit, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String s = ((millisUntilFinished / 1000) % 60) / 10 >= 1 ? ((millisUntilFinished / 1000) % 60) + "" : 0 + "" + ((millisUntilFinished / 1000) % 60);
                elapsedMillis = timeLimit - millisUntilFinished;
                // A single "0" is always put before the minutes, which is enough because the limit
                // never exceeds five minutes.
                tvAnswerTime.setText(0 + "" + (millisUntilFinished / 1000) / 60 + ":" + s);
            }

            @Override
            public void onFinish() {
                // Runs only while answering. It sets action 3 and asks the card for its answer, so
                // the usual message-then-animation path ends in submitAnswers.
                if (state == ANSWERING) {
                    elapsedMillis = timeLimit;
                    questionAction = 3;
                    acvAnswerCard.requestAnswer();
                }
            }
        };
    }

    private void initGridView() {
        // A transparent selector hides the grid's default press highlight.
        gvAnswerView.setSelector(new ColorDrawable(0));
        answerGridAdapter = new AnswerGridAdapter(getApplicationContext(), this);
        gvAnswerView.setAdapter(answerGridAdapter);
    }

    @Override
    @OnClick({R.id.btn_refresh_loading, R.id.btn_back_question, R.id.btn_next_question,
            R.id.btn_open_answer, R.id.btn_close_answer, R.id.tv_answer_sharp})
    public void onClick(View v) {
        // During analysis the back and next buttons review questions directly, without asking the
        // card for an answer. Back maps to 2 and next to 1, the same as handleMessage.
        switch (v.getId()) {
            case R.id.btn_refresh_loading:
                presenter.loadError(state);
                break;
            case R.id.btn_back_question:
                if (state == ANALYSIS) {
                    presenter.showAnswerResult(2, state);
                } else {
                    questionAction = 1;
                    acvAnswerCard.requestAnswer();
                }
                break;
            case R.id.btn_next_question:
                if (state == ANALYSIS) {
                    presenter.showAnswerResult(1, state);
                } else {
                    // Next stays disabled until the hide animation ends, so a second tap cannot
                    // start another answer request while one is in flight.
                    questionAction = 2;
                    acvAnswerCard.requestAnswer();
                    btnNextQuestion.setEnabled(false);
                }
                break;
            case R.id.btn_open_answer:
                showAnswer();
                break;
            case R.id.btn_close_answer:
                hideAnswer();
                break;
            case R.id.tv_answer_sharp:
                // Shares the values stored by showResult2 and showMessage, plus the subject and
                // student names from the launching intent.
                Intent intent = new Intent(this, PkShareActivity.class);
                intent.putExtra("subjectName", getSubjectName());//科目名字
                intent.putExtra("levelName", levelName);
                intent.putExtra("answerNumber", answerNumber);
                intent.putExtra("answerTime", answerTime);
                intent.putExtra("integral", integral);
                intent.putExtra("level", level);
                intent.putExtra("xuemi", xuemi);
                intent.putExtra("backStar", backStar);
                intent.putExtra("name", getStudentName());
                startActivity(intent);
                FunctionStatistics.trackFunctionAction("400047", this);
                break;
        }
    }

    /**
     * Returns an empty string instead of a missing or empty extra; getStudentName works the same
     * way.
     */
    private String getSubjectName() {
        String subjectName = getIntent().getStringExtra("subjectName");
        if (Util.isEmpty(subjectName)) return "";
        return subjectName;
    }

    private String getStudentName() {
        String name = getIntent().getStringExtra("name");
        if (Util.isEmpty(name)) return "";
        return name;
    }

    /**
     * This presenter callback shows a toast and ends the activity.
     */
    @Override
    public void showLoading() {
        showToast2("获取关卡信息失败");
        finish();
    }

    /**
     * Shows the given text as a toast when it is non-empty, then switches the loading view to its
     * failed screen with the refresh button.
     */
    @Override
    public void showTitle(String title) {
        if (!Util.isEmpty(title)) {
            showToast2(title);
        }
        pkLoading.showLoadFailed();
    }

    @Override
    public void showLoadError() {
        // Setting LOAD_FAILED makes the next refresh reload only the questions.
        state = LOAD_FAILED;
    }

    @Override
    public void showQuestions(List<Question> questionList) {
        // The state is set to answering before the timer starts, so a tick or finish never sees an
        // earlier state.
        state = ANSWERING;
        pkLoading.hide();
        countDownTimer.start();
        setupAnswerGrid(questionList);
    }

    @Override
    public void hideLoading() {
        pkLoading.showLoadFailed();
    }

    /**
     * A null question only clears currentQuestion. Otherwise the grid selection moves, and the
     * question page is reset to full height (-1) before one of the two display modes is chosen.
     */
    @Override
    public void showQuestion3(Question question) {
        if (question == null) {
            currentQuestion = question;
        } else {
            currentQuestion = question;
            answerGridAdapter.selectQuestion(question.getQuestionId());
            setAnswerWebHeight(-1);
            String html = MyWebUtils.wrapHtml(question.getContent());
            if (Util.isEmpty(html)) {
                html = "题目信息为空...";
            }
            // A show type of "10" takes the fill-in path: the choice views are hidden and
            // fillWebView is reloaded so onPageFinished injects this question. The subject id must
            // parse as an integer to pick the keyboard style.
            if ("10".equals(currentQuestion.getShowTypeId())) {
                isFillType = true;
                wvAnswer.setVisibility(View.INVISIBLE);
                fillWebView.setVisibility(View.VISIBLE);
                acvAnswerCard.setQuestion(null);
                acvAnswerCard.setVisibility(View.INVISIBLE);
                relOpt.setVisibility(View.INVISIBLE);
                btnOpenAnswer.setVisibility(View.INVISIBLE);
                relAnswerCard.setVisibility(View.INVISIBLE);
                fillWebView.reload();


                int subject = Integer.valueOf(currentQuestion.getSubjectId());
                keyboard.setKeyboardStyle(subject);
            } else {
                // The choice path loads the wrapped HTML into wvAnswer, or a placeholder when it
                // is empty, and hands the question to the card.
                isFillType = false;
                acvAnswerCard.setVisibility(View.VISIBLE);
                relOpt.setVisibility(View.INVISIBLE);
                fillWebView.setVisibility(View.INVISIBLE);
                wvAnswer.setVisibility(View.VISIBLE);

                wvAnswer.loadDataWithBaseURL("http://c01.content.example/", html, "text/html", "UTF-8", null);
                btnOpenAnswer.setVisibility(View.INVISIBLE);
                relAnswerCard.setVisibility(View.VISIBLE);
                acvAnswerCard.setQuestion(question);
            }
        }
    }

    /**
     * Only cor is used: the dialog shows the result, and its hide animation listener in
     * initHideAnimation carries the flow on.
     */
    @Override
    public void updateAnswerState(int cor, boolean currQuestionId, int questionId) {
        pkAnswerResultsDialog.showResult(cor);
        pkAnswerResultsDialog.playShowAnimation();
    }

    /**
     * The grid is refreshed and the timer is stopped before the upload, so elapsedMillis is
     * frozen. For 125400 ms, finishLevel receives 125.
     */
    public void submitAnswers() {
        answerGridAdapter.notifyDataSetChanged();
        countDownTimer.cancel();
        showLoadingDialog("正在上传闯关信息...");
        presenter.finishLevel((int) (elapsedMillis / 1000));
    }

    /**
     * Formats the elapsed time with the same padding as the timer: 125 s gives minutes 2 and
     * seconds "05". The values are kept for sharing, the state becomes RESULT, the share button
     * replaces the timer, and an EduEvent is posted on the default EventBus.
     */
    @Override
    public void showResult2(int level, String answerNumber, int integral, int xuemi, int backStar) {
        dismissLoadingDialog();
        pkResults.show();
        String s = ((elapsedMillis / 1000) % 60) / 10 >= 1 ? ((elapsedMillis / 1000) % 60) + "" : 0 + "" + ((elapsedMillis / 1000) % 60);
        String time = "用时:" + (elapsedMillis / 1000) / 60 + "分" + s + "秒";
        pkResults.setTvIntegral(integral);
        pkResults.setXueMi(xuemi);
        this.answerNumber = answerNumber;
        this.answerTime = time;
        this.integral = integral;
        this.level = level;
        this.xuemi = xuemi;
        this.backStar = backStar;
        pkResults.setResult(level, answerNumber, time);
        state = RESULT;
        tvAnswerSharp.setVisibility(View.VISIBLE);
        tvAnswerTime.setVisibility(View.INVISIBLE);
        //发送闯关完成事件
        EduEvent eduEvent = new EduEvent(12024);
        EventBus.getDefault().post(eduEvent);
    }

    @Override
    public void showTimeUp() {
        dismissLoadingDialog();
        uploadDialog.show();
    }

    @Override
    public void showPkResults() {
        showToast2("没有更多关卡了！");
        finishWithResult();
    }

    @Override
    public void showMessage(String message) {
        // The level title is kept as levelName for the share screen.
        levelName = message;
        tvTitle.setText(message);
    }

    @Override
    public void showScore(String timer, int level, int integral, int xuemi) {

    }

    @Override
    public void showNextButton() {

    }

    @Override
    public void onParseClick() {
        recordFunctionStat("400030");
        state = ANALYSIS;
        acvAnswerCard.setIsClick(1);
        acvAnswerCard.refreshAdapters();
        answerGridAdapter.setClickable(true);
        answerGridAdapter.notifyDataSetChanged();
        presenter.restartQuiz();

        btnBackQuestion.setVisibility(View.VISIBLE);

        pkResults.hide();
        updateTimeViews();
    }

    @Override
    public void onNextClick() {
        // Leaving for the next level needs practice allowance; without it the energy dialog is
        // shown and nothing changes.
        if (!PKUserInfoConstant.getUserInfoBusiness().isCanPractice()) {
            energyDialog.show();
        } else {
            recordFunctionStat("400032");
            resetPractice();
            updateTimeViews();
            answerGridAdapter.setClickable(false);
            presenter.nextLevel();
        }
    }

    @Override
    public void onRetryClick() {
        if (!PKUserInfoConstant.getUserInfoBusiness().isCanPractice()) {
            energyDialog.show();
        } else {
            recordFunctionStat("400031");

            resetPractice();
            updateTimeViews();
            answerGridAdapter.setClickable(false);

            presenter.loadCurrentLevel();
        }
    }

    /**
     * Matches the header to the state: the timer reset to 00:00 while loading or answering,
     * nothing during analysis, and the share button on the result screen.
     */
    private void updateTimeViews() {
        switch (state) {
            case LOADING:
            case LOAD_FAILED:
            case ANSWERING:
                tvAnswerSharp.setVisibility(View.GONE);
                tvAnswerTime.setVisibility(View.VISIBLE);
                tvAnswerTime.setText("00:00");
                break;
            case ANALYSIS:
                tvAnswerSharp.setVisibility(View.GONE);
                tvAnswerTime.setVisibility(View.INVISIBLE);
                break;
            case RESULT:
                tvAnswerSharp.setVisibility(View.VISIBLE);
                tvAnswerTime.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Puts the screen back into loading mode before a level request: the card is no longer
     * clickable, review navigation is hidden, and the presenter's questions are reset.
     */
    private void resetPractice() {
        state = LOADING;
        acvAnswerCard.setIsClick(0);
        acvAnswerCard.refreshAdapters();
        btnBackQuestion.setVisibility(View.GONE);

        pkLoading.show();
        pkResults.hide();

        presenter.resetQuestions();
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled here so its callbacks do not touch views after they are unbound.
        super.onDestroy();
        unbinder.unbind();
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (presenter != null) presenter.release();
        if (tvTitle != null) tvTitle.setMove(false);
        if (pkResults != null) pkResults.dismissDialog();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                switch (questionAction) {
                    case 1:
                        presenter.showAnswerResult(2, state);
                        break;
                    case 2:
                        // The card background stays clickable until onAnimationEnd clears it
                        // again.
                        relAnswerCardBg.setClickable(true);
                        presenter.showAnswerResult(1, state);
                        break;
                    case 3:
                        presenter.showAnswerResult(1, state);
                        break;
                }
                break;

        }
        return true;
    }

    @Override
    public void onHeightChanged(int height) {
        int answerCardBgHeight = unitSize + height + 20;
        int OptHeight = unitSize * 2 + height + 20;
        layoutAnswerCard(answerCardBgHeight, OptHeight);

        RelativeLayout.LayoutParams optRlp = (RelativeLayout.LayoutParams) relOpt.getLayoutParams();
        optRlp.bottomMargin = OptHeight - unitSize * 2;
        optRlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relOpt.setLayoutParams(optRlp);
    }

    @Override
    public void onHeightReset(int height) {
        int bgHeight;
        if (height == 0) {
            bgHeight = screenHeight - unitSize * 4;
        } else {
            bgHeight = screenHeight / 2;
        }
        layoutAnswerCard(-1, bgHeight);
    }

    @Override
    public void onKeyboardHeightChanged(int keyboardHeight) {
        layoutAnswerCard(unitSize + keyboardHeight, unitSize * 2 + keyboardHeight);
    }

    @Override
    public void onKeyboardShow() {
        btnNextQuestion.setVisibility(View.GONE);
    }

    @Override
    public void onKeyboardHide() {
        btnNextQuestion.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadPrepared() {
        showLoadingDialog("正在加载答题区域请等待...");
    }

    @Override
    public void onPageLoaded(boolean advertViewLoaded, boolean webPageLoaded) {
        if (advertViewLoaded && webPageLoaded) {
            dismissLoadingDialog();
            initPresenter();
        }
    }

    @Override
    public void onPreviousQuestion() {
        relOpt.setVisibility(View.INVISIBLE);
        if (currentQuestion != null)
            setAnswerWebHeight(screenHeight - unitSize * 4 - answerCardHeight);
    }

    @Override
    public void showAdError() {
        relOpt.setVisibility(View.VISIBLE);
        if (currentQuestion != null)
            setAnswerWebHeight(relOpt.getTop() - unitSize * 4 + 30);
    }

    @Override
    public void back(View v) {
        if (state == ANSWERING || state == LOAD_FAILED || state == LOADING) {
            quitDialog.show();
        } else if (state == ANALYSIS) {
            state = RESULT;
            pkResults.show();
            updateTimeViews();
        } else {
            finishWithResult();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (state == ANSWERING || state == LOAD_FAILED || state == LOADING) {
                quitDialog.show();
            } else if (state == ANALYSIS) {
                state = RESULT;
                pkResults.show();
                updateTimeViews();
            } else {
                finishWithResult();
            }
        }
        return false;
    }

    /**
     * -1 is MATCH_PARENT, used to let the question page fill its parent.
     */
    private void setAnswerWebHeight(int height) {
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) wvAnswer.getLayoutParams();
        rlp.height = height;
        wvAnswer.setLayoutParams(rlp);
    }

    /**
     * The question page gets whatever is left after four units and the card. With screenHeight
     * 1920, unitSize 50 and optHeight 320, that is 1920 - 200 - 320 = 1400. Missing layout params
     * are created with MATCH_PARENT width.
     */
    private void layoutAnswerCard(int answerCardHeight, int optHeight) {
        this.answerCardHeight = optHeight;
        if (currentQuestion != null)
            setAnswerWebHeight(screenHeight - unitSize * 4 - this.answerCardHeight);
        RelativeLayout.LayoutParams bgRlp = (RelativeLayout.LayoutParams) relAnswerCardBg.getLayoutParams();
        if (bgRlp == null) {
            bgRlp = new RelativeLayout.LayoutParams(-1, answerCardHeight);
        } else {
            bgRlp.height = answerCardHeight;
        }
        relAnswerCardBg.setLayoutParams(bgRlp);
        RelativeLayout.LayoutParams cardRlp = (RelativeLayout.LayoutParams) relAnswerCard.getLayoutParams();
        if (cardRlp == null) {
            cardRlp = new RelativeLayout.LayoutParams(-1, optHeight);
        } else {
            cardRlp.height = optHeight;
        }
        relAnswerCard.setLayoutParams(cardRlp);
    }

    private void initOptionView() {
        // Builds the option pane by hand: a 30 px shade strip, a 2 dp line below it, a web view
        // between the two lines, and a bottom line. Its height is half the screen minus
        // DIMEN_120PX and 10 dp, and the web view goes to the card.
        relOpt = (RelativeLayout) findViewById(R.id.rel_opt);
        View v_line1 = new View(this);
        v_line1.setBackgroundColor(Color.parseColor("#0099ff"));
        View v_line2 = new View(this);
        v_line2.setBackgroundColor(Color.parseColor("#0099ff"));
        View bottomView = new View(this);
        bottomView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 30));
        bottomView.setBackgroundResource(R.drawable.icon_homework_opt_shade);
        RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 2.0F));
        rlp2.topMargin = 30;
        v_line1.setLayoutParams(rlp2);
        RelativeLayout.LayoutParams rlp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 2.0F));
        rlp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        v_line2.setLayoutParams(rlp3);
        selectionWebView = new WebView(this);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlp.setMargins(0, DisplayUtil.dip2px(this, 2.0F) + 30, 0, DisplayUtil.dip2px(this, 2.0F));
        selectionWebView.setLayoutParams(rlp);
        RelativeLayout.LayoutParams optRlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                screenHeight / 2 - (int) getResources().getDimension(R.dimen.DIMEN_120PX) - DisplayUtil.dip2px(this, 10.0F));
        relOpt.setLayoutParams(optRlp);
        relOpt.addView(bottomView);
        relOpt.addView(v_line1);
        relOpt.addView(selectionWebView);
        relOpt.addView(v_line2);
        relOpt.setVisibility(View.INVISIBLE);
        acvAnswerCard.setmSelWebViewl(selectionWebView);
    }

    /**
     * Collapsing the card lets the question page fill the screen; showAnswer below undoes this and
     * restores the height above the card.
     */
    public void hideAnswer() {
        btnOpenAnswer.setVisibility(View.VISIBLE);
        relAnswerCard.setVisibility(View.INVISIBLE);
        if (currentQuestion != null)
            setAnswerWebHeight(-1);
    }

    public void showAnswer() {
        relAnswerCard.setVisibility(View.VISIBLE);
        btnOpenAnswer.setVisibility(View.INVISIBLE);
        if (currentQuestion != null)
            setAnswerWebHeight(screenHeight - unitSize * 4 - answerCardHeight);
    }

    @Override
    public void onItemClick(Question question) {
        presenter.jumpToQuestion(question);
    }

    private void setupAnswerGrid(List<Question> questionList) {
        if (!Util.isEmpty(questionList)) {
            int size = questionList.size();

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The shift by one doubles DIMEN_50PX, so both side margins are removed; each column
            // is a fifth of the rest, so five are visible at once.
            int width = dm.widthPixels - ((int) getResources().getDimension(R.dimen.DIMEN_50PX) << 1);
            //宽度为每个item宽度之和
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 5 * size, LinearLayout.LayoutParams.WRAP_CONTENT);

            gvAnswerView.setColumnWidth(width / 5);// 设置列表项宽
            gvAnswerView.setStretchMode(GridView.NO_STRETCH);  // 不拉伸
            gvAnswerView.setNumColumns(size); // 设置列数量=列表集合数
            gvAnswerView.setLayoutParams(params);
            // The first question is marked as responded before the adapter gets the list.
            questionList.get(0).setIsRespond(true);
            answerGridAdapter.setData(questionList);

        }
    }

    /**
     * Every exit path ends here, returning the level list under "list" with RESULT_OK.
     */
    private void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("list", levelList);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return from another screen in the result state, any leftover loading dialog is
        // closed.
        if (state == RESULT)
            dismissLoadingDialog();
    }

    @Override
    public void onDeleteEmpty() {
        
    }

    @Override
    public void onClearEmpty() {
        
    }

    @Override
    public void onNextField() {
        selectFillIndex(currentQuestion.getCurrFillIndex() + 1);
    }

    @Override
    public void onPreviousField() {
        selectFillIndex(currentQuestion.getCurrFillIndex() - 1);
    }

    /**
     * Only an index inside the answer list is stored, highlighted in the page through toggleSpace,
     * and loaded into the keyboard. The description is then refreshed from the index that is
     * current afterwards.
     */
    public void selectFillIndex(final int index) {
        List<UserAnswer> userAnswers = currentQuestion.getUserAnswerBeans();
        if (!Util.isEmpty(userAnswers)) {
            if (index >= 0 && index < userAnswers.size()) {
                currentQuestion.setCurrFillIndex(index);
                fillWebView.loadUrl("javascript:toggleSpace(" + index + ")");
                UserAnswer userAnswer = userAnswers.get(index);
                keyboard.setTexteditext(userAnswer.getRet());
            }
        }
        List<QuestionLeft> questionLefts = currentQuestion.getLeft();
        if (!Util.isEmpty(questionLefts)) {
            if (currentQuestion.getCurrFillIndex() >= 0 && currentQuestion.getCurrFillIndex() < questionLefts.size()) {
                QuestionLeft question = questionLefts.get(currentQuestion.getCurrFillIndex());
                keyboard.setDescription(question.getC());
            }
        }
    }

    @Override
    public void onFillConfirm(String content) {
        // The typed text is stored on the current blank's answer before the page is updated.
        List<UserAnswer> userAnswers = currentQuestion.getUserAnswerBeans();
        if (!Util.isEmpty(userAnswers)) {
            if (currentQuestion.getCurrFillIndex() >= 0 && currentQuestion.getCurrFillIndex() < userAnswers.size()) {
                UserAnswer userAnswer = userAnswers.get(currentQuestion.getCurrFillIndex());
                userAnswer.setRet(content);
            }
        }
        // escape for a single-quoted JavaScript string
        String answer = content.replace("\\", "\\\\").replace("'", "\\'");
        fillWebView.loadUrl("javascript:showUserAnswer(" + currentQuestion.getCurrFillIndex() + ",'" + answer + "')");
    }

    @Override
    public void onFillCancel(String content) {
        // escape for a single-quoted JavaScript string
        String answer = content.replace("\\", "\\\\").replace("'", "\\'");
        fillWebView.loadUrl("javascript:showUserAnswer(" + currentQuestion.getCurrFillIndex() + ",'" + answer + "')");
        List<UserAnswer> userAnswers = currentQuestion.getUserAnswerBeans();
        if (!Util.isEmpty(userAnswers)) {
            if (currentQuestion.getCurrFillIndex() >= 0 && currentQuestion.getCurrFillIndex() < userAnswers.size()) {
                UserAnswer userAnswer = userAnswers.get(currentQuestion.getCurrFillIndex());
                userAnswer.setRet(content);
            }
        }
    }

    @Override
    public void currQuestion(final int index) {
        // The work is posted to the UI thread, whatever thread calls it, because it touches the
        // keyboard and its text. It selects the blank, opens the keyboard, and loads the blank's
        // answer and description.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                currentQuestion.setCurrFillIndex(index);
                if (keyboard.getVisibility() == View.GONE) {
                    keyboard.setVisibility(View.VISIBLE);
                }
                List<UserAnswer> userAnswers = currentQuestion.getUserAnswerBeans();
                if (!Util.isEmpty(userAnswers)) {
                    if (currentQuestion.getCurrFillIndex() >= 0 && currentQuestion.getCurrFillIndex() < userAnswers.size()) {
                        UserAnswer userAnswer = userAnswers.get(currentQuestion.getCurrFillIndex());
                        keyboard.setTexteditext(userAnswer.getRet());
                    }
                }
                List<QuestionLeft> questionLefts = currentQuestion.getLeft();
                if (!Util.isEmpty(questionLefts)) {
                    if (currentQuestion.getCurrFillIndex() >= 0 && currentQuestion.getCurrFillIndex() < questionLefts.size()) {
                        QuestionLeft question = questionLefts.get(currentQuestion.getCurrFillIndex());
                        keyboard.setDescription(question.getC());
                    }
                }
            }
        });
    }

    @Override
    public void needUploadImage(final int index) {
        // The stored answer for the blank is turned into an image URL by FractionUtils and sent to
        // the page's showImageAnswer; an index outside the answer list does nothing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<UserAnswer> userAnswers = currentQuestion.getUserAnswerBeans();
                if (!Util.isEmpty(userAnswers)) {
                    if (index >= 0 && index < userAnswers.size()) {
                        UserAnswer userAnswer = userAnswers.get(index);
                        String content = FractionUtils.getImageUrl(userAnswer.getRet());
                        fillWebView.loadUrl("javascript:showImageAnswer(" + index + ",'" + content + "')");
                    }
                }
            }
        });
    }

    @Override
    public void blankClick() {
    }
}
