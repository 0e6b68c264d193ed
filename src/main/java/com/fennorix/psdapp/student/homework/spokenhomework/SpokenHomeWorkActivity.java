/*
 * Drives a spoken-homework screen: it asks SpokenHomeWorkPresenter for the question list, shows
 * the selected question's text in a WebView, and lets the student play reference audio, record an
 * answer per question, play it back and submit. Recording runs through the RecordAudioManger
 * singleton, whose callbacks update the timer, ripple, buttons and the current SpokenEntity.
 * currentIndex, currentEntity and mediaId always describe the selected question, and
 * controlsEnabled blocks question switching while audio is busy. questionAdapter stays null until
 * showSpokenEntities runs, so back handling and submission depend on that first successful load.
 */
package com.fennorix.psdapp.student.homework.spokenhomework;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.cbusiness.common.view.record.RecordPlayer;
import com.fennorix.psdapp.cbusiness.home.punchclock.punchtheclock.StatusType;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.player.recorder.Recorder;
import com.fennorix.psdapp.common.player.view.PlayerAudioView;
import com.fennorix.psdapp.common.NetWorkStateReceiver;
import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.fennorix.psdapp.common.util.StringUtils;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.fennorix.psdapp.student.homework.SpokenHomeworkReportActivity;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * Acts as its own click handler for the buttons and dialogs, as the question list's item listener,
 * and as the presenter's view.
 */
