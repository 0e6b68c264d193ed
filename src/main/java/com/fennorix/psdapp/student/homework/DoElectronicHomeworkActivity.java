/*
 * Runs the screen where a student answers an electronic homework one question at a time. It uses a
 * WebView for the question text, an answer card view below it, a second WebView with a custom
 * keyboard for fill-in-the-blank questions, and a scantron overview for jumping between questions
 * and submitting. The presenter is created only after the answer card reports that its page
 * loaded; it then drives showQuestion2, showQuestions, showHint and the counter setters.
 * Navigation controls and the back key store a code in navAction and call
 * answerCard.requestAnswer, and a handler message with what 0 later carries out the stored action.
 */
package com.fennorix.psdapp.student.homework;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import java.util.ArrayList;
import java.util.List;

/**
 * 电子版作业界面
 */
public class DoElectronicHomeworkActivity extends BaseActivity implements View.OnClickListener,
        UpLoadFileUtilNew.UpLoadImageFileListener, AnswerCardView.FillInAnswerCardShowListener,
        AnswerCardView.FractionVisibleListener, AnswerCardView.ParamsHeightListener,
        AnswerCardView.WebViewLoadListener, ScantronView.OnBtnClickListener,
        ScantronView.OnScantronItemClickListener, CustomKeyBoardView.OnKeyboardCallBack,
        FillJavaScriptCallBack, WriteHomeworInterFace {

    private TextView totalTopicText;
    private TextView currentTopicText;
    private WriteHomeWorkPresenter presenter;
    private Button submitButton;
    private AnswerCardView answerCard;
    private Button backQuestionButton;
    private Button nextQuestionButton;
    private UpLoadFileUtilNew uploader;
    private Button openAnswerButton;
    private Button closeAnswerButton;
    private ScantronView scantronView;// 答题卡数据和显示
    private View answerCardContainer;
    private View answerCardBgView;// 答题卡的背景布局
    private TextView answerCardLabel;// 答题卡的显示类容
    private RelativeLayout optLayout;
    private WebView selectWebView;
    /**
     * Scratch layout params that initOptLayout reassigns for each child it builds; the other
     * layout methods use their own local params instead.
     */
    private RelativeLayout.LayoutParams params;
    /**
     * Full screen height in pixels, read once in onCreate; every content and card height below is
     * derived from it.
     */
    private int screenHeight;
    /**
     * Height last given to the answer card container by applyCardHeights; showAnswerCard and
     * onPreviousQuestion subtract it to size the question WebView.
     */
    private int cardHeight;
    /**
     * Pixel value of the 50px dimension: four units are reserved above the content area, and one
     * or two units are added on top of keyboard or option heights.
     */
    private int unitSize;
    private TextView topicNameText;
    private CustomKeyBoardView keyboardView;
    /**
     * Homework title for the header and the scantron; it stays empty until showHint supplies it.
     */
    private String topicName = "";
    private String relId;// 默认作业id
    /**
     * Question currently on screen, null until the first showQuestion2. Most handlers check it
     * before use, but the fill-in callbacks dereference it directly and so require a question to
     * be showing.
     */
    private Question question;
    /**
     * Receives the what-0 message that turns the pending navAction into a page turn, the scantron,
     * or finish.
     */
    private Handler handler;
    private WebView answerContentWebView;// 显示题目内容的视图
    private WebView fillWebView;// 填空题内容
    private int navAction;// 导航操作：1上一题，2下一题，3答题卡，4/5退出
    private boolean fillMode;//是否处于填空模式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Audio focus is taken here at start and again whenever the answer card label is tapped.
        initAudioManager(this);
        grabAudioFocus();
        setContentView(R.layout.activity_write_home_work);
        unitSize = (int) getResources().getDimension(R.dimen.DIMEN_50PX);
        this.screenHeight = ABAppUtil.getScreenHeight(this);
        this.fillMode=false;
        // Homework id from the launching Intent under "relId"; it is used to load questions,
        // submit, and delete locally saved answers, and is null if the extra is absent.
        relId = getIntent().getStringExtra("relId");

        // initViews must run before initOptLayout, because initOptLayout hands its new selection
        // WebView to answerCard, which initViews looks up.
        initViews();
        this.initOptLayout();


    }

    @SuppressWarnings("deprecation")
    @SuppressLint("HandlerLeak")
    private void initViews() {
        //界面初始化
        topicNameText = (TextView) findViewById(R.id.tv_topic_name);
        topicNameText.setText(topicName);
        totalTopicText = (TextView) findViewById(R.id.tv_total_topic);
        currentTopicText = (TextView) findViewById(R.id.tv_current_topic);
        openAnswerButton = (Button) findViewById(R.id.btn_open_answer);
        closeAnswerButton = (Button) findViewById(R.id.btn_close_answer);
        openAnswerButton.setOnClickListener(this);
        closeAnswerButton.setOnClickListener(this);
        keyboardView = (CustomKeyBoardView) findViewById(R.id.ckbv_fill);
        keyboardView.setOnKeyboardCallBack(this);
        answerCardContainer = findViewById(R.id.rel_answer_card);
        answerCardBgView = findViewById(R.id.rel_answer_card_bg);
        answerContentWebView = (WebView) findViewById(R.id.wv_answer_content);
        // Both WebViews expose a bridge named BHWEB, so page scripts reach this activity through
        // the FillJavaScriptCallBack methods such as currQuestion and needUploadImage.
        answerContentWebView.addJavascriptInterface(new FillJavaScript(this), "BHWEB");
        answerContentWebView.requestFocus();
        answerContentWebView.getSettings().setJavaScriptEnabled(true);
        fillWebView = (WebView) findViewById(R.id.wv_fill);
        fillWebView.addJavascriptInterface(new FillJavaScript(this), "BHWEB");
        fillWebView.requestFocus();
        // The fill page is a local asset, so plain file access is allowed for it to load, while
        // scripts from file URLs may not read other files or other origins.
        fillWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        fillWebView.getSettings().setAllowFileAccess(true);
        fillWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        fillWebView.getSettings().setJavaScriptEnabled(true);
        fillWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each finished load of the fill page pushes the current blanks into it, but only
                // in fill mode; showQuestion2 sets fillMode before calling reload so that the next
                // onPageFinished sees the new question.
                if(fillMode){
                    String result=buildFillJson();
                    // The JSON is spliced in as a JavaScript object literal, not a quoted string;
                    // when question is null, buildFillJson returns an empty string and the call
                    // becomes showContent().
                    fillWebView.loadUrl("javascript:showContent(" + result + ")");

                }
            }

        });
        // The fill page is loaded only once here; later fill-in questions reuse it through reload.
        fillWebView.loadUrl("file:///android_asset/fillin/fill.html");

        // The activity registers itself for height, load, fraction-visibility and fill-in
        // callbacks from the answer card.
        answerCard = (AnswerCardView) findViewById(R.id.acv_answer_card);
        answerCard.setParamsHeightListener(this);
        answerCard.setWebViewLoadListener(this);
        answerCard.setFractionVisibleListener(this);
        answerCard.setListener(this);

        // Navigation controls only record navAction and call answerCard.requestAnswer. The card is
        // given this handler, and a message with what 0 is where the recorded action is finally
        // carried out; other what values are ignored.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        switch (navAction) {
                            case 1:// 上一题
                                // presenter is created in initPresenter only after the card page
                                // has loaded, so this branch depends on that load having
                                // succeeded.
                                presenter.turnPage(false);
                                break;
                            case 2:// 下一题
                                presenter.turnPage(true);
                                break;
                            // Stops the current question's timer, shows the scantron, lets the
                            // presenter clear its answers, and refreshes the scantron, the same
                            // steps clearInput runs directly.
                            case 3:// 打开答题卡
                                if (question != null) {
                                    question.countAnswerTime();
                                    scantronView.setVisibility(View.VISIBLE);//显示编辑
                                    presenter.clearAnswers();
                                    scantronView.setNotifyChanged(10000);
                                }
                                break;
                            case 4:// 退出
                            // Code 4 comes from the on-screen back control and 5 from the hardware
                            // back key; both close the screen at this point.
                            case 5:
                                finish();
                                break;
                            default:
                                break;
                        }
                        break;
                }
            }
        };
        answerCard.setHandler(handler);
        backQuestionButton = (Button) findViewById(R.id.btn_back_question);
        nextQuestionButton = (Button) findViewById(R.id.btn_next_question);
        // The back button starts hidden and is shown only when setScore receives 1, or when the
        // keyboard closes.
        backQuestionButton.setVisibility(View.GONE);
        backQuestionButton.setOnClickListener(this);
        nextQuestionButton.setOnClickListener(this);

        initScantron();
    }

    /**
     * 初始化上传工具和Presenter
     */

    private void initPresenter() {
        // Called only from onPageLoaded, so the uploader and presenter exist only after a
        // successful local load of the card page. loadHomeworkQuestions then triggers the
        // callbacks that fill the screen.
        uploader = new UpLoadFileUtilNew(this);
        presenter = new WriteHomeWorkPresenter(this, this);
        presenter.loadHomeworkQuestions(relId);

    }

    /**
     * 初始化答题卡界面和数据
     */
    private void initScantron() {
        scantronView = (ScantronView) findViewById(R.id.sv_scantron);
        scantronView.setBtnClickListener(this);
        scantronView.setOnScantronItemClickListener(this);
        answerCardLabel = (TextView) findViewById(R.id.tv_answer_card);
        answerCardLabel.setOnClickListener(this);
        // topicName is still empty at this point; showHint sets the real name on the scantron
        // later.
        scantronView.setTvCardName(topicName);// 答题卡动态显示作业的名称
    }

    /**
     * Builds the option panel in code: a 30px shade strip, a 2dp line below it, the selection
     * WebView in the middle, and a 2dp line at the bottom. The panel stays invisible until
     * showAdError.
     */
    private void initOptLayout() {
        optLayout = (RelativeLayout) findViewById(R.id.rel_opt);

        View top = new View(this);
        top.setBackgroundColor(Color.parseColor("#0099ff"));

        View bottom = new View(this);
        bottom.setBackgroundColor(Color.parseColor("#0099ff"));


        View shode = new View(this);
        shode.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 30));
        shode.setBackgroundResource(R.drawable.icon_homework_opt_shade);

        // The params field is replaced with a new object before each child, so every child keeps
        // its own LayoutParams.
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 2));
        params.topMargin = 30;
        top.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 2));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottom.setLayoutParams(params);

        selectWebView = new WebView(this);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // A top margin of 30 + 2dp clears the shade and the top line, and the 2dp bottom margin
        // clears the bottom line.
        params.setMargins(0, 30 + DisplayUtil.dip2px(this, 2), 0, DisplayUtil.dip2px(this, 2));
        selectWebView.setLayoutParams(params);

        // Panel height is half the screen minus the 120px dimension and 10dp. For example, with a
        // 1920px screen, a dimension of 120 and 10dp equal to 30px, the height is 960 - 120 - 30 =
        // 810px.
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                screenHeight / 2 - (int) getResources().getDimension(R.dimen.DIMEN_120PX) - DisplayUtil.dip2px(this, 10));

        optLayout.setLayoutParams(params);
        optLayout.addView(shode);
        optLayout.addView(top);
        optLayout.addView(selectWebView);
        optLayout.addView(bottom);
        optLayout.setVisibility(View.INVISIBLE);

        // The answer card receives the selection WebView so it can use it; this relies on
        // answerCard already being set by initViews.
        answerCard.setmSelWebViewl(selectWebView);
    }

    /**
     * Adds 20px to the reported height, then makes the card background one unit taller and the
     * container two units taller. With unitSize 50 and paramsHeight 100, the padded height is 120,
     * cHeight is 170 and wHeight is 220.
     */
    @Override
    public void onHeightChanged(int paramsHeight) {
        paramsHeight += 20;
        int cHeight = unitSize + paramsHeight;
        int wHeight = unitSize * 2 + paramsHeight;
        applyCardHeights(cHeight, wHeight);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) optLayout.getLayoutParams();

        // The bottom margin equals wHeight minus two units, which is the padded height (120 in the
        // example), so the option panel, aligned to the parent bottom, sits that far above it.
        params.bottomMargin = wHeight - unitSize * 2;

        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        optLayout.setLayoutParams(params);
    }

    /**
     * Restores default heights. The background gets -1, which LayoutParams treats as MATCH_PARENT.
     * The container gets the screen minus four units for type 0, or half the screen for any other
     * type.
     */
    @Override
    public void onHeightReset(int type) {
        int cHeight = -1;
        int wHeight;
        if (type == 0) {
            wHeight = this.screenHeight - unitSize * 4;
        } else {
            wHeight = this.screenHeight / 2;
        }

        applyCardHeights(cHeight, wHeight);
    }

    /**
     * Same arithmetic as onHeightChanged, but without the 20px padding and without moving the
     * option panel: with unitSize 50 and a 300px keyboard, cHeight is 350 and wHeight is 400.
     */
    @Override
    public void onKeyboardHeightChanged(int keyboardHeight) {
        int cHeight = unitSize + keyboardHeight;
        int wHeight = unitSize * 2 + keyboardHeight;
        applyCardHeights(cHeight, wHeight);
    }

    /**
     * cHeight sizes the card background and wHeight sizes the card container; wHeight is also kept
     * in cardHeight for later content sizing.
     */
    private void applyCardHeights(int cHeight, int wHeight) {
        this.cardHeight = wHeight;
        //是否可以使用内容区域
        if (question != null) {
            // The question WebView gets what is left after four units and the card: with a 1920px
            // screen, unitSize 50 and wHeight 220, that is 1920 - 200 - 220 = 1500px. This step is
            // skipped until a question is showing.
            setContentWebHeight(this.screenHeight - unitSize * 4 - this.cardHeight);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) answerCardBgView.getLayoutParams();
        // A view that has no LayoutParams yet gets new ones, rather than having its height set on
        // null.
        if (params == null) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, cHeight);
        } else {
            params.height = cHeight;
        }
        answerCardBgView.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) answerCardContainer.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, wHeight);
        } else {
            params.height = wHeight;
        }
        answerCardContainer.setLayoutParams(params);
    }
    // UI END


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to the scantron view without checking the request code.
        scantronView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Previous, next and the answer card label all go through answerCard.requestAnswer with a
        // navAction code, and the handler performs the action afterwards. Opening and closing the
        // card take effect at once.
        switch (v.getId()) {
            case R.id.btn_back_question:
                navAction = 1;
                answerCard.requestAnswer();
                break;
            case R.id.btn_next_question:
                navAction = 2;
                answerCard.requestAnswer();
                break;
            case R.id.btn_open_answer:
                showAnswerCard();
                break;
            case R.id.btn_close_answer:
                hideAnswerCard();
                break;
            case R.id.tv_answer_card:
                navAction = 3;
                answerCard.requestAnswer();
                grabAudioFocus();
                break;
        }
    }

    /***
     * 隐藏答题卡
     */
    public void hideAnswerCard() {
        // Hiding the card gives the question WebView a height of -1, which is MATCH_PARENT, so it
        // fills its parent.
        openAnswerButton.setVisibility(View.VISIBLE);
        answerCardContainer.setVisibility(View.INVISIBLE);
        if (question != null) {
            setContentWebHeight(-1);
        }
    }

    /***
     * 显示答题卡
     */
    public void showAnswerCard() {
        answerCardContainer.setVisibility(View.VISIBLE);
        openAnswerButton.setVisibility(View.INVISIBLE);
        if (question != null) {
            // Reuses the last cardHeight from applyCardHeights, so the content shrinks back to the
            // size it had before the card was hidden.
            setContentWebHeight(this.screenHeight - unitSize * 4 - this.cardHeight);
        }
    }

    @Override
    public void showImage(String url, int type) {
        // The url argument is written into the question WebView as an h3 heading while the card is
        // hidden; onScantronItemClick uses this to show a loading message.
        answerCard.setVisibility(View.INVISIBLE);
        if (answerContentWebView != null) {
            answerContentWebView.loadData("<h3>" + url + "</h3>", "text/html;charset=UTF-8", null);
        }
        // Only type 2 also clears the question held by the answer card.
        if (type == 2) {
            answerCard.setQuestion(null);// 初始化显示之前的题号
        }
    }

    /**
     * 显示题目
     */
    @Override
    public void showQuestion2(Question question) {
        // A null question is ignored, and the previous question stays on screen.
        if (question != null) {
            keyboardView.setVisibility(View.GONE);
            // markQuestionStart runs before this.question is replaced, so it closes the timer of
            // the outgoing question and stamps the incoming one.
            this.markQuestionStart(question);
            this.question = question;
            answerCardLabel.setVisibility(View.VISIBLE);
            optLayout.setVisibility(View.INVISIBLE);
            openAnswerButton.setVisibility(View.INVISIBLE);
            //重置内容显示框
            setContentWebHeight(-1);

            //做题布局显示
            String html = "";
            // When mainQusId is not "0" and the big question text is not empty, that text goes in
            // a paragraph before the wrapped content; otherwise only the content is wrapped.
            if (!"0".equals(question.getMainQusId())) {
                if (StringUtil.isEmpty(question.getBigQuestionContent()) == false){
                    html = "<p>" + question.getBigQuestionContent() + "</p>" + MyWebUtils.wrapHtml(question.getContent());
                }else{
                    html = MyWebUtils.wrapHtml(question.getContent());
                }
            } else {
                html = MyWebUtils.wrapHtml(question.getContent());
            }

            // Show type "10" switches to fill-in mode: the fill WebView replaces the question
            // WebView, the answer card is hidden and cleared, and the reload makes onPageFinished
            // push buildFillJson into the page.
            if("10".equals(this.question.getShowTypeId())){//填空题
                fillMode=true;
                answerContentWebView.setVisibility(View.INVISIBLE);
                fillWebView.setVisibility(View.VISIBLE);
                answerCardContainer.setVisibility(View.INVISIBLE);
                answerCard.setQuestion(null);
                fillWebView.reload();
                // getSubjectId must hold an integer string, because Integer.valueOf throws
                // NumberFormatException otherwise; the number selects the keyboard style.
                int subjectId=Integer.valueOf(this.question.getSubjectId());
                keyboardView.setKeyboardStyle(subjectId);
            }else{//普通题型
                this.fillMode=false;
                fillWebView.setVisibility(View.INVISIBLE);
                answerContentWebView.setVisibility(View.VISIBLE);
                if (this.answerContentWebView != null) {
                    // The base URL lets relative links in the question HTML resolve against that
                    // host.
                    answerContentWebView.loadDataWithBaseURL("http://c01.school.example/", html, "text/html", "UTF-8", null);
                }
                // Any other type shows the answer card and passes it the question.
                answerCardContainer.setVisibility(View.VISIBLE);
                answerCard.setVisibility(View.VISIBLE);
                answerCard.setQuestion(question);// 初始化显示之前的题号
            }
        }
    }

    /**
     * 构造填空题json
     *
     * @return
     */
    private String buildFillJson() {
        // Builds the object that the page's showContent receives: the content text, state 0, and
        // one entry per blank in question.getLeft(), each with its index, current text, a correct
        // flag and the blank's description.
        String result = "";
        if (question != null) {
            FillContent content = new FillContent();
            // Unlike showQuestion2, the content here is not passed through MyWebUtils.wrapHtml;
            // only the big question paragraph is prepended, under the same condition.
            if (!"0".equals(question.getMainQusId())) {
                String html="";
                if (StringUtil.isEmpty(question.getBigQuestionContent()) == false){
                    html = "<p>" + question.getBigQuestionContent() + "</p>" + question.getContent();
                }else{
                    html = question.getContent();
                }
                content.setContent(html);
            } else {
                content.setContent(question.getContent());
            }
            content.setState(0);
            int blankSize = question.getLeft().size();
            List<UserAnswer> answers = question.getUserAnswerBeans();
            // With no saved answers, one empty UserAnswer per blank is created with ids "0", "1"
            // and so on, and stored on the question. This lets currQuestion, jumpToFill and
            // onFillConfirm find an answer at every blank index.
            if (Util.isEmpty(answers)) {//不存在回答
                List<UserAnswer> userAnswerBeans = new ArrayList<>();
                for (int i = 0; i < blankSize; i++) {
                    UserAnswer userAnswerBean = new UserAnswer();
                    userAnswerBean.setId(i + "");
                    userAnswerBeans.add(userAnswerBean);
                }
                question.setUserAnswerBeans(userAnswerBeans);
                List<FillItem> items = new ArrayList<>();
                for (int i = 0; i < blankSize; i++) {
                    FillItem item = new FillItem();
                    item.setIndex(i);
                    item.setText("");
                    item.setAnswer(false);
                    item.setDesc(question.getLeft().get(i).getC());
                    items.add(item);
                }
                content.setSpaceArr(items);
                Gson gson = new Gson();
                result = gson.toJson(content);
            } else {
                List<FillItem> items = new ArrayList<>();
                // Saved answers are matched to blanks by comparing the id string with the blank
                // index, and every match is applied, so the last match wins. A blank with no match
                // gets neither text nor flag set here: for example, with three blanks and answers
                // "0" and "2", blank 1 is left unset.
                for (int i = 0; i < blankSize; i++) {
                    FillItem item = new FillItem();
                    item.setIndex(i);
                    for (int j = 0; j < answers.size(); j++) {
                        if (answers.get(j).getId().equals(i + "")) {
                            item.setText(answers.get(j).getRet());
                            //是否正确
                            if ("3".equals(answers.get(j).getCor())) {
                                item.setAnswer(true);
                            } else {
                                item.setAnswer(false);
                            }
                        }
                    }
                    item.setDesc(question.getLeft().get(i).getC());
                    items.add(item);
                }
                content.setSpaceArr(items);
                Gson gson = new Gson();
                result = gson.toJson(content);
            }
        }
        return result;
    }

    /**
     * 标识当前时间为作答开始时间
     *
     * @param question
     */
    private void markQuestionStart(Question question) {
        // Reads the clock once, counts time on the question still stored in this.question, then
        // stamps the new question with that clock value. It must be called before this.question is
        // replaced.
        long currentTime = System.currentTimeMillis();
        if (this.question != null) {
            this.question.countAnswerTime();
        }
        question.setStartTime(currentTime);
    }

    /**
     * 设置内容区域高度
     *
     * @param height 高度大小
     */
    private void setContentWebHeight(int height) {
        // A height of -1 equals MATCH_PARENT; other callers pass a pixel height computed from
        // screenHeight.
        if (this.answerContentWebView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.answerContentWebView.getLayoutParams();
            if (params == null) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            }
            params.height = height;
            answerContentWebView.setLayoutParams(params);
        }
    }

    @Override
    public void saveAnswer(int type, String ret, Long haID, Integer count) {
        // The message is always shown and the loading dialog closed. With both haID and count
        // present, type 0 re-enables the submit button and type 1 finishes the homework; if either
        // value is missing, the button is simply re-enabled.
        this.recordFunctionStat("100012");
        Toast.makeText(this, ret, Toast.LENGTH_LONG).show();
        dismissLoadingDialog();
        if (haID != null && count != null) {
            switch (type) {
                case 0:
                    // submitButton is set only in onSubmitClick, so it can be null if submit was
                    // never tapped.
                    if (submitButton != null) {
                        submitButton.setText("交作业");
                        submitButton.setEnabled(true);
                    }
                    break;
                case 1:
                    // After a successful submit, this posts an event, deletes the locally saved
                    // answers for this homework and user, and opens the report screen with the
                    // answer id, count and platform id.
                    EduEvent event = new EduEvent(12019);
                    EventBus.getDefault().post(event);
                    SaveQuestionAnswer.deleteAnswers(relId, Token.getMainUserId());//成功提交，删除本地作业
                    Intent switchIntent = new Intent(this, ElectronicHomeworkReportActivity.class);
                    switchIntent.putExtra("isWrite", true);
                    switchIntent.putExtra("count", count);
                    switchIntent.putExtra("homeworkAnswerID", String.valueOf(haID));
                    switchIntent.putExtra("homeworkPlatformId", StringUtil.valueOf(presenter.getQuestionModel().getHomeworkPlatformId()));
                    Intent returIntent = new Intent();
                    returIntent.putExtra("haID", String.valueOf(haID));
                    // setResult is called before finish so the launching screen receives haID.
                    setResult(RESULT_OK, returIntent);
                    startActivity(switchIntent);
                    finish();
                    break;
            }
        } else {
            if (submitButton != null) {
                submitButton.setText("交作业");
                submitButton.setEnabled(true);
            }
        }
    }

    @Override
    public void setStatus(int status) {

    }

    @Override
    public void setCurrentPage(int current) {
        // Writes "/" plus the value into totalTopicText, while setTotalCount writes its value into
        // currentTopicText; onScantronItemClick also calls setTotalCount with the chosen question
        // number.
        this.totalTopicText.setText("/" + current);
    }

    @Override
    public void setTotalCount(int total) {
        this.currentTopicText.setText("" + total);
    }

    @Override
    public void showQuestions(List<Question> questions) {
        // The presenter's full question list feeds the scantron's items.
        scantronView.setItemData(questions);// 把题目信息发给答题卡
    }

    @Override
    public void showHint(String hint) {
        // The hint text becomes the homework title in both the header and the scantron.
        topicName = hint;
        topicNameText.setText(topicName);
        scantronView.setTvCardName(topicName);// 答题卡动态显示作业的名称
    }

    @Override
    public void clearInput() {
        // Runs the same sequence as the handler's navAction 3 branch, but without going through
        // requestAnswer first.
        if (this.question != null) {
            this.question.countAnswerTime();
        }
        scantronView.setVisibility(View.VISIBLE);//显示编辑
        presenter.clearAnswers();
        scantronView.setNotifyChanged(10000);
    }

    @Override
    public void setScore(int score) {
        // Only 0 and 1 change the back button; other values leave it as it is.
        switch (score) {
            case 0:
                backQuestionButton.setVisibility(View.GONE);
                break;
            case 1:
                backQuestionButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 提交答案
     */
    private void submitAnswers() {
        // Picture answers on the scantron are uploaded first, and submission continues in
        // onUploadSuccess. Without pictures, the homework is submitted at once with an empty image
        // id string.
        if (scantronView.getImgList().size() > 0) {
            uploader.setImageInfoList(scantronView.getImgList());
            uploader.startUpload();
        } else {
            showLoadingDialog("正在上传作业...");
            presenter.submitHomeWork(relId, "");
        }
        // The button is disabled on both paths and re-enabled by saveAnswer or onUploadError;
        // submitButton must already be set by onSubmitClick.
        submitButton.setText("正在提交作业");
        submitButton.setEnabled(false);
    }

    /**
     * 跳转
     */

    @Override
    public void onScantronItemClick(View v, int questionNum) {
        // Shows a loading placeholder and hides the card before asking the presenter for the
        // chosen question, which then arrives through showQuestion2.
        showImage("正在加载题目...", 0);// 加载题目
        answerCard.setVisibility(View.INVISIBLE);//设置整个答题卡不显示
        this.presenter.showQuestion(questionNum);
        this.setTotalCount(questionNum);
        scantronView.hideView();
    }

    // UpLoadFileUtilNew START
    @Override
    public void onUploadProgress(int currentNum) {
        /*
         * currentNum：当前上传图片的编号
		 */

        updateLoadingDialog("正在上传第" + currentNum + "张图片...");
    }

    /**
     * The loading dialog is replaced with a submit message, and the joined image ids are passed to
     * the presenter together with the homework id.
     */
    @Override
    public void onUploadSuccess(String uploadImageIds) {
		/*
         * uploadImageIds:上传成功的id组装的String
		 */

        dismissLoadingDialog();
        showLoadingDialog("正在上传作业...");
        presenter.submitHomeWork(relId, uploadImageIds);
    }

    /**
     * Shows the error and a failure toast, then re-enables the button, with a different label from
     * the one saveAnswer sets.
     */
    @Override
    public void onUploadError(String message) {
		/*
		 * message：错误信息
		 */
        dismissLoadingDialog();
        this.showToast2(message);
        this.showToast2("作业上传失败");
        submitButton.setText("交卷并查看结果");
        submitButton.setEnabled(true);
    }

    // UpLoadFileUtilNew END
    @Override
    public void onLoadPrepared() {
        // Pairs with onPageLoaded: this method itself dismisses the dialog only when the load
        // succeeded and was read locally.
        showLoadingDialog("正在加载答题区域请等待...");
    }

    @Override
    public void onPageLoaded(boolean isSuccess, boolean isLocaRead) {
        // Only a successful local load creates the presenter; for any other result, this method
        // neither dismisses the dialog nor creates the presenter.
        if (isSuccess && isLocaRead) {
            dismissLoadingDialog();
            initPresenter();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // presenter is null if the card page never loaded successfully, so it is checked
            // first.
            presenter.setHomeworkId(relId);
        }
        // The question and selection WebViews are destroyed and set to null, so the null checks in
        // onPause and onResume skip them afterwards.
        if (this.answerContentWebView != null) {
            this.answerContentWebView.destroy();//销毁webview
            this.answerContentWebView = null;
        }
        if(this.selectWebView!=null){
            this.selectWebView.destroy();//销毁webview
            this.selectWebView=null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 重新标识题目作答开始时间
        if (this.question != null) {
            // Stamps a fresh start time, pairing with the countAnswerTime call in onPause, so that
            // timing restarts when the screen returns.
            long startTime = System.currentTimeMillis();
            question.setStartTime(startTime);
        }
        if (answerContentWebView != null) {
            answerContentWebView.onResume();
        }
        if (selectWebView != null) {
            selectWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 统计页面停留时间
        if (question != null) {
            question.countAnswerTime();
        }
        if (answerContentWebView != null) {
            answerContentWebView.onPause();
        }
        if (selectWebView != null) {
            selectWebView.onPause();
        }
    }

    @Override
    public void onKeyboardShow() {
        // Previous and next are hidden while the keyboard is open, and both are shown again when
        // it closes, even if setScore had hidden the back button.
        backQuestionButton.setVisibility(View.GONE);
        nextQuestionButton.setVisibility(View.GONE);
    }

    @Override
    public void onKeyboardHide() {
        backQuestionButton.setVisibility(View.VISIBLE);
        nextQuestionButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void back(View view) {
        // Goes through requestAnswer like the navigation buttons; the handler finishes the screen
        // for code 4.
        this.navAction = 4;
        this.answerCard.requestAnswer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean myBol;
        // Only the first back key event is intercepted and consumed; repeated events fall through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.navAction = 5;
            answerCard.requestAnswer();
            myBol = true;
        } else {
            myBol = super.onKeyDown(keyCode, event);
        }
        return myBol;
    }

    @Override
    public void onPreviousQuestion() {
        // Hides the option panel and restores the content's card-based height.
        optLayout.setVisibility(View.INVISIBLE);
        if (question != null) {
            setContentWebHeight(screenHeight - unitSize * 4 - cardHeight);
        }
    }

    @Override
    public void showAdError() {
        // Shows the option panel and ends the content area near the panel: its height is
        // optLayout.getTop() minus four units plus 30px.
        optLayout.setVisibility(View.VISIBLE);
        if (question != null) {
            setContentWebHeight(optLayout.getTop() - unitSize * 4 + 30);
        }
    }

    /**
     * Returns true only when there is a previous question and either there is no next question or
     * the scantron holds at least one picture. With no previous question it returns false, and
     * with a next question but no pictures it also returns false.
     */
    public boolean canSubmit() {
        if (presenter.hasNext()) {
            if (scantronView.getImgList().size() > 0) {
                if (presenter.hasPrevious()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            if (presenter.hasPrevious()) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void onSubmitClick(View view) {
        this.submitButton = (Button) view;
        if (canSubmit()) {
            submitAnswers();
        } else {
            // When submitting is not allowed, a dialog asks the student to finish all questions;
            // both listener methods are empty, so closing it just returns to the screen.
            ConfirmDailog cd = ConfirmDailog.newInstance("提示", "有未完成的题目，请全部完成后再提交", "", "返回修改",
                    new ConfirmDailog.OnConfirmListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {

                        }
                    });
            cd.show(getFragmentManager(), "123");
        }
    }

    @Override
    public void onClose() {
        // Restarts the current question's start time when the scantron closes.
        if (this.question != null) {
            long startTime = System.currentTimeMillis();
            question.setStartTime(startTime);
        }
    }

    @Override
    public void currQuestion(final int index) {
        // WebView bridge callbacks may arrive off the main thread, so the model and keyboard
        // updates are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Records the tapped blank and opens the keyboard, then fills in that blank's
                // saved text and description when the index fits each list.
                question.setCurrFillIndex(index);
                if (keyboardView.getVisibility() == View.GONE) {
                    keyboardView.setVisibility(View.VISIBLE);
                }
                List<UserAnswer> userAnswerBeans = question.getUserAnswerBeans();//设置响应的数据
                if (!Util.isEmpty(userAnswerBeans)) {
                    if (null != userAnswerBeans && question.getCurrFillIndex() >= 0 && question.getCurrFillIndex() < userAnswerBeans.size()) {
                        UserAnswer answer = userAnswerBeans.get(question.getCurrFillIndex());
                        keyboardView.setTexteditext(answer.getRet());
                    }
                }
                List<QuestionLeft> leftList = question.getLeft();
                if (!Util.isEmpty(leftList)) {
                    if (null != leftList && question.getCurrFillIndex() >= 0 && question.getCurrFillIndex() < leftList.size()) {
                        QuestionLeft questionLeft = leftList.get(question.getCurrFillIndex());
                        keyboardView.setDescription(questionLeft.getC());
                    }
                }
            }
        });
    }

    @Override
    public void needUploadImage(final int index) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Turns the saved answer of the given blank into an image URL with FractionUtils
                // and passes it to the page's showImageAnswer; an index outside the answer list
                // does nothing.
                List<UserAnswer> userAnswerBeans = question.getUserAnswerBeans();
                if (!Util.isEmpty(userAnswerBeans)) {
                    if (null != userAnswerBeans && index >= 0 && index < userAnswerBeans.size()) {
                        String retFill = userAnswerBeans.get(index).getRet();
                        String content= FractionUtils.getImageUrl(retFill);
                        fillWebView.loadUrl("javascript:showImageAnswer(" + index + ",'" + content + "')");
                    }
                }
            }
        });

    }

    /**
     * blankClick, onDeleteEmpty and onClearEmpty are accepted but do nothing.
     */
    @Override
    public void blankClick() {
    }

    @Override
    public void onDeleteEmpty() {

    }

    @Override
    public void onClearEmpty() {

    }

    @Override
    public void onNextField() {
        // Moves to the next blank. jumpToFill ignores an index past the last blank: with three
        // blanks and the current index 2, the request for 3 leaves the selection at 2.
        int index=question.getCurrFillIndex();
        jumpToFill(index+1);
    }

    @Override
    public void onPreviousField() {
        int index=question.getCurrFillIndex();
        jumpToFill(index-1);
    }
    /**
     * If the index is inside the answer list, this selects the blank in both the model and the
     * page with toggleSpace and loads its text into the keyboard. The description is then
     * refreshed from currFillIndex, which keeps its old value when the index was out of range.
     */
    public void jumpToFill(int index) {
        //判断是否存在该空
        List<UserAnswer> userAnswerBeans = question.getUserAnswerBeans();
        if (!Util.isEmpty(userAnswerBeans)) {
            if (null != userAnswerBeans && index >= 0 && index < userAnswerBeans.size()) {
                question.setCurrFillIndex(index);
                fillWebView.loadUrl("javascript:toggleSpace(" + index + ")");
                UserAnswer answer = userAnswerBeans.get(index);
                keyboardView.setTexteditext(answer.getRet());
            }
        }
        List<QuestionLeft> leftList = question.getLeft();
        if (!Util.isEmpty(leftList)) {
            if (null != leftList && question.getCurrFillIndex() >= 0 && question.getCurrFillIndex() < leftList.size()) {
                QuestionLeft questionLeft = leftList.get(question.getCurrFillIndex());
                keyboardView.setDescription(questionLeft.getC());
            }
        }
    }
    @Override
    public void onFillConfirm(String ret) {
        // Stores the confirmed text on the current blank, then shows it in the page.
        List<UserAnswer> userAnswerBeans = question.getUserAnswerBeans();//定位用户的答案
        if (!Util.isEmpty(userAnswerBeans)) {
            if (null != userAnswerBeans && question.getCurrFillIndex() >= 0 && question.getCurrFillIndex() < userAnswerBeans.size()) {
                UserAnswer answer = userAnswerBeans.get(question.getCurrFillIndex());
                answer.setRet(ret);
            }
        }
        // Backslashes are doubled because the text goes into a single-quoted JavaScript string:
        // typed text a\b becomes a\\b in the script, which JavaScript reads back as a\b.
        ret = ret.replace("\\", "\\\\");
        fillWebView.loadUrl("javascript:showUserAnswer(" + question.getCurrFillIndex() + ",'" + ret + "')");
    }

    @Override
    public void onFillCancel(String oldValue) {
        // Sends the old value to the page first, without escaping, and then writes it back into
        // the model for the current blank, undoing any change.
        fillWebView.loadUrl("javascript:showUserAnswer(" + question.getCurrFillIndex() + ",'" + oldValue + "')");
        List<UserAnswer> userAnswerBeans = question.getUserAnswerBeans();//定位用户的答案
        if (!Util.isEmpty(userAnswerBeans)) {
            if (null != userAnswerBeans && question.getCurrFillIndex() >= 0 && question.getCurrFillIndex() < userAnswerBeans.size()) {
                UserAnswer answer = userAnswerBeans.get(question.getCurrFillIndex());
                answer.setRet(oldValue);
            }
        }
    }
}
