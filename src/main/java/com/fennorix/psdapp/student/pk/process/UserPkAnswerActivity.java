/*
 * Runs a timed head-to-head quiz round. It reads the questions and both players from the launching
 * Intent and waits for the answer card's web views to finish loading. It then hands the questions
 * to a PkAnswerPresenter and starts a five-minute countdown. Each question arrives through
 * showQuestion3 and is shown either in wvAnswer above an AnswerCardView or, for show type "10", in
 * a fill-in page driven by JavaScript calls and a custom keyboard. Answers are requested from the
 * card and come back as message 0 on the handler, which forwards them to the presenter with the
 * direction kept in nextWhere. After the last question or time-out the round is uploaded and the
 * player moves on to PKResultActivity.
 */
package com.fennorix.psdapp.student.pk.process;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.fennorix.android.mvp.WeakRefHandler;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.DisplayUtil;
import com.fennorix.android.util.ScreenUtils;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.FractionUtils;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.student.homework.FillJavaScript;
import com.fennorix.psdapp.student.homework.bean.FillContent;
import com.fennorix.psdapp.student.homework.bean.FillItem;
import com.fennorix.psdapp.student.homework.bean.Question;
import com.fennorix.psdapp.student.homework.bean.QuestionLeft;
import com.fennorix.psdapp.student.homework.bean.UserAnswer;
import com.fennorix.psdapp.student.homework.view.AnswerCardView;
import com.fennorix.psdapp.student.homework.view.keyboard.CustomKeyBoardView;
import com.fennorix.psdapp.student.homework.viewinterface.FillJavaScriptCallBack;
import com.fennorix.psdapp.student.pk.result.PKResultActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for PkAnswerPresenter and as the listener for the answer card, the keyboard,
 * the fill-in page bridge and the grid, so most layout and flow changes arrive through the
 * callbacks below rather than through calls made here.
 */
public class UserPkAnswerActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, AnswerCardView.FillInAnswerCardShowListener, AnswerCardView.FractionVisibleListener, AnswerCardView.ParamsHeightListener, AnswerCardView.WebViewLoadListener, CustomKeyBoardView.OnKeyboardCallBack, FillJavaScriptCallBack, AnswerGridAdapter.ItemClickListener, PkAnswerInterface {
    // 2: challenge in progress, 4: match ended
    private static int matchState;
    @BindView(R.id.wv_answer)
    WebView wvAnswer;
    /**
     * Not bound by ButterKnife; initOptLayout looks it up and fills it with a shade, two divider
     * lines and pkAnswerWebView.
     */
    RelativeLayout relOpt;
    @BindView(R.id.acv_answer_card)
    AnswerCardView acvAnswerCard;
    @BindView(R.id.btn_close_answer)
    Button btnCloseAnswer;
    @BindView(R.id.btn_next_question)
    Button btnNextQuestion;
    @BindView(R.id.btn_open_answer)
    Button btnOpenAnswer;
    @BindView(R.id.rel_pk)
    RelativeLayout relPk;
    private AnswerGridAdapter answerGridAdapter;
    private int level_chapter_id;
    private WebView pkAnswerWebView;
    private WebView fillWebView;
    private CustomKeyBoardView keyboardView;
    /**
     * Last card height passed to setAnswerLayoutHeights; showAnswerCard and onPreviousQuestion
     * subtract it from the screen height to size wvAnswer.
     */
    private int answerCardHeight;
    /**
     * DIMEN_50PX in pixels, the unit for the height arithmetic below; four units are always
     * reserved above the answer area.
     */
    private int unitSize;
    private int screenHeight;
    private WeakRefHandler handler;
    private ArrayList<Question> questions;
    private String question_activity_id;
    private CountDownTimer timer;
    // 1: previous question, 2: next question, 3: time is up
    private int nextWhere;
    /**
     * Milliseconds elapsed since the timer started, refreshed every tick and forced to TIME on
     * finish; finishPkRound receives it as whole seconds.
     */
    private long difference;
    /**
     * Half the screen width, the even starting point of the win progress bar and of the sword
     * icon.
     */
    private int half_width;
    private ChildLevelBean childlevel_instance;
    private PkAnswerPresenter presenter;
    private int student_level_id;
    private IntegralDialog giveup_popup;
    private IntegralDialog uploadDialog;
    private PkResultManager resultManager;
    /**
     * Read by the fill page's onPageFinished to decide whether to push question content after a
     * reload.
     */
    private boolean isFillMode;
    private LoaderImage staticImageLoader;
    /**
     * Round length in milliseconds, five minutes. onTick's "0" + minutes prefix relies on this
     * staying under ten minutes.
     */
    private final int TIME = 300000;
    /**
     * Set only by showQuestion3. The fill-in callbacks below read it directly, so they assume a
     * question has already been shown.
     */
    private Question currentQuestion;
    private Unbinder unbinder;


    @BindView(R.id.gv_answer_view)
    GridView gvAnswerView;

