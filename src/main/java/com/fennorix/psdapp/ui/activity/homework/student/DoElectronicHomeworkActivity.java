/*
 * Screen where a student answers an electronic homework one question at a time: the top WebView
 * shows the question HTML, an AnswerCardView below it collects the answer, and a ScantronView
 * lists all questions and holds the submit button. Loading starts only after the card view reports
 * its page loaded, which creates the presenter; the presenter then drives the screen through
 * showQuestion, setTotalCount and the other view callbacks. Navigation clicks store a code in
 * pendingAction and ask the card view to save, and the shared handler performs that stored action
 * when message 0 arrives. Submission uploads any scantron images first, then sends the homework
 * and, on success, opens the report screen.
 */
package com.fennorix.psdapp.ui.activity.homework.student;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennorix.android.utils.ScreenUtils;
import com.fennorix.android.utils.DensityUtils;
import com.fennorix.android.util.StringUtils;
import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.mvp.homework.view.DoElectronicHomeworkView;
import com.fennorix.psdapp.bean.homework.student.HomeWork;
import com.fennorix.psdapp.bean.homework.student.Question;
import com.fennorix.psdapp.common.event.EventMessage;
import com.fennorix.psdapp.common.utils.HtmlUtils;
import com.fennorix.psdapp.common.utils.ImageUploader;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.model.cache.HomeworkCache;
import com.fennorix.psdapp.presenter.homework.DoElectronicHomeworkPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.common.dialog.ConfirmDailog;
import com.fennorix.psdapp.ui.view.homework.student.AnswerCardView;
import com.fennorix.psdapp.ui.view.homework.student.ScantronView;

import java.util.List;

/**
 * 作业页面
 */
