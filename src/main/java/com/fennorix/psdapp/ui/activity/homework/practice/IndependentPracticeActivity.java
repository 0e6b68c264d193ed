/*
 * Runs one practice session for a knowledge point. The "kid" extra is read, the views are built,
 * and a PracticePresenter is asked to load that practice. The PracticeView methods below fill the
 * screen when they are invoked: showPractice sets topicCount and the answer card, showTopic
 * resizes the option grid, and showContent renders the question HTML. The previous and next
 * buttons move currentIndex and ask the presenter for that topic. Submitting disables the submit
 * button, asks for confirmation if the practice is not finished, and onSubmitResult then either
 * opens PracticeResultActivity with the Practice or re-enables the button.
 */
package com.fennorix.psdapp.ui.activity.homework.practice;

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
import com.fennorix.psdapp.mvp.practice.view.PracticeView;
import com.fennorix.psdapp.bean.homework.student.Practice;
import com.fennorix.psdapp.bean.homework.student.PracticeTopic;
import com.fennorix.psdapp.presenter.practice.PracticePresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.adapter.practice.AnswerCardAdapter;
import com.fennorix.psdapp.ui.adapter.practice.PracticeAdapter;
import com.fennorix.psdapp.ui.view.common.dialog.ConfirmDailog;

public class IndependentPracticeActivity extends BaseActivity implements View.OnClickListener,PracticeView {
    private PracticePresenter presenter;

    //获取屏幕的宽度
    private int screenWidth;
    //动态设置选项宽度
    private LinearLayout.LayoutParams params;

    private PracticeTopic currentTopic;//当前题目
    private int topicCount;//题目数目
    private int currentIndex = 0; //当前所在位置
    /**
     * Starts as an empty string, but onCreate overwrites it with getStringExtra, which returns
     * null when the intent has no "kid" extra.
     */
    private String kid = "";


