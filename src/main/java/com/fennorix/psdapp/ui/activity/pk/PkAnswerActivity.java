/*
 * Runs one timed quiz level. The presenter is created only after the answer card reports its page
 * as loaded. From then on the activity calls the presenter to start practice, load and change
 * questions and submit results, and reacts to its callbacks such as onLevelsLoaded,
 * onQuestionLoaded, showResult and onUploadFailed. The static pkState holds the phase: 0 initial,
 * 1 after onPracticeClick, 2 answering with the five-minute countdown running, 3 reviewing
 * answers, 4 results shown. That phase decides what the navigation buttons, the back key and the
 * loading view's buttons do. Layout callbacks from the answer card resize the question web view,
 * the card area and the option panel whenever the card or keyboard height changes.
 */
package com.fennorix.psdapp.ui.activity.pk;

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
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennorix.android.utils.DensityUtils;
import com.fennorix.android.utils.NetworkUtils;
import com.fennorix.android.util.StringUtils;
import com.fennorix.android.mvp.PageLoadHandler;
import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.mvpview.pk.PkAnswerView;
import com.fennorix.psdapp.contract.pk.PkAnswerContract;
import com.fennorix.psdapp.bean.homework.student.Question;
import com.fennorix.psdapp.bean.pk.ChildLevelBean;
import com.fennorix.psdapp.PsdApplication;
import com.fennorix.psdapp.common.helper.ActionLogger;
import com.fennorix.psdapp.common.helper.EventMessage;
import com.fennorix.psdapp.common.helper.PkStateManager;
import com.fennorix.psdapp.common.html.HtmlUtils;
import com.fennorix.psdapp.presenter.pk.PkAnswerPresenter;
import com.fennorix.psdapp.ui.activity.common.LaunchActivity;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.adapter.pk.AnswerCardAdapter;
import com.fennorix.psdapp.ui.view.homework.student.AnswerCardView;
import com.fennorix.psdapp.ui.view.other.achieve.AchieveDialog;
import com.fennorix.psdapp.ui.view.pk.PkAnswerLoadingView;
import com.fennorix.psdapp.ui.view.pk.PkAnswerResultsDialogView;
import com.fennorix.psdapp.ui.view.pk.PkResultsView;
import com.fennorix.psdapp.ui.view.pk.UIMarqueeTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:pk答题详情
 */
