/*
 * Runs a weekly test answering screen. It reads a relId from the launching Intent, builds a
 * CommonHomeworkPresenter and fragment manager, and asks the presenter to load questions. It then
 * fills the title, total count, answer card and shown topic from the presenter's callbacks. When
 * the name arrives, an elapsed-time clock starts from a start time stored with LitePal per user
 * and relId, so reopening the test resumes the count. Submitting uploads any answer card images
 * first and hands their keys to the presenter; onIdsLoaded then clears the saved answers and the
 * stored start time, posts an EduEvent and closes the screen.
 */
package com.fennorix.psdapp.student.weektest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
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
import com.fennorix.psdapp.student.newhomework.BaseTopic;
import com.fennorix.psdapp.student.newhomework.interfacecallback.CommonHomeworkLoadCallBack;
import com.fennorix.psdapp.student.newhomework.interfacecallback.OnTopicUserAnswerChangeListener;
import com.fennorix.psdapp.student.newhomework.presenter.CommonHomeworkPresenter;
import com.fennorix.psdapp.student.newhomework.util.CommonHomeworkFragmentManager;
import com.fennorix.psdapp.student.weektest.databasebean.WeekTestTime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.crud.DataSupport;

/**
 * Description：答题页面
 */
public class NewWeekTestAnswerActivity extends BaseActivity implements View.OnClickListener, UpLoadFileUtilNew.UpLoadImageFileListener,
        NewAnswerCardView.OnBtnClickListener, NewAnswerCardView.OnScantronItemClickListener, CommonHomeworkLoadCallBack, OnTopicUserAnswerChangeListener {

    private View backView;
    private TextView currPageText;
    private TextView totalText;
    private TextView homeworkNameText;
    private NewAnswerCardView answerCardView;
    private View cardLayout;
    private Button backQuestionButton, nextQuestionButton;
    private RelativeLayout loadBgLayout;
    private LoadTopicView loadTopicView;
    private CommonHomeworkPresenter presenter;

    /**
     * Taken from the "relId" Intent extra; it keys the presenter, the question load, the stored
     * start time and the submission.
     */
    private String relId;
    /**
     * Index last reported by onIndexSelected; onNext compares it with totalCount to decide between
     * showing the answer card and opening another topic.
     */
    private int currentPage;
    private int totalCount;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds shown by the clock; updateTimer stops counting at 86400.
     */
    private int answerSeconds;
    private TextView answerTimeText;
    private CommonHomeworkFragmentManager fragmentManager;
    private UpLoadFileUtilNew uploadUtil;
    /**
     * Stays null until showAdError loads or creates the record; while null, submitHomework reports
     * a used time of 0 and onIdsLoaded skips the row delete.
     */
    private WeekTestTime weekTestTime = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commone_homework_week_test);
        initData();
    }

    /**
     * The order matters: parseIntent sets relId before the presenter is built with it. Views are
     * bound before loading because the callbacks write into them. fragmentManager must exist
     * before onTopicLoaded uses it.
     */
    private void initData() {
        parseIntent();

        bindViews();
        fragmentManager = new CommonHomeworkFragmentManager(this, getSupportFragmentManager(), R.id.fl_container);
        presenter = new CommonHomeworkPresenter(this, relId, false);
        presenter.setListener(this);
        presenter.loadQuestions(relId);
    }

    /**
     * A missing or empty extra shows a toast and finishes the screen; uploadUtil is created only
     * when relId is present.
     */
    private void parseIntent() {
        relId = getIntent().getStringExtra("relId");
        if (Util.isEmpty(relId)) {
            showToast2("加载出错！");
            finish();
        } else {
            uploadUtil = new UpLoadFileUtilNew(this);
        }
    }

    private void bindViews() {
        backView = findViewById(R.id.rl_back);
        backView.setOnClickListener(this);
        currPageText = (TextView) findViewById(R.id.tv_curr_page);
        totalText = (TextView) findViewById(R.id.tv_sum);
        homeworkNameText = (TextView) findViewById(R.id.tv_homework_name);
        cardLayout = findViewById(R.id.ll_card);
        cardLayout.setOnClickListener(this);
        answerCardView = (NewAnswerCardView) findViewById(R.id.card_view);
        answerCardView.setOnScantronItemClickListener(this);
        answerCardView.setAnswerType(1);
        answerCardView.setBtnClickListener(this);
        backQuestionButton = (Button) findViewById(R.id.btn_back_question);
        nextQuestionButton = (Button) findViewById(R.id.btn_next_question);
        answerTimeText = (TextView) findViewById(R.id.tv_answer_time);
        loadBgLayout = (RelativeLayout) findViewById(R.id.rl_load_bg);
        loadTopicView = (LoadTopicView) findViewById(R.id.ltv_load_animation);
    }

    /**
     * Starts the elapsed clock. The Timer thread fires every second, but updateTimer is posted
     * through runOnUiThread, so answerSeconds and the TextView change only on the main thread. An
     * existing record for the current user and relId keeps its start time; otherwise a new record
     * is saved with the current time.
     */
    private void showAdError() {
        //开始计时
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        updateTimer();
                    }
                });
            }
        };
        List<WeekTestTime> weekTestTimes = DataSupport.where("userId = ? and relId = ? ", Token.getUserId(), relId)
                .find(WeekTestTime.class);
        // Only the first matching row is used, even if several exist.
        if (weekTestTimes != null && weekTestTimes.size() >= 1) {
            weekTestTime = weekTestTimes.get(0);
            // The time since the saved start is in milliseconds and is truncated to whole seconds,
            // e.g. 90500 ms gives 90 s.
            answerSeconds = (int) ((new Date().getTime() - weekTestTime.getStartAnswertime()) / 1000);
            // The count resumes only when the elapsed time is from 0 up to below 86400 s (24
            // hours). Any other value shows 24:00:00 and the timer is never scheduled.
            if (answerSeconds < 24 * 60 * 60 && answerSeconds >= 0) {
                //开始计时
                timer.schedule(timerTask, 0, 1000);
            } else {//超过24小时，停止计算答题时间
                answerTimeText.setText("24:00:00");
            }
        } else {
            // For a fresh record answerSeconds is left as it is, which is 0 on first use, and the
            // first tick runs at delay 0, so the clock shows 00:00:01 straight away.
            weekTestTime = new WeekTestTime();
            long currentTime = new Date().getTime();
            weekTestTime.setRelId(relId);
            weekTestTime.setStartAnswertime(currentTime);
            weekTestTime.setUserId(Token.getUserId());
            weekTestTime.save();
            //开始计时
            timer.schedule(timerTask, 0, 1000);
        }
    }

    /**
     * Adds one second per tick and formats the count as a time of day from the epoch. For example,
     * 3725 s is 3725000 ms, shown as 01:03:45. Reaching 86400 cancels the timer, so no later tick
     * runs.
     */
    private void updateTimer() {
        answerSeconds++;
        if (answerSeconds >= 24 * 60 * 60) {
            timer.cancel();
            answerSeconds = 24 * 60 * 60;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        // Formatting in GMT keeps the local offset out of the hours; in a UTC+8 zone, 3725 s would
        // otherwise show as 09:03:45.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        Date date = new Date();
        date.setTime(answerSeconds * 1000);
        answerTimeText.setText(formatter.format(date));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also passed to the answer card view so it can handle its own requests.
        answerCardView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onIndexSelected(int index) {
        currentPage = index;
        currPageText.setText("" + index);
        if (index == 1)
            backQuestionButton.setVisibility(View.GONE);
        else {
            backQuestionButton.setVisibility(View.VISIBLE);
            nextQuestionButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadFailed(int totalCount) {
        this.totalCount = totalCount;
        totalText.setText("/" + totalCount);
    }

    @Override
    public void onMessageShown(String s) {
        homeworkNameText.setText(s);
        answerCardView.setTvCardName(s);
        showAdError();
    }

    @Override
    public void onTopicsLoaded(List<BaseTopic> ts) {
        answerCardView.setItemData(ts);
    }

    @Override
    public void onTipShown(String s) {
        dismissLoadingDialog();
    }

    @Override
    public void onTopicLoaded(BaseTopic baseTopic, int i) {
        fragmentManager.showTopic(baseTopic);
    }

    @Override
    public void onStatusChanged(String s, int i) {
        showToast2(s);
    }

    /**
     * Clears the saved answers for relId and the main user. It then deletes every WeekTestTime row
     * for the record's user and relId, so the next opening starts a new clock. Finally it posts
     * EduEvent 12019 and finishes.
     */
    @Override
    public void onIdsLoaded(Long quotationId, Integer minPrice) {
        dismissLoadingDialog();
        SaveQuestionAnswer.deleteAnswers(relId, Token.getMainUserId());
        showToast2("周测提交成功！");

        if (weekTestTime != null) {
            DataSupport.deleteAll(WeekTestTime.class, "userId = ? and relId = ?", weekTestTime.getUserId(), weekTestTime.getRelId());
        }
        EduEvent eduEvent = new EduEvent(12019);
        EventBus.getDefault().post(eduEvent);
        finish();
    }

    @Override
    public void onSubmitResult(String s) {
        showToast2(s);
        dismissLoadingDialog();
    }

    @Override
    public void onLoadStart() {
        loadBgLayout.setVisibility(View.VISIBLE);
        loadTopicView.startLoading();
    }

    @Override
    public void onLoadFinished() {
        loadBgLayout.setVisibility(View.GONE);
        loadTopicView.stopLoading();
    }

    @Override
    public void onSaveResult(String s) {
        dismissLoadingDialog();
        showToast2(s);
        loadBgLayout.setVisibility(View.GONE);
        loadTopicView.stopLoading();
    }

    @Override
    public void onEmpty() {
        // Wrapped in runOnUiThread so the card refresh happens on the main thread, whichever
        // thread calls this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                answerCardView.setNotifyChanged(10000);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_card://显示答题卡
                // The current topic is saved and stopped before the card is shown over it.
                fragmentManager.saveAndStopCurrent();
                answerCardView.setVisibility(View.VISIBLE);
                answerCardView.setNotifyChanged(10000);
                break;
        }
    }

    public void onNext(View view) {
        // On the last page the answer card opens instead of another topic. Otherwise openTopic
        // gets 0 here, while onBack passes 1.
        if (currentPage == totalCount) {
            answerCardView.setVisibility(View.VISIBLE);
            answerCardView.setNotifyChanged(10000);
        } else
            presenter.openTopic(0);
    }

    public void onBack(View view) {
        presenter.openTopic(1);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further ticks from posting updates to a destroyed screen.
        super.onDestroy();
        if (presenter != null)
            presenter.release();
        if (timer != null)
            timer.cancel();
    }

    @Override
    public void onAnswerChanged(String subId, String answer) {
        // Each answer change goes straight to the presenter to be saved.
        presenter.saveAnswer(subId, answer);
    }

    @Override
    public void onScantronItemClick(View view, int position) {
        //跳转至作业详情
        presenter.openTopicIndexed(position);
        answerCardView.hide();
    }

    @Override
    public void onSubmitClick(View view) {
        // The same dialog appears when canSubmit() is true and the card holds no images, or
        // otherwise when isCompleted() is false. Only the remaining case submits. Both dialog
        // listeners are empty, so closing the dialog just returns to the test.
        if (presenter.canSubmit() && !answerCardView.hasImages()) {
            ConfirmDailog.newInstance("提示", "有未完成的题目，请全部完成后再提交", "", "返回修改", new ConfirmDailog.OnConfirmListener() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {

                }
            }).show(getFragmentManager(), "123");
        } else {
            if (!presenter.isCompleted()) {
                ConfirmDailog.newInstance("提示", "有未完成的题目，请全部完成后再提交", "", "返回修改", new ConfirmDailog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {

                    }
                }).show(getFragmentManager(), "123");
            } else
                submitHomework();
        }
    }

    @Override
    public void onCloseClick() {
    }

    @Override
    public void onUploadProgress(int currentIndex) {
        // The text shows the number of the image being uploaded, as given by currentIndex.
        updateLoadingDialog("正在上传第" + currentIndex + "张图片...");
    }

    @Override
    public void onUploadSuccess(String keys) {
        // The joined keys from the upload go to the presenter along with relId.
        presenter.submitHomework(relId, keys);
    }

    @Override
    public void onUploadError(String msg) {
        dismissLoadingDialog();
        // onSubmitResult dismisses the dialog again and shows the failure message as a toast.
        onSubmitResult("上传作业失败");
    }

    private void submitHomework() {
        // Used time is in milliseconds from the stored start to now, e.g. a start 90500 ms ago
        // gives 90500.
        long usedTime = weekTestTime != null ? new Date().getTime() - weekTestTime.getStartAnswertime() : 0L;
        presenter.setUsedTime(usedTime);
        showLoadingDialog("正在上传作业...");
        // With images, the upload runs first and submission continues in onUploadSuccess with the
        // returned keys. Without images, the presenter submits at once with empty keys.
        if (answerCardView.getImgList().size() > 0) {
            uploadUtil.setImageInfoList(answerCardView.getImgList());
            uploadUtil.startUpload();
        } else {
            presenter.submitHomework(relId, "");
        }
    }

}