public class DoElectronicHomeworkActivity extends BaseActivity implements
        View.OnClickListener, DoElectronicHomeworkView, ImageUploader.UploadListener, AnswerCardView.ParamsHeightListener, AnswerCardView.WebViewLoadListener, AnswerCardView.FractionVisibleListener, AnswerCardView.OptionListener, ScantronView.BtnSubmitClickListener, ScantronView.OnScantronItemClickListener {
    /** 作业id */
    private String relId;
    /** 作业名字 */
    private String topicName = "";
    /**
     * Option panel built in code by initOptLayout; it stays invisible until onNext and is placed
     * above the answer card by onHeightChanged.
     */
    private RelativeLayout optLayout;
    /** 答题区域 */
    private AnswerCardView answerCardView;
    /** 打开答题 */
    private Button openAnswerButton;
    /** 关闭答题卡 */
    private Button closeAnswerButton;
    /** 答题区域 */
    private View answerCardLayout;
    /** 答题区域的背景 */
    private View answerCardBgLayout;
    /** 答题内容的展示 */
    private WebView answerContentWebView;
    //选项内容展示
    private WebView optWebView;
    /** 总共的题目数量 */
    private TextView totalTopicText;
    /** 当前的答题 */
    private TextView currentTopicText;
    /** 答题卡 */
    private ScantronView scantronView;
    /** 提交按钮 */
    private Button submitButton;
    /** 作业名称 */
    private TextView topicNameText;
    /** 答题卡 */
    private TextView answerCardTextView;
    private Button backQuestionButton;
    private Button nextQuestionButton;

    /**
     * Null until onPageLoaded reports success, so onDestroy checks it before releasing.
     */
    private DoElectronicHomeworkPresenter homeworkPresenter;
    private ImageUploader imageUploader;
    /**
     * Question now displayed; null before the first question arrives, and every content resize is
     * skipped while it is null.
     */
    private Question currentQuestion;
    /**
     * Last height applied to the answer card by setAnswerLayoutHeight; the content WebView gets
     * what is left of screenWidth after four unitSize rows and this height.
     */
    private int answerCardHeight;
    /**
     * Holds the value returned by ScreenUtils.getScreenHeight and is the vertical budget every
     * height calculation here subtracts from.
     */
    private int screenWidth;
    /**
     * Pixel size of the DIMEN_50PX dimension, used as the row unit in all height arithmetic.
     */
    private int unitSize;
    // 1上一题 2下一题 3答题卡 4返回按钮 5返回键
    private int pendingAction;
    /**
     * Shared with answerCardView; message what 0 carries out pendingAction, and any other what is
     * ignored.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Audio focus is requested at creation and again when the scantron is opened from
        // tv_answer_card.
        initAudioManager(this);
        registerAudioFocus();
        setContentView(R.layout.activity_write_home_work);
        unitSize = (int) getResources().getDimension(R.dimen.DIMEN_50PX);
        screenWidth = ScreenUtils.getScreenHeight(this);
        // relId keys the homework load, the submission, the cache removal on success and the
        // presenter release in onDestroy.
        relId = this.getIntent().getStringExtra("relId");
        // Views are wired before initOptLayout runs because that method hands the option WebView
        // to answerCardView, which must already be found.
        onPracticeClick();
        initOptLayout();
    }

    private void onPracticeClick() {
        topicNameText = (TextView) findViewById(R.id.tv_topic_name);
        topicNameText.setText(topicName);
        totalTopicText = (TextView) findViewById(R.id.tv_total_topic);
        currentTopicText = (TextView) findViewById(R.id.tv_current_topic);;

        openAnswerButton = (Button) findViewById(R.id.btn_open_answer);
        closeAnswerButton = (Button) findViewById(R.id.btn_close_answer);
        openAnswerButton.setOnClickListener(this);
        closeAnswerButton.setOnClickListener(this);

        answerCardLayout = findViewById(R.id.rel_answer_card);
        answerCardBgLayout = findViewById(R.id.rel_answer_card_bg);
        answerContentWebView = (WebView) findViewById(R.id.wv_answer_content);
        answerContentWebView.requestFocus();
        // JavaScript is enabled so scripts inside the question HTML can run.
        answerContentWebView.getSettings().setJavaScriptEnabled(true);
        answerCardView = (AnswerCardView) findViewById(R.id.acv_answer_card);
        answerCardView.setParamsHeightListener(this);
        answerCardView.setWebViewLoadListener(this);
        answerCardView.setFractionVisibleListener(this);
        answerCardView.setListener(this);

        // Message 0 runs whichever action was stored before saveAnswer: 1 and 2 switch to the
        // previous or next question, 3 opens the scantron just as showScantron does, and 4 and 5
        // fall through to the same finish. With pendingAction still 0, nothing happens.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        switch (pendingAction) {
                            case 1:
                                //上一题
                                homeworkPresenter.switchQuestion(false);
                                break;
                            case 2:
                                //下一题
                                homeworkPresenter.switchQuestion(true);
                                break;
                            case 3:
                                //答题卡
                                scantronView.setVisibility(View.VISIBLE);
                                homeworkPresenter.loadScantronData();
                                scantronView.setNotifyChanged(10000);
                                break;
                            case 4:
                                //返回按钮
                            case 5:
                                //返回键
                                finish();
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        answerCardView.setHandler(handler);
        // 添加上一题、下一题的点击事件
        backQuestionButton = (Button) findViewById(R.id.btn_back_question);
        nextQuestionButton = (Button) findViewById(R.id.btn_next_question);

        // The back button starts hidden; the presenter reveals it through updateBackButton(1).
        backQuestionButton.setVisibility(View.GONE);
        backQuestionButton.setOnClickListener(this);
        nextQuestionButton.setOnClickListener(this);
        initScantronView();
    }



    /**
     * Runs only from onPageLoaded, so the homework request is sent only after the answer area
     * reports its page loaded.
     */
    private void initPresenter() {
        imageUploader = new ImageUploader(this);
        //作业接口
        homeworkPresenter = new DoElectronicHomeworkPresenter(this, this);
        homeworkPresenter.loadHomework(relId);
    }

    private void initScantronView() {
        scantronView = (ScantronView) this.findViewById(R.id.sv_scantron);
        scantronView.setBtnSubmitClickListener(this);
        scantronView.setOnScantronItemClickListener(this);
        answerCardTextView = (TextView) findViewById(R.id.tv_answer_card);
        answerCardTextView.setOnClickListener(this);
        // topicName is still empty here; setTopicName later updates both this heading and the
        // title.
        scantronView.setTvCardName(topicName);
    }

    /** 答题选择区域 **/
    private void initOptLayout(){
        // Builds the option panel in code: a 30px shade at the top, a 2dp blue line under it at
        // topMargin 30, the option WebView inset by 2dp plus 30px at the top and 2dp at the bottom
        // so both lines stay visible, and a 2dp line on the bottom edge.
        optLayout = (RelativeLayout) findViewById(R.id.rel_opt);
        // 上面的线
        View vAnswerTopLine = new View(this);
        vAnswerTopLine.setBackgroundColor(Color.parseColor("#0099ff"));
        // 下面的线
        View vAnswerBottomLine = new View(this);
        vAnswerBottomLine.setBackgroundColor(Color.parseColor("#0099ff"));
        //最上面的一层阴影
        View vAnswerShade = new View(this);
        vAnswerShade.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 30));
        vAnswerShade.setBackgroundResource(R.drawable.icon_homework_opt_shade);
        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DensityUtils.dip2px(this,2));
        topParams.topMargin = 30;
        vAnswerTopLine.setLayoutParams(topParams);
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DensityUtils.dip2px(this,2));
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        vAnswerBottomLine.setLayoutParams(bottomParams);
        //加载选项
        optWebView = new WebView(this);
        RelativeLayout.LayoutParams optWebViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        optWebViewParams.setMargins(0,DensityUtils.dip2px(this,2)+30,0,DensityUtils.dip2px(this,2));
        optWebView.setLayoutParams(optWebViewParams);
        //设置布局
        RelativeLayout.LayoutParams optLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(screenWidth / 2)- (int)getResources().getDimension(R.dimen.DIMEN_120PX) - DensityUtils.dip2px(this,10));
        optLayout.setLayoutParams(optLayoutParam);
        optLayout.addView(vAnswerShade);
        optLayout.addView(vAnswerTopLine);
        optLayout.addView(optWebView);
        optLayout.addView(vAnswerBottomLine);
        // Starts invisible; onNext shows it, while onPrevious and showQuestion hide it again.
        optLayout.setVisibility(View.INVISIBLE);
        // answerCardView gets the option WebView, but this activity still pauses, resumes and
        // destroys it.
        answerCardView.setmSelWebViewl(optWebView);
    }

    /**
     * Called when the card view reports its content height. With height 300 and unitSize 50, the
     * background gets 300 + 50 + 20 = 370, the card 300 + 100 + 20 = 420, and the option panel's
     * bottom sits 420 - 100 = 320 above the parent bottom.
     */
    @Override
    public void onHeightChanged(int height) {
        int oldHeight = height + unitSize + 20;
        int newHeight = height + (unitSize * 2) + 20;
        setAnswerLayoutHeight(oldHeight, newHeight);
        RelativeLayout.LayoutParams optLayoutParams = (RelativeLayout.LayoutParams) optLayout.getLayoutParams();
        optLayoutParams.bottomMargin = newHeight - (unitSize * 2);
        optLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        optLayout.setLayoutParams(optLayoutParams);
    }

    @Override
    public void onHeightChangedByKeyboard(int flag) {
        int answerLayoutHeight;
        // Flag 0 gives the card all but four unitSize rows of screenWidth, which leaves the
        // content a height of 0 once setAnswerLayoutHeight subtracts the same amount; any other
        // flag, the keyboard case, gives the card half.
        if (flag == 0) {
            answerLayoutHeight = screenWidth - (unitSize * 4);
        } else {
            // 软键盘出现时的内容高度设置为屏幕的高度的一半
            answerLayoutHeight = screenWidth / 2;
        }
        // -1 is MATCH_PARENT, so the background fills its parent.
        setAnswerLayoutHeight(-1, answerLayoutHeight);
    }

    /**
     * With a keyboard height of 600 and unitSize 50, the background gets 650 and the card 700.
     */
    @Override
    public void onKeyboardHeightChanged(int height) {
        height = height + unitSize;
        int space = height + unitSize;
        setAnswerLayoutHeight(height, space);
    }

    /**
     * space sizes the background layout and height sizes the card; either may be -1
     * (MATCH_PARENT). The content WebView is resized only once a question is shown, e.g. 1920 -
     * 200 - 420 = 1300 with unitSize 50 and a 420 card.
     */
    private void setAnswerLayoutHeight(int space, int height) {
        answerCardHeight = height;
        if (currentQuestion != null) {
            setContentHeight(screenWidth - (unitSize * 4) - answerCardHeight);
        }
        RelativeLayout.LayoutParams answerCardBgLayoutParams;
        answerCardBgLayoutParams = (RelativeLayout.LayoutParams) answerCardBgLayout.getLayoutParams();
        // A view without params yet gets fresh ones already carrying the requested height.
        if (answerCardBgLayoutParams == null) {
            answerCardBgLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, space);
        } else {
            answerCardBgLayoutParams.height = space;
        }
        answerCardBgLayout.setLayoutParams(answerCardBgLayoutParams);
        RelativeLayout.LayoutParams answerCardLayoutParams;
        answerCardLayoutParams = (RelativeLayout.LayoutParams) answerCardLayout.getLayoutParams();
        if (answerCardLayoutParams == null) {
            answerCardLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            answerCardLayoutParams.height = height;
        }
        answerCardLayout.setLayoutParams(answerCardLayoutParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the scantron view as well.
        scantronView.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Navigation and the tv_answer_card click only record pendingAction and ask the card to save;
     * the move itself happens when the handler receives message 0.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.btn_next_question:
                pendingAction = 2;
                answerCardView.saveAnswer();
                break;
            case R.id.btn_back_question:
                //上一题
                pendingAction = 1;
                answerCardView.saveAnswer();
                break;
            case R.id.tv_answer_card:
                pendingAction = 3;
                answerCardView.saveAnswer();
                registerAudioFocus();
                break;
            case R.id.btn_open_answer:
                showAnswerCard();
                break;
            case R.id.btn_close_answer:
                hideAnswerCard();
                break;
            default:
                break;
        }
    }

    /**
     * Hiding the card lets the question content fill the screen (-1 is MATCH_PARENT).
     */
    public void hideAnswerCard() {
        openAnswerButton.setVisibility(View.VISIBLE);
        answerCardLayout.setVisibility(View.INVISIBLE);
        if (currentQuestion != null) {
            setContentHeight(-1);
        }
    }

    /**
     * Showing the card shrinks the content back to the space the card leaves.
     */
    public void showAnswerCard() {
        answerCardLayout.setVisibility(View.VISIBLE);
        openAnswerButton.setVisibility(View.INVISIBLE);
        if (currentQuestion != null) {
            setContentHeight(screenWidth - (unitSize * 4) - answerCardHeight);
        }
    }

    /**
     * 加载题目提示时候调用
     * @param content 提示内容
     * @param flag 为2时答题区不加载题目
     */
    @Override
    public void showLoadingTip(String content, int flag) {
        // The card is hidden while the tip shows; showQuestion makes it visible again.
        answerCardView.setVisibility(View.INVISIBLE);
        //加载时请等待
        if (answerContentWebView != null) {
            // The charset is given in the MIME type so non-ASCII tips display correctly.
            answerContentWebView.loadData("<h3>"+ content + "</h3>", "text/html;charset=UTF-8", null);
        }
        // Flag 2 also clears the card's question; other flags keep the previous one.
        if(flag == 2){
            answerCardView.setQuestion(null);
        }
    }

    @Override
    public void showQuestion(Question question) {
        // A null question only clears currentQuestion, which stops later content resizes; the rest
        // of the screen is left as it was.
        if (question == null) {
            currentQuestion = question;
        } else {
            answerCardTextView.setVisibility(View.VISIBLE);;
            answerCardView.setVisibility(View.VISIBLE);
            optLayout.setVisibility(View.INVISIBLE);
            String originalblob = "";
            // For any mainQusId other than "0", the big-question content, when not empty, is put
            // in a paragraph before the formatted question.
            if (!"0".equals(question.getMainQusId())) {
                boolean isNullOrEmpty = StringUtils.isEmpty(new String[]{question.getBigQuestionContent()});
                if (!isNullOrEmpty) {
                    // 加载大题内容
                    originalblob = "<p>" + question.getBigQuestionContent() + "</p>" + HtmlUtils.formatContent(question.getContent());
                } else {
                    originalblob = HtmlUtils.formatContent(question.getContent()) ;

                }
            } else {
                originalblob = HtmlUtils.formatContent(question.getContent());
            }
            if (answerContentWebView != null) {
                // A base URL is given so relative links in the HTML resolve against it.
                answerContentWebView.loadDataWithBaseURL("http://www.homework.example/", originalblob, "text/html", "UTF-8", null);
            }
            answerCardLayout.setVisibility(View.VISIBLE);
            openAnswerButton.setVisibility(View.INVISIBLE);
            // currentQuestion is set before setContentHeight and setQuestion, so any height
            // callback fired from setQuestion already resizes the content.
            currentQuestion = question;
            setContentHeight(-1);
            answerCardView.setQuestion(question);
        }
    }

    /**
     * Callers pass -1, equal to MATCH_PARENT, to let the content fill; params that are missing
     * default to MATCH_PARENT both ways before the height is applied.
     */
    private void setContentHeight(int height) {
        RelativeLayout.LayoutParams answerContentLayoutParams;
        answerContentLayoutParams = (RelativeLayout.LayoutParams) answerContentWebView.getLayoutParams();
        if (answerContentLayoutParams == null) {
            answerContentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        answerContentLayoutParams.height = height;
        answerContentWebView.setLayoutParams(answerContentLayoutParams);
    }

    /**
     * The toast and dialog dismissal happen for any flag. flags 0 re-enables the button captured
     * in onbtnClick; flags 1 posts an event, removes the HomeworkCache entry for relId and the
     * main user, opens the report with the questions, scantron images, name, markCount and
     * platform id, returns hkId as haID with RESULT_OK and closes this screen.
     */
    @Override
    public void onSubmitResult(int flags, String messages, String hkId, int markCount) {
        recordEvent("100012");
        Toast.makeText(DoElectronicHomeworkActivity.this,messages,Toast.LENGTH_LONG).show();
        dismissLoadingDialog();
        switch (flags) {
            case 0:
                if (submitButton != null) {
                    submitButton.setText("交作业");
                    submitButton.setEnabled(true);
                }
                break;
            case 1:
                // 作业提交成功
                EventMessage eventMessage = new EventMessage(12019);
                EventBus.getDefault().post(eventMessage);
                HomeworkCache.remove(relId, Token.getMainUserId());
                HomeWork homeWork = new HomeWork();
                homeWork.setQuestionBeanList(homeworkPresenter.getQuestionList());
                homeWork.setDataImgs(scantronView.getImgList());
                homeWork.setHomeWorkNmae(topicName);
                Intent intent = new Intent(DoElectronicHomeworkActivity.this, ElectronicHomeworkReportActivity.class);
                intent.putExtra("homework", homeWork);
                intent.putExtra("isWrite", true);
                intent.putExtra("count", markCount);
                intent.putExtra("homeworkPlatformId", StringUtils.valueOf((Object) homeworkPresenter.getHomework().getHomeworkPlatformId()));
                Intent intentResult = new Intent();
                intentResult.putExtra("haID", hkId);
                setResult(RESULT_OK, intentResult);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void setTotalCount(int totalCount) {
        // Shown next to the current index, e.g. "3" and "/10".
        totalTopicText.setText("/" + totalCount);
    }

    @Override
    public void setCurrentIndex(int currentIndex) {
        currentTopicText.setText(currentIndex + "");
    }

    @Override
    public void setScantronData(List<Question> questionList) {
        scantronView.setItemData(questionList);
    }

    @Override
    public void setTopicName(String topicName) {
        this.topicName = topicName;
        // Both the title and the scantron heading are updated, since both started from the empty
        // default.
        topicNameText.setText(this.topicName);
        scantronView.setTvCardName(this.topicName);
    }

    /**
     * Same steps as handler case 3, used when the presenter opens the scantron itself.
     */
    @Override
    public void showScantron() {
        scantronView.setVisibility(View.VISIBLE);
        homeworkPresenter.loadScantronData();
        scantronView.setNotifyChanged(10000);
    }

    @Override
    public void updateBackButton(int type) {
        switch (type) {
            case 0:
                backQuestionButton.setVisibility(View.GONE);
                break;
            case 1:
                backQuestionButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void updateNextButton(int type) {

    }

    /**
     * The scantron passes its submit button, kept in submitButton so the submit flow and
     * onSubmitResult can relabel it and change whether it is enabled. Submission starts only from
     * the dialog's confirm.
     */
    @Override
    public void onbtnClick(View v) {
        submitButton = (Button) v;
        ConfirmDailog confirmDailog;
        confirmDailog = ConfirmDailog.newInstance("提示", "请确认本次作业中的所有题目均已添加答案", "确认提交", "返回修改", new ConfirmDailog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                submitHomework();
            }

            @Override
            public void onCancel() {

            }
        });
        confirmDailog.show(getFragmentManager(), "123");
    }

    /** 提交作业 */
    private void submitHomework() {
        // With images, the upload runs first and onUploadSuccess sends the homework with the
        // returned URLs; without, the homework is sent at once with an empty URL string.
        if (scantronView.getImgList().size() > 0) {
            imageUploader.setImageList(scantronView.getImgList());
            imageUploader.startUpload();
        } else {
            showLoadingDialog("正在上传作业...");
            homeworkPresenter.submitHomework(relId, "");
        }
        // The button stays disabled until onSubmitResult with flags 0 or onUploadFailure
        // re-enables it.
        submitButton.setText("正在提交作业");
        submitButton.setEnabled(false);
    }

    /**
     * Jumping from the scantron shows a loading tip, loads the question at currentIndex through
     * the presenter, updates the counter and closes the scantron.
     */
    @Override
    public void onItemClick2(View view, int currentIndex) {
        showLoadingTip("正在加载题目...", 0);
        answerCardView.setVisibility(View.INVISIBLE);
        homeworkPresenter.loadQuestion(currentIndex);
        setCurrentIndex(currentIndex);
        //跳转到对应的题目
        scantronView.close();
    }

    @Override
    public void onUploadProgress(int currentUpload) {
        updateLoadingDialog("正在上传第" + currentUpload + "张图片...");
    }

    @Override
    public void onUploadSuccess(String imgUrls) {
        dismissLoadingDialog();
        showLoadingDialog("正在上传作业...");
        homeworkPresenter.submitHomework(relId, imgUrls);
    }

    /**
     * The upload error and a general failure message are both shown, and the button is re-enabled
     * so the student can try again.
     */
    @Override
    public void onUploadFailure(String error) {
        dismissLoadingDialog();
        showToast(error);
        showToast("作业上传失败");
        submitButton.setText("交卷并查看结果");
        submitButton.setEnabled(true);
    }

    @Override
    public void showAnswerAreaLoading() {
        showLoadingDialog("正在加载答题区域请等待...");
    }

    /**
     * Only when both flags are true is the presenter created; any other combination leaves the
     * loading dialog up and nothing loaded.
     */
    @Override
    public void onPageLoaded(boolean status, boolean flage) {
        if (status && flage) {
            dismissLoadingDialog();
            initPresenter();
        }
    }

    /**
     * The presenter is released with relId; each WebView is destroyed and nulled so the onResume
     * and onPause guards skip it afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (homeworkPresenter != null) {
            homeworkPresenter.release(relId);
        }
        if (answerContentWebView != null) {
            answerContentWebView.destroy();
            answerContentWebView = null;
        }
        if(optWebView != null){
            optWebView.destroy();
            optWebView = null;
        }
    }

    /**
     * Both WebViews follow the activity's resume and pause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (answerContentWebView != null) {
            answerContentWebView.onResume();
        }
        if(optWebView != null){
            optWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (answerContentWebView != null) {
            answerContentWebView.onPause();
        }
        if(optWebView != null){
            optWebView.onPause();
        }
    }

    /**
     * While the card shows its fraction input the previous and next buttons are hidden;
     * hideFraction shows both again, including a back button that updateBackButton had hidden.
     */
    @Override
    public void showFraction() {
        backQuestionButton.setVisibility(View.GONE);
        nextQuestionButton.setVisibility(View.GONE);
    }

    @Override
    public void hideFraction() {
        backQuestionButton.setVisibility(View.VISIBLE);
        nextQuestionButton.setVisibility(View.VISIBLE);
    }

    /**
     * The on-screen back button goes through the same save-then-finish path as the back key.
     */
    @Override
    public void back(View v) {
        pendingAction = 4;
        answerCardView.saveAnswer();
    }

    // 对返回键进行监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is consumed, and the activity closes through the handler
        // after the card saves; other keys and repeated events go to the default handling.
        boolean returnBoolean = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            pendingAction = 5;
            answerCardView.saveAnswer();
            returnBoolean = true;
        } else {
            returnBoolean = super.onKeyDown(keyCode, event);
        }
        return returnBoolean;
    }

    /** 隐藏选项的界面 */
    @Override
    public void onPrevious(){
        // Hides the options and returns the content to the space above the card.
        optLayout.setVisibility(View.INVISIBLE);
        if (currentQuestion != null) {
            setContentHeight(screenWidth - (unitSize * 4) - answerCardHeight);
        }
    }

    /** 显示选项的界面 */
    @Override
    public void onNext(){
        // Showing options ends the content near the panel's top: with getTop 900 and unitSize 50,
        // height is 900 - 200 + 30 = 730. getTop is 0 if the panel has not been laid out yet.
        optLayout.setVisibility(View.VISIBLE);
        if (currentQuestion != null) {
            int height = optLayout.getTop() - (unitSize * 4) + 30;
            setContentHeight(height);
        }
    }
}