    @BindView(R.id.pk_answer_results_dialog)
    PkAnswerResultsDialogView pkAnswerResultsDialog;

    @BindView(R.id.rel_answer_card)
    RelativeLayout relAnswerCard;

    @BindView(R.id.rel_answer_card_bg)
    RelativeLayout relAnswerCardBg;

    @BindView(R.id.rel_answer_content)
    RelativeLayout relAnswerContent;

    @BindView(R.id.riv_my_head_image)
    RoundImageView rivMyHeadImage;

    @BindView(R.id.riv_opponent_head_image)
    RoundImageView rivOpponentHeadImage;

    @BindView(R.id.tv_answer_time)
    TextView tvAnswerTime;

    @BindView(R.id.tv_my_name)
    TextView tvMyName;

    @BindView(R.id.tv_opponent_name)
    TextView tvOpponentName;

    @BindView(R.id.v_win_progress)
    View vWinProgress;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The presenter exists only after startPk, so answers that come back before both
                // pages have loaded are dropped.
                if (presenter != null)
                    switch (nextWhere) {
                        case 1://上一题
                            presenter.showAnswerResult(2, matchState);
                            break;
                        case 2://下一题
                            presenter.showAnswerResult(1, matchState);
                            break;
                        case 3:
                            presenter.showAnswerResult(1, matchState);
                            break;
                    }
                break;
        }
        return true;
    }

    @OnClick({R.id.btn_back_question, R.id.btn_next_question, R.id.btn_open_answer, R.id.btn_close_answer})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_question://上一题
                // nextWhere must be set before requestAnswer, because handleMessage reads it when
                // the answer comes back.
                nextWhere = 1;
                acvAnswerCard.requestAnswer();
                break;
            case R.id.btn_next_question://下一题
                nextWhere = 2;
                acvAnswerCard.requestAnswer();
                // Stays disabled until the result dialog's hide animation ends (see
                // initResultsDialogListener), so a second tap cannot request another answer while
                // a result is still showing.
                btnNextQuestion.setEnabled(false);
                break;
            case R.id.btn_open_answer://打开答题卡
                showAnswerCard();
                break;
            case R.id.btn_close_answer://关闭答题卡
                hideAnswerCard();
                break;
            case R.id.btn_refresh_loading:
                presenter.loadError(matchState);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_pk_answer);
        unbinder = ButterKnife.bind(this);
        initViews();

    }


    /**
     * Order matters. The image loader must exist before initMatchData shows the avatars.
     * initProgressWidth fills half_width before initProgressSword places the icon with it. The
     * timer and resultManager must exist before onPageLoaded can reach startPk. initOptLayout
     * creates pkAnswerWebView and hands it to the card.
     */
    private void initViews() {
        unitSize = (int) getResources().getDimension(R.dimen.DIMEN_50PX);
        screenHeight = ABAppUtil.getScreenHeight(this);
        // matchState is static and outlives earlier instances, so every new round resets it to "in
        // progress".
        matchState = 2;
        keyboardView = (CustomKeyBoardView) findViewById(R.id.ckbv_fill);
        keyboardView.setOnKeyboardCallBack(this);
        initImageLoader();
        loadIntentExtras();
        initAnswerGrid();
        initMatchData();
        initProgressWidth();
        initProgressSword();
        initGiveUpDialog();
        initUploadDialog();
        initResultsDialogListener();
        initCountDownTimer();
        initFillWebView();
        initAnswerCardListeners();
        initOptLayout();
    }

    /**
     * Both players come from the "defier" and "rival" extras. If either is missing the screen
     * closes. Otherwise PkResultManager starts with half the screen width as the even progress
     * width.
     */
    private void initMatchData() {
        Bundle bundle = getIntent().getExtras();
        PKMatch user = (PKMatch) bundle.get("defier");
        PKMatch opponent = (PKMatch) bundle.get("rival");
        if (user != null && opponent != null) {
            setPlayerInfo(user, opponent);
            int fullWidth = ScreenUtils.getScreenWidth(getApplicationContext());
            resultManager = new PkResultManager(user, opponent, fullWidth / 2);
        } else {
            showToast2("加载对战双方数据失败");
            finish();
        }

    }

    /**
     * A missing int extra falls back to -1, which the check below treats as invalid. An empty
     * list, an empty id or a null child level also closes the screen.
     */
    private void loadIntentExtras() {
        questions = (ArrayList<Question>) getIntent().getSerializableExtra("list");
        question_activity_id = getIntent().getStringExtra("currentId");
        level_chapter_id = getIntent().getIntExtra("levelChapterId", -1);
        student_level_id = getIntent().getIntExtra("levelId", -1);
        childlevel_instance = (ChildLevelBean) getIntent().getSerializableExtra("childlevel");
        if (Util.isEmpty(questions) ||
                Util.isEmpty(question_activity_id) || level_chapter_id == -1 || student_level_id == -1 || childlevel_instance == null) {
            showToast2("加载对战双方数据失败");
            finish();
        }
    }

    private void initImageLoader() {
        staticImageLoader = new LoaderImage(
                getApplicationContext(), LoaderImage.userHeadOptions);
    }

    private void setPlayerInfo(PKMatch user, PKMatch opponent) {
        if (user == null || opponent == null) {
            return;
        }
        // The own avatar uses the PKMatch id, but the name shown comes from Token rather than from
        // the PKMatch.
        staticImageLoader.displayImageDefault(rivMyHeadImage, ResBox.getInstance().resourceUserHead("" + user.getUserId()));
        tvMyName.setText(Token.getTrueName());

        staticImageLoader.displayImageDefault(rivOpponentHeadImage, ResBox.getInstance().resourceUserHead("" + opponent.getUserId()));
        tvOpponentName.setText(opponent.getTrueName());
    }

    private void initGiveUpDialog() {
        giveup_popup = new IntegralDialog(this, R.style.FullScreenDialog, 13);
        TextView tv_title = (TextView) giveup_popup.findViewById(R.id.tv_title);
        tv_title.setText("pk中途退出，视为挑战失败，确定退出？");
        tvGiveUpConfirm = (TextView) giveup_popup.findViewById(R.id.tv_confirm);
        tvGiveUpConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records a usage stat before leaving; giving up does not upload the round.
                recordFunctionStat("600015");
                finish();
            }
        });
        tvGiveUpCancel = (TextView) giveup_popup.findViewById(R.id.tv_cancel);
        tvGiveUpCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giveup_popup.dismiss();
            }
        });
    }

    /**
     * Shown by showNextButton. Confirm sends finishPkRound again with the same elapsed seconds and
     * re-shows the loading dialog; cancel leaves without a result.
     */
    private void initUploadDialog() {
        uploadDialog = new IntegralDialog(this, R.style.FullScreenDialog, 14);
        uploadDialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.finishPkRound((int) (difference / 1000), question_activity_id);
                showLoadingDialog("正在上传PK关卡信息...");
                uploadDialog.dismiss();
            }
        });
        uploadDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initCountDownTimer() {
        timer = new CountDownTimer(TIME, 1000) {

            @Override
            public void onTick(long remain) {
                String second;
                // Pads seconds to two digits. Example: remain 65000 gives 65 % 60 = 5, and 5 / 10
                // = 0, so "05"; minutes 65000 / 1000 / 60 = 1, so the label reads "01:05".
                if (remain / 1000 % 60 / 10 >= 1) {
                    second = remain / 1000 % 60 + "";
                } else {
                    second = "0" + remain / 1000 % 60;
                }
                // Elapsed time is derived from what remains; at remain 299000, difference is 1000.
                difference = TIME - remain;
                tvAnswerTime.setText("0" + remain / 1000 / 60 + ":" + second);
            }

            @Override
            public void onFinish() {
                // Only a round still in progress reacts to time-out. nextWhere 3 makes the results
                // dialog's hide listener upload instead of moving on.
                if (matchState == 2) {
                    difference = TIME;
                    nextWhere = 3;
                    acvAnswerCard.requestAnswer();
                }

            }
        };
    }

    private void initAnswerCardListeners() {
        // The weak-reference handler routes card messages back to handleMessage without the card
        // holding the activity strongly.
        handler = new WeakRefHandler(this);
        acvAnswerCard.setParamsHeightListener(this);
        acvAnswerCard.setWebViewLoadListener(this);
        acvAnswerCard.setFractionVisibleListener(this);
        acvAnswerCard.setListener(this);
        acvAnswerCard.setHandler(handler);
    }

    private void initFillWebView() {
        wvAnswer.getSettings().setJavaScriptEnabled(true);
        fillWebView = (WebView) findViewById(R.id.wv_fill);
        // Page script calls FillJavaScript under the name "BHWEB", which reports back through the
        // FillJavaScriptCallBack methods below. Those calls come from the WebView's JavaScript
        // thread, which is why they post to the UI thread.
        fillWebView.addJavascriptInterface(new FillJavaScript(this), "BHWEB");
        fillWebView.requestFocus();

        WebSettings settings = fillWebView.getSettings();
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setJavaScriptEnabled(true);

        fillWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page is reloaded for every fill-in question in showQuestion3. Content is
                // pushed only in fill mode, so the first load at start-up pushes nothing.
                if (isFillMode) {
                    String content = buildFillContentJson();
                    // The Gson JSON is inserted directly as a JavaScript object literal argument.
                    // With no current question it is empty, and showContent is called with no
                    // argument.
                    fillWebView.loadUrl("javascript:showContent(" + content + ")");
                }
            }

        });
        fillWebView.loadUrl("file:///android_asset/fillin/fill.html");
    }

    /**
     * The number of blanks is getLeft().size(). A main question id of "0" uses the question
     * content alone; otherwise any big-question text is prepended in its own paragraph.
     */
    private String buildFillContentJson() {
        String content = "";

        if (currentQuestion != null) {
            FillContent contentBuilder = new FillContent();
            if ("0".equals(currentQuestion.getMainQusId())) {
                contentBuilder.setContent(currentQuestion.getContent());
            } else {
                if (!StringUtil.isEmpty(currentQuestion.getBigQuestionContent())) {
                    contentBuilder.setContent("<p>" + currentQuestion.getBigQuestionContent() + "</p>" + currentQuestion.getContent());
                } else {
                    contentBuilder.setContent(currentQuestion.getContent());
                }
            }
            contentBuilder.setState(0);
            int num = currentQuestion.getLeft().size();
            List<UserAnswer> answerBeans = currentQuestion.getUserAnswerBeans();
            // First visit: creates one empty UserAnswer per blank, with ids "0".."n-1". They are
            // stored on the question so that onFillConfirm, onFillCancel and selectFillIndex have
            // entries to write and read.
            if (Util.isEmpty(answerBeans)) {
                List<UserAnswer> Date = new ArrayList<>();
                for (int j = 0; j < num; j++) {
                    UserAnswer answerBean = new UserAnswer();
                    answerBean.setId(j + "");
                    Date.add(answerBean);
                }
                currentQuestion.setUserAnswerBeans(Date);
                List<FillItem> space = new ArrayList<>();
                for (int i = 0; i < num; i++) {

                    FillItem spaceBean = new FillItem();
                    spaceBean.setIndex(i);
                    spaceBean.setText("");
                    spaceBean.setAnswer(false);
                    spaceBean.setDesc(currentQuestion
                            .getLeft().get(i).getC());
                    space.add(spaceBean);
                }
                contentBuilder.setSpaceArr(space);
                content = new Gson().toJson(contentBuilder);
            } else {
                // Later visits match blank j to the answer whose id equals j as text. Example:
                // three blanks with answers "0" and "2" leave blank 1 with no text set. With
                // duplicate ids the last match wins. Only a cor value of "3" marks the blank as
                // answered true.
                List<FillItem> space = new ArrayList<>();
                for (int j = 0; j < num; j++) {
                    FillItem spaceBean = new FillItem();
                    spaceBean.setIndex(j);
                    for (int i = 0; i < answerBeans.size(); i++) {
                        if (answerBeans.get(i).getId()
                                .equals(j + "")) {

                            spaceBean.setText((answerBeans.get(i)).getRet());
                            if ("3".equals((answerBeans.get(i))
                                    .getCor())) {
                                spaceBean.setAnswer(true);
                            } else {
                                spaceBean.setAnswer(false);
                            }
                        }
                    }
                    spaceBean.setDesc(currentQuestion
                            .getLeft().get(j).getC());
                    space.add(spaceBean);
                }
                contentBuilder.setSpaceArr(space);
                content = new Gson().toJson(contentBuilder);
            }
        }
        return content;
    }

    /**
     * Builds the options panel from the top down: a 30px shade, a 2dp blue line at top margin 30,
     * pkAnswerWebView inset between the lines, and a 2dp blue line pinned to the bottom.
     */
    private void initOptLayout() {
        LayoutParams shade_par;
        View split = null;
        relOpt = (RelativeLayout) findViewById(R.id.rel_opt);
        split = new View(this);
        split.setBackgroundColor(Color.parseColor("#0099ff"));
        View down_split = new View(this);
        down_split.setBackgroundColor(Color.parseColor("#0099ff"));
        shade_par = new LayoutParams(LayoutParams.MATCH_PARENT, 30);
        View shade = new View(this);
        shade.setLayoutParams(shade_par);
        shade.setBackgroundResource(R.drawable.icon_homework_opt_shade);

        LayoutParams split_par = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 2.0F));
        split_par.topMargin = 30;
        split.setLayoutParams(split_par);
        LayoutParams down_split_par = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 2.0F));
        down_split_par.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        down_split.setLayoutParams(down_split_par);

        pkAnswerWebView = new WebView(this);
        LayoutParams par = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The top margin of 2dp + 30 places the web view just under the upper line, and the 2dp
        // bottom margin keeps it clear of the lower line.
        par.setMargins(0, DisplayUtil.dip2px(this, 2.0F) + 30, 0, DisplayUtil.dip2px(this, 2.0F));
        pkAnswerWebView.setLayoutParams(par);
        // Panel height is half the screen minus DIMEN_120PX minus 10dp. onHeightChanged later pins
        // it to the bottom above the card.
        LayoutParams par1 = new LayoutParams(LayoutParams.MATCH_PARENT, screenHeight / 2
                - (int) getResources().getDimension(R.dimen.DIMEN_120PX) - DisplayUtil.dip2px(this, 10.0F));
        relOpt.setLayoutParams(par1);
        relOpt.addView(shade);
        relOpt.addView(split);
        relOpt.addView(pkAnswerWebView);
        relOpt.addView(down_split);
        relOpt.setVisibility(View.INVISIBLE);
        acvAnswerCard.setmSelWebViewl(pkAnswerWebView);
    }

    private void initResultsDialogListener() {
        pkAnswerResultsDialog.setmHidAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                pkAnswerResultsDialog.setVisibility(View.INVISIBLE);
                // Once the result has been shown, the round either ends (last question or time-up)
                // or asks the presenter for question 1, whatever direction was requested. The next
                // button is re-enabled in both cases.
                if (presenter.isLastQuestion() || nextWhere == 3) {
                    uploadPkResult();
                } else {
                    presenter.navigateQuestion(1);
                }
                btnNextQuestion.setEnabled(true);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void initAnswerGrid() {
        // A transparent selector suppresses the grid's default touch highlight.
        gvAnswerView.setSelector(new ColorDrawable(0));
        answerGridAdapter = new AnswerGridAdapter(getApplicationContext(), this);
        gvAnswerView.setAdapter(answerGridAdapter);

    }

    /**
     * Called from onPageLoaded once both pages are loaded, so loading time is not counted against
     * the five minutes. The presenter is created here, which is why handleMessage ignores earlier
     * answers.
     */
    private void startPk() {
        showAnswerGrid(questions);
        presenter = new PkAnswerPresenter(this);
        presenter.setView(this);
        presenter.startWithQuestions(questions);
        timer.start();
        resultManager.initQuestions(questions.size());
    }

    private void initProgressWidth() {
        int full_width = ScreenUtils.getScreenWidth(getApplicationContext());
        half_width = full_width / 2;
        RelativeLayout.LayoutParams p = (LayoutParams) vWinProgress
                .getLayoutParams();
        // Only the existing params object is changed, with no setLayoutParams call, so the width
        // takes effect when the bar is first laid out.
        p.width = half_width;
    }

    private void initProgressSword() {
        int dimen_56px = (int) getResources().getDimension(R.dimen.DIMEN_56PX);
        int dimen_50px = (int) getResources().getDimension(R.dimen.DIMEN_50PX);
        int DIMEN_25PX = (int) getResources().getDimension(R.dimen.DIMEN_25PX);
        int progress_height = DisplayUtil.dip2px(getApplicationContext(), 45.0F);
        ivSword = new ImageView(this);
        RelativeLayout.LayoutParams sword_param = new RelativeLayout.LayoutParams(dimen_56px, dimen_50px);
        //上边距=progress距离屏幕的距离-sword_height的一半+progress_height的一半
        sword_param.topMargin = (int) (progress_height - dimen_50px / 2.0f + DIMEN_25PX / 2.0f);
        ivSword.setLayoutParams(sword_param);
        ivSword.setBackgroundResource(R.drawable.ic_pk_sword);
        relPk.addView(ivSword);
        moveSwordIcon(half_width);
    }

    /**
     * Centers the icon on the bar's right edge. Example: size 540 with a 56px icon gives a left
     * margin of 540 - 28 = 512.
     */
    private void moveSwordIcon(int size) {
        int dimen_56px = (int) getResources().getDimension(R.dimen.DIMEN_56PX);
        RelativeLayout.LayoutParams p = (LayoutParams) ivSword
                .getLayoutParams();
        p.leftMargin = (int) (size - dimen_56px / 2.0f);
        ivSword.setLayoutParams(p);
    }

    private void showAnswerGrid(List<Question> qusList) {
        if (Util.isEmpty(qusList)) {
            return;
        }
        int num = qusList.size();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // A single-row, side-scrolling grid: one column per question, each a fifth of the screen
        // width minus two DIMEN_50PX margins. Example: 1080px with 50px margins gives 980 / 5 =
        // 196 per column, so eight questions make the grid 1568px wide.
        int widthPixels = dm.widthPixels
                - (((int) getResources().getDimension(R.dimen.DIMEN_50PX)) << 1);
        LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(
                widthPixels / 5 * num, LayoutParams.WRAP_CONTENT);
        gvAnswerView.setColumnWidth(widthPixels / 5);
        gvAnswerView.setStretchMode(GridView.NO_STRETCH);
        gvAnswerView.setNumColumns(num);
        gvAnswerView.setLayoutParams(par);
        // The first question is marked responded before the adapter gets the list.
        qusList.get(0).setIsRespond(true);
        answerGridAdapter.setData(qusList);
    }

    @Override
    public void back(View view) {
        // While the round runs, leaving needs the give-up confirmation; otherwise the state is set
        // to ended and the screen closes.
        if (matchState == 2) {
            giveup_popup.show();
        } else {
            matchState = 4;
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key gets the same choice as back().
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监听返回键
            if (matchState == 2) {
                giveup_popup.show();
            } else {
                finish();
            }
        }
        return false;
    }

    @Override
    public void onItemClick(Question question) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // Cancelling stops onFinish from requesting an answer after the views are unbound.
        if (timer != null) {
            timer.cancel();
        }
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showTitle(String title) {

    }

    @Override
    public void showLoadError() {

    }

    @Override
    public void showQuestions(List<Question> questions) {

    }

    @Override
    public void onPreviousQuestion() {
        // Hides the options panel and fits wvAnswer above the card: screen height minus four units
        // minus the card height.
        relOpt.setVisibility(View.INVISIBLE);
        if (currentQuestion != null) {
            setAnswerWebHeight(screenHeight - unitSize * 4 - answerCardHeight);
        }
    }

    @Override
    public void showAdError() {
        relOpt.setVisibility(View.VISIBLE);
        if (currentQuestion != null) {
            // Shows the options panel and shortens wvAnswer so that it ends near the panel's top.
            setAnswerWebHeight(relOpt.getTop() - unitSize * 4 + 30);
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showQuestion3(Question question) {
        if (question != null) {

            currentQuestion = question;
            // -1 is MATCH_PARENT; the later card and panel callbacks shrink it again.
            setAnswerWebHeight(-1);
            answerGridAdapter.selectQuestion(question.getQuestionId());
            String fuFinalBody = MyWebUtils.wrapHtml(question.getContent());
            if (Util.isEmpty(fuFinalBody)) {
                // Placeholder text when wrapping produced nothing, so the web view never loads
                // empty content.
                fuFinalBody = "题目信息为空...";
            }
            // Show type "10" selects fill mode: the card and the panel are hidden and the fill
            // page is reloaded, and onPageFinished then pushes this question's content.
            if ("10".equals(currentQuestion.getShowTypeId())) {
                isFillMode = true;
                wvAnswer.setVisibility(View.INVISIBLE);
                fillWebView.setVisibility(View.VISIBLE);
                acvAnswerCard.setQuestion(null);
                acvAnswerCard.setVisibility(View.INVISIBLE);
                relOpt.setVisibility(View.INVISIBLE);
                btnOpenAnswer.setVisibility(View.INVISIBLE);
                relAnswerCard.setVisibility(View.INVISIBLE);
                fillWebView.reload();
                // The subject id must be numeric text; Integer.valueOf throws
                // NumberFormatException otherwise.
                int subId = Integer.valueOf(currentQuestion.getSubjectId());
                keyboardView.setKeyboardStyle(subId);
            } else {
                isFillMode = false;
                acvAnswerCard.setVisibility(View.VISIBLE);
                relOpt.setVisibility(View.INVISIBLE);
                fillWebView.setVisibility(View.INVISIBLE);
                wvAnswer.setVisibility(View.VISIBLE);
                wvAnswer.loadDataWithBaseURL("http://content.example/", fuFinalBody, "text/html",
                        "UTF-8", null);
                btnOpenAnswer.setVisibility(View.INVISIBLE);
                relAnswerCard.setVisibility(View.VISIBLE);
                // The card gets the question last, after wvAnswer has started loading its body.
                acvAnswerCard.setQuestion(question);
            }
        }


    }

    @Override
    public void showResult2(int result, String correct, int rightCount, int wrongCount, int score) {

    }

    @Override
    public void updateAnswerState(int result, boolean isRight, int score) {
        // The dialog's hide animation continues the flow in initResultsDialogListener.
        pkAnswerResultsDialog.showResult(result);
        pkAnswerResultsDialog.playShowAnimation();
        // adjustScore returns the new progress width, and both the bar and the sword use it so
        // they stay aligned.
        int width = resultManager.adjustScore(isRight, score);
        setWinProgressWidth(width);
        moveSwordIcon(width);
    }

    private void setWinProgressWidth(int width) {
        RelativeLayout.LayoutParams p = (LayoutParams) vWinProgress.getLayoutParams();
        p.width = width;
        vWinProgress.setLayoutParams(p);
    }

    public void uploadPkResult() {
        answerGridAdapter.notifyDataSetChanged();
        // Stopping the timer freezes difference. It is sent in whole seconds: 123456 ms becomes
        // 123.
        timer.cancel();
        showLoadingDialog("正在上传pk信息...");
        presenter.finishPkRound((int) (difference / 1000), question_activity_id);
    }

    @Override
    public void showTimeUp() {

    }

    @Override
    public void showPkResults() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showScore(String intergral_msg, int intergral, int user_sorce, int opponent_sorce) {
        dismissLoadingDialog();
        // Marks the round as ended so that back no longer asks for confirmation, then passes the
        // updated match records on to the result screen.
        matchState = 4;
        resultManager.recordMatchResult(user_sorce, opponent_sorce, intergral_msg);
        Bundle b = new Bundle();
        b.putSerializable("rival", resultManager.getOpponentMatch());
        b.putSerializable("defier", resultManager.getUserMatch());
        Intent intent = new Intent(this, PKResultActivity.class);
        intent.putExtra("levelChapterId", level_chapter_id);
        intent.putExtra("levelId", student_level_id);
        intent.putExtra("childlevel", childlevel_instance);
        intent.putExtra("winUserId", intergral_msg);
        intent.putExtra("jifen", intergral);
        intent.putExtras(b);
        startActivity(intent);
        finish();
    }

    @Override
    public void showNextButton() {
        dismissLoadingDialog();
        // Dismisses the loading dialog and offers the upload dialog, whose confirm sends the round
        // again.
        uploadDialog.show();
    }

    private TextView tvGiveUpConfirm;
    private TextView tvGiveUpCancel;
    private ImageView ivSword;

    @Override
    public void blankClick() {
    }

    @Override
    public void onKeyboardShow() {
        // The next button is hidden while the keyboard is up and comes back in onKeyboardHide.
        btnNextQuestion.setVisibility(View.GONE);
    }

    @Override
    public void onKeyboardHide() {
        btnNextQuestion.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHeightChanged(int height) {
        // Example: with unitSize 50 and height 200, the background is 270 and the card is 320. The
        // panel's bottom margin becomes 320 - 100 = 220, so it sits just above the card's content.
        int bgHeight = unitSize + height + 20;
        int cardHeight = unitSize * 2 + height + 20;
        setAnswerLayoutHeights(bgHeight, cardHeight);
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) relOpt
                .getLayoutParams();
        layoutParams.bottomMargin = cardHeight - unitSize * 2;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relOpt.setLayoutParams(layoutParams);
    }

    @Override
    public void onHeightReset(int height) {
        int level;
        // A height of 0 lets the card take everything below the four reserved units; any other
        // height gives it half the screen. A background of -1 means MATCH_PARENT.
        if (height == 0) {
            level = screenHeight - unitSize * 4;
            setAnswerLayoutHeights(-1, level);
            return;
        } else {
            level = screenHeight / 2;
        }

        setAnswerLayoutHeights(-1, level);
    }

    @Override
    public void onKeyboardHeightChanged(int height) {
        // Same shape as onHeightChanged without the 20px padding: one unit plus the keyboard
        // height for the background, two units plus the keyboard height for the card.
        setAnswerLayoutHeights(unitSize + height, unitSize * 2
                + height);
    }

    @Override
    public void onLoadPrepared() {
        showLoadingDialog("正在加载答题区域请等待...");
    }

    @Override
    public void onPageLoaded(boolean isLoaded, boolean isLoadAll) {
        // The round starts only when the card reports both flags true.
        if (isLoaded && isLoadAll) {
            dismissLoadingDialog();
            startPk();
        }
    }

    /***
     * 隐藏答题卡
     */
    public void hideAnswerCard() {
        btnOpenAnswer.setVisibility(View.VISIBLE);
        relAnswerCard.setVisibility(View.INVISIBLE);
        if (currentQuestion != null) {
            // -1 lets wvAnswer fill the space the hidden card leaves.
            setAnswerWebHeight(-1);
        }
    }

    /***
     * 展开答题卡
     */
    public void showAnswerCard() {
        relAnswerCard.setVisibility(View.VISIBLE);
        btnOpenAnswer.setVisibility(View.INVISIBLE);

        if (currentQuestion != null) {
            // The card height comes from the last setAnswerLayoutHeights call; before any call it
            // is 0.
            int vpHeight = screenHeight - unitSize * 4 - answerCardHeight;
            setAnswerWebHeight(vpHeight);
        }
    }

    private void setAnswerWebHeight(int height) {

        RelativeLayout.LayoutParams layoutParams = (LayoutParams) wvAnswer.getLayoutParams();
        layoutParams.height = height;
        wvAnswer.setLayoutParams(layoutParams);
    }

    /***
     * 设置答题卡布局以及答题区域布局高度
     */
    private void setAnswerLayoutHeights(int bgHeight, int cardHeight) {
        // Stores the card height first, so that later calls to showAnswerCard and
        // onPreviousQuestion use it. wvAnswer is resized only once a question is showing. Both
        // layouts get new params if they have none.
        answerCardHeight = cardHeight;
        if (currentQuestion != null) {
            int vpHeight = screenHeight - unitSize * 4
                    - answerCardHeight;
            setAnswerWebHeight(vpHeight);
        }
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) relAnswerCardBg.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, bgHeight);
        } else {
            layoutParams.height = bgHeight;
        }

        relAnswerCardBg.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams params = (LayoutParams) relAnswerCard.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, cardHeight);
        } else {
            params.height = cardHeight;
        }


        relAnswerCard.setLayoutParams(params);
    }


    @Override
    public void onDeleteEmpty() {

    }

    @Override
    public void onClearEmpty() {

    }

    @Override
    public void onNextField() {
        // selectFillIndex checks the bounds, so stepping past either end leaves the index
        // unchanged.
        selectFillIndex(currentQuestion.getCurrFillIndex() + 1);
    }

    @Override
    public void onPreviousField() {
        selectFillIndex(currentQuestion.getCurrFillIndex() - 1);
    }


    public void selectFillIndex(int index) {

        List<UserAnswer> usAnswerBeans = currentQuestion
                .getUserAnswerBeans();
        // Only an in-range index moves the highlight on the page and reloads the keyboard text.
        // Example: with three blanks and current index 2, onNextField asks for 3, which is
        // ignored; the description for blank 2 is still refreshed below.
        if (!Util.isEmpty(usAnswerBeans) && index >= 0 && index < usAnswerBeans.size()) {
            currentQuestion.setCurrFillIndex(index);
            fillWebView.loadUrl("javascript:toggleSpace(" + index + ")");
            UserAnswer usan = usAnswerBeans.get(index);
            keyboardView.setTexteditext(usan.getRet());
        }

        List<QuestionLeft> leftBeans = currentQuestion.getLeft();

        if (Util.isEmpty(leftBeans)) {
            return;
        }

        // The description uses the stored index, which may be the old one when the requested index
        // was out of range.
        if (currentQuestion.getCurrFillIndex() >= 0
                && currentQuestion.getCurrFillIndex() < leftBeans.size()) {
            QuestionLeft questionLeft = leftBeans.get(currentQuestion.getCurrFillIndex());
            keyboardView.setDescription(questionLeft.getC());
        }
    }

    @Override
    public void onFillConfirm(final String value) {
        // Stores the value in the model first, then shows it in the current blank on the page.
        List<UserAnswer> answerBeans = currentQuestion.getUserAnswerBeans();

        if (!Util.isEmpty(answerBeans) && currentQuestion.getCurrFillIndex() >= 0
                && currentQuestion.getCurrFillIndex() < answerBeans.size()) {
            answerBeans.get(currentQuestion.getCurrFillIndex())
                    .setRet(value);
        }
        // escape for the single-quoted JavaScript string literal
        String newValue = escapeJsString(value);
        // If the index is out of range, the page still receives the value, but no answer is
        // stored.
        fillWebView.loadUrl("javascript:showUserAnswer("
                + currentQuestion.getCurrFillIndex() + ",'" + newValue
                + "')");


    }

    /**
     * Makes text safe inside a single-quoted JavaScript literal sent through a javascript: URL.
     * Each character is handled once, so backslashes added here are never escaped again. Example:
     * it's becomes it\'s. A null input becomes the text "null".
     */
    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                // A literal % becomes \x25 so that the javascript: URL cannot read it as a
                // percent-escape.
                case '%': sb.append("\\x25"); break;
                // U+2028 and U+2029 end lines in JavaScript source and would otherwise break the
                // string literal.
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public void onFillCancel(String value) {
        // Updates the page before the model, unlike onFillConfirm; both end with the value stored
        // when the index is in range.
        fillWebView.loadUrl("javascript:showUserAnswer("
                + currentQuestion.getCurrFillIndex() + ",'" + escapeJsString(value) + "')");

        List<UserAnswer> answerBeans = currentQuestion.getUserAnswerBeans();

        if (Util.isEmpty(answerBeans)) {
            return;
        }

        if (currentQuestion.getCurrFillIndex() >= 0
                && currentQuestion.getCurrFillIndex() < answerBeans.size()) {
            answerBeans.get(currentQuestion.getCurrFillIndex())
                    .setRet(value);
        }

    }

    @Override
    public void currQuestion(final int index) {
        // Called by the page when a blank is tapped. Work moves to the UI thread because
        // JavaScript interface calls arrive on another thread.
        runOnUiThread(() -> {
            // The index is stored without a range check; the guards below only decide what the
            // keyboard shows.
            currentQuestion.setCurrFillIndex(index);
            if (keyboardView.getVisibility() == View.GONE) {
                keyboardView.setVisibility(View.VISIBLE);
            }

            List<UserAnswer> answerBeans = currentQuestion
                    .getUserAnswerBeans();
            if (!Util.isEmpty(answerBeans) && currentQuestion.getCurrFillIndex() >= 0
                    && currentQuestion.getCurrFillIndex() < answerBeans.size()) {
                UserAnswer usAnswerBean = answerBeans.get(currentQuestion
                        .getCurrFillIndex());

                keyboardView.setTexteditext(usAnswerBean.getRet());

            }

            List<QuestionLeft> leftBeans = currentQuestion.getLeft();

            if (Util.isEmpty(leftBeans)) {
                return;
            }

            if (currentQuestion.getCurrFillIndex() >= 0
                    && currentQuestion.getCurrFillIndex() < leftBeans.size()) {
                QuestionLeft questionLeftBean = leftBeans
                        .get(currentQuestion.getCurrFillIndex());

                keyboardView.setDescription(questionLeftBean.getC());
            }

        });

    }

    @Override
    public void needUploadImage(final int index) {
        runOnUiThread(() -> {
            List<UserAnswer> usAnswerBeans = currentQuestion
                    .getUserAnswerBeans();
            if (Util.isEmpty(usAnswerBeans)) {
                return;
            }
            if (index >= 0 && index < usAnswerBeans.size()) {
                UserAnswer answerBean = usAnswerBeans.get(index);
                // The stored answer text is turned into an image URL by FractionUtils and shown as
                // an image answer in blank index.
                String fraction = FractionUtils.getImageUrl(answerBean.getRet());

                fillWebView.loadUrl("javascript:showImageAnswer(" + index + ",'"
                        + escapeJsString(fraction) + "')");
            }
        });
    }

}
