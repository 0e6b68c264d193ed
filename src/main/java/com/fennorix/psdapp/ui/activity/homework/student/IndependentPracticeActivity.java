/*
 * Runs one practice session for the knowledge point id passed as "kid". PracticePresenter loads it
 * and answers through the PracticeView callbacks: showPractice gives the name and question count,
 * showTopic and showContent fill the current question. The activity keeps currentPosition and asks
 * the presenter for the topic at that index when previous or next is pressed. Question content
 * goes into a WebView, answer options into a grid sized by option count, and an answer-card panel
 * can replace the answer area. Submitting confirms first when the practice is unfinished; on
 * success it opens PracticeResultActivity and closes.
 */
package com.fennorix.psdapp.ui.activity.homework.student;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.homework.student.Practice;
import com.fennorix.psdapp.bean.homework.student.PracticeTopic;
import com.fennorix.psdapp.contract.view.practice.PracticeView;
import com.fennorix.psdapp.presenter.homework.PracticePresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.adapter.homework.PracticeTopicAdapter;
import com.fennorix.psdapp.ui.adapter.homework.AnswerCardAdapter;
import com.fennorix.psdapp.ui.view.common.dialog.ConfirmDailog;

/**
 * 自主练习详情
 */
public class IndependentPracticeActivity extends BaseActivity implements View.OnClickListener, PracticeView {
    /**
     * Null until showPractice runs; submitPractice ignores taps before then.
     */
    private Practice practice;
    private ImageView closeButton;
    private View answerView;
    private View answerCardView;
    private TextView titleView;//练习名称
    private TextView totalCountView;//练习总数
    private TextView currentIndexView;//当前题序号
    private Button nextButton;//下一题按钮
    private Button previousButton;//上一题按钮
    private GridView practiceGrid;//练习布局
    private TextView answerCardTitle;//答题卡标题
    private GridView answerCardGrid;//答题卡布局
    private TextView answerTypeView;//答案类型
    private TextView topicNameView;//答题卡顶部的标题
    private Button submitButton;
    private PracticeTopic currentTopic;//当前Topic
    /**
     * One params object reused and resized by initAnswerGrid for every topic.
     */
    private LinearLayout.LayoutParams gridLayoutParams;
    private int currentPosition = 0;//当前题索引
    private PracticeTopicAdapter practiceTopicAdapter;//练习题适配器
    private AnswerCardAdapter answerCardAdapter;//答题卡适配器
    private PracticePresenter practicePresenter;
    /**
     * Stays 0 until showPractice, which keeps both navigation buttons disabled.
     */
    private int topicCount;//练习题数量
    private int screenWidth;
    private WebView webView;
    private String kid="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_independent_practice);
        kid=getIntent().getStringExtra("kid");
        initViews();
    }
    private void initViews(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen width in pixels is the base for answer column widths in initAnswerGrid.
        screenWidth = dm.widthPixels;
        gridLayoutParams = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        titleView= (TextView) findViewById(R.id.tv_practice_name);
        totalCountView= (TextView) findViewById(R.id.tv_total_practice);
        currentIndexView= (TextView) findViewById(R.id.tv_current_practice);
        webView= (WebView) findViewById(R.id.webView);
        nextButton= (Button) findViewById(R.id.btn_next_practice);
        previousButton= (Button) findViewById(R.id.btn_previous_practice);
        practiceGrid= (GridView) findViewById(R.id.grid);
        answerView=findViewById(R.id.rel_answer);
        answerCardView=findViewById(R.id.rel_answer_card);
        answerCardTitle= (TextView) findViewById(R.id.tv_answer_card);
        closeButton= (ImageView) findViewById(R.id.btn_close_casr);
        answerCardGrid= (GridView) findViewById(R.id.gv_answer_card);
        answerTypeView= (TextView) findViewById(R.id.tv_answer_type);
        topicNameView= (TextView) findViewById(R.id.tv_answer_card_topic_name);
        submitButton= (Button) findViewById(R.id.but_submit);
        closeButton.setOnClickListener(this);
        answerCardTitle.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        // Both navigation buttons start disabled until showPractice knows how many questions there
        // are.
        previousButton.setEnabled(false);
        nextButton.setEnabled(false);
        submitButton.setOnClickListener(this);
        practiceTopicAdapter=new PracticeTopicAdapter(this);
        practiceGrid.setAdapter(practiceTopicAdapter);
        answerCardAdapter=new AnswerCardAdapter(this);
        answerCardGrid.setAdapter(answerCardAdapter);
        practicePresenter=new PracticePresenter(this);
        // The load starts last, after adapters and listeners exist, because its callbacks use
        // them.
        practicePresenter.loadPractice(kid);

    }

    /**
     * 设置上一题 下一题按钮
     */
    private void updateNavButtons(){
        // With 5 questions, position 0 disables previous and enables next, position 4 does the
        // reverse, and a single question disables both. Disabling at the ends keeps
        // currentPosition within 0 to topicCount-1.
        if (currentPosition>0){
            previousButton.setEnabled(true);
        }else {
            previousButton.setEnabled(false);
        }
        if (currentPosition<topicCount-1){
            nextButton.setEnabled(true);
        }else {
            nextButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.but_submit:
                submitPractice();
                break;
            // Opening the answer card hides the answer area and refreshes the card adapter so it
            // shows current practice data.
            case R.id.tv_answer_card:
                answerView.setVisibility(View.GONE);
                answerCardView.setVisibility(View.VISIBLE);
                answerCardAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_previous_practice:
                // The index changes and the buttons update before the presenter loads the topic at
                // the new position.
                currentPosition--;
                updateNavButtons();
                practicePresenter.loadTopic(currentPosition);
                break;
            case R.id.btn_next_practice:
                currentPosition++;
                updateNavButtons();
                practicePresenter.loadTopic(currentPosition);
                break;
            case R.id.btn_close_casr:
                answerView.setVisibility(View.VISIBLE);
                answerCardView.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void showIndex(int position) {
        // The index is shown as given, next to the "/"+total text set in showPractice.
        currentIndexView.setText(position+"");
    }

    @Override
    public void showPractice(Practice practice) {
        this.practice=practice;
        titleView.setText(practice.getName());
        topicNameView.setText(practice.getName());
        // The question count comes from the topic list size, then the navigation buttons are
        // re-evaluated and the card adapter gets the practice.
        topicCount=practice.getPracticeTopics().size();
        updateNavButtons();
        totalCountView.setText("/"+topicCount);
        answerCardAdapter.setPractice(this.practice);
    }

    @Override
    public void showAnswerType(String type) {
        answerTypeView.setText(type);
    }

    @Override
    public void showFinishDialog() {
        // Confirm and cancel both close the screen.
        ConfirmDailog.create("提示", "此知识点所有练习题你已经练习完毕，可以选择其他知识点!", new ConfirmDailog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {
                finish();
            }
        }).show(getFragmentManager(),"");
    }

    @Override
    public void showLoading(String message, int msgType) {
        // A loading placeholder replaces the question and the options grid is hidden until
        // showContent.
        webView.loadData("<h3>亲，正在加载....</h3>","text/html;charset=UTF-8",null);
        practiceGrid.setVisibility(View.GONE);
    }

    @Override
    public void showLoadError(String message, int msgType) {
        webView.loadData("<h3>亲，加载失败....</h3>","text/html;charset=UTF-8",null);
        practiceGrid.setVisibility(View.GONE);
    }

    @Override
    public void showContent(String content, int msgType) {
        // Content is loaded with a base URL so relative links in it resolve against that address;
        // the options grid becomes visible again.
        webView.loadDataWithBaseURL("http://www.homework.example/",content,"text/html","UTF-8",null);
        practiceGrid.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTopic(PracticeTopic topic) {
        // The grid is resized for the new option count before the adapter receives the topic.
        currentTopic=topic;
        initAnswerGrid();
        practiceTopicAdapter.setTopic(currentTopic);
    }

    @Override
    public void onSubmitResult(boolean success, String errorMsg) {
        // On success the practice goes to the result screen as a Serializable extra and this
        // screen closes; on failure the submit button is re-enabled. Both paths close the loading
        // dialog and show errorMsg.
        if (success) {
           Intent intent=new Intent(this,PracticeResultActivity.class);
            Bundle bundle=new Bundle();
            bundle.putSerializable("practice",practice);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else {
            submitButton.setEnabled(true);
        }
        dismissLoading();
        showToast(errorMsg);
    }

    /**
     * 初始化答案布局
     */
    private void initAnswerGrid(){
        // Up to 4 options fill the screen at a quarter width each; more options get a fifth each
        // and the grid widens beyond the screen. On a 1080 px screen, 6 options give 216 px
        // columns in a 1296 px grid, while 3 options give 270 px columns in a 1080 px grid.
        int selectDataSize=currentTopic.getSelectDatas().size();
        if (selectDataSize<=4){
            gridLayoutParams.width=screenWidth;
            practiceGrid.setColumnWidth(screenWidth/4);
        }else {
            gridLayoutParams.width=screenWidth/5*(selectDataSize);
            practiceGrid.setColumnWidth(screenWidth/5);
        }
        practiceGrid.setLayoutParams(gridLayoutParams);
        practiceGrid.setNumColumns(selectDataSize);
    }

    /**
     * 提交练习
     */
    private void submitPractice(){
        if (practice==null){
            return;
        }
        // Disabled to block a second submit; it is re-enabled on cancel or on failure in
        // onSubmitResult.
        submitButton.setEnabled(false);
        // An unfinished practice needs confirmation before submitting; a finished one submits
        // directly.
        if (!practice.isFinish()){

            ConfirmDailog.create("提示", "亲，你还有练习题未完成是否提交练习？", new ConfirmDailog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    showLoadingDialog("正在提交练习答案...");
                    practicePresenter.submit();
                }

                @Override
                public void onCancel() {
                    submitButton.setEnabled(true);
                }
            }).show(getFragmentManager(), "123");
        }else {
            showLoadingDialog("正在提交练习答案...");
            practicePresenter.submit();
        }

    }

}
