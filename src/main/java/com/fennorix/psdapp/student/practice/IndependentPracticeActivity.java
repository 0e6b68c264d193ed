/*
 * Screen for one independent practice session on the knowledge point given by the "kid" extra. It
 * builds the views and adapters, asks IndependentPracticeManager to load the practice, and then
 * receives the IndependentPracticeView callbacks that fill in the title, counts, topic HTML and
 * option grid. Previous and next move a shared currentIndex and ask the manager for that topic.
 * The answer card swaps a second grid in for the answer area. Submit hands the answers to the
 * manager and, on success, opens PracticeResultActivity with the practice.
 */
package com.fennorix.psdapp.student.practice;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.dialog.ConfirmDailog;
import com.fennorix.psdapp.student.homework.bean.Practice;
import com.fennorix.psdapp.student.homework.bean.PracticeTopic;

public class IndependentPracticeActivity extends BaseActivity implements View.OnClickListener, IndependentPracticeView {

    private TextView tvPracticeName;
    private TextView tvTotalPractice;
    private TextView tvCurrentPractice;
    private WebView webView;
    private Button btnNext;
    private ImageView btnClose;
    /**
     * Zero-based index of the topic shown; only the previous and next buttons change it.
     */
    private int currentIndex = 0;
    private Button btnPrevious;
    private GridView gridAnswer;
    /**
     * Number of topics, set in showPractice; it is zero until then.
     */
    private int totalCount;
    private AnswerGardAdapter answerGardAdapter;
    private GvAnswerAdapter gvAnswerAdapter;
    private String knowledgeId = "";
    private TextView tvAnswerCard;
    private View layoutAnswerCard;
    private View layoutAnswer;
    private GridView gvAnswerCard;
    private Button btnSubmit;
    private TextView tvAnswerType;
    private IndependentPracticeManager practiceManager;
    private TextView tvCardTopicName;
    private PracticeTopic currentTopic;
    private LinearLayout.LayoutParams gridLayoutParams;
    /**
     * Screen width in pixels, the basis for the option grid's column widths.
     */
    private int screenWidth;
    private Practice practice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_independent_practice);

        // getStringExtra gives null if the extra is absent; the value is passed straight to
        // loadPractice.
        knowledgeId = getIntent().getStringExtra("kid");

        initViews();
    }

    private void initViews() {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // This one params object is reused, and updateAnswerGrid changes its width for each topic.
        gridLayoutParams = new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT);

        tvPracticeName = (TextView) findViewById(R.id.tv_practice_name);
        tvTotalPractice = (TextView) findViewById(R.id.tv_total_practice);
        tvCurrentPractice = (TextView) findViewById(R.id.tv_current_practice);
        webView = (WebView) findViewById(R.id.webView);
        btnNext = (Button) findViewById(R.id.btn_next_practice);
        btnPrevious = (Button) findViewById(R.id.btn_previous_practice);
        gridAnswer = (GridView) findViewById(R.id.grid);
        layoutAnswer = findViewById(R.id.rel_answer);
        layoutAnswerCard = findViewById(R.id.rel_answer_card);
        tvAnswerCard = (TextView) findViewById(R.id.tv_answer_card);
        btnClose = (ImageView) findViewById(R.id.btn_close_casr);
        gvAnswerCard = (GridView) findViewById(R.id.gv_answer_card);
        tvAnswerType = (TextView) findViewById(R.id.tv_answer_type);
        tvCardTopicName = (TextView) findViewById(R.id.tv_answer_card_topic_name);
        btnSubmit = (Button) findViewById(R.id.but_submit);

        btnClose.setOnClickListener(this);
        tvAnswerCard.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        // Both navigation buttons stay disabled until showPractice knows the topic count.
        btnPrevious.setEnabled(false);
        btnNext.setEnabled(false);
        btnSubmit.setOnClickListener(this);
        answerGardAdapter = new AnswerGardAdapter(this);
        gridAnswer.setAdapter(answerGardAdapter);

        gvAnswerAdapter = new GvAnswerAdapter(this);
        gvAnswerCard.setAdapter(gvAnswerAdapter);

        // Created after the adapters, which showPractice and showTopic use.
        practiceManager = new IndependentPracticeManager(this);
        practiceManager.loadPractice(knowledgeId);
    }


    /**
     * 控制按钮的状态
     */
    private void updateNavButtons() {

        // Keeps currentIndex within 0..totalCount-1 by disabling the buttons at the ends. With 5
        // topics, index 0 disables previous and index 4 disables next; with no topics both stay
        // off.
        if (currentIndex > 0) {
            btnPrevious.setEnabled(true);
        } else {
            btnPrevious.setEnabled(false);
        }
        if (currentIndex < totalCount - 1) {
            btnNext.setEnabled(true);
        } else {
            btnNext.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close_casr:
                // Closing the card brings back the answer area.
                layoutAnswer.setVisibility(View.VISIBLE);
                layoutAnswerCard.setVisibility(View.GONE);
                break;
            case R.id.tv_answer_card:
                layoutAnswer.setVisibility(View.GONE);
                layoutAnswerCard.setVisibility(View.VISIBLE);
                // Refreshed on opening so the cells reflect answers chosen since the card was last
                // shown.
                gvAnswerAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_next_practice:
                // The index moves before the buttons update and the manager is asked, so both see
                // the new position.
                currentIndex++;
                updateNavButtons();
                practiceManager.selectTopic(currentIndex);
                break;
            case R.id.btn_previous_practice:
                currentIndex--;
                updateNavButtons();
                practiceManager.selectTopic(currentIndex);
                break;
            case R.id.but_submit:
                submitPractice();
                break;
        }
    }

    /*
     * 设置答题进度
     */
    @Override
    public void setQuestionNumber(int index) {

        // Shown as given, next to the "/total" text.
        tvCurrentPractice.setText(index + "");

    }

    @Override
    public void showPractice(Practice practice) {
        this.practice = practice;
        tvPracticeName.setText(practice.getName());
        tvCardTopicName.setText(practice.getName());
        // The size of the topic list sets the navigation bounds.
        totalCount = practice.getPracticeTopics().size();
        updateNavButtons();
        tvTotalPractice.setText("/" + totalCount);
        gvAnswerAdapter.setPractice(this.practice);
    }

    @Override
    public void setTypeTitle(String answerType) {
        tvAnswerType.setText(answerType);
    }

    @Override
    public void showNoPractice() {
        // Both the confirm and cancel buttons finish the screen.
        ConfirmDailog.newInstance("提示", "此知识点所有练习题你已经练习完毕，可以选择其他知识点!", new ConfirmDailog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {
                finish();
            }
        }).show(getFragmentManager(), "");
    }


    @Override
    public void showLoading(String msg, int index) {
        webView.loadData("<h3>亲，正在加载....</h3>", "text/html;charset=UTF-8", null);
        // The option grid is hidden while loading or after a failure, and is shown again only with
        // topic HTML.
        gridAnswer.setVisibility(View.GONE);
    }

    @Override
    public void showTopicError(String msg, int index) {
        webView.loadData("<h3>亲，加载失败....</h3>", "text/html;charset=UTF-8", null);
        gridAnswer.setVisibility(View.GONE);
    }

    @Override
    public void showTopicHtml(String html, int index) {
        // Relative paths in the topic HTML resolve against this base address.
        webView.loadDataWithBaseURL("http://www.homework.example/", html, "text/html", "UTF-8", null);
        gridAnswer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTopic(PracticeTopic currentTopic) {
        this.currentTopic = currentTopic;
        // The grid is sized from currentTopic before its options are handed to the adapter.
        updateAnswerGrid();
        answerGardAdapter.setPractice(this.currentTopic);
    }

    @Override
    public void showSubmitResult(boolean isSuccess, String msg) {
        if (isSuccess) {
            // On success the practice is passed to PracticeResultActivity and this screen closes;
            // on failure submit is re-enabled so the user can try again.
            Intent toPracticeResult = new Intent(this, PracticeResultActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("practice", practice);
            toPracticeResult.putExtras(bundle);
            startActivity(toPracticeResult);
            finish();
        } else {
            btnSubmit.setEnabled(true);
        }
        // The loading dialog opened by submitPractice is dismissed and the message shown in both
        // cases.
        dismissLoadingDialog();
        showToastMessage(msg);
    }

    private void updateAnswerGrid() {
        int count = currentTopic.getSelectDatas().size();
        // Up to four options share the screen width in quarter-width columns. More options use
        // fifth-width columns and a grid wider than the screen, e.g. 1080 px and 6 options give
        // 216 px columns and a 1296 px grid.
        if (count <= 4) {
            gridLayoutParams.width = screenWidth;
            gridAnswer.setColumnWidth(screenWidth / 4);
        } else {
            gridLayoutParams.width = screenWidth / 5 * count;
            gridAnswer.setColumnWidth(screenWidth / 5);
        }

        gridAnswer.setLayoutParams(gridLayoutParams);
        // One column per option keeps every option in a single row.
        gridAnswer.setNumColumns(count);
    }


    private void submitPractice() {
        // Submit does nothing until a practice has loaded.
        if (practice == null) {
            return;
        }
        // Disabled to block repeat submits; it is re-enabled on cancel or when a submit fails.
        btnSubmit.setEnabled(false);
        // An unfinished practice needs confirmation first, while a finished one is submitted at
        // once.
        if (!practice.isFinish()) {
            ConfirmDailog cfDialog = ConfirmDailog.newInstance("提示", "亲，你还有练习题未完成是否提交练习？", new ConfirmDailog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    showLoadingDialog("正在提交练习答案...");
                    practiceManager.submitAnswers();
                }

                @Override
                public void onCancel() {
                    btnSubmit.setEnabled(true);
                }
            });
            cfDialog.show(getFragmentManager(), "123");
        } else {
            showLoadingDialog("正在提交练习答案...");
            practiceManager.submitAnswers();
        }
    }


}