public class PkAnswerActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, PkAnswerView,
        PkAnswerContract, AnswerCardAdapter.AnswerCardListener, AnswerCardView.CardNavigationListener,
        AnswerCardView.FractionVisibleListener, AnswerCardView.ParamsHeightListener,
        AnswerCardView.WebLoadListener {
    @Bind(R.id.activity_pk_answer)
    RelativeLayout activityPkAnswer;
    @Bind(R.id.pk_answer_results_dialog)
    PkAnswerResultsDialogView pkAnswerResultsDialog;
    @Bind(R.id.btn_next_question)
    Button btnNextQuestion;
    @Bind(R.id.btn_back_question)
    Button btnBackQuestion;
    @Bind(R.id.btn_break)
    Button btnBreak;
    @Bind(R.id.tv_title)
    UIMarqueeTextView tvTitle;
    @Bind(R.id.tv_answer_time)
    TextView tvAnswerTime;
    @Bind(R.id.titleView)
    RelativeLayout titleView;
    @Bind(R.id.gv_answer_view)
    GridView gvAnswerView;
    @Bind(R.id.scroll_head)
    HorizontalScrollView scrollHead;
    @Bind(R.id.rel_curr_index)
    RelativeLayout relCurrIndex;
    @Bind(R.id.wv_answer)
    WebView wvAnswer;
    @Bind(R.id.btn_open_answer)
    Button btnOpenAnswer;
    @Bind(R.id.v_line)
    View vLine;
    @Bind(R.id.acv_answer_card)
    AnswerCardView acvAnswerCard;
    @Bind(R.id.tv_answer_sharp)
    TextView tvAnswerSharp;
    @Bind(R.id.pk_results)
    PkResultsView pkResults;
    @Bind(R.id.pk_loading)
    PkAnswerLoadingView pkLoading;
    @Bind(R.id.rel_answer_card_bg)
    RelativeLayout relAnswerCardBg;
    @Bind(R.id.btn_close_answer)
    Button btnCloseAnswer;
    @Bind(R.id.rel_answer_card)
    RelativeLayout relAnswerCard;
    @Bind(R.id.rel_opt)
    RelativeLayout relOpt;

    /**
     * Built with this activity, which implements Handler.Callback. initAnswerCard replaces it with
     * a second instance, and that instance is the one handed to the answer card.
     */
    private PageLoadHandler handler;
    private AnswerCardAdapter answerGridAdapter;
    private CountDownTimer countDownTimer;
    /**
     * Why the current answer is being submitted: 1 previous question, 2 next question, 3 timer
     * expired. It is set just before acvAnswerCard.submitAnswer, then read by handleMessage and by
     * the result dialog's hide animation.
     */
    private int answerState;
    /**
     * Time used so far, updated on every tick as totalTime minus the remaining time, and cut to
     * whole seconds when the result is submitted.
     */
    private long elapsedMillis;

    private PkAnswerPresenter presenter;

    private AchieveDialog exitDialog;
    private AchieveDialog uploadDialog;
    private AchieveDialog noEnergyDialog;

    /**
     * Five minutes in milliseconds; the countdown ticks once per second within it.
     */
    private final int totalTime = 300 * 1000;
    private TextView confirmText;
    private TextView cancelText;
    private TextView noEnergyTitle;

    private int screenHeight;
    /**
     * Holds the last heightBg passed to setLayoutHeights. openAnswer and onPrevious subtract it
     * from the screen height when sizing the question web view.
     */
    private int answerCardHeight;
    /**
     * Pixel size of DIMEN_50PX; most height formulas in this class add or subtract multiples of
     * it.
     */
    private int px50;

    private Question currentQuestion;
    private PsdApplication app;

    /**
     * Static, so the phase is shared by every instance and outlives a single activity; initViews
     * and resetState set it back to 0.
     */
    private static int pkState = 0;

    /**
     * levelList, levelChapterId and levelId come from the launching intent and are all required.
     * levelList is handed back unchanged in finishWithResult.
     */
    ArrayList<ChildLevelBean> levelList;
    int levelChapterId;
    int levelId;

    //做页面传递
    private String levelName;
    /**
     * answerNumber through backStar are filled by showResult and forwarded to the share screen.
     */
    private String answerNumber;
    private String answerTime;
    private int integral;
    private int level;
    private int xuemi;
    private int backStar;
    private WebView optWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk_answer);
        app = ((PsdApplication)getApplication());
        // Without a token the app restarts from LaunchActivity in a cleared task. The return skips
        // all initialisation, so presenter and countDownTimer stay null, and onDestroy checks for
        // that.
        if(StringUtils.isEmpty(app.token)){
            showToast("应用程序重新进入！");
            Intent intent = new Intent(this, LaunchActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

            return;
        }
        levelList = (ArrayList<ChildLevelBean>) getIntent().getSerializableExtra("list");
        levelChapterId = getIntent().getIntExtra("levelChapterId", -1);
        levelId = getIntent().getIntExtra("levelId", -1);
        // A missing id reads as the default -1. If any of the three extras is missing, the
        // activity finishes before initViews, and the marquee is only started once the views are
        // set up.
        if (StringUtils.isEmpty(levelList) || -1 == levelChapterId || -1 == levelId) {
            showToast("获取关卡信息失败");
            finish();
        } else {
            initViews();
            tvTitle.startMarquee();
        }
    }

    private void initViews() {
        px50 = (int) getResources().getDimension(R.dimen.DIMEN_50PX);
        screenHeight = NetworkUtils.getScreenHeight(this);

        handler = new PageLoadHandler(this);
        // The phase is reset before the init steps because updateTimeView, later in this sequence,
        // reads it. px50 and screenHeight are read first because initOptArea and the layout
        // callbacks compute heights from them.
        pkState = 0;
        initLoadingView();
        initExitDialog();
        initNoEnergyDialog();
        initUploadDialog();
        initTimer();
        initAnswerCard();
        initWebView();
        initOptArea();
        initHideAnimation();
        initPkResults();
        updateTimeView();
        initAnswerGrid();
    }

    private void initLoadingView() {
        pkLoading.setOnClickListener(this);
        pkLoading.showLoading();
        pkLoading.setBtnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back on the loading view only asks for exit confirmation in phases 0 to 2; in
                // any other phase the tap does nothing.
                if((pkState == 2) || (pkState == 1) || (pkState == 0)){
                    exitDialog.show();
                }
            }
        });
        pkLoading.setBtnRefreshOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pkLoading.showLoading();
                // Retry repeats the step that failed: phase 0 restarts practice and phase 1
                // reloads questions. Any other phase only shows the spinner. presenter exists only
                // after loadLevel has run.
                switch (pkState){
                    case 0:
                        presenter.startPractice();
                        break;
                    case 1:
                        presenter.loadQuestions();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    private void initNoEnergyDialog() {
        noEnergyDialog = new AchieveDialog(this, R.style.FullScreenDialog, 44);
        noEnergyTitle = (TextView) noEnergyDialog.findViewById(R.id.tv_title);
        noEnergyTitle.setText("少年，你的闯关能量贝已耗尽，可以竞技商城兑换。");
        // One button just dismisses the dialog; the other goes to the mall through goToMall.
        noEnergyDialog.findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noEnergyDialog.dismiss();
            }
        });
        noEnergyDialog.findViewById(R.id.tv_tomall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMall();
            }
        });
    }

    private void goToMall() {
        // The mall opens only once the user's arena info has been loaded; otherwise only a toast
        // is shown.
        if (PkStateManager.getUserPkInfo() != null) {
            Intent intent = new Intent();
            intent.setClass(PkAnswerActivity.this, AthleticMallActivity.class);
            startActivityForResult(intent, 100);
        } else {
            showToast("没有加载完用户竞技场信息");
        }
    }

    private void initAnswerCard() {
        handler = new PageLoadHandler(this);
        // This activity receives the card's height, page-load, fraction-visibility and navigation
        // callbacks; they must be registered before any question is set on the card.
        acvAnswerCard.setParamsHeightListener(this);
        acvAnswerCard.setWebViewLoadListener(this);
        acvAnswerCard.setFractionVisibleListener(this);
        acvAnswerCard.setListener(this);
        acvAnswerCard.setHandler(handler);
    }

    private void initWebView() {
        this.wvAnswer.requestFocus();
        // The question HTML that onQuestionLoaded loads into this view runs with JavaScript
        // enabled.
        this.wvAnswer.getSettings().setJavaScriptEnabled(true);
    }

    private void initExitDialog() {
        exitDialog = new AchieveDialog(this, R.style.FullScreenDialog, 5);
        confirmText = (TextView) exitDialog.findViewById(R.id.tv_confirm);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming exit leaves with RESULT_OK and the level list.
                finishWithResult();
            }
        });
        cancelText = (TextView) exitDialog.findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
            }
        });
    }

    private void initUploadDialog() {
        uploadDialog = new AchieveDialog(this, R.style.FullScreenDialog, 6);
        uploadDialog.findViewById(R.id.tv_confirm)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retries the upload with the elapsed whole seconds; for example, 95,400
                        // ms is sent as 95. Cancel leaves without uploading.
                        presenter.submitResult((int) (elapsedMillis / 1000));
                        showLoadingDialog("正在上传闯关信息...");
                        uploadDialog.dismiss();
                    }
                });
        uploadDialog.findViewById(R.id.tv_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishWithResult();
                    }
                });
    }

    private void loadLevel() {
        // This runs only from onPageLoaded, so every handler that uses presenter depends on the
        // answer card's page having finished loading.
        presenter = new PkAnswerPresenter(this);
        presenter.attachView(this);
        presenter.initLevel(levelChapterId, levelId, levelList);
    }

    private void initHideAnimation() {
        pkAnswerResultsDialog.setmHidAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the per-question result dialog finishes hiding, play moves on to the next
                // question unless this was the last one or time ran out; in those two cases the
                // result is uploaded.
                pkAnswerResultsDialog.setVisibility(View.INVISIBLE);
                if(!presenter.isLastQuestion() && answerState != 3){
                    //自动下一题
                    presenter.jumpQuestion(1);
                }else {
                    //上传成绩
                    uploadResult();
                }
                // Re-enables the next button, which onClick disabled while the answer was being
                // submitted.
                btnNextQuestion.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void initPkResults() {
        pkResults.setListener(this);
    }

    private void initTimer() {
        countDownTimer = new CountDownTimer(totalTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds get a leading zero when the tens digit is 0. For example, 245,000 ms
                // remaining is 245 s, which shows as "04:05", and elapsedMillis becomes 55,000.
                String sec = ((millisUntilFinished / 1000) % 60 / 10) >= 1 ? (millisUntilFinished / 1000) % 60 + "" : "0" + ((millisUntilFinished / 1000) % 60);
                elapsedMillis = totalTime - millisUntilFinished;

                tvAnswerTime.setText("0" + (millisUntilFinished / 1000) / 60 + ":" + sec);
            }

            @Override
            public void onFinish() {
                // Expiry only counts while answering. It caps elapsedMillis at the full time and
                // sets answerState to 3, so the submission moves forward and the hide animation
                // then uploads instead of advancing.
                if (pkState == 2) {
                    elapsedMillis = totalTime;
                    answerState = 3;
                    acvAnswerCard.submitAnswer();
                }
            }
        };
    }

    private void initAnswerGrid() {
        // A transparent selector removes the grid's default press highlight.
        gvAnswerView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        answerGridAdapter = new AnswerCardAdapter(getApplicationContext(), this);
        gvAnswerView.setAdapter(answerGridAdapter);
    }

    @Override
    @OnClick({R.id.btn_next_question, R.id.btn_back_question, R.id.btn_open_answer, R.id.btn_close_answer, R.id.tv_answer_sharp, R.id.btn_refresh_loading})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_question:
                // In review (phase 3) navigation skips submission and just changes question;
                // direction 1 means next and 2 means previous.
                if (pkState == 3) {
                    presenter.changeQuestion(1, pkState);
                } else {
                    // In the other phases the current answer is submitted first and the direction
                    // is remembered in answerState. The button stays disabled until the result
                    // dialog's hide animation ends, so a second tap cannot submit again.
                    answerState = 2;//点击了下一题
                    acvAnswerCard.submitAnswer();
                    btnNextQuestion.setEnabled(false);
                }
                break;
            case R.id.btn_back_question:
                if (pkState == 3) {
                    presenter.changeQuestion(2, pkState);
                } else {
                    answerState = 1;
                    acvAnswerCard.submitAnswer();
                }
                break;
            case R.id.btn_open_answer:
                openAnswer();
                break;
            case R.id.btn_close_answer:
                closeAnswer();
                break;
            case R.id.tv_answer_sharp:
                // The extras come from the values showResult stored; the share button is only made
                // visible once results are shown.
                Intent intent = new Intent(this, PkShareActivity.class);
                intent.putExtra("subjectName", getSubjectName());
                intent.putExtra("levelName", levelName);
                intent.putExtra("answerNumber", answerNumber);
                intent.putExtra("answerTime", answerTime);
                intent.putExtra("integral", integral);
                intent.putExtra("level", level);
                intent.putExtra("xuemi", xuemi);
                intent.putExtra("backStar", backStar);
                intent.putExtra("name", getUserName());
                startActivity(intent);
                ActionLogger.log("400047", this);
                break;
            case R.id.btn_refresh_loading:
                presenter.refresh(pkState);
                break;
        }
    }

    private String getSubjectName() {
        String subjectName = getIntent().getStringExtra("subjectName");
        // A missing or empty extra becomes "", so the share screen never receives null.
        return StringUtils.isEmpty(subjectName) ? "" : subjectName;
    }

    private String getUserName() {
        String name = getIntent().getStringExtra("name");
        return StringUtils.isEmpty(name) ? "" : name;
    }

    @Override
    public void onLevelInfoFailed() {
        showToast("获取关卡信息失败");
        finish();
    }

    @Override
    public void onLoadFailed(String errorMsg) {
        // The toast appears only for a non-empty message, but the failure view always appears so
        // the user can retry.
        if (!StringUtils.isEmpty(errorMsg)) {
            showToast(errorMsg);
        }
        pkLoading.showFailed();
    }

    @Override
    public void onPracticeClick() {
        pkState = 1;
    }

    @Override
    public void onLevelsLoaded(List<Question> data) {
        // Entering phase 2 starts the countdown and builds the question grid in the same step.
        pkState = 2;
        pkLoading.hide();
        countDownTimer.start();
        setupAnswerGrid(data);
    }

    @Override
    public void onLoadError() {
        pkLoading.showFailed();
    }

    @Override
    public void onQuestionLoaded(Question question) {
        // A null question only clears currentQuestion, after which the layout callbacks stop
        // resizing the question web view.
        if (question == null) {
            currentQuestion = question;
        } else {
            answerGridAdapter.setSelectedId(question.getQuestionId());
            // The card is expanded and the web view set to full height before setQuestion, so size
            // changes the card reports afterwards can override these values.
            acvAnswerCard.setVisibility(View.VISIBLE);
            relOpt.setVisibility(View.INVISIBLE);
            String sourceText = HtmlUtils.formatContent(question.getContent());
            if (StringUtils.isEmpty(sourceText)) {
                sourceText = "题目信息为空...";
            }
            this.wvAnswer.loadDataWithBaseURL("http://www.learning-app.example/", sourceText, "text/html", "UTF-8", null);

            btnOpenAnswer.setVisibility(View.INVISIBLE);
            relAnswerCard.setVisibility(View.VISIBLE);
            currentQuestion = question;
            setAnswerHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
            acvAnswerCard.setQuestion(question);//显示答题卡
        }
    }

    @Override
    public void onResultDialogShown(int integral, boolean isRight, int answerTime) {
        // Only the integral is passed to the dialog; what follows is decided when its hide
        // animation ends.
        pkAnswerResultsDialog.setIntegral(integral);

        pkAnswerResultsDialog.show();
    }

    public void uploadResult() {
        // Refreshes the grid, stops the timer and submits whole seconds. The presenter answers
        // with showResult on success or onUploadFailed on failure.
        answerGridAdapter.notifyDataSetChanged();
        countDownTimer.cancel();
        showLoadingDialog("正在上传闯关信息...");
        presenter.submitResult((int) (elapsedMillis / 1000));
    }

    @Override
    public void showResult(int level, String times, int integral, int xuemi, int backxuemi) {
        dismissLoadingDialog();
        pkResults.show();
        // The same padding rule as onTick, applied to elapsed time; for example, 125,000 ms gives
        // 2 minutes and "05" seconds.
        String sec = ((elapsedMillis / 1000) % 60 / 10) >= 1 ? (elapsedMillis / 1000) % 60 + "" : "0" + ((elapsedMillis / 1000) % 60);

        String answerTime = "用时:" + elapsedMillis / 1000 / 60 + "分" + sec + "秒";
        pkResults.setTvIntegral(integral);
        pkResults.setXueMi(xuemi);
        this.answerNumber = times;
        this.answerTime = answerTime;
        this.integral = integral;
        this.level = level;
        this.xuemi = xuemi;
        this.backStar = backxuemi;
        pkResults.setResultInfo(level, times, answerTime);

        // Phase 4 makes the share button visible and hides the clock; event 12024 is posted on the
        // default EventBus.
        pkState = 4;
        tvAnswerSharp.setVisibility(View.VISIBLE);
        tvAnswerTime.setVisibility(View.INVISIBLE);
        EventMessage msg = new EventMessage(12024);
        EventBus.getDefault().post(msg);
    }

    @Override
    public void onUploadFailed() {
        dismissLoadingDialog();
        uploadDialog.show();
    }

    @Override
    public void onNoMoreLevels() {
        showToast("没有更多关卡了！");
        finishWithResult();
    }

    @Override
    public void onLevelTitle(String levelTitle) {
        levelName = levelTitle;
        tvTitle.setText(levelTitle);
    }

    @Override
    public void onLevelInfo(String subjectName, int levelScore, int level, int answerScore) {
    }

    @Override
    public void onResultsCleared() {

    }

    @Override
    public void onAnswerFinished() {
        logAction("400030");
        // Phase 3 is review. The card's click mode is set to 1 and the grid shows each question's
        // result; the back-question button appears only in this phase.
        pkState = 3;
        acvAnswerCard.setIsClick(1);
        acvAnswerCard.refreshCards();
        answerGridAdapter.setShowResult(true);
        answerGridAdapter.notifyDataSetChanged();
        presenter.startReview();
        btnBackQuestion.setVisibility(View.VISIBLE);
        pkResults.hide();
        updateTimeView();
    }

    @Override
    public void onNextLevelClick() {
        // With no energy left the no-energy dialog is shown and nothing is reset, so the results
        // screen stays as it is.
        if(!PkStateManager.getUserPkInfo().isCanPractice()){
            noEnergyDialog.show();
            return;
        }
        logAction("400032");
        // Resets to phase 0 first, so updateTimeView shows "00:00" before the next level starts.
        resetState();
        updateTimeView();
        answerGridAdapter.setShowResult(false);
        presenter.startNextLevel();
    }

    @Override
    public void onRetryClick() {
        if(!PkStateManager.getUserPkInfo().isCanPractice()){
            noEnergyDialog.show();
            return;
        }
        logAction("400031");
        resetState();
        updateTimeView();
        answerGridAdapter.setShowResult(false);
        presenter.startPractice();
    }

    /**
     * Phases 0 to 2 show the clock at "00:00". Phase 3 hides both clock and share. Phase 4 shows
     * share instead of the clock. Other values change nothing.
     */
    private void updateTimeView(){
        switch (pkState){
            case 0:  case 1: case 2:
                tvAnswerSharp.setVisibility(View.GONE);
                tvAnswerTime.setVisibility(View.VISIBLE);
                tvAnswerTime.setText("00:00");
                break;
            case 3:
                tvAnswerSharp.setVisibility(View.GONE);
                tvAnswerTime.setVisibility(View.INVISIBLE);
                break;
            case 4:
                tvAnswerSharp.setVisibility(View.VISIBLE);
                tvAnswerTime.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    private void resetState(){
        pkState = 0;
        // Puts the card back in click mode 0, hides the back-question button and resets the
        // loading view, results view and presenter.
        acvAnswerCard.setIsClick(0);
        acvAnswerCard.refreshCards();
        btnBackQuestion.setVisibility(View.GONE);
        pkLoading.reset();
        pkResults.hide();
        presenter.reset();
    }


    @Override
    protected void onDestroy() {
        // The null checks cover an onCreate that returned or finished early, when initViews never
        // ran.
        super.onDestroy();
        // 解绑会把视图字段置空，所以先停止标题滚动并释放结果视图
        if (null != tvTitle) {
            tvTitle.setMove(false);
        }
        if (null != pkResults) {
            pkResults.release();
        }
        ButterKnife.unbind(this);
        // Cancelling stops further ticks, which would otherwise write to tvAnswerTime after unbind
        // has set it to null.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        if (null != presenter) {
            presenter.destroy();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 0 follows an answer submission. answerState 1 goes to the previous question
        // (direction 2), and 2 or 3 go to the next (direction 1). Any other message or state does
        // nothing, and the method always reports the message as handled.
        switch (msg.what) {
            case 0:
                switch (answerState) {
                    case 1://上一题
                        presenter.changeQuestion(2, pkState);
                        return true;
                    case 2://下一题
                        presenter.changeQuestion(1, pkState);
                        return true;
                    case 3:
                        presenter.changeQuestion(1, pkState);
                        return true;
                }
        }
        return true;
    }

    @Override
    public void onHeightChanged(int answerHeight) {
        // For example, if px50 were 50 and answerHeight 300, heightCard would be 370 and heightBg
        // 420, and the option panel would sit 320 above the bottom.
        int heightCard = px50 + answerHeight + 20;
        int heightBg = px50 * 2 + answerHeight + 20;
        setLayoutHeights(heightCard, heightBg);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relOpt.getLayoutParams();
        params.bottomMargin = heightBg - px50 * 2;
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        relOpt.setLayoutParams(params);
    }

    @Override
    public void onHeightChangedByKeyboard(int wvHeight) {
        // The card background fills its parent. The card area gets screenHeight minus 4 × px50
        // when the web view height is 0, and half the screen otherwise.
        setLayoutHeights(RelativeLayout.LayoutParams.MATCH_PARENT, wvHeight == 0?screenHeight-4*px50:screenHeight/2);
    }

    @Override
    public void onKeyboardHeightChanged(int keyHeight) {
        // Stacks the card areas on top of the keyboard height: one px50 for the background and two
        // for the card.
        setLayoutHeights(px50 + keyHeight, px50 * 2 + keyHeight);
    }

    @Override
    public void showFraction() {
        // While the fraction is visible the next button is hidden; hideFraction shows it again.
        btnNextQuestion.setVisibility(View.GONE);
    }

    @Override
    public void hideFraction() {
        btnNextQuestion.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadStart() {
        showLoadingDialog("正在加载答题区域请等待...");
    }

    @Override
    public void onPageLoaded(boolean rightAnswer, boolean isShowAnswer) {
        // The presenter is created only when both flags are true; until then the loading dialog
        // from onLoadStart stays up.
        if (rightAnswer && isShowAnswer) {
            dismissLoadingDialog();
            loadLevel();
        }
    }

    @Override
    public void onPrevious() {
        // Hiding the option panel gives the question web view the space above the card.
        relOpt.setVisibility(View.INVISIBLE);
        if (currentQuestion != null) {
            setAnswerHeight(screenHeight - px50 * 4 - answerCardHeight);
        }
    }

    @Override
    public void onNext() {
        relOpt.setVisibility(View.VISIBLE);
        if (currentQuestion != null) {
            // Sizes the question web view to end just above the option panel; for example, a top
            // of 1000 with px50 of 50 gives 830.
            setAnswerHeight(relOpt.getTop() - px50 * 4  + 30);
        }
    }

    @Override
    public void back(View v) {
        // Phases 0 to 2 ask for confirmation. Phase 3 returns to the results view as phase 4.
        // Phase 4 or any later phase leaves with the level list.
        if((pkState == 2) || (pkState == 1) || (pkState == 0)){
            exitDialog.show();
        }else if(pkState == 3){
            //显示返回
            pkState = 4;
            pkResults.show();
            updateTimeView();
        }else {
            finishWithResult();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies the same phase rules as back; it returns false for every key.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if((pkState == 2) || (pkState == 1) || (pkState == 0)){
                exitDialog.show();
            }else if(pkState == 3){
                //显示返回
                pkState = 4;
                pkResults.show();
                updateTimeView();
            }else {
                finishWithResult();
            }
        }
        return false;
    }

    private void setAnswerHeight(int answerHeight) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) wvAnswer.getLayoutParams();
        params.height = answerHeight;
        wvAnswer.setLayoutParams(params);
    }

    private void setLayoutHeights(int heightCard, int heightBg) {
        // Stores heightBg, then sizes the question web view to the rest of the screen; for
        // example, 1920 − 4 × 50 − 420 = 1300.
        this.answerCardHeight = heightBg;
        if (currentQuestion != null) {
            setAnswerHeight(screenHeight - px50 * 4  - this.answerCardHeight);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relAnswerCardBg.getLayoutParams();
        // If the view has no layout params yet, new ones are created at full width.
        if (params == null) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightCard);
        } else {
            params.height = heightCard;
        }
        relAnswerCardBg.setLayoutParams(params);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) relAnswerCard.getLayoutParams();
        if (params1 == null) {
            params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightBg);
        } else {
            params1.height = heightBg;
        }
        relAnswerCard.setLayoutParams(params1);
    }

    private void initOptArea(){
        // rel_opt is looked up again, and its whole content is built in code.
        relOpt = (RelativeLayout) findViewById(R.id.rel_opt);
        View viewUp = new View(this);
        viewUp.setBackgroundColor(Color.parseColor("#0099ff"));

        View viewBootm = new View(this);
        viewBootm.setBackgroundColor(Color.parseColor("#0099ff"));

        View viewShadow = new View(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 30);
        viewShadow.setLayoutParams(layoutParams);
        viewShadow.setBackgroundResource(R.drawable.icon_homework_opt_shade);

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 2));
        layoutParams1.topMargin = 30;
        viewUp.setLayoutParams(layoutParams1);

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 2));
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        viewBootm.setLayoutParams(layoutParams2);

        optWebView = new WebView(this);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams3.setMargins(0, DensityUtils.dip2px(this, 2) + 30, 0, DensityUtils.dip2px(this, 2));
        optWebView.setLayoutParams(layoutParams3);

        // Panel height is half the screen minus DIMEN_120PX and 10 dp; for example, a 1920 px
        // screen starts from 960.
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight/2 - (int) getResources().getDimension(R.dimen.DIMEN_120PX) - DensityUtils.dip2px(this, 10));
        relOpt.setLayoutParams(layoutParams4);

        relOpt.addView(viewShadow);
        relOpt.addView(viewUp);
        relOpt.addView(optWebView);
        relOpt.addView(viewBootm);
        relOpt.setVisibility(View.INVISIBLE);

        // The card receives the option web view built here.
        acvAnswerCard.setmSelWebViewl(optWebView);
    }

    /**
     * 收起答题卡
     */
    public void closeAnswer(){
        // Collapsing the card gives the question web view the full height, but only while a
        // question is shown.
        btnOpenAnswer.setVisibility(View.VISIBLE);
        relAnswerCard.setVisibility(View.INVISIBLE);
        if (currentQuestion != null) {
            setAnswerHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * 展开答题卡
     */
    public void openAnswer(){
        // Expanding the card shrinks the question web view by the last stored card height.
        relAnswerCard.setVisibility(View.VISIBLE);
        btnOpenAnswer.setVisibility(View.INVISIBLE);
        if (currentQuestion != null) {
            setAnswerHeight(screenHeight - px50 * 4 - answerCardHeight);
        }
    }

    @Override
    public void onQuestionSelected(Question question) {
        // A tap on a grid cell is passed to the presenter, which decides which question to load.
        presenter.selectQuestion(question);
    }

    private void setupAnswerGrid(List<Question> questions) {
        if (!StringUtils.isEmpty(questions)) {
            int size = questions.size();
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int gap = (int) getResources().getDimension(R.dimen.DIMEN_50PX);

            // Five columns fill the width between the two margins. For example, 1080 px wide with
            // 50 px margins gives 196 px columns; ten questions make one 1960 px row of ten
            // columns.
            int totalWidth = (width - gap * 2);
            int columnWidth = (totalWidth / 5);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnWidth * size, LinearLayout.LayoutParams.WRAP_CONTENT);
            gvAnswerView.setColumnWidth(columnWidth);
            gvAnswerView.setStretchMode(GridView.NO_STRETCH);
            gvAnswerView.setNumColumns(size);
            gvAnswerView.setLayoutParams(params);
            // This local variable shadows the field, so only the first question's responded flag
            // changes and the currentQuestion field does not.
            Question currentQuestion = questions.get(0);
            currentQuestion.setIsRespond(true);
            answerGridAdapter.setData(questions);
        }
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        // Every exit path passes the level list back with RESULT_OK.
        intent.putExtra("list", levelList);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After returning from another screen in phase 4, any loading dialog still showing is
        // dismissed.
        if(pkState == 4){
            dismissLoadingDialog();
        }
    }
}
