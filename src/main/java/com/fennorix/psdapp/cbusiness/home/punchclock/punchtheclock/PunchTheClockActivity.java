/*
 * Drives a daily check-in screen: it loads a sentence through the presenter, plays a reference
 * audio, records the user's own reading with the shared Recorder singleton, replays it through
 * RecordPlayer, then uploads the file and posts a completion record. Click handlers, the two
 * chronometer tick listeners and the Recorder callback all share recordStartTime, recordDuration,
 * recordState and localPath. A recording starts in showAdError and ends either through
 * changeVoiceStatus(END_VOICE_STATUS) or when the 60-second tick fires. finishRecording then asks
 * the Recorder to save 500 ms later, and onSaved keeps the file path only when recordState is 1.
 * After a successful upload the presenter posts sentenceId with the joined file ids and answers
 * through onRecordLoaded, which opens the detail screen.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.punchtheclock;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.record.RecordPlayer;
import com.fennorix.psdapp.cbusiness.home.punchclock.dailycardDetails.DailyCardDetailActivity;
import com.fennorix.psdapp.cbusiness.home.punchclock.dailycardDetails.DailyCardDetailEntity;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.MultiFileUpload;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.ServiceFileInfo;
import com.fennorix.psdapp.common.player.recorder.Recorder;
import com.fennorix.psdapp.common.player.view.PlayerAudioView;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.fennorix.psdapp.common.widget.NavigationTitleBar;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

/**
 * 类说明：打卡
 */

