/*
 * Shows one audio homework assignment, picked by the "relId" intent extra, and loads two things at
 * once through two presenters: the assignment details and the student's answer card. Each
 * presenter callback sets its own loaded flag. The page state view switches to success only once
 * both flags are true. A failure on either side shows the error view, and its refresh button
 * reloads both. Whether an answer card exists decides the submit button image, the finish badge
 * and which activity a click opens for the homework type. The activity also toggles playback of
 * the attached audio and closes itself on two event codes.
 */
package com.fennorix.psdapp.student.homework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.HKFontTextView;
import com.fennorix.psdapp.cbusiness.common.view.record.RecordPlayer;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.player.view.PlayerAudioView;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.fennorix.psdapp.student.homework.bean.AllHomeworkInfo;
import com.fennorix.psdapp.student.homework.bean.HomeWorkCardInfo;
import com.fennorix.psdapp.student.homework.bean.HomeworkContentAbout;
import com.fennorix.psdapp.student.homework.bean.HomeworkCreatorUser;
import com.fennorix.psdapp.student.homework.doreading.DoReadingActivity;
import com.fennorix.psdapp.student.homework.presenter.HomeWorkInfoPresenter;
import com.fennorix.psdapp.student.homework.presenter.HomeworkOneAnswerCardInfopresenter;
import com.fennorix.psdapp.student.homework.spokenhomework.SpokenHomeWorkActivity;
import com.fennorix.psdapp.student.homework.SpokenHomeworkReportActivity;
import com.fennorix.psdapp.student.homework.viewinterface.HomeWorkInfoCallBack;
import com.fennorix.psdapp.student.homework.viewinterface.HomeworkOneAnswerCardCallBack;

/**
 * Acts as the view for both presenters, receiving assignment and card results through the two
 * callback interfaces, and as the click listener for the submit button and the audio player view.
 */
public class AudioHomeWorkInfoActivity extends BaseActivity implements View.OnClickListener, PlayerAudioView.PlayAudioClickListener, HomeWorkInfoCallBack, HomeworkOneAnswerCardCallBack {