public class SpokenHomeWorkActivity extends BaseActivity implements
        View.OnClickListener, QuestionSelectAdapter.RecycleViewItemClickListener, SpokenHomeWorkView {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.ripple_view)
    RippleView mRippleView;
    @BindView(R.id.tv_audio_status)
    TextView mTvAudioStatus;
    @BindView(R.id.play_read_aloud)
    PlayerAudioView mPlayAloud;
    @BindView(R.id.iv_record_audio)
    ImageView mIvRecordAudio;
    @BindView(R.id.iv_record_play_audio)
    ImageView mIvPlayRecordAudio;
    @BindView(R.id.cht_time)
    Chronometer mChtTime;
    @BindView(R.id.rv_question_select)
    RecyclerView mRvQuestionSelect;
    @BindView(R.id.tv_current_audio_num)
    TextView mTvCurrentAudioNum;
    @BindView(R.id.tv_all_audio_num)
    TextView mTvAllAudioNum;
    @BindView(R.id.iv_home_work_next)
    ImageView mIvNext;
    @BindView(R.id.iv_submit_homework)
    Button mBtnSubmitHomework;
    @BindView(R.id.page_state_view)
    PageStateView mPageView;

    /**
     * Shared recorder or player from RecordAudioManger.getInstance; it is released in onDestroy.
     */
    private RecordAudioManger recordManager;
    /**
     * Zero-based position of the selected question in the adapter list; the counter shows it plus
     * one.
     */
    private int currentIndex;
    /**
     * Selected question; an empty userAudioUrl means no answer has been recorded for it yet.
     */
    private SpokenEntity currentEntity;
    /**
     * Re-record confirmation dialog, built on first use in showReadingDialog and reused after
     * that.
     */
    private IntegralDialog readingDialog;
    private QuestionSelectAdapter questionAdapter;
    private IntegralDialog exitDialog;
    private SpokenHomeWorkPresenter presenter;
    private String relId;
    /**
     * When false, onItemClick ignores taps so the question cannot change during recording or
     * playback.
     */
    private boolean controlsEnabled = true;
    private NetWorkStateReceiver networkReceiver;
    /**
     * Media id of the selected question, which ResBox turns into the reference-audio URL for
     * play-aloud.
     */
    private String mediaId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure to tint the status bar is only logged, so the screen still opens.
        try {
            StatusBarUtil.setColor(this,getResources().getColor(R.color.color_CBFF6F));
        }catch (Exception e){
            e.printStackTrace();
        }
        setContentView(R.layout.activity_spoken_home_work);
        // A missing extra becomes an empty string, so the presenter never receives null.
        if (getIntent().hasExtra("relId")){
            relId = getIntent().getStringExtra("relId");
        }else {
            relId = "";
        }
        // initData must run first because setListeners registers callbacks on recordManager, which
        // initData assigns.
        initData();
        setListeners();
    }

    private void initData(){
        recordManager = RecordAudioManger.getInstance(this);
        presenter = new SpokenHomeWorkPresenter(this);
        // The view is attached before loading starts so that loading, success and failure
        // callbacks have a target.
        presenter.attachView(this);
        presenter.loadHomeworkQuestions(relId);
        initExitDialog();
        if (networkReceiver == null) {
            networkReceiver = new NetWorkStateReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        // Listens for connectivity broadcasts until onDestroy unregisters the receiver.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver,intentFilter);
        mChtTime.setBase(SystemClock.elapsedRealtime());
    }
    private void setListeners(){
        mIvRecordAudio.setOnClickListener(this);
        mIvPlayRecordAudio.setOnClickListener(this);
        mBtnSubmitHomework.setOnClickListener(this);

        // The error page's refresh button re-requests the questions through showAdError.
        mPageView.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                showAdError();
            }

            @Override
            public void onSkip() {
            }
        });
        mPlayAloud.setClickListener(new PlayerAudioView.PlayAudioClickListener() {
            @Override
            public void onAudioClick() {
                togglePlayAloud();
            }
        });
        // These callbacks come from recordManager and keep the UI in step with the recorder's
        // state.
        recordManager.setViewClickListener(new RecordAudioManger.RecordAudioViewClickListener() {

            @Override
            public void onRecordStart() {
                // Type 1 locks only the question list and play-aloud; the record button stays
                // enabled so a second tap can stop recording.
                setControlsEnabled(1,false);
                animateRecordButton(mIvRecordAudio,0);
                mChtTime.setVisibility(View.VISIBLE);
                // The base is reset on each start so the chronometer counts from zero for every
                // take.
                mChtTime.setBase(SystemClock.elapsedRealtime());
                mChtTime.start();
                mRippleView.setVisibility(View.VISIBLE);
                mRippleView.start();
            }

            @Override
            public void onRecordStop() {
                animateRecordButton(mIvRecordAudio,1);
                mChtTime.stop();
                mChtTime.setVisibility(View.GONE);
                mRippleView.stop();
                mRippleView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onRestart() {
                showReadingDialog();
            }

            @Override
            public void onRecordSuccess() {
                // An empty path means nothing was kept, so the answer is cleared and the playback
                // button hidden.
                if (recordManager.getRecordPath().equals("")){
                    currentEntity.setUserAudioUrl("");
                    mIvPlayRecordAudio.setVisibility(View.INVISIBLE);

                }else {
                    currentEntity.setUserAudioUrl(recordManager.getRecordPath());
                    mIvPlayRecordAudio.setVisibility(View.VISIBLE);
                    mIvPlayRecordAudio.setEnabled(true);
                    // This sends the same LOCAL_MODE status that the playback button sends for a
                    // saved recording.
                    recordManager.onStatusChanged(StatusType.LOCAL_MODE);
                }
                // Redraws the list so the items reflect the changed userAudioUrl.
                questionAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPlayStart() {
                updatePlayAnimation(0);
                // During playback, type 2 disables back, play-aloud, recording and question
                // switching, and onPlayComplete restores them.
                setControlsEnabled(2,false);
            }

            @Override
            public void onPlayComplete() {
                updatePlayAnimation(1);
                setControlsEnabled(2,true);
            }

            @Override
            public void onRecordFail() {
                // Type 3 also re-enables the playback button.
                setControlsEnabled(3,true);
            }

            @Override
            public void onRecordTooShort() {
                mIvPlayRecordAudio.setEnabled(true);
                setControlsEnabled(1,true);
            }
        });
    }
    @OnClick(R.id.iv_back)
    void toSpokenBack(){
        // ask before leaving when any question already has a recording
        boolean isFinish = false;
        // Before the questions load, the adapter is null, so the screen closes without asking.
        if (questionAdapter != null && !Util.isEmpty(questionAdapter.getSpokenList())) {
            for (SpokenEntity spoken : questionAdapter.getSpokenList()) {
                if (!spoken.getUserAudioUrl().equals("")) {
                    isFinish = true;
                    break;
                }
            }
        }
        if (isFinish){
            if (exitDialog != null){
                exitDialog.show();
            }
        }else {
            // Stops any running playback and the timer before closing.
            if (RecordPlayer.isPlaying()){
                RecordPlayer.release();
                mChtTime.stop();
            }
            finish();
        }
    }
    @Override
    public void showSpokenEntities(List<SpokenEntity> s) {
        mPageView.showSuccess();
        currentIndex = 0;
        // Shown one-based, so index 0 displays as "1".
        mTvCurrentAudioNum.setText(StringUtil.valueOf(currentIndex+1));
        mTvAllAudioNum.setText(StringUtil.valueOf(s.size()));
        currentEntity = s.get(0);
        // The adapter is created here, which makes the back check and submission usable.
        initQuestionList(s);
        String title = s.get(0).getSpokenName();
        mediaId = s.get(0).getMediaId();
        loadWebContent(title);
    }

    @Override
    public void onSubmitSuccess(final long haID) {
        // An id of 0 counts as a failed submit: the button is enabled again so the student can
        // retry.
        if (haID == 0){
            mBtnSubmitHomework.setEnabled(true);
        }else {
            // Posts EduEvent 12019 on the default EventBus before leaving.
            EduEvent event = new EduEvent(12019);
            EventBus.getDefault().post(event);
            // After 500 ms, sets the result and opens the report.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    // The caller gets the answer id under "haID", and the report screen gets the
                    // same id under "homeworkAnswerID".
                    intent.putExtra("haID", String.valueOf(haID));
                    setResult(RESULT_OK,intent);
                    Intent reportIntent = new Intent(SpokenHomeWorkActivity.this, SpokenHomeworkReportActivity.class);
                    reportIntent.putExtra("homeworkAnswerID",String.valueOf(haID));
                    startIntentAndFinish(reportIntent);
                }
            },500);
        }
    }

    @Override
    public void dismissProgress() {
        // Re-enables submit after the disable in onClick.
        mBtnSubmitHomework.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null){
            presenter.release();
        }
        recordManager.release();
        // Matches the registerReceiver call in initData.
        unregisterReceiver(networkReceiver);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // With no answer yet, a tap starts or stops recording. With an existing answer, it
            // sends RESTART_VOICE_STATUS instead of overwriting.
            case R.id.iv_record_audio:
                if (currentEntity != null){
                    if (currentEntity.getUserAudioUrl().equals("")){
                        startRecording();
                    }else {
                        recordManager.onStatusChanged(StatusType.RESTART_VOICE_STATUS);
                    }
                }
                break;
            case R.id.iv_record_play_audio:
                    if (currentEntity != null && !currentEntity.getUserAudioUrl().equals("")){
                        // The path is set to this question's file first, so the manager plays the
                        // selected answer and not the last recording made.
                        recordManager.setRecordPath(currentEntity.getUserAudioUrl());
                        recordManager.onStatusChanged(StatusType.LOCAL_MODE);
                    }
                break;
            case R.id.iv_submit_homework:
                // The presenter gathers the recorded URLs and uploads them. The button stays
                // disabled until onSubmitSuccess with id 0 or dismissProgress enables it again.
                List<String> urls =  presenter.collectAudioUrls(questionAdapter.getSpokenList());
                presenter.uploadAudioFiles(urls);
                mBtnSubmitHomework.setEnabled(false);
                break;
            // Both the close and cancel buttons of the re-record dialog keep the old answer and
            // only dismiss the dialog.
            case R.id.iv_reading_close:
            case R.id.iv_reading_cancel:
                mIvPlayRecordAudio.setEnabled(true);
                readingDialog.dismiss();
                break;
            case R.id.iv_exit_sure:
                // Exit confirmed: stops playback and the timer before finishing, as the back
                // button does.
                if (RecordPlayer.isPlaying()){
                    RecordPlayer.release();
                    mChtTime.stop();
                }
                finish();
                break;
            case R.id.iv_exit_cancel:
                exitDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * The same button toggles: an active recording is ended, an active playback gets LOCAL_MODE,
     * and otherwise permissions are requested before recording starts.
     */
    private void startRecording() {
        if (Recorder.getInstance().isRecording()){
            recordManager.onStatusChanged(StatusType.END_VOICE_STATUS);
        }else {
            if (RecordPlayer.isPlaying()){
                recordManager.onStatusChanged(StatusType.LOCAL_MODE);
            }else {
                // Permissions are checked on every start. START_VOICE_STATUS is sent only when
                // they are granted, and a denial shows a toast.
                AndPermission.with(SpokenHomeWorkActivity.this)
                        .permission(Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .onGranted(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                recordManager.onStatusChanged(StatusType.START_VOICE_STATUS);
                            }
                        })
                        .onDenied(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                showToast2("录音失败,请检查手机录音权限");
                            }
                        }).start();
            }
        }

    }

    private void showAdError(){
        presenter.loadHomeworkQuestions(relId);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Uses the same any-answer-recorded test as toSpokenBack and consumes the back key when
        // the exit dialog is shown.
        if ( keyCode == KeyEvent.KEYCODE_BACK ) {
            boolean isFinish = false;
            if (questionAdapter != null && !Util.isEmpty(questionAdapter.getSpokenList())) {
                for (SpokenEntity spoken : questionAdapter.getSpokenList()) {
                    if (!spoken.getUserAudioUrl().equals("")) {
                        isFinish = true;
                        break;
                    }
                }
            }
            if (isFinish){
                exitDialog.show();
                return true;
            }else {
                return super.onKeyDown(keyCode, event);
            }
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    public void onAudioStateChanged(boolean enable) {
        // The background is chosen from the enabled state right after it is set.
        mBtnSubmitHomework.setEnabled(enable);
        if (mBtnSubmitHomework.isEnabled()){
            mBtnSubmitHomework.setBackgroundResource(R.drawable.icon_commit_homework);
        }else {
            mBtnSubmitHomework.setBackgroundResource(R.drawable.icon_btn_reading_upload_no);
        }
    }

    @Override
    public void onItemClick(View view, int position,List<SpokenEntity> spokenList) {
        // Taps are ignored while recording or playback holds the lock.
        if (!controlsEnabled){
            return;
        }
        // Switching to another question stops any playback and resets both play animations.
        // Tapping the current question again leaves playback running.
        if (currentIndex != position){
            RecordPlayer.release();
            mPlayAloud.stopPlayAnimation();
            updatePlayAnimation(1);
            setControlsEnabled(2,true);
        }
        currentIndex = position;
        mTvCurrentAudioNum.setText(StringUtil.valueOf(currentIndex+1));
        mTvAllAudioNum.setText(StringUtil.valueOf(spokenList.size()));
        SpokenEntity entity = spokenList.get(position);
        currentEntity = entity;
        // The playback button is visible only when the selected question has a recorded answer.
        if(entity.getUserAudioUrl().equals("")){
            mIvPlayRecordAudio.setVisibility(View.INVISIBLE);
        }else {
            mIvPlayRecordAudio.setVisibility(View.VISIBLE);
        }
        mChtTime.setVisibility(View.GONE);
        // The adapter is told the new selection, then redrawn to highlight it.
        questionAdapter.setSelectedPosition(position);
        questionAdapter.notifyDataSetChanged();
        String title = entity.getSpokenName();
        mediaId = entity.getMediaId();
        loadWebContent(title);
    }

    private void initQuestionList(List<SpokenEntity> spokenEntityList) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvQuestionSelect.setLayoutManager(mLayoutManager);
        // Nested scrolling is turned off only where the API exists, on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mRvQuestionSelect.setNestedScrollingEnabled(false);
        }
        // A 5-unit gap is set between question items.
        mRvQuestionSelect.addItemDecoration(new SpaceItemDecoration(5));
        questionAdapter = new QuestionSelectAdapter(this, spokenEntityList);
        mRvQuestionSelect.setAdapter(questionAdapter);
        questionAdapter.setItemClickListener(this);
    }

    @Override
    public void showLoadFailure() {
        mPageView.showError();
    }

    @Override
    public void showLoading() {
        mPageView.showLoading();
    }

    private void loadWebContent(String content) {
        // Color int 0 is fully transparent, so the layout behind shows through the page.
        mWebView.setBackgroundColor(0); // 设置背景色
        // An empty title loads nothing, so the previous question's page stays visible.
        if (!TextUtils.isEmpty(content)) {
            String fileName = "voiceHomework.html";
            String placeChar = "[shcontent]";
            content = MyWebUtils.fixImagePaths(content);
            // Image paths are fixed first, then the content replaces the [shcontent] placeholder
            // in the voiceHomework.html template.
            String finaData = StringUtils.readFileAndReplace(this, fileName, placeChar, content);
            mWebView.loadDataWithBaseURL(null, finaData, "text/html", "UTF-8", null);
        }
    }
    private void togglePlayAloud() {
        // Acts as a toggle: if RecordPlayer is already playing, it stops and unlocks the controls,
        // otherwise it plays the selected question's audio.
        if (RecordPlayer.isPlaying()){
            RecordPlayer.release();
            mPlayAloud.stopPlayAnimation();
            setControlsEnabled(0,true);
        }else {
            RecordPlayer.playWithListener(ResBox.getInstance().getAudioUrl(mediaId), new RecordPlayer.OnPlayListener() {
                @Override
                public void onPlayStart() {
                    mPlayAloud.showProgress();
                }

                @Override
                public void onPrepared2() {
                    mPlayAloud.startPlayAnimation();
                    setControlsEnabled(0,false);
                }

                @Override
                public void onPlayError() {
                    // Errors and completion both release the player and unlock the controls, so
                    // the screen is never left locked.
                    RecordPlayer.release();
                    mPlayAloud.stopPlayAnimation();
                    setControlsEnabled(0,true);
                }

                @Override
                public void onPlayCompleted() {
                    RecordPlayer.release();
                    mPlayAloud.stopPlayAnimation();
                    setControlsEnabled(0,true);
                }
            });
        }
    }
    private void initExitDialog(){
        // The confirm and cancel buttons of the exit dialog are routed into onClick.
        exitDialog = new IntegralDialog(this, R.style.FullScreenDialog, 18);
        exitDialog.findViewById(R.id.iv_exit_sure).setOnClickListener(this);
        exitDialog.findViewById(R.id.iv_exit_cancel).setOnClickListener(this);
    }
    public void showReadingDialog() {
        if (readingDialog == null) {
            readingDialog = new IntegralDialog(this, R.style.FullScreenDialog, 16);
            readingDialog.findViewById(R.id.iv_reading_cancel).setOnClickListener(this);
            readingDialog.findViewById(R.id.iv_reading_close).setOnClickListener(this);
            readingDialog.findViewById(R.id.iv_reading_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirming clears the answer, hides playback, resets the presenter's file
                    // status for this index, and records again.
                    currentEntity.setUserAudioUrl("");
                    readingDialog.dismiss();
                    mIvPlayRecordAudio.setVisibility(View.INVISIBLE);
                    presenter.resetFileStatus(currentIndex);
                    startRecording();
                }
            });
        }
        readingDialog.show();
    }
    private void updatePlayAnimation(int state){
        // The animation drawable is set again on every call, so the cast below always gets an
        // AnimationDrawable.
        mIvPlayRecordAudio.setBackgroundResource(R.drawable.animation_user_audio);
        AnimationDrawable animationDrawable = (AnimationDrawable) mIvPlayRecordAudio.getBackground();
        // State 0 runs the frames; state 1 stops them and restores the static icon.
        if (state == 0){
            animationDrawable.start();
        }else if (state == 1){
            if (animationDrawable != null){
                animationDrawable.stop();
                mIvPlayRecordAudio.setBackgroundResource(R.drawable.icon_normal_user_audio);
            }
        }
    }
    public void animateRecordButton(ImageView ivRecord, int state){
        // State 0 grows the button from 1.0 to 1.2 around its bottom centre (pivot 0.5, 1.0) and
        // state 1 shrinks it back. fillAfter keeps the final size between the calls.
        ScaleAnimation scaleAnimation = null;
        if (state == 0){
            mTvAudioStatus.setText("点击海螺结束录音");
            scaleAnimation = new ScaleAnimation(1.0f,1.2f,1.0f,1.2f,Animation.RELATIVE_TO_SELF,
                    0.5f,Animation.RELATIVE_TO_SELF,1.0f);
        }else if (state == 1){
            mTvAudioStatus.setText("点击海螺开始录音");
            scaleAnimation = new ScaleAnimation(1.2f,1.0f,1.2f,1.0f,Animation.RELATIVE_TO_SELF,
                    0.5f,Animation.RELATIVE_TO_SELF,1.0f);
        }
        // Each change lasts 500 ms with a bounce.
        scaleAnimation.setDuration(500);
        BounceInterpolator bounceInterpolator = new BounceInterpolator();
        scaleAnimation.setInterpolator(bounceInterpolator);
        scaleAnimation.setFillAfter(true);
        ivRecord.startAnimation(scaleAnimation);
    }

    /**
     *
     * @param type
     *             default 0
     *             recordStart 1
     *             play 2
     *             recordFailure 3
     */
    private void setControlsEnabled(int type,boolean isEnable){
        // Each type changes a different group of controls. For example, type 1 (recording) leaves
        // back and record untouched, while type 3 also covers the playback button.
        switch (type){
            case 0:
                // Type 0 sets the list gate to true whatever isEnable is, so questions stay
                // selectable while back, record and playback follow isEnable.
                controlsEnabled = true;
                mIvBack.setEnabled(isEnable);
                mIvRecordAudio.setEnabled(isEnable);
                mIvPlayRecordAudio.setEnabled(isEnable);
                break;
            case 1:
                controlsEnabled = isEnable;
                mPlayAloud.setIvEnable(isEnable);
                break;
            case 2:
                controlsEnabled = isEnable;
                mIvBack.setEnabled(isEnable);
                mPlayAloud.setIvEnable(isEnable);
                mIvRecordAudio.setEnabled(isEnable);
                break;
            case 3:
                controlsEnabled = isEnable;
                mIvBack.setEnabled(isEnable);
                mPlayAloud.setIvEnable(isEnable);
                mIvRecordAudio.setEnabled(isEnable);
                mIvPlayRecordAudio.setEnabled(isEnable);
                break;
            default:
                break;
        }
    }
}
