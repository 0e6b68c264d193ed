/*
 * Runs a timed five-minute question duel between the user and a rival, with both players' avatars,
 * a tug-of-war progress bar and a sword marker on top. onCreate reads the questions and both match
 * records from the intent, then builds the layout pieces. Once the answer card reports that its
 * page has loaded, it creates the presenter and starts the countdown. Each submit goes through
 * answerAction and handleMessage into the presenter, which sends back scores, the next question or
 * the final result. The static pkState is 2 while answering and 4 once finished, and the timer,
 * back key and exit handling check it.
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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennorix.android.utils.DensityUtils;
import com.fennorix.android.utils.NetworkUtils;
import com.fennorix.android.utils.ScreenUtils;
import com.fennorix.android.util.StringUtils;
import com.fennorix.android.mvp.PageLoadHandler;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.contract.pk.PkAnswerContract;
import com.fennorix.psdapp.bean.homework.student.Question;
import com.fennorix.psdapp.bean.pk.ChildLevelBean;
import com.fennorix.psdapp.bean.pk.PKMatch;
import com.fennorix.psdapp.common.util.ImageLoader2;
import com.fennorix.psdapp.common.util.HtmlUtils;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.model.pk.PkScoreModel;
import com.fennorix.psdapp.presenter.pk.PkAnswerPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.adapter.pk.AnswerCardAdapter;
import com.fennorix.psdapp.ui.view.common.RoundImageView;
import com.fennorix.psdapp.ui.view.homework.student.AnswerCardView;
import com.fennorix.psdapp.ui.view.other.achieve.AchieveDialog;
import com.fennorix.psdapp.ui.view.pk.PkAnswerResultsDialogView;

import java.util.ArrayList;
import java.util.List;

/**
 * PK对战界面
 */