    private HKFontTextView   creatorInfoText;
    private TextView         deadlineText;
    private RoundImageView   creatorHeadImage;
    private TextView         signText;
    private RelativeLayout   signLayout;
    private TextView         titleText;
    private TextView         questionNumText;
    private ImageView        finishStateImage;
    private LinearLayout     replenishLayout;
    private PlayerAudioView  audioPlayerView;
    private ImageView        submitButton;
    private PageStateView    pageStateView;
    private TextView         requirementText;
    private HomeWorkInfoPresenter        homeWorkInfoPresenter;
    private HomeworkOneAnswerCardInfopresenter answerCardPresenter;
    /**
     * Read once from the intent and reused for every presenter request, the refresh button and the
     * extras passed to the next activity.
     */
    private String           relationId;
    /**
     * Stays null until an answer card arrives, so the reading branch of openHomework forwards null
     * when there is no card.
     */
    private String           homeworkAnswerId;
    private LoaderImage      imageLoader;
    private AllHomeworkInfo  homeworkInfo;
    /**
     * A null card is treated as homework not yet done, both for the badge and for choosing the
     * next activity.
     */
    private HomeWorkCardInfo cardInfo;
    /**
     * These two flags together gate showSuccess; each is cleared again by its own failure
     * callback.
     */
    private boolean homeworkLoaded;
    private boolean cardLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If setting the status bar colour throws, the error is only printed, so the layout is
            // still inflated.
            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_CBFF6F));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_audio_home_work_info);
        // The order matters: state must exist before the views are bound, and the views must be
        // bound before the presenters start, because their callbacks write to the views and the
        // page state view.
        initAll();
    }

    private void initAll() {
        initState();
        showAdError();
        initPresenters();
    }

    private void initState() {
        relationId =  getIntent().getStringExtra("relId");
        imageLoader = new LoaderImage(this, LoaderImage.USER_HEAD);
        cardLoaded = false;
        homeworkLoaded = false;
    }

    private void initPresenters() {
        homeWorkInfoPresenter = new HomeWorkInfoPresenter(this);
        homeWorkInfoPresenter.setView(this);
        // Both requests are started back to back, and their callbacks can arrive in either order,
        // which is why each one calls tryShowPage.
        homeWorkInfoPresenter.loadHomeWorkInfo(relationId);
        answerCardPresenter = new HomeworkOneAnswerCardInfopresenter(this);
        answerCardPresenter.setView(this);
        answerCardPresenter.loadAnswerCard(relationId);
    }

    private void showAdError() {
        creatorInfoText   = (HKFontTextView) findViewById(R.id.tv_homework_layout_title);
        deadlineText      = (TextView) findViewById(R.id.tv_deadline_time);
        creatorHeadImage  = (RoundImageView) findViewById(R.id.riv_layout_user_head);
        signText          = (TextView) findViewById(R.id.tv_homework_sign);
        signLayout        = (RelativeLayout) findViewById(R.id.rl_sign);
        titleText         = (TextView) findViewById(R.id.tv_homework_title);
        questionNumText   = (TextView) findViewById(R.id.tv_question_number);
        finishStateImage  = (ImageView) findViewById(R.id.iv_finish_state);
        replenishLayout   = (LinearLayout) findViewById(R.id.ll_homework_replenish);
        audioPlayerView   = (PlayerAudioView) findViewById(R.id.pv_audio);
        audioPlayerView.setClickListener(this);
        submitButton      = (ImageView) findViewById(R.id.iv_submit);
        submitButton.setOnClickListener(this);
        requirementText   = (TextView) findViewById(R.id.tv_homework_ask);
        pageStateView = (PageStateView) findViewById(R.id.page_state_view);
        pageStateView.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                // Refresh shows loading and reissues both loads; a flag already set by an earlier
                // success stays true.
                pageStateView.showLoading();
                homeWorkInfoPresenter.loadHomeWorkInfo(relationId);
                answerCardPresenter.loadAnswerCard(relationId);
            }
            @Override
            public void onSkip() {
            }
        });
    }

    /**
     * With no card, the button offers to start the work and the badge shows undone; with a card,
     * the button offers the report, the badge shows finished and the answer ID is kept for
     * openHomework.
     */
    private void showAnswerCardState() {
        if (cardInfo==null) {
            submitButton.setImageResource(R.drawable.ic_homework_go_audio_write);
            finishStateImage.setVisibility(View.VISIBLE);
            finishStateImage.setBackgroundResource(R.drawable.img_student_undone);
        } else {
            finishStateImage.setVisibility(View.VISIBLE);
            submitButton.setImageResource(R.drawable.ic_audio_homework_info_reprt);
            finishStateImage.setBackgroundResource(R.drawable.img_student_finish);
            homeworkAnswerId = cardInfo.getHomeworkAnswerID();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_submit:
                //提交作业
                openHomework();
                break;
            default:
        }
    }

    @Override
    public void showAllHomeworkInfo(AllHomeworkInfo homeworkInfo) {
        // The flag is set and the page may be shown before the info is stored; each fill method
        // below checks homeworkInfo for null and returns early.
        homeworkLoaded = true;
        tryShowPage();
        this.homeworkInfo = homeworkInfo;
        fillCreatorInfo();
        updateSignVisibility();
        showHomeworkName();
        showQuestionNum();
        showAudioVisibility();
        showRequirement();
    }

    private void showRequirement() {
        if (homeworkInfo!=null) {
            String ask = homeworkInfo.getRequirement();
            if (Util.isEmpty(ask)) {
                // A fixed default requirement is shown when the server sends an empty one.
                ask = "1.在安静的环境下朗读\n2.大声并有感情地朗读";
            }
            requirementText.setText(ask);
        }
    }

    private void showAudioVisibility() {
        if (homeworkInfo!=null) {
            // The extra audio section is only visible when the assignment has an audio URL;
            // togglePlayback appends that URL to the mp3 path.
            if (Util.isEmpty(homeworkInfo.getAudioUrl())) {
                replenishLayout.setVisibility(View.GONE);
            } else {
                replenishLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void tryShowPage() {
        // For example, if the info arrives first, homeworkLoaded is true and cardLoaded false, so
        // nothing changes; when the card then arrives, both are true and the success state is
        // shown.
        if (homeworkLoaded&&cardLoaded) {
            pageStateView.showSuccess();
        }
    }

    private void showQuestionNum() {
        if (homeworkInfo!=null) {
            HomeworkContentAbout homeworkTeacher = homeworkInfo.getHomeworkTeacher();
            questionNumText.setText("共" + homeworkTeacher.getQuestionNum() + "题");
        }
    }

    public void fillCreatorInfo() {
        if (homeworkInfo !=null) {
            HomeworkCreatorUser creator = homeworkInfo.getCreator();
            // The user ID is concatenated with an empty string to turn it into the String key that
            // ResBox uses to build the head image resource.
            imageLoader.displayImageDefault(creatorHeadImage, ResBox.getInstance().resourceUserHead(creator.getUserId() + ""));
            // Both timestamps are parsed with the same full pattern; the creator line shows the
            // year, month and day, while the deadline shows only the month and day.
            long createTime = Util.parseTime(homeworkInfo.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
            String creatorText = creator.getTrueName() + "老师" + " " + Util.formatDate(createTime, "yyyy.MM.dd")+ " 布置";
            creatorInfoText.setText(creatorText);
            long deadlineTime = Util.parseTime(homeworkInfo.getDeadlineTime(), "yyyy-MM-dd HH:mm:ss");
            deadlineText.setText("截止时间: " + Util.formatDate(deadlineTime, "MM-dd"));
        }
    }

    public void updateSignVisibility() {
        if (homeworkInfo !=null) {
            // A signature value of 0 hides the parent-signature row, and any other value shows it.
            if (homeworkInfo.getSignature() ==0) {
                signLayout.setVisibility(View.GONE);
            } else {
                signLayout.setVisibility(View.VISIBLE);
                signText.setText("完成后家长签字");
            }
        }
    }

    public void showHomeworkName() {
        if (homeworkInfo !=null) {
            HomeworkContentAbout homeworkTeacher = homeworkInfo.getHomeworkTeacher();
            titleText.setText(homeworkTeacher.getName());
        }
    }

    @Override
    public void showLoadError(String responseCode) {
        // The response code is shown as a toast, and clearing the flag stops a later card success
        // from showing the page over the error.
        showToast2(responseCode);
        homeworkLoaded = false;
        pageStateView.showError();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both presenters are detached so that late responses do not call back into a destroyed
        // activity.
        if (answerCardPresenter!=null) {
            answerCardPresenter.detach();
        }
        if (homeWorkInfoPresenter!=null) {
            homeWorkInfoPresenter.detach();
        }
    }

    /**
     * The intent is filled according to the homework type and whether a card exists; nothing
     * starts until homeworkInfo has loaded.
     */
    private void openHomework() {
        Intent i = new Intent();
        if (homeworkInfo !=null) {
            int homeworkType = homeworkInfo.getHomeworkTeacher().getHomeworkType();
            switch (homeworkType) {
                // For these two types, no card means doing the spoken homework with relId, and a
                // card means opening its report with the answer ID.
                case 2241121:
                case 2241122:
                    if (cardInfo==null) {
                        i.setClass(this, SpokenHomeWorkActivity.class);
                        i.putExtra("relId", relationId);
                    } else {
                        // 口语小作业报告
                        i.setClass(this, SpokenHomeworkReportActivity.class);
                        i.putExtra("homeworkAnswerID", homeworkAnswerId);
                    }
                    break;
                // For these four types, the card decides between DoReadingActivity and
                // MineReadingActivity, and both extras are always added.
                case 2241130:
                case 2241141:
                case 2241142:
                case 2241143:
                    if (cardInfo==null) {
                        i.setClass(this, DoReadingActivity.class);
                    } else {
                        i.setClass(this, MineReadingActivity.class);
                    }
                    i.putExtra("relId", relationId);
                    i.putExtra("homeworkAnswerID", homeworkAnswerId);
                    break;
            }
            startActivity(i);
        }
    }

    public void onEventMainThread(EduEvent eduEvent){
        // Either of these two event codes closes the page.
        if (eduEvent.getCode()==12022||eduEvent.getCode()==12019) {
            finish();
        }
    }

    @Override
    public void showCardInfo(HomeWorkCardInfo homeWorkCardInfo) {
        // This mirrors showAllHomeworkInfo: the flag is set and tryShowPage runs before the card
        // is stored and shown.
        cardLoaded = true;
        tryShowPage();
        cardInfo = homeWorkCardInfo;
        showAnswerCardState();
    }

    @Override
    public void showCardResult(String errorTitle, String errorInfo) {
        // The error title and info are not shown; only the error view is displayed.
        cardLoaded = false;
        pageStateView.showError();
    }

    @Override
    public void onAudioClick() {
        togglePlayback();
    }

    /**
     * A second tap while playing releases the shared RecordPlayer and stops the animation;
     * otherwise a new play starts, showing progress on start, the animation once prepared, and
     * stopping it on error or completion.
     */
    private void togglePlayback() {
        if (RecordPlayer.isPlaying()){
            RecordPlayer.release();
            audioPlayerView.stopPlayAnimation();
        } else {
            RecordPlayer.playWithListener(ResBox.getInstance().getMp3Path() + homeworkInfo.getAudioUrl(), new RecordPlayer.OnPlayListener() {
                @Override
                public void onPlayStart() {
                    audioPlayerView.showProgress();
                }
                @Override
                public void onPrepared2() {
                    audioPlayerView.startPlayAnimation();
                }
                @Override
                public void onPlayError() {
                    audioPlayerView.stopPlayAnimation();
                }
                @Override
                public void onPlayCompleted() {
                    audioPlayerView.stopPlayAnimation();
                }
            });
        }
    }

}