    //UI
    private TextView practiceNameView; //知识点名称
    private TextView totalPracticeView; //题目总数
    private TextView currentPracticeView; //当前位置
    private Button previousPracticeButton;//上一题
    private Button nextPracticeButton; //下一题
    private GridView practiceGrid;  //答案选项
    private TextView answerCardTopicNameView,answerCardLabel,answerTypeView;  //答题卡中的知识点名称
    private WebView webView;//题目容器
    private GridView answerCardGrid;
    private ImageView closeImage;
    private View answerLayout, answerCardLayout;
    private Button submitButton;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_independent_practice);
        kid = getIntent().getStringExtra("kid");
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        // One shared params object whose height is MATCH_PARENT; updateGridColumns changes its
        // width and reapplies it for every topic.
        params= new LinearLayout.LayoutParams(
                screenWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);

        practiceNameView = (TextView)findViewById(R.id.tv_practice_name);
        totalPracticeView = (TextView)findViewById(R.id.tv_total_practice);
        currentPracticeView = (TextView)findViewById(R.id.tv_current_practice);
        webView = (WebView)findViewById(R.id.webView);
        nextPracticeButton = (Button) findViewById(R.id.btn_next_practice);
        previousPracticeButton = (Button) findViewById(R.id.btn_previous_practice);
        practiceGrid = (GridView)findViewById(R.id.grid);
        answerLayout = findViewById(R.id.rel_answer);
        answerCardLayout = findViewById(R.id.rel_answer_card);
        answerCardLabel = (TextView)findViewById(R.id.tv_answer_card);
        closeImage = (ImageView)findViewById(R.id.btn_close_casr);
        answerCardGrid = (GridView)findViewById(R.id.gv_answer_card);
        answerTypeView = (TextView)findViewById(R.id.tv_answer_type);
        answerCardTopicNameView = (TextView)findViewById(R.id.tv_answer_card_topic_name);
        submitButton = (Button)findViewById(R.id.but_submit);

        closeImage.setOnClickListener(this);
        answerCardLabel.setOnClickListener(this);
        nextPracticeButton.setOnClickListener(this);
        previousPracticeButton.setOnClickListener(this);
        // Both navigation buttons stay disabled until showPractice sets topicCount and calls
        // updateNavButtons, so no topic can be requested before practice data exists.
        previousPracticeButton.setEnabled(false);
        nextPracticeButton.setEnabled(false);
        submitButton.setOnClickListener(this);

        // The adapters are created before the presenter starts loading, so a view callback
        // triggered by loadPractice finds them non-null.
        practiceAdapter = new PracticeAdapter(this);
        practiceGrid.setAdapter(practiceAdapter);
        answerCardAdapter = new AnswerCardAdapter(this);
        answerCardGrid.setAdapter(answerCardAdapter);
        presenter = new PracticePresenter(this);
        presenter.loadPractice(kid);
    }

    /**
     * 设置导航按钮的显示风格
     */
    private void updateNavButtons(){
        // With topicCount 5, index 0 enables only next, and index 4 enables only previous; with
        // topicCount 0 or 1 both stay disabled, because 0 < 0 and 0 < -1 are false.
        if(currentIndex > 0){
            previousPracticeButton.setEnabled(true);
        }else{
            previousPracticeButton.setEnabled(false);
        }
        if(currentIndex < topicCount-1){
            nextPracticeButton.setEnabled(true);
        }else {
            nextPracticeButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_close_casr:
                answerLayout.setVisibility(View.VISIBLE);
                answerCardLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_answer_card:
                answerLayout.setVisibility(View.GONE);
                answerCardLayout.setVisibility(View.VISIBLE);
                // The answer card is refreshed each time it is opened, so it shows answers chosen
                // since it was last visible.
                answerCardAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_previous_practice:
                // The index changes without a bounds check; that relies on the button being
                // disabled at the first topic. The buttons are updated before the load so their
                // state matches the new position.
                currentIndex--;
                updateNavButtons();
                presenter.loadTopic(currentIndex);
                break;
            case R.id.btn_next_practice:
                currentIndex++;
                updateNavButtons();
                presenter.loadTopic(currentIndex);
                break;
            case R.id.but_submit:
                submitPractice();
                break;
        }
    }

    /**
     * 展示练习的答案类型
     * @param type 答案类型
     */
    @Override
    public void showAnswerType(String type) {
        answerTypeView.setText(type);
    }
    /**
     * 加载题目
     */
    @Override
    public void showLoading(String message, int code) {
        // The charset is given in the MIME type, so the encoding argument is null.
        webView.loadData("<h3>亲，正在加载....</h3>", "text/html;charset=UTF-8", null);
        practiceGrid.setVisibility(View.GONE);
    }
    /**
     * 加载题目失败
     */
    @Override
    public void showLoadFailed(String message, int code) {
        webView.loadData("<h3>亲，加载失败....</h3>", "text/html;charset=UTF-8", null);
        // The option grid is hidden on failure, as it is while loading, and only showContent shows
        // it again.
        practiceGrid.setVisibility(View.GONE);
    }

    /**
     * 显示练习内容
     */
    @Override
    public void showContent(String topicContent, int code) {
        // The base URL lets relative resource paths inside the topic HTML resolve against that
        // host.
        webView.loadDataWithBaseURL("http://www.learning.example/", topicContent, "text/html", "UTF-8",null);
        practiceGrid.setVisibility(View.VISIBLE);
    }

    /**
     * 显示当前加载的题目位置
     * @param currentIndex 当前题目
     */
    @Override
    public void showCurrentIndex(int currentIndex) {
        currentPracticeView.setText(""+(currentIndex));
    }

    /**
     * 显示练习信息
     * @param practice 练习信息
     */
    @Override
    public void showPractice(Practice practice) {
        // Kept in a field because submitPractice checks it and onSubmitResult forwards it to the
        // result screen.
        this.practice = practice;
        practiceNameView.setText(practice.getName());
        answerCardTopicNameView.setText(practice.getName());
        topicCount =  practice.getPracticeTopics().size();
        updateNavButtons();
        // For example, 10 topics shows "/10" after the current position text.
        totalPracticeView.setText("/"+topicCount);
        answerCardAdapter.setPractice(this.practice);
    }

    /**
     * 显示练习结束
     */
    @Override
    public void showPracticeFinished() {
        // Confirm and cancel both finish the activity, so dismissing the dialog leaves the
        // practice.
        ConfirmDailog.newInstance("提示", "此知识点所有练习题你已经练习完毕，可以选择其他知识点!", new ConfirmDailog.ConfirmCallback() {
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
    /**
     * 加载当前的练习
     */
    @Override
    public void showTopic(PracticeTopic topic) {
        // Assigned first because updateGridColumns reads currentTopic.
        currentTopic = topic;
        updateGridColumns();
        practiceAdapter.setTopic(currentTopic);
    }
    /**
     * 提交练习答案结果
     */
    @Override
    public void onSubmitResult(boolean success,String message) {
        if(success){
            // The Practice travels as a Serializable under "practice", the key
            // PracticeResultActivity reads. This screen then finishes.
            Intent intent = new Intent(this,PracticeResultActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("practice",practice);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }else{
            // submitPractice disabled the button, so it is re-enabled here to allow a retry after
            // a failed submit.
            submitButton.setEnabled(true);
        }
        hideLoading();
        showMessage(message);
    }
    /**
     * 跟新答案选项数目
     */
    private void updateGridColumns(){
        // On a 1080 px screen, 3 options give a grid as wide as the screen with 270 px columns,
        // while 6 options give 216 px columns and a grid 216*6 = 1296 px wide.
        int columnNums = currentTopic.getSelectDatas().size();
        if(columnNums <= 4){
            params.width=screenWidth;
            practiceGrid.setColumnWidth(screenWidth/4);
        }else{
            params.width=(screenWidth/5)*(columnNums);
            practiceGrid.setColumnWidth(screenWidth/5);
        }
        practiceGrid.setLayoutParams(params);
        practiceGrid.setNumColumns(columnNums);
    }
    /**
     * 提交练习
     */
    private void  submitPractice(){
        // Taps that arrive before showPractice has run are ignored.
        if(practice == null){
            return;
        }
        // Disabled so that it cannot submit twice while the dialog or request is pending; cancel
        // or a failed result turns it back on.
        submitButton.setEnabled(false);
        if(!practice.isFinish()){
            ConfirmDailog.newInstance("提示", "亲，你还有练习题未完成是否提交练习？", new ConfirmDailog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    showProgress("正在提交练习答案...");
                    presenter.submit();
                }

                @Override
                public void onCancel() {
                    submitButton.setEnabled(true);
                }
            }).show(getFragmentManager(),"123");
        }else{
            showProgress("正在提交练习答案...");
            presenter.submit();
        }

    }

    private Practice practice;
    private AnswerCardAdapter answerCardAdapter;
    private PracticeAdapter practiceAdapter;
}