public class UserPkAnswerActivity
        extends BaseActivity
        implements Handler.Callback, View.OnClickListener, PkAnswerContract,
        AnswerCardAdapter.OptionSelectListener, AnswerCardView.CardNavigationListener, AnswerCardView.FractionVisibleListener, AnswerCardView.ParamsHeightListener, AnswerCardView.WebLoadListener {
    /**
     * Static, so the value is shared by all instances and outlives a single activity. 2 means the
     * duel is still being answered, and 4 is set when it has finished or been left.
     */
    private static int pkState;
    /**
     * 总答题时间
     */
    private final int timeLimitMs = 300000;
    @Bind(R.id.acv_answer_card)
    AnswerCardView acvAnswerCard;
    @Bind(R.id.btn_close_answer)
    Button btnCloseAnswer;
    @Bind(R.id.btn_next_question)
    Button btnNextQuestion;
    @Bind(R.id.btn_open_answer)
    Button btnOpenAnswer;
    @Bind(R.id.gv_answer_view)
    GridView gvAnswerView;
    @Bind(R.id.pk_answer_results_dialog)
    PkAnswerResultsDialogView pkAnswerResultsDialog;
    @Bind(R.id.rel_answer_card)
    RelativeLayout relAnswerCard;
    @Bind(R.id.rel_answer_card_bg)
    RelativeLayout relAnswerCardBg;
    @Bind(R.id.rel_answer_content)
    RelativeLayout relAnswerContent;
    @Bind(R.id.rel_pk)
    RelativeLayout relPk;
    @Bind(R.id.riv_my_head_image)
    RoundImageView rivMyHeadImage;
    @Bind(R.id.riv_opponent_head_image)
    RoundImageView rivOpponentHeadImage;
    @Bind(R.id.tv_answer_time)
    TextView tvAnswerTime;
    @Bind(R.id.tv_my_name)
    TextView tvMyName;
    @Bind(R.id.tv_opponent_name)
    TextView tvOpponentName;
    @Bind(R.id.v_win_progress)
    View vWinProgress;
    @Bind(R.id.wv_answer)
    WebView wvAnswer;
    private ArrayList<Question> questionList;
    private ChildLevelBean childLevel;
    private AnswerCardAdapter answerCardAdapter;
    // 退出提醒框
    private AchieveDialog exitDialog;
    private TextView confirmText;
    private TextView cancelText;
    private AchieveDialog giveUpDialog;
    private PkAnswerPresenter presenter;
    private String currentId;
    private int levelChapterId;
    private int levelId;
    private Question currentQuestion;
    /**
     * Height last given to the answer card by setCardLayoutSize. The question web view height is
     * derived from it.
     */
    private int answerCardHeight;
    private int screenWidth;
    private int winProgressWidth;
    /**
     * Records which action started the current submit: 1 is back, 2 is next and 3 is time-out.
     * handleMessage and the results-dialog callback read it once the submit completes.
     */
    private int answerAction;
    /**
     * Time used so far in ms, updated on each tick. It is sent to the server in whole seconds.
     */
    private long elapsedMs;
    private ImageView swordView;

    private CountDownTimer timer;
    private PageLoadHandler pageLoadHandler;
    private PkScoreModel pkModel;
    RelativeLayout optContainer;
    private WebView optWebView;
    private int margin50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_pk_answer);
        ButterKnife.bind(this);
        initPage();
    }

    private void initPage() {
        margin50 = (int) getResources().getDimension(R.dimen.DIMEN_50PX);
        // The value comes from NetworkUtils.getScreenHeight. All the layout maths below subtracts
        // vertical margins from it.
        screenWidth = NetworkUtils.getScreenHeight(this);
        pkState = 2;
        // The order of these calls matters. The image loader must exist before loadMatchData shows
        // the avatars, winProgressWidth must be set before initSword centres the sword on it, and
        // optContainer must be built before any question is shown.
        initImageLoader();

        loadIntentData();
        initAdapter();
        loadMatchData();
        initWinProgress();
        initSword();
        initTimer();
        initExitDialog();

        initGiveUpDialog();
        //初始化pk答题 弹出对话框
        initResultsDialog();
        initWebView();
        initAnswerCard();
        initOptionView();
    }

    /**
     * If either match record is missing, the user sees a tip and the activity finishes. Otherwise
     * the model starts from half the screen width, which is the neutral middle of the progress
     * bar.
     */
    private void loadMatchData() {
        Bundle bundle = getIntent().getExtras();
        PKMatch defier = (PKMatch) bundle.get("defier");
        PKMatch rival = (PKMatch) bundle.get("rival");

        if (defier == null || rival == null) {
            showTip("加载对战双方数据失败");
            finish();
        } else {
            showMatchInfo(defier, rival);

            int width = ScreenUtils.getScreenWidth(getApplicationContext());
            pkModel = new PkScoreModel(defier, rival, width / 2);
        }
    }


    /**
     * Reads the question list, the id sent with the upload, the level ids (-1 means absent) and
     * the child level. If any of these is empty or absent, the user sees a tip and the activity
     * finishes.
     */
    private void loadIntentData() {
        questionList = (ArrayList<Question>) getIntent().getSerializableExtra("list");
        currentId = getIntent().getStringExtra("currentId");
        levelChapterId = getIntent().getIntExtra("levelChapterId", -1);
        levelId = getIntent().getIntExtra("levelId", -1);
        childLevel = (ChildLevelBean) getIntent().getSerializableExtra("childlevel");

        if (StringUtils.isEmpty(questionList) || StringUtils.isEmpty(currentId) || levelChapterId == -1 || levelId == -1 || childLevel == null) {
            showTip("加载对战双方数据失败");
            finish();
        }
    }

    private void initImageLoader() {
        imageLoader = new ImageLoader2(getApplicationContext(), ImageLoader2.USER_HEAD);
    }
    private ImageLoader2 imageLoader;
    /**
     * The defier is the current user, whose name comes from the login token rather than the match
     * record. The rival's name comes from its own record.
     */
    private void showMatchInfo(PKMatch defier, PKMatch rival) {

        if (defier != null && rival != null) {
            //defier 为自己，rival 为对手
            imageLoader.displayImage(rivMyHeadImage, ResBox.getInstance().resourceUserHead(defier.getUserId() + ""));
            tvMyName.setText(Token.getTrueName());
            imageLoader.displayImage(rivOpponentHeadImage, ResBox.getInstance().resourceUserHead(rival.getUserId() + ""));
            tvOpponentName.setText(rival.getTrueName());
        }
    }

    /**
     * Shown by the back button or back key while the duel is running. Confirming shows a coded
     * toast and closes without uploading, and cancelling just hides the dialog.
     */
    private void initExitDialog() {
        exitDialog = new AchieveDialog(this, R.style.FullScreenDialog, 5);
        TextView title = (TextView) exitDialog.findViewById(R.id.tv_title);
        title.setText("pk中途退出，视为挑战失败，确定退出？");
        //确定退出
        confirmText = (TextView) exitDialog.findViewById(R.id.tv_confirm);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("600015");
                finish();
            }
        });

        cancelText = (TextView) exitDialog.findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
    }

    /**
     * Shown when the presenter calls showUploadDialog. Confirming re-sends the result with the
     * seconds used and shows a loading tip, and cancelling closes the activity.
     */
    private void initGiveUpDialog() {
        giveUpDialog = new AchieveDialog(this, R.style.FullScreenDialog, 6);
        giveUpDialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.uploadPkResult((int) (elapsedMs / 1000), currentId);
                showLoading("正在上传PK关卡信息...");
                giveUpDialog.dismiss();
            }
        });
        giveUpDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Ticks once a second for five minutes. Example: with 245000 ms left, seconds = 245 % 60 = 5,
     * which is below 10 and so is padded to "05"; minutes = 245 / 60 = 4, so the label reads
     * "04:05" and elapsedMs = 300000 - 245000 = 55000.
     */
    private void initTimer() {
        timer = new CountDownTimer(timeLimitMs, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String s;
                if (((millisUntilFinished / 1000) % 60) / 10 >= 1) {
                    s = "" + (millisUntilFinished / 1000) % 60;
                } else {
                    s = "0" + (millisUntilFinished / 1000) % 60;
                }
                elapsedMs = timeLimitMs - millisUntilFinished;
                tvAnswerTime.setText("0" + millisUntilFinished / 1000 / 60 + ":" + s);

            }

            @Override
            public void onFinish() {// 时间结束
                // At time-out, a duel still in progress is charged the full five minutes. The
                // current answer is then submitted with action 3, so the result gets uploaded.
                if (pkState == 2) {//还是答题
                    elapsedMs = 300000;
                    answerAction = 3;
                    acvAnswerCard.submitAnswer();
                }
            }
        };
    }


    /**
     * Registers this activity for the answer card's height, page-load, fraction and navigation
     * callbacks. onPageLoaded from this handler is what starts the duel.
     */
    private void initAnswerCard() {
        pageLoadHandler = new PageLoadHandler(this);
        acvAnswerCard.setParamsHeightListener(this);
        acvAnswerCard.setWebViewLoadListener(this);
        acvAnswerCard.setFractionVisibleListener(this);
        acvAnswerCard.setListener(this);
        acvAnswerCard.setHandler(pageLoadHandler);
    }

    private void initWebView() {
        wvAnswer.requestFocus();
        wvAnswer.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Builds the options panel in code: a 30 px shade at the top, a 2 dp blue line below it, a web
     * view inset to clear both lines, and a 2 dp blue line at the bottom. Its height is half the
     * stored screen size minus a 120 px dimen and 10 dp. It stays hidden until onNext shows it,
     * and the answer card renders options into its web view.
     */
    private void initOptionView() {

        optContainer = (RelativeLayout) findViewById(R.id.rel_opt);

        View shade = new View(this);
        View optFooter = new View(this);
        optFooter.setBackgroundColor(Color.parseColor("#0099ff"));

        View optHeader = new View(this);
        optHeader.setBackgroundColor(Color.parseColor("#0099ff"));

        shade.setLayoutParams(new RelativeLayout.LayoutParams(-1, 30));
        shade.setBackgroundResource(R.drawable.icon_homework_opt_shade);

        RelativeLayout.LayoutParams optHeaderParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(this, 2));

        optHeaderParams.topMargin = 30;
        optHeader.setLayoutParams(optHeaderParams);

        RelativeLayout.LayoutParams optFooterParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(this, 2));
        optFooterParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        optFooter.setLayoutParams(optFooterParams);

        optWebView = new WebView(this);
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webViewParams.setMargins(0, DensityUtils.dip2px(this, 2) + 30,
                0, DensityUtils.dip2px(this, 2));
        optWebView.setLayoutParams(webViewParams);

        RelativeLayout.LayoutParams optLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                screenWidth / 2 - (int) getResources().getDimension(R.dimen.DIMEN_120PX) - DensityUtils.dip2px(this, 10));
        optContainer.setLayoutParams(optLayoutParams);

        optContainer.addView(shade);
        optContainer.addView(optHeader);
        optContainer.addView(optWebView);
        optContainer.addView(optFooter);
        optContainer.setVisibility(View.INVISIBLE);

        acvAnswerCard.setmSelWebViewl(optWebView);

    }

    /**
     * When the score popup finishes hiding, the duel uploads its result if the presenter has no
     * questions left or time ran out. Otherwise it asks for the next question. Either way, the
     * next button, which was disabled on click, is enabled again.
     */
    private void initResultsDialog() {
        pkAnswerResultsDialog.setmHidAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                pkAnswerResultsDialog.setVisibility(View.INVISIBLE);
                if (presenter.isFinished() || answerAction == 3) {
                    uploadResult();
                } else {
                    presenter.loadQuestion(1);
                }
                btnNextQuestion.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void initAdapter() {
        // A transparent selector removes the grid's default press highlight.
        gvAnswerView.setSelector(new ColorDrawable(0x0));
        answerCardAdapter = new AnswerCardAdapter(getApplicationContext(), this);
        gvAnswerView.setAdapter(answerCardAdapter);
    }

    /**
     * Runs only after the answer card page has loaded. The presenter is created here, so presenter
     * calls made earlier would find it null. The timer starts here too, so no time is counted
     * while the page is still loading.
     */
    private void startPk() {
        bindQuestions(questionList);
        presenter = new PkAnswerPresenter(this);
        presenter.setView(this);
        presenter.setQuestions(questionList);
        timer.start();
        pkModel.setQuestionCount(questionList.size());
    }

    private void initWinProgress() {
        winProgressWidth = ScreenUtils.getScreenWidth(getApplicationContext()) / 2;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vWinProgress.getLayoutParams();
        params.width = winProgressWidth;
    }

    /**
     * The top margin centres the tall sword on the centre of a small bar 45 dp from the top. For
     * example, with 45 dp = 90 px, a sword 50 px tall and a bar 25 px tall, the margin is 90 - 25
     * + 12.5 = 77 after truncation.
     */
    private void initSword() {
        int swordWidth = (int) getResources().getDimension(R.dimen.DIMEN_56PX);
        int swordHeight = (int) getResources().getDimension(R.dimen.DIMEN_50PX);
        int swordSmallHeight = (int) getResources().getDimension(R.dimen.DIMEN_25PX);
        int topMargin = DensityUtils.dp2px(getApplicationContext(), 45);
        swordView = new ImageView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(swordWidth, swordHeight);
        params.topMargin = (int) (topMargin - swordHeight / 2F + swordSmallHeight / 2f);
        swordView.setLayoutParams(params);
        swordView.setBackgroundResource(R.drawable.ic_pk_sword);
        relPk.addView(swordView);
        setSwordOffset(winProgressWidth);
    }

    /**
     * Centres the sword on the progress edge. For example, an offset of 540 with a 56 px sword
     * gives a left margin of 540 - 28 = 512.
     */
    private void setSwordOffset(int widthOffset) {
        int swordWidth = (int) getResources().getDimension(R.dimen.DIMEN_56PX);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) swordView.getLayoutParams();
        params.leftMargin = (int) (widthOffset - swordWidth / 2F);
        swordView.setLayoutParams(params);
    }

    /**
     * Lays the question grid out as a single row with one column per question. Each cell is one
     * fifth of the screen width minus two 50 px margins (<< 1 doubles it). For example, on a 1080
     * px screen with 50 px margins, 980 / 5 = 196 px per cell, so 10 questions make the grid 1960
     * px wide. The first question is marked as responded.
     */
    private void bindQuestions(List<Question> questionList) {
        if (!StringUtils.isEmpty(questionList)) {
            int cubeNum = questionList.size();
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            float px50 = getResources().getDimension(R.dimen.DIMEN_50PX);
            int widthPixels = dm.widthPixels - ((int) px50 << 1);
            int cubeWidth = widthPixels / 5;
            int dp70 = cubeWidth * cubeNum;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp70, ViewGroup.LayoutParams.WRAP_CONTENT);
            gvAnswerView.setColumnWidth(cubeWidth);
            gvAnswerView.setStretchMode(GridView.NO_STRETCH);
            gvAnswerView.setNumColumns(cubeNum);
            gvAnswerView.setLayoutParams(params);
            questionList.get(0).setIsRespond(true);
            answerCardAdapter.setQuestionList(questionList);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // For message 0, the pending answerAction becomes a presenter call. Back (1) passes 2,
        // while next (2) and time-out (3) pass 1, each with the current pkState, and any other
        // action is ignored. Returning true marks every message as handled.
        switch (msg.what) {
            case 0:
                switch (answerAction) {
                    case 1:
                        presenter.handleAnswer(2, pkState);
                        break;
                    case 2:
                        presenter.handleAnswer(1, pkState);
                        break;
                    case 3:
                        presenter.handleAnswer(1, pkState);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    @OnClick({R.id.btn_next_question, R.id.btn_back_question, R.id.btn_open_answer, R.id.btn_close_answer})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_question:// 提交答案并进入下一题
                // Next is disabled until the score popup's hide animation ends, so only one submit
                // can be pending at a time.
                answerAction = 2;
                acvAnswerCard.submitAnswer();
                btnNextQuestion.setEnabled(false);
                break;
            case R.id.btn_back_question:// 返回上一题
                answerAction = 1;
                acvAnswerCard.submitAnswer();
                break;
            case R.id.btn_open_answer:
                openAnswer();
                break;
            case R.id.btn_close_answer:
                closeAnswer();
                break;
            case R.id.btn_refresh_loading:
                presenter.reload(pkState);
                break;
            default:
                break;
        }
    }

    @Override
    public void onQuestionUpdated(Question question) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void onPracticeClick() {

    }

    @Override
    public void showQuestionList(List<Question> result) {

    }

    /**
     * A null question is ignored. Otherwise the question is highlighted in the grid, its HTML is
     * rendered (with a placeholder when empty), the card is shown with the options panel hidden,
     * and the question web view is reset to full height before the card gets the question.
     */
    @Override
    public void showQuestion(Question question) {
        if (question != null) {
            answerCardAdapter.setCurrentQuestion(question.getQuestionId());
            acvAnswerCard.setVisibility(View.VISIBLE);
            optContainer.setVisibility(View.INVISIBLE);
            String html = HtmlUtils.formatHtml(question.getContent());
            if (StringUtils.isEmpty(html)) {
                html = "题目信息为空...";
            }
            wvAnswer.loadDataWithBaseURL("http://www.edu.example/", html, "text/html", "UTF-8", null);
            btnOpenAnswer.setVisibility(View.INVISIBLE);
            relAnswerCard.setVisibility(View.VISIBLE);
            currentQuestion = question;
            setWebViewHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
            acvAnswerCard.showQuestion2(currentQuestion);
        }
    }

    /**
     * Going back hides the options panel, and the question web view then uses the space left above
     * the answer card.
     */
    @Override
    public void onPrevious() {
        optContainer.setVisibility(View.INVISIBLE);
        if (currentQuestion != null) {
            setWebViewHeight(screenWidth - margin50 * 4 - answerCardHeight);
        }
    }

    /**
     * Going forward shows the options panel, and the question web view is cut off near the panel's
     * top edge, with 30 px added back.
     */
    @Override
    public void onNext() {
        optContainer.setVisibility(View.VISIBLE);
        if (currentQuestion != null) {
            setWebViewHeight(optContainer.getTop() - margin50 * 4 + 30);

        }
    }

    /**
     * Shows the points gained in the popup. The model turns this score change into a new boundary
     * x, which moves both the progress bar and the sword.
     */
    @Override
    public void onScoreUpdated(int score, boolean self, int action) {
        pkAnswerResultsDialog.setScore(score);
        pkAnswerResultsDialog.showAnimation();
        int width = pkModel.updateScore(self, action);
        setWinProgressWidth(width);
        setSwordOffset(width);
    }

    private void setWinProgressWidth(int winProgressWidth) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vWinProgress.getLayoutParams();
        params.width = winProgressWidth;
        vWinProgress.setLayoutParams(params);
    }

    /**
     * Also called when the popup closes after the last question or a time-out. The timer is
     * cancelled so that onFinish cannot submit again while the upload is in progress.
     */
    public void uploadResult() {
        answerCardAdapter.notifyDataSetChanged();
        timer.cancel();
        showLoading("正在上传pk信息...");
        presenter.uploadPkResult((int) (elapsedMs / 1000), currentId);
    }

    @Override
    public void onRivalAnswer(int answerNum, String answerTime, int state, int index, int fraction) {

    }

    @Override
    public void onRivalLeft() {

    }

    @Override
    public void onRivalTimeout() {

    }

    @Override
    public void onRivalSubmit(String matchResult) {

    }

    /**
     * Records the result in the model and opens the result screen with both match records, the
     * level ids, the winner id and the star count under "jifen". This activity then finishes, and
     * pkState is set to 4 first so the time-out no longer acts.
     */
    @Override
    public void onPkFinished(String winUserId, int myStar, int myHalfStar, int winner) {
        dismissLoading();
        pkState = 4;
        pkModel.setResult(myHalfStar, winner, winUserId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("rival", pkModel.getRival());
        bundle.putSerializable("defier", pkModel.getDefier());
        Intent intent = new Intent(this, PKResultActivity.class);
        intent.putExtra("levelChapterId", levelChapterId);
        intent.putExtra("levelId", levelId);
        intent.putExtra("childlevel", childLevel);
        intent.putExtra("winUserId", winUserId);
        intent.putExtra("jifen", myStar);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    public void showUploadDialog() {
        dismissLoading();
        giveUpDialog.show();
    }

    @Override
    public void onTimeUp() {

    }

    /**
     * While the duel is running, leaving requires confirmation. After the duel it closes directly.
     */
    @Override
    public void back(View view) {
        if (pkState == 2) {
            exitDialog.show();
        } else {
            pkState = 4;
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pkState == 2) {
                exitDialog.show();
            } else {
                finish();
            }
        }
        return false;
    }

    @Override
    public void onPageLoaded(boolean netAvailable, boolean success) {
        if (netAvailable && success) {
            dismissLoading();
            startPk();
        }
    }

    @Override
    public void onLoadStart() {
        showLoading("正在加载答题区域请等待...");
    }

    /**
     * The next button is hidden while the card shows its fraction.
     */
    @Override
    public void showFraction() {
        btnNextQuestion.setVisibility(View.GONE);
    }

    @Override
    public void hideFraction() {
        btnNextQuestion.setVisibility(View.VISIBLE);
    }

    /**
     * Collapsing the card lets the question web view fill its parent. Opening it shrinks the view
     * back to the space above the card.
     */
    public void closeAnswer() {
        btnOpenAnswer.setVisibility(View.VISIBLE);
        relAnswerCard.setVisibility(View.INVISIBLE);
        if (currentQuestion != null) {
            setWebViewHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        }
    }

    public void openAnswer() {
        relAnswerCard.setVisibility(View.VISIBLE);
        btnOpenAnswer.setVisibility(View.INVISIBLE);
        if (currentQuestion != null) {
            setWebViewHeight(screenWidth - margin50 * 4 - answerCardHeight);
        }
    }

    /**
     * For example, with margin50 = 50 and a delta of 100, the inner height is 50 + 100 + 20 = 170
     * and the outer height is 220. The options panel is then pinned 220 - 100 = 120 px above the
     * bottom.
     */
    @Override
    public void onHeightChanged(int deltaHeight) {

        int height = margin50 + deltaHeight + 20;
        int llAnswerCardBgHeight = height + margin50;
        setCardLayoutSize(height, llAnswerCardBgHeight);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) optContainer
                .getLayoutParams();

        params.bottomMargin = llAnswerCardBgHeight - margin50 * 2;
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        optContainer.setLayoutParams(params);
    }

    @Override
    public void onHeightChangedByKeyboard(int answerCardHandlerHeight) {
        // With no handle height the card takes the full space below the four margins, otherwise
        // half the stored screen size.
        setCardLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT,answerCardHandlerHeight == 0 ? screenWidth - margin50 * 4:screenWidth / 2);
    }

    @Override
    public void onKeyboardHeightChanged(int keyboardHeight) {
        setCardLayoutSize(margin50 + keyboardHeight, margin50 * 2 + keyboardHeight);
    }

    private void setWebViewHeight(int height) {
        RelativeLayout.LayoutParams answerLayoutParams = (RelativeLayout.LayoutParams) wvAnswer.getLayoutParams();
        answerLayoutParams.height = height;
        wvAnswer.setLayoutParams(answerLayoutParams);
    }

    /**
     * The second argument is stored as answerCardHeight and sizes relAnswerCard, while the first
     * sizes relAnswerCardBg. Once a question is showing, the question web view is resized to fit
     * above the card. New layout params are created when a view has none yet.
     */
    private void setCardLayoutSize(int height,int llAnswerCardBgHeight) {
        this.answerCardHeight = llAnswerCardBgHeight;
        if (currentQuestion != null) {
            setWebViewHeight(screenWidth - margin50 * 4 - this.answerCardHeight);
        }
        RelativeLayout.LayoutParams llAnswerCardBgLayoutParams = (RelativeLayout.LayoutParams) relAnswerCardBg.getLayoutParams();
        if(llAnswerCardBgLayoutParams == null){
            llAnswerCardBgLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }else{
            llAnswerCardBgLayoutParams.height = height;
        }
        relAnswerCardBg.setLayoutParams(llAnswerCardBgLayoutParams);
        RelativeLayout.LayoutParams llAnswerCardLayoutParams = (RelativeLayout.LayoutParams) relAnswerCard.getLayoutParams();
        if(llAnswerCardLayoutParams == null){
            llAnswerCardLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, llAnswerCardBgHeight);
        }else{
            llAnswerCardLayoutParams.height = llAnswerCardBgHeight;
        }
        relAnswerCard.setLayoutParams(llAnswerCardLayoutParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Both checks are needed because the presenter is created only after the page loads, and
        // onDestroy can run before that.
        if (timer != null) {
            timer.cancel();
        }
        if (presenter != null) {
            presenter.destroy();
        }
    }

}
