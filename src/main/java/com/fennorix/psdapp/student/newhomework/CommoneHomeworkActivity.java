/*
 * Screen where a student answers one homework set, identified by the relId intent extra. The
 * presenter loads the questions and reports back through the CommonHomeworkLoadCallBack methods.
 * These update the page counter, the title, the answer card and the loading overlay, while the
 * fragment manager shows each topic. Answer edits pass from onAnswerChanged to the presenter's
 * saveAnswer. Submitting may upload the answer card's images first and then asks the presenter to
 * submit. onIdsLoaded ends the flow by clearing cached answers and opening the report screen.
 */
package com.fennorix.psdapp.student.newhomework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.dialog.ConfirmDailog;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.UpLoadFileUtilNew;
import com.fennorix.psdapp.common.widget.pagestateview.LoadTopicView;
import com.fennorix.psdapp.student.homework.SaveQuestionAnswer;
import com.fennorix.psdapp.student.homework.view.NewAnswerCardView;
import com.fennorix.psdapp.student.newhomework.interfacecallback.CommonHomeworkLoadCallBack;
import com.fennorix.psdapp.student.newhomework.interfacecallback.OnTopicUserAnswerChangeListener;
import com.fennorix.psdapp.student.newhomework.presenter.CommonHomeworkPresenter;
import com.fennorix.psdapp.student.newhomework.util.CommonHomeworkFragmentManager;

import java.util.List;

/**
 *通用作答界面
 */