public class PunchTheClockActivity extends BaseActivity implements View.OnClickListener, PunchTheClockView
        , PlayerAudioView.PlayAudioClickListener, NavigationTitleBar.OnLeftClickListener {

    @BindView(R.id.ll_block)            LinearLayout    mLlBlock;//天数背景
    @BindView(R.id.ntb_title)           NavigationTitleBar mNTBTitle;// 页面标题
    @BindView(R.id.play_audio_view)     PlayerAudioView mPlayerAudio;// 播放核心朗读音频
    @BindView(R.id.tv_daily_sentence)   TextView        mTvDailySentence; // 每日一句
    @BindView(R.id.chronometer_time)    Chronometer     mChronometerTime;// 录音计时
    @BindView(R.id.cht_time)            Chronometer     mChroTime01;// 播放录音计时
    @BindView(R.id.tv_slash)            TextView        tvSlash;// 分割符
    @BindView(R.id.iv_background_view)  ImageView       mIvBackGroundView; // 中间录音和播放的图片背景
    @BindView(R.id.ll_start_voice_btn)  LinearLayout    mLlStartVoice; // 开始录音
    @BindView(R.id.ll_end_voice_btn)    LinearLayout    mLlEndVoice; // 结束录音
    @BindView(R.id.ll_play_voice_btn)   LinearLayout    mLlPlayVoice; // 播放录音
    @BindView(R.id.tv_voice_status)     TextView        mTvVoiceStatus; // 中间状态文字提示
    @BindView(R.id.tv_restart_voice)    TextView        mTvRestartVoice; // 重新录音
    @BindView(R.id.iv_records_generated)ImageView       mIvRecords;// 完成录制
    @BindView(R.id.page_state)          PageStateView   mPageState;// 页面状态信息
    @BindView(R.id.lottie_view)         LottieAnimationView mLottieView;// 录音动画

    /**
     * Created and attached in initData and detached in onDestroy; it reports back through
     * showLoading, showLoadError, onSentenceLoaded and onRecordLoaded.
     */
    private PunchTheClockPresenter presenter;
    /**
     * Becomes 1 only when a recording lasted at least 2000 ms or reached the 60 s cap; onSaved
     * reads it to decide whether the saved file is kept.
     */
    private int recordState = 0; // 录音状态 0默认，1录音完成
    private long sentenceId = 0L; // 每日一句ID
    private String mediaId; // 核心朗读音频ID
    /**
     * Wall-clock start of local playback; the mChroTime01 tick compares the time elapsed since
     * then with recordDuration.
     */
    private long playStartTime = 0L; // 录音开始播放的时间，用来与录音时长进行比对
    private long recordStartTime = 0L; // 录音开始的时间
    /**
     * Milliseconds, measured by wall clock when recording ends, or fixed at 60000 when the cap is
     * reached.
     */
    private long recordDuration; // 录音的时长
    /**
     * Holds the string returned by presenter.joinFileIds, which is passed on to
     * postCompleteRecord.
     */
    private String uploadedUrl = ""; // 录音上传成功之后返回的fileid
    /**
     * An empty value means there is no usable recording; both LOCAL_MODE playback and
     * uploadRecording refuse to run on it.
     */
    private String localPath = ""; // 录音之后的本地路径

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent only by finishRecording, with a 500 ms delay; any other message code is
                // ignored.
                case 308:
                    // 延时停止并保存录音
                    Recorder.getInstance().stopAndSave();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure to style the status bar is only logged, so the screen still opens.
        try {
            StatusBarUtil.setStatusBar(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_punch_the_clock);
        // Both initData and setListeners touch the bound views, so they must run after the layout
        // is set.
        initData(); // 初始化数据
        setListeners(); // 添加监听器
    }

    private void initData() {
        // The name comes from the current milliseconds plus "t", so each opening of the screen
        // uses a new record name; stopAndDiscard then drops any recording still running.
        Recorder.getInstance().setRecordName((System.currentTimeMillis() + "t"));
        Recorder.getInstance().stopAndDiscard(); // 停止录音
        // The returned string is matched literally against the cases in setDayBackground.
        String week = TimeUitl.getWeekDay(System.currentTimeMillis());
        setDayBackground(week);
        // 设置文字下划线
        mTvRestartVoice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvRestartVoice.getPaint().setAntiAlias(true); //抗锯齿
        presenter = new PunchTheClockPresenter(this);
        // The view is attached before loadCompleteSentence so that the loading, error and success
        // callbacks have a target.
        presenter.attachView(this);
        presenter.loadCompleteSentence(); // 加载每日一句数据
        // 计时器时间置零
        mChroTime01.setBase(SystemClock.elapsedRealtime());
        mChronometerTime.setBase(SystemClock.elapsedRealtime());
    }

    /**
     *  设置各种监听器
     */
    private void setListeners() {
        // 标题栏点击事件
        mNTBTitle.setLeftOnClickListener(this);
        // 点击核心朗读控制播放
        mPlayerAudio.setClickListener(this);
        // 设置录音动画初始进度
        mLottieView.setProgress(0f);
        // 开始录音点击事件
        mLlStartVoice.setOnClickListener(this);
        // 结束录音点击事件
        mLlEndVoice.setOnClickListener(this);
        // 回放录音点击事件
        mLlPlayVoice.setOnClickListener(this);
        // 重新录制点击事件
        mTvRestartVoice.setOnClickListener(this);
        // 完成录制点击事件
        mIvRecords.setOnClickListener(this);
        // 设置页面错误时的点击事件，这样做是为了当页面异常能再次加载数据
        mPageState.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                presenter.loadCompleteSentence();// 请求数据
            }

            @Override
            public void onSkip() {

            }
        });

        // 播放录音
        mChroTime01.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // 播放录音时间达到录音时长的时候，隐藏计时器
                if (System.currentTimeMillis() - playStartTime >= recordDuration) {
                    mChroTime01.setVisibility(View.GONE);
                    tvSlash.setVisibility(View.GONE);
                }
            }
        });


        // 录音计时
        mChronometerTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Integer division truncates, so 59999 ms gives 59 and the cap fires on the first
                // tick at 60000 ms or later.
                long seconds = (System.currentTimeMillis() - recordStartTime)/1000;
                if (seconds >= 60) {
                    // 录制最长时间为一分钟
                    recordDuration = 60000;
                    recordState = 1;
                    showToast2("\u5f55\u97f3\u6700\u957f1\u5206\u949f\u5466\uff01");
                    // The "playRecording" state stops mChronometerTime, so this branch runs only
                    // once per recording.
                    updateVoiceStatus("playRecording");
                    finishRecording();
                }
            }
        });

        // Runs after stopAndSave. A zero-length file, or any exception while checking it, is
        // handled as a failed recording; otherwise recordState decides whether the path is kept
        // (1) or cleared (0, meaning too short or reset).
        Recorder.getInstance().setCallBack(new Recorder.RecorderCallBack() {
            @Override
            public void onSaved(String mp3Path) {
                try {
                    File mfile = new File(mp3Path);
                    if (mfile.length() == 0) { //文件长度为0
                        handleRecordError();
                    } else if (recordState == 1) {
                        localPath = mp3Path;
                    } else if (recordState == 0) { // 录音重置
                        localPath = "";
                    }
                } catch (Exception e) {
                    handleRecordError();
                }
            }

            @Override
            public void onError() {
                handleRecordError();
            }
        });
    }

    /**
     * 点击核心朗读播放音频
     */
    @Override
    public void onAudioClick() {
        // Toggles the reference audio: a second tap while it plays stops it and unlocks the
        // recording controls.
        if (RecordPlayer.isPlaying()) {// 停止
            RecordPlayer.release();
            mPlayerAudio.stopPlayAnimation();
            // 恢复按钮可用
            setButtonsEnabled(true);
        } else {// 播放
            // mediaId is only set by onSentenceLoaded, which fills it in from the loaded sentence.
            final String audioUrl = ResBox.getInstance().getAudioUrl(mediaId);
            // The recording controls are locked only once playback is prepared, and unlocked again
            // on error or completion, so no recording can start while reference audio plays.
            RecordPlayer.playWithListener(audioUrl, new RecordPlayer.OnPlayListener() {
                @Override
                public void onPlayStart() {
                    mPlayerAudio.showProgress();
                }

                @Override
                public void onPrepared2() {
                    mPlayerAudio.startPlayAnimation();
                    setButtonsEnabled(false);
                }

                @Override
                public void onPlayError() {
                    RecordPlayer.release();
                    mPlayerAudio.stopPlayAnimation();
                    setButtonsEnabled(true);
                }

                @Override
                public void onPlayCompleted() {
                    RecordPlayer.release();
                    mPlayerAudio.stopPlayAnimation();
                    setButtonsEnabled(true);
                }
            });
        }
    }


    /**
     * 设置不同的背景
     * @param week
     */
    private void setDayBackground(String week) {
        // Strings are compared by equals; a value that matches no case falls through to the same
        // drawable as the img_daka_monday case.
        switch (week) {
            case "\u661f\u671f\u65e5":
                mLlBlock.setBackgroundResource(R.drawable.img_daka_sunday);
                break;
            case "\u661f\u671f\u4e00":
                mLlBlock.setBackgroundResource(R.drawable.img_daka_monday);
                break;
            case "\u661f\u671f\u4e8c":
                mLlBlock.setBackgroundResource(R.drawable.img_daka_tuesday);
                break;
            case "\u661f\u671f\u4e09":
                mLlBlock.setBackgroundResource(R.drawable.img_daka_wednesday);
                break;
            case "\u661f\u671f\u56db":
                mLlBlock.setBackgroundResource(R.drawable.img_daka_thursday);
                break;
            case "\u661f\u671f\u4e94":
                mLlBlock.setBackgroundResource(R.drawable.img_daka_friday);
                break;
            case "\u661f\u671f\u516d":
                mLlBlock.setBackgroundResource(R.drawable.img_daka_saturday);
                break;
            default:
                mLlBlock.setBackgroundResource(R.drawable.img_daka_monday);
                break;
        }

    }

    /**
     * 请求成功之后，跳转到详情
     * @param entity 详情
     */
    @Override
    public void onRecordLoaded(CompleteRecordEntity entity) {
        // The screen moves on only when the converted entity is non-empty. It then opens the
        // detail screen, returns RESULT_OK with the same intent to its caller, and closes;
        // otherwise it stays open.
        DailyCardDetailEntity detailEntity = presenter.toDailyCardDetail(entity);
        if (!StringUtil.isEmpty(detailEntity)) {
            Intent intent = new Intent(PunchTheClockActivity.this, DailyCardDetailActivity.class);
            intent.putExtra("detailEntity", detailEntity);// 必传参
            intent.putExtra("isShowShare",true);// 详情页显示分享
            startActivity(intent);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 每日一句加载成功
     * @param detailEntity
     */
    @Override
    public void onSentenceLoaded(CompleteSentenceEntity detailEntity) {
        mPageState.showSuccess();
        // Keeps the sentence id that the upload later posts, and the media id used for reference
        // playback.
        sentenceId = detailEntity.getSentenceId();
        mediaId = detailEntity.getMediaId();
        String words = detailEntity.getWords();
        mTvDailySentence.setText(words);
    }

    /**
     * 进入状态加载失败
     */
    @Override
    public void showLoadError() {
        mPageState.showError();
    }

    /**
     * 进入的时候，初始化加载的方式提示
     */
    @Override
    public void showLoading() {
        mPageState.showLoading();
    }

    /**
     * 点击物理返回按钮
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key: any playback is stopped before finishing, and a recording still
        // running is ended by onPause as the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 正在播放时停止播放
            if (RecordPlayer.isPlaying()) {
                RecordPlayer.release();
            }
            //退出
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 标题栏返回：正在播放时停止播放，然后退出
     */
    @Override
    public void exitPage() {
        // 正在播放时停止播放并隐藏动画
        if (RecordPlayer.isPlaying()) {
            RecordPlayer.release();
            //暂停录音计时器
            mChronometerTime.stop();
            mChroTime01.stop();
            hideRecordingAnimation();
        }
        finish();
    }

    /**
     *  这里处理点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_start_voice_btn://开始录音
                // 录音规则：如果正在播放,则停止,重置时间,点击开始录音图片,状态改变,图片改变
                if (RecordPlayer.isPlaying()) {//正在播放，先停止播放
                    changeVoiceStatus(StatusType.LOCAL_MODE);
                } else {
                    // Recording starts only inside onGranted; on denial a toast is shown and the
                    // UI stays in its current state.
                    AndPermission.with(this)
                            .permission("android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE",
                                    "android.permission.READ_EXTERNAL_STORAGE")
                            .onGranted(new Action() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    // 获得权限，开始录音
                                    updateVoiceStatus("endRecording");
                                    changeVoiceStatus(StatusType.START_VOICE_STATUS);
                                }
                            })
                            .onDenied(new Action() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    showToast2("\u5f55\u97f3\u5931\u8d25,\u8bf7\u68c0\u67e5\u624b\u673a\u5f55\u97f3\u6743\u9650");
                                }
                            })
                            .start();
                }
                break;
            case R.id.ll_end_voice_btn://结束录音
                // The recording is ended before the UI switches to the play state.
                changeVoiceStatus(StatusType.END_VOICE_STATUS);
                updateVoiceStatus("playRecording");
                break;
            case R.id.ll_play_voice_btn://回放录音
                // 播放或停止本地录音
                changeVoiceStatus(StatusType.LOCAL_MODE);
                break;
            case R.id.tv_restart_voice://重新录制
                // The UI returns to the recording state, and the old file is then deleted and a
                // new recording started.
                updateVoiceStatus("endRecording");
                mTvRestartVoice.setVisibility(View.GONE);
                changeVoiceStatus(StatusType.RESTART_VOICE_STATUS);
                break;
            case R.id.iv_records_generated://完成录音
                // Any playback is stopped first, then the upload is attempted in both branches.
                if (RecordPlayer.isPlaying()) { //判断当前是否正在播放
                    RecordPlayer.release(); //停止播放
                    hidePlayTimer(); // 计时器消失
                    updateVoiceStatus("playRecording");
                    hideRecordingAnimation(); // 录音动画消失
                } else {
                    hideRecordingAnimation();
                }
                uploadRecording();
                break;
        }
    }

    /**
     * 改变录音的状态
     * @param type
     */
    private void changeVoiceStatus(StatusType type) {
        switch (type){
            case START_VOICE_STATUS:
                showAdError(); //录音
                break;
            case END_VOICE_STATUS:
                // If playback is running, this case only stops it.
                if (RecordPlayer.isPlaying()) {//播放状态
                    RecordPlayer.release();
                    updateVoiceStatus("playRecording");
                    hidePlayTimer();
                    hideRecordingAnimation();
                } else {
                    // For example, ending at recordStartTime + 1500 is too short, so recordState
                    // becomes 0; ending at + 3200 sets recordDuration to 3200 and recordState to
                    // 1. In both cases finishRecording still saves, and onSaved drops or keeps the
                    // file according to recordState.
                    long duration = System.currentTimeMillis() - recordStartTime;
                    if (duration < 2000) {
                        showToast2("\u5f55\u97f3\u65f6\u95f4\u8fc7\u77ed\uff0c\u8bf7\u91cd\u65b0\u5f55\u97f3\uff01");
                        mIvRecords.setEnabled(false);
                        mPlayerAudio.setIvEnable(true);
                        recordState = 0;
                    } else {
                        recordDuration = duration;
                        recordState = 1;
                        mIvRecords.setEnabled(true);
                    }
                    mNTBTitle.setLeftEnabled(true);
                    finishRecording();
                    stopRecordTimer();
                }
                break;
            case RESTART_VOICE_STATUS:
                // 正在播放的时候，点击重新录制，首先暂停播放，然后再删除，创建新的文件
                if (RecordPlayer.isPlaying()) {
                    RecordPlayer.release();
                    hidePlayTimer();
                }
                // localPath is not cleared here; the next onSaved replaces or clears it.
                deleteLocalFile(localPath); //删除录音文件
                showAdError();
                break;
            case LOCAL_MODE:
                // Acts as a toggle: with no recording it shows a toast, while playing it stops,
                // and otherwise it starts playback.
                if (TextUtils.isEmpty(localPath)) {
                    showToast2("\u60a8\u8fd8\u6ca1\u6709\u5f55\u97f3\u5466\uff01");
                } else {
                    // 正在播放,停止播放
                    if (RecordPlayer.isPlaying()) { //判断当前是否正在播放
                        RecordPlayer.release(); //停止播放
                        hidePlayTimer(); // 计时器消失
                        updateVoiceStatus("playRecording");
                        hideRecordingAnimation(); // 录音动画消失
                        mNTBTitle.setLeftEnabled(true);
                    } else { // 没有播放,开始播放
                        // Set before playback starts, so the first tick of mChroTime01 measures
                        // from this moment.
                        playStartTime = System.currentTimeMillis(); // 记录播放开始时间
                        mPlayerAudio.setIvEnable(false);
                        tvSlash.setVisibility(View.VISIBLE);
                        mChroTime01.setVisibility(View.VISIBLE); // 计时器显示
                        mChroTime01.setBase(SystemClock.elapsedRealtime());
                        mChroTime01.start(); // 计时器开始工作
                        updateVoiceStatus("stopPlay");
                        showRecordingAnimation(); // 录音动画开始
                        // 播放音频
                        RecordPlayer.play(localPath, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                RecordPlayer.release();
                                hidePlayTimer();
                                updateVoiceStatus("playRecording");
                                hideRecordingAnimation();
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * 开始录音
     */
    private void showAdError() {
        // Starts a recording and locks the completion button, the title-bar back action and the
        // reference audio. recordStartTime is taken just before toggleRecord, so both the tick cap
        // and the 2 s check measure from it.
        mIvRecords.setEnabled(false);
        // 录音期间无法点击标题栏
        mNTBTitle.setLeftEnabled(false);
        // 录音期间,核心朗读声音无法使用
        mPlayerAudio.setIvEnable(false);
        recordStartTime = System.currentTimeMillis(); // 记录录音开始时间
        Recorder.getInstance().toggleRecord(); // 开始录音
        mChronometerTime.setVisibility(View.VISIBLE); //文字显示
        mChronometerTime.setBase(SystemClock.elapsedRealtime());
        mChronometerTime.start(); // 计时器开始
        showRecordingAnimation(); // 录音动画开始
    }

    // 录音动画开始
    private void showRecordingAnimation() {
        mLottieView.playAnimation();
        mLottieView.setVisibility(View.VISIBLE);
        mIvBackGroundView.setVisibility(View.GONE);
    }

    // 停止录音动画
    private void hideRecordingAnimation() {
        // Besides stopping the animation, this re-enables reference audio and restores the
        // background image, so every path that ends recording or playback unlocks reference audio.
        if (mLottieView != null) {
            mLottieView.cancelAnimation();
            mLottieView.setVisibility(View.GONE);
        }
        mPlayerAudio.setIvEnable(true);
        mIvBackGroundView.setVisibility(View.VISIBLE);
    }

    /**
     * Each of the four string states fixes which of the start, end and play controls are visible;
     * any other string changes nothing.
     */
    private void updateVoiceStatus(String type) {
        switch (type){
            case "startRecording":
                mTvVoiceStatus.setText("\u70b9\u51fb\u5f00\u59cb\u5f55\u97f3");
                mLlStartVoice.setVisibility(View.VISIBLE);
                mLlEndVoice.setVisibility(View.GONE);
                mLlPlayVoice.setVisibility(View.GONE);
                mChronometerTime.setVisibility(View.GONE);
                mPlayerAudio.setIvEnable(true);
                break;
            case "playRecording":
                mTvVoiceStatus.setText("\u70b9\u51fb\u64ad\u653e\u5f55\u97f3");
                mLlStartVoice.setVisibility(View.GONE);
                mLlEndVoice.setVisibility(View.GONE);
                mLlPlayVoice.setVisibility(View.VISIBLE);
                mTvRestartVoice.setVisibility(View.VISIBLE);
                mChronometerTime.stop();
                mChronometerTime.setVisibility(View.VISIBLE);
                break;
            case "endRecording":
                mTvVoiceStatus.setText("\u70b9\u51fb\u7ed3\u675f\u5f55\u97f3");
                mLlStartVoice.setVisibility(View.GONE);
                mLlEndVoice.setVisibility(View.VISIBLE);
                mLlPlayVoice.setVisibility(View.GONE);
                mTvRestartVoice.setVisibility(View.GONE);
                mChronometerTime.setVisibility(View.VISIBLE);
                break;
            case "stopPlay":
                mTvVoiceStatus.setText("\u70b9\u51fb\u505c\u6b62\u64ad\u653e");
                mLlStartVoice.setVisibility(View.VISIBLE);
                mLlEndVoice.setVisibility(View.GONE);
                mLlPlayVoice.setVisibility(View.GONE);
                mChronometerTime.setVisibility(View.VISIBLE);
                break;
        }
    }

    // 隐藏播放计时器
    private void hidePlayTimer() {
        // Stops and hides the playback chronometer along with its separator; it is called whenever
        // local playback is stopped or completes.
        mChroTime01.stop();
        mChroTime01.setVisibility(View.GONE);
        tvSlash.setVisibility(View.GONE);
    }

    // 设置按钮是否可用
    private void setButtonsEnabled(boolean state) {
        // Used only by the reference-audio handlers to lock and unlock every recording control
        // together.
        mLlStartVoice.setEnabled(state);
        mLlPlayVoice.setEnabled(state);
        mLlEndVoice.setEnabled(state);
        mTvRestartVoice.setEnabled(state);
        mIvRecords.setEnabled(state);
    }

    //删除本地文件
    public void deleteLocalFile(String path) {
        // An empty path is skipped; the result of delete is not checked.
        if (StringUtil.isNotEmpty(path)) {
            try {
                File file = new File(path);
                file.delete();
            } catch (Exception ex) {
                ex.fillInStackTrace();
            }
        }
    }


    public void finishRecording() {
        // handler is set when the activity is built, so normally stopAndSave runs 500 ms later.
        // Because of that, onSaved and localPath update after this method returns, not during it.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(308, 500);
        } else {
            Recorder.getInstance().stopAndSave();
        }
        hideRecordingAnimation(); // 录音动画停止
        mIvRecords.setEnabled(true); // 完成按钮可以点击
        mNTBTitle.setLeftEnabled(true); // 标题可以点击
    }

    // 停止录音计时
    private void stopRecordTimer() {
        //停止计时器，停止动画
        mChronometerTime.stop();
        hideRecordingAnimation();
    }

    private void handleRecordError() {
        // Puts the UI back in the start state and stops the recording timer and animation.
        showToast2("\u5f55\u97f3\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u624b\u673a\u5f55\u97f3\u6743\u9650");
        updateVoiceStatus("startRecording");
        stopRecordTimer();
    }

    // 录音上传
    private void uploadRecording() {
        // Without a saved recording it only shows a toast and re-enables the completion button.
        if (Util.isEmpty(localPath)) {
            showToast2("\u5f55\u97f3\u4e4b\u540e\u624d\u53ef\u4ee5\u6253\u5361! ");
            mIvRecords.setEnabled(true);
        } else {
            showLoadingDialog("\u4e0a\u4f20\u8bed\u97f3...");
            // After a non-empty file list comes back, the presenter joins the ids and posts them
            // with sentenceId. Every failure path re-enables the completion button and dismisses
            // the dialog.
            MultiFileUpload.uploadSingleFile(localPath, 0, new OkHttpDefaultHttpResponseHander() {
                @Override
                public void onRequestSuccess(HttpResponse httpResponse) {
                    List<ServiceFileInfo> list = httpResponse.getAsList("list", ServiceFileInfo.class);
                    if (Util.isEmpty(list)) {
                        showToast2("\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");
                        mIvRecords.setEnabled(true);
                        dismissLoadingDialog();
                    } else {
                        showToast2("\u4e0a\u4f20\u6210\u529f");
                        uploadedUrl = presenter.joinFileIds(list);
                        presenter.postCompleteRecord(sentenceId, uploadedUrl);
                        dismissLoadingDialog();
                    }
                }

                @Override
                public void onRequestFail(HttpResponse httpResponse) {
                    super.onRequestFail(httpResponse);
                    showToast2("\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");
                    mIvRecords.setEnabled(true);
                    dismissLoadingDialog();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A recording still running when the screen pauses is ended through the usual END path, so
        // the same 2 s rule decides whether it is kept.
        if (Recorder.getInstance().isRecording()) {
            changeVoiceStatus(StatusType.END_VOICE_STATUS);
            updateVoiceStatus("playRecording");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the animation and detaches the view that initData attached.
        hideRecordingAnimation();
        presenter.detachView();
    }
}