public class CommoneHomeworkActivity extends BaseActivity implements View.OnClickListener, UpLoadFileUtilNew.UpLoadImageFileListener,
        NewAnswerCardView.OnBtnClickListener, NewAnswerCardView.OnScantronItemClickListener, CommonHomeworkLoadCallBack, OnTopicUserAnswerChangeListener {
    private View rl_back;
    private CommonHomeworkPresenter commonHomeworkPresenter;
    private TextView tv_curr_page;
    private TextView tv_sum;
    private TextView tv_homework_name;
    private View ll_card;
    private Button btn_next_question;
    private Button btn_back_question;
    private RelativeLayout rl_load_bg;
    private LoadTopicView ltv_load_animation;
    private CommonHomeworkFragmentManager commonHomeworkFragmentManager;
    private NewAnswerCardView card_view;
    private UpLoadFileUtilNew upLoadFileUtil;
    /**
     * Homework relation id from the relId extra, used for loading, for submitting and for deleting
     * cached answers.
     */
    private String relationId;
    /**
     * Topic total stored by onLoadFailed; onNext compares currentIndex against it.
     */
    private int topicCount;
    /**
     * Last index passed to onIndexSelected; an index of 1 is treated as the first question.
     */
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commone_homework);
        initViews();
    }

    /**
     * The order matters: relationId must be read before the presenter is built with it, and the
     * views must be found before presenter callbacks can update them.
     */
    private void initViews() {
        loadIntentData();
        findViews();
        commonHomeworkFragmentManager = new CommonHomeworkFragmentManager(this, getSupportFragmentManager(), R.id.fl_container);
        commonHomeworkPresenter = new CommonHomeworkPresenter(this, relationId,false);
        commonHomeworkPresenter.setActivity(this);
        // Starts loading; the callbacks below arrive as the presenter progresses.
        commonHomeworkPresenter.loadQuestions(relationId);
    }

    /**
     * An empty relId shows an error toast and finishes the screen. The upload helper is created
     * only when an id is present.
     */
    private void loadIntentData() {
        relationId = getIntent().getStringExtra("relId");
        if (Util.isEmpty(relationId)) {
            showToast2("加载出错！");
            finish();
            return;
        }
        upLoadFileUtil = new UpLoadFileUtilNew(this);

    }

    private void findViews() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_curr_page = (TextView) findViewById(R.id.tv_curr_page);
        tv_sum = (TextView) findViewById(R.id.tv_sum);
        tv_homework_name = (TextView) findViewById(R.id.tv_homework_name);
        ll_card = findViewById(R.id.ll_card);
        ll_card.setOnClickListener(this);
        card_view = (NewAnswerCardView) findViewById(R.id.card_view);
        card_view.setOnScantronItemClickListener(this);
        card_view.setBtnClickListener(this);
        btn_back_question = (Button) findViewById(R.id.btn_back_question);
        btn_next_question = (Button) findViewById(R.id.btn_next_question);
        rl_load_bg = (RelativeLayout) findViewById(R.id.rl_load_bg);
        ltv_load_animation = (LoadTopicView) findViewById(R.id.ltv_load_animation);
    }
    /**
     * Every activity result is also passed on to the answer card view.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        card_view.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The index is shown as-is. Index 1 hides the back button, and any other index shows both
     * buttons; the next button is never hidden here.
     */
    @Override
    public void onIndexSelected(int newIndex) {
        currentIndex = newIndex;
        tv_curr_page.setText(newIndex + "");
        if (newIndex == 1) {
            btn_back_question.setVisibility(View.GONE);
        } else {
            btn_back_question.setVisibility(View.VISIBLE);
            btn_next_question.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Despite its name, this receives the topic total. It is stored for onNext and shown after a
     * slash, so 8 displays as "/8".
     */
    @Override
    public void onLoadFailed(int sum) {
        topicCount = sum;
        tv_sum.setText("/" + sum);
    }

    @Override
    public void onMessageShown(String title) {
        tv_homework_name.setText(title);
        card_view.setTvCardName(title);
    }

    @Override
    public void onTopicsLoaded(List<BaseTopic> topics) {
        card_view.setItemData(topics);
    }

    /**
     * The title is ignored; this only closes the loading dialog.
     */
    @Override
    public void onTipShown(String title) {
        dismissLoadingDialog();
    }

    /**
     * The index argument is unused; the fragment manager receives only the topic.
     */
    @Override
    public void onTopicLoaded(BaseTopic baseTopic, int index) {
        commonHomeworkFragmentManager.showTopic(baseTopic);
    }

    @Override
    public void onStatusChanged(String msg, int status) {
        showToast2(msg);
    }

    /**
     * Called after a successful submit. It closes the dialog, posts an EduEvent on the default
     * EventBus, deletes the locally cached answers for this homework and user, and then opens the
     * report screen.
     */
    @Override
    public void onIdsLoaded(Long homeworkAnswerId, Integer allQuestionCount) {
        dismissLoadingDialog();
        EduEvent eduEvent = new EduEvent(12019);
        EventBus eventBus = EventBus.getDefault();
        eventBus.post(eduEvent);
        SaveQuestionAnswer.deleteAnswers(relationId, Token.getMainUserId());

        Intent intent = new Intent(CommoneHomeworkActivity.this, CommoneHomeworkReportActivity.class);
        intent.putExtra("isWrite",true);
        intent.putExtra("count",allQuestionCount);
        intent.putExtra("homeworkAnswerID", String.valueOf(homeworkAnswerId));
        // The presenter's answer JSON is passed to the report under the homeworkPlatformId key.
        intent.putExtra("homeworkPlatformId", StringUtil.valueOf(commonHomeworkPresenter.getAnswerJson()));

        // A separate result intent carries the answer id as haID. It is set before finish() so the
        // calling screen receives RESULT_OK with it.
        Intent i = new Intent();
        i.putExtra("haID", String.valueOf(homeworkAnswerId));
        setResult(RESULT_OK, i);
        startActivity(intent);
        finish();
    }

    @Override
    public void onSubmitResult(String msg) {
        showToast2(msg);
        dismissLoadingDialog();
    }

    @Override
    public void onLoadStart() {
        rl_load_bg.setVisibility(View.VISIBLE);
        ltv_load_animation.startLoading();
    }

    @Override
    public void onLoadFinished() {
        rl_load_bg.setVisibility(View.GONE);
        ltv_load_animation.stopLoading();
    }

    /**
     * A save ends both loading indicators, the dialog and the overlay, before the message is
     * shown.
     */
    @Override
    public void onSaveResult(String msg) {
        dismissLoadingDialog();
        rl_load_bg.setVisibility(View.GONE);
        showToast2(msg);
        ltv_load_animation.stopLoading();

    }

    @Override
    public void onEmpty() {
        // Posted through runOnUiThread because this callback may arrive off the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                card_view.setNotifyChanged(10000);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_card:
                // The current topic is saved and stopped before the answer card covers it.
                commonHomeworkFragmentManager.saveAndStopCurrent();
                card_view.setVisibility(View.VISIBLE);
                card_view.setNotifyChanged(10000);
                break;

        }
    }

    /**
     * If the last reported index equals the topic total, for example 8 of 8, the answer card opens
     * instead of moving on; otherwise, for example at 5 of 8, openTopic(0) is requested.
     */
    public void onNext(View v) {
        if (currentIndex == topicCount) {
            card_view.setVisibility(View.VISIBLE);
            card_view.setNotifyChanged(10000);
        } else {
            commonHomeworkPresenter.openTopic(0);
        }
    }

    public void onBack(View v) {
        // Back uses code 1, while onNext uses code 0.
        commonHomeworkPresenter.openTopic(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null check so destroy is skipped when no presenter was built.
        if (commonHomeworkPresenter != null) {
            commonHomeworkPresenter.destroy();
        }
    }


    /**
     * Every answer change goes straight to the presenter, which saves it under the question id.
     */
    @Override
    public void onAnswerChanged(String questionId, String answer) {
        commonHomeworkPresenter.saveAnswer(questionId, answer);
    }

    /**
     * Opens the chosen topic and then hides the card so that topic is visible.
     */
    @Override
    public void onScantronItemClick(View v, int index) {
        commonHomeworkPresenter.openTopicIndexed(index);
        card_view.hide();
    }

    @Override
    public void onSubmitClick(View v) {
        // The "unfinished questions" prompt shows in two cases: when canSubmit() is true and the
        // card holds no images, or when isCompleted() is false. Both dialog buttons do nothing.
        // Only when neither case applies are the answers submitted.
        if (this.commonHomeworkPresenter.canSubmit() && !(card_view.hasImages())) {
            ConfirmDailog confirmDailog = ConfirmDailog.newInstance("提示", "有未完成的题目，请全部完成后再提交", "", "返回修改", new ConfirmDailog.OnConfirmListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                }
            });
            confirmDailog.show(getFragmentManager(), "123");
        } else if (!this.commonHomeworkPresenter.isCompleted()) {
            ConfirmDailog confirmDailog = ConfirmDailog.newInstance("提示", "有未完成的题目，请全部完成后再提交", "", "返回修改", new ConfirmDailog.OnConfirmListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                }
            });
            confirmDailog.show(getFragmentManager(), "123");
        }  else {
            submitAnswers();
        }
    }

    /**
     * With card images present, the upload runs first and onUploadSuccess submits with the
     * resulting attachment; otherwise the submit goes straight through with an empty attachment.
     */
    private void submitAnswers() {
        showLoadingDialog("正在上传作业...");
        if (card_view.getImgList().size() > 0) {
            upLoadFileUtil.setImageInfoList(card_view.getImgList());
            upLoadFileUtil.startUpload();
        } else {
            commonHomeworkPresenter.submitHomework(relationId, "");
        }
    }


    @Override
    public void onCloseClick() {

    }


    @Override
    public void onUploadProgress(int progress) {
        // The progress value is shown as the number of the image currently uploading.
        updateLoadingDialog("正在上传第" + progress + "张图片...");
    }

    @Override
    public void onUploadSuccess(String attachment) {
        // The upload result string is passed as the submission's attachment.
        commonHomeworkPresenter.submitHomework(relationId, attachment);
    }

    @Override
    public void onUploadError(String error) {
        // onSubmitResult also closes the dialog and shows the failure toast.
        dismissLoadingDialog();
        onSubmitResult("上传作业失败");
    }
}
