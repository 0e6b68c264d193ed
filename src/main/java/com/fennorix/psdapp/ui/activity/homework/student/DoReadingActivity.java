/*
 * Runs a student's reading-aloud homework. The presenter loads the question by relId and calls
 * back showQuestion, which renders the question's HTML in the WebView and resolves a sample-audio
 * URL. A single mode field, changed by taps through switchMode, decides what the shared PlayerView
 * and the button animations are doing: playing the sample, recording, or replaying the student's
 * own take. Recording goes through the AudioRecorder singleton, and its completion callback reads
 * recordState to keep or discard the file in localAudioPath. Upload sends that file and then asks
 * the presenter to submit its server id, and onSubmitSuccess or onSubmitFail ends the flow.
 */
package com.fennorix.psdapp.ui.activity.homework.student;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import de.greenrobot.event.EventBus;
import com.fennorix.android.util.CollectionUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.common.ServiceFileInfo;
import com.fennorix.psdapp.bean.homework.student.ReadingQuestion;
import com.fennorix.psdapp.common.NetWorkStateReceiver;
import com.fennorix.psdapp.common.event.EventMessage;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.MultiFileUpload;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.player.AudioPlayer;
import com.fennorix.psdapp.common.record.AudioRecorder;
import com.fennorix.psdapp.common.util.AnimHelper;
import com.fennorix.psdapp.common.util.PermissionUtils;
import com.fennorix.psdapp.common.util.ToastUtils;
import com.fennorix.psdapp.iview.homework.student.ReadingView;
import com.fennorix.psdapp.presenter.homework.ReadingPresenter2;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.WaveReadingView;
import com.fennorix.psdapp.ui.view.common.PlayerView;
import com.fennorix.psdapp.ui.view.common.dialog.PageStateView;
import com.fennorix.psdapp.ui.view.other.achieve.AchieveDialog;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 做作业--->学生朗读做作业
 * 1.webview内容加载;
 * 2.录音功能实现;
 * 3.录音时间不得小于2秒，且最大时间为10分钟；
 */
public class DoReadingActivity extends BaseActivity implements View.OnClickListener, ReadingView {
    @Bind(R.id.back_btn)
    ImageView mIvBack;
    @Bind(R.id.player_view)
    PlayerView mPlayer;
    @Bind(R.id.ll_reading_title)
    RelativeLayout mLlReadingTitle;
    @Bind(R.id.ll_reading)
    LinearLayout mLlReadingContent;
    @Bind(R.id.wv_reading)
    WebView mWvReading;
    @Bind(R.id.iv_reading_speech)
    ImageView mIvSpeech;
    @Bind(R.id.iv_reading_record)
    ImageView mIvRecord;
    @Bind(R.id.iv_reading_upload)
    ImageView mIvUpload;
    @Bind(R.id.chronometer)
    Chronometer mChroTime;
    @Bind(R.id.wavereading)
    WaveReadingView mReadingView;
    @Bind(R.id.page_state_view)
    PageStateView mPageState;
    @Bind(R.id.rl_all)
    RelativeLayout mRlAll;
    @Bind(R.id.tv_record_watch)
    TextView mTvHint;

    /**
     * Static, and fetched with findViewById in initView rather than bound. initView must run
     * before initListeners, which attaches click listeners to both of these views.
     */
    private static ImageView ivSavePlay;//本地播放时显示的布局
    private static ImageView ivSave;
    private AchieveDialog recordDialog;//确定录音弹框
    private AchieveDialog exitDialog;//退出弹框
    /**
     * 模式：正常、发音、录音、本地播放
     */
    enum ModeType {
        COMMOM_MODE, READING_MODE, RECODE_MODE, LOCAL_MODE;
    }
    /**
     * Player callbacks and lifecycle methods read this value to decide which animation to start or
     * stop.
     */
    private ModeType mode = ModeType.COMMOM_MODE;
    /**
     * Wall-clock millis set by startRecord. Both the 2-second minimum check and the 10-minute tick
     * limit measure from this value.
     */
    private long recordStartTime = 0;//录音开始时间
    private boolean overdue = false;//作业是否过期
    private AnimHelper viewAnimHelper;//动画帮助类
    private String relId;//作业关联Id
    /**
     * Must be set before the recorder is stopped, because onRecordComplete reads it at that point
     * to decide whether localAudioPath keeps the new file.
     */
    private int recordState = 0;//录音结果；1：保留录音；0：丢弃录音；
    private String audioUrl = "";//题目音频Url
    /**
     * Empty means there is no kept recording: upload does nothing, back exits without asking, and
     * local playback refuses to start.
     */
    private String localAudioPath = "";//本地音频path
    private ReadingQuestion question = new ReadingQuestion();//朗读题目实体对象

    /**
     * resetRecordUi cancels and nulls this timer, and startRecord creates a new one, because a
     * cancelled Timer cannot schedule tasks again. As a daemon timer it does not keep the process
     * alive.
     */
    private Timer recordTimer = new Timer(true);//录音计时器
    private ReadingPresenter2 readingPresenter;//朗读作业presenter
    private NetWorkStateReceiver netReceiver;//网络状态监听

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. initData creates the presenter before initView runs, and initView
        // fetches ivSave and ivSavePlay before initListeners attaches listeners to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_reading);
        initAudioManager(this);
        registerAudioFocus();
        initData();
        initView();
        initListeners();
    }

    private void initData() {
        relId = getIntent().getStringExtra("relId");//作业资源Id
        // A timestamp plus "t" gives each opening of the screen its own recorder file name. The
        // recorder is then reset before use.
        AudioRecorder.getInstance().setFileName(System.currentTimeMillis() + "t");
        AudioRecorder.getInstance().reset();
        viewAnimHelper = AnimHelper.getInstance();
        readingPresenter = new ReadingPresenter2(this, this);
        // The presenter was given this activity as its ReadingView, so the results come back
        // through the view methods at the end of the class.
        readingPresenter.loadQuestion(relId);//获取题目
    }

    private void initView() {
        initDialogs();
        ivSavePlay = (ImageView) findViewById(R.id.iv_reading_save_play);
        ivSave = (ImageView) findViewById(R.id.iv_reading_save);
        mWvReading.setBackgroundColor(0);//设置webivew透明
        mChroTime.setBase(SystemClock.elapsedRealtime());//设置计时从“00：00”开始
        if (netReceiver == null) {
            netReceiver = new NetWorkStateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(netReceiver, filter);
    }

    /**
     * 弹框初始化
     */
    private void initDialogs() {
        // The ids looked up below must exist in each dialog's content. Otherwise findViewById
        // returns null and setting the listener throws.
        recordDialog = new AchieveDialog(DoReadingActivity.this, R.style.FullScreenDialog, 34);
        recordDialog.findViewById(R.id.iv_reading_cancel).setOnClickListener(this);
        recordDialog.findViewById(R.id.iv_reading_close).setOnClickListener(this);
        recordDialog.findViewById(R.id.iv_reading_sure).setOnClickListener(this);
        exitDialog = new AchieveDialog(DoReadingActivity.this, R.style.FullScreenDialog, 37);
        exitDialog.findViewById(R.id.tv_exit_cancel).setOnClickListener(this);
        exitDialog.findViewById(R.id.tv_exit_sure).setOnClickListener(this);
    }

    /**
     * 监听器集合
     */
    private void initListeners() {
        mWvReading.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((WebView) v).requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        mIvBack.setOnClickListener(this);
        mIvUpload.setOnClickListener(this);
        mIvSpeech.setOnClickListener(this);
        ivSave.setOnClickListener(this);
        ivSavePlay.setOnClickListener(this);
        mIvRecord.setOnClickListener(this);
        //播放回调
        mPlayer.setmPlayerViewListener(new PlayerView.PlayerListener() {
            @Override
            public void onPrepared() {

            }

            @Override
            public void onError() {
                // Hides the player only. Unlike onCompletion, it does not reset mode.
                mPlayer.setVisibility(View.GONE);
            }

            @Override
            public void onBufferingStart() {

            }

            @Override
            public void onBufferingEnd() {

            }

            @Override
            public void onCompletion() {
                mPlayer.setVisibility(View.GONE);
                // Stops the animation that belongs to the mode that started playback, then returns
                // to the common mode so the next tap starts fresh.
                if (mode == ModeType.READING_MODE) {
                    viewAnimHelper.stopAnim(mIvSpeech, 1);
                } else if (mode == ModeType.LOCAL_MODE) {
                    viewAnimHelper.stopAnim(ivSavePlay, 4);
                }
                mode = ModeType.COMMOM_MODE;
            }

            @Override
            public void onSeekComplete() {

            }

            @Override
            public void onPause() {
                // onPause and onPlay only keep the button animations in step with the player; they
                // leave mode unchanged.
                if (mode == ModeType.READING_MODE) {
                    viewAnimHelper.stopAnim(mIvSpeech, 1);
                } else if (mode == ModeType.LOCAL_MODE) {
                    viewAnimHelper.stopAnim(ivSavePlay, 4);
                }
            }

            @Override
            public void onPlay() {
                if (mode == ModeType.READING_MODE) {
                    viewAnimHelper.startSpeechAnim(mIvSpeech);
                } else if (mode == ModeType.LOCAL_MODE) {
                    viewAnimHelper.startPlayAnim(ivSavePlay);
                }
            }
        });
        //录音回调
        AudioRecorder.getInstance().setRecordCallback(new AudioRecorder.RecordCallback() {
            @Override
            public void onRecordComplete(String file_path) {
                try {
                    File file = new File(file_path);
                    // A zero-length file is treated as a failure, the same as an exception or
                    // onRecordError.
                    if (file.length() == 0) {
                        onRecordFail();
                    } else {
                        // Re-enables the buttons that startRecord disabled, before the file is
                        // kept or dropped.
                        setButtonsEnabled(1);
                        // recordState 1 keeps the file, switches the upload icon on and shows the
                        // save/replay buttons. recordState 0, set for a take under 2 seconds,
                        // forgets the file.
                        if (recordState == 1) {
                            localAudioPath = file_path;
                            mIvUpload.setImageResource(R.drawable.icon_btn_reading_upload);
                            viewAnimHelper.showSaveButtons(DoReadingActivity.this, mIvRecord, ivSave, ivSavePlay);
                        } else if (recordState == 0) {
                            localAudioPath = "";
                        }
                    }
                } catch (Exception e) {
                    onRecordFail();
                }
            }

            @Override
            public void onRecordError() {
                onRecordFail();
            }
        });
        //计时器监听
        mChroTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // The color is reset on every tick because the countdown branch below changes it.
                mChroTime.setTextColor(Color.parseColor("#bcc285"));
                // Whole seconds elapsed since recording began; for example, 585000 ms later gives
                // 585.
                long currentTime = (System.currentTimeMillis() - recordStartTime) / 1000;
                // From 570 to 600 seconds the chronometer shows a countdown instead of elapsed
                // time: at 585 it displays 15, and at 600 it displays 0.
                if (currentTime >= 570 && currentTime <= 600) {
                    mChroTime.setTextColor(getResources().getColor(R.color.dimidiate));
                    mChroTime.setText(String.valueOf(600 - currentTime));
                } else if (currentTime > 600) {
                    // Past 600 seconds, recording ends as if the user had tapped stop, and
                    // recordState 1 keeps what was recorded.
                    mode = ModeType.COMMOM_MODE;
                    mChroTime.stop();
                    mChroTime.setVisibility(View.INVISIBLE);
                    mReadingView.setVisibility(View.INVISIBLE);
                    mTvHint.setText("点击海螺开始录音");
                    mPlayer.setVisibility(View.GONE);
                    viewAnimHelper.stopRecordAnim(mIvRecord);
                    recordState = 1;
                    stopRecordDelayed();
                    showToast("录音最长10分钟呦！");
                }
            }
        });
        //缺省页监听器
        mPageState.setBtnClickListener(new PageStateView.RetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retrying repeats the same load that initData starts.
                readingPresenter.loadQuestion(relId);
            }
        });
    }

    /**
     * Shared by the empty-file, exception and recorder-error paths. It re-enables the buttons and
     * leaves record mode without touching localAudioPath.
     */
    public void onRecordFail() {
        showToast("录音失败，请检查手机录音权限");
        setButtonsEnabled(1);
        mode = ModeType.COMMOM_MODE;
    }

    /**
     * 停止录音延迟操作
     */
    public void stopRecordDelayed() {
        // Message 2 reaches uiHandler after 500 ms, and the handler then calls stopRecord. The
        // direct call covers the case of a null handler.
        if (uiHandler != null) {
            uiHandler.sendEmptyMessageDelayed(2, 500);
        } else AudioRecorder.getInstance().stopRecord();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                exitOrConfirm();
                break;
            case R.id.iv_reading_speech://切换发音模式
                switchMode(ModeType.READING_MODE);
                break;
            case R.id.iv_reading_record://切换录音模式
                switchMode(ModeType.RECODE_MODE);
                break;
            case R.id.iv_reading_save:
            case R.id.iv_reading_save_play://切换本地播放模式
                switchMode(ModeType.LOCAL_MODE);
                break;
            case R.id.iv_reading_upload://提交作业
                // With no kept recording the tap does nothing. An overdue assignment is refused
                // before anything is sent.
                if (!TextUtils.isEmpty(localAudioPath)) {
                    if (overdue) {
                        showToast("已超过提交作业截止时间，您无法提交作业！");
                        return;
                    }
                    // Stays disabled until the upload or submit finishes, so a second tap cannot
                    // send the file twice. Each failure path enables it again.
                    mIvUpload.setEnabled(false);
                    showLoadingDialog("正在上传作业...");
                    MultiFileUpload.uploadSingleFile(localAudioPath, 0, new HttpResponseHandler() {
                        @Override
                        public void onRequestSuccess(HttpResponse response) {
                            // Only the first returned file's id is submitted. The loading dialog
                            // stays up until onSubmitSuccess or onSubmitFail dismisses it.
                            List<ServiceFileInfo> uploadFilesInfoList = response.getAsList("list", ServiceFileInfo.class);
                            if (CollectionUtils.isEmpty(uploadFilesInfoList)) {
                                showToast("提交作业失败，请重试！");
                                mIvUpload.setEnabled(true);
                                dismissLoadingDialog();
                            } else {
                                ServiceFileInfo uploadFileInfo = uploadFilesInfoList.get(0);
                                readingPresenter.submitAnswer(relId, question, uploadFileInfo.getId());
                            }
                        }

                        @Override
                        public void onRequestFail(HttpResponse response) {
                            super.onRequestFail(response);
                            showToast("提交作业失败，请重试！");
                            mIvUpload.setEnabled(true);
                            // Posted through runOnUiThread, so the dismissal runs on the main
                            // thread whichever thread delivers this callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoadingDialog();
                                }
                            });
                        }
                    });
                }
                break;
            case R.id.iv_reading_close:
            case R.id.iv_reading_cancel:
                recordDialog.dismiss();
                break;
            case R.id.iv_reading_sure:
                // Confirming a re-record drops the kept take and greys out the upload icon.
                // Because localAudioPath is now empty, switchRecordMode goes straight to recording
                // instead of reopening this dialog.
                mIvUpload.setImageResource(R.drawable.icon_btn_reading_upload_no);
                localAudioPath = "";
                switchMode(ModeType.RECODE_MODE);
                recordDialog.dismiss();
                break;
            case R.id.tv_exit_sure:
                exitDialog.dismiss();
                finish();
                break;
            case R.id.tv_exit_cancel:
                exitDialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so it takes the same path as the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitOrConfirm();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出
     */
    private void exitOrConfirm() {
        // Leaves at once when nothing is kept. With a kept take it asks first, so the recording is
        // not lost without a prompt.
        if (TextUtils.isEmpty(localAudioPath)) {
            finish();
        } else {
            exitDialog.show();
        }
    }

    /**
     * 切换模式
     */
    private void switchMode(ModeType newMode) {
        // Each helper returns true only when the new mode should take effect. When it returns
        // false, the helper has either set mode itself (usually back to common) or left it
        // unchanged.
        switch (newMode) {
            case READING_MODE://发音
                if (!switchReadingMode()) {
                    return;
                }
                break;
            case RECODE_MODE://录音
                if (!switchRecordMode()) {
                    return;
                }
                break;
            case LOCAL_MODE://本地播放
                if (!switchLocalMode()) {
                    return;
                }
                break;
            default:
                break;
        }
        mode = newMode;
    }

    /**
     * 本地播放
     *
     * @return 是否切换到本地播放模式
     */
    private boolean switchLocalMode() {
        // A second tap while replaying stops playback and returns false, after resetting mode
        // itself. stopRecordDelayed is also called on this path.
        if (mode == ModeType.LOCAL_MODE) {
            mode = ModeType.COMMOM_MODE;
            mPlayer.setVisibility(View.GONE);
            mPlayer.stop();
            stopRecordDelayed();
            viewAnimHelper.stopAnim(ivSavePlay, 4);
            return false;
        } else {
            if (TextUtils.isEmpty(localAudioPath)) {
                mPlayer.setVisibility(View.GONE);
                mPlayer.stop();
                viewAnimHelper.stopAnim(mIvSpeech, 1);
                mode = ModeType.COMMOM_MODE;
                showToast("您还没有录音呦！");
                return false;
            } else {
                // If the player is already showing, for example for the sample audio, that
                // playback and its animation are stopped before the local file is loaded.
                int speechVisibility = mPlayer.getVisibility();
                if (speechVisibility == View.GONE) {
                    mPlayer.setVisibility(View.VISIBLE);
                } else if (speechVisibility == View.VISIBLE) {
                    viewAnimHelper.stopAnim(mIvSpeech, 1);
                    mPlayer.stop();
                }
                mPlayer.setAudioUrl(localAudioPath);
                mPlayer.resume();
                mPlayer.setVisibility(View.VISIBLE);
                viewAnimHelper.startPlayAnim(ivSavePlay);
            }
        }
        return true;
    }

    /**
     * 切换录音模式
     *
     * @return 是否切换到录音模式
     */
    private boolean switchRecordMode() {
        // A second tap in record mode stops recording. A take under 2000 ms, such as 1500 ms,
        // gives recordState 0; anything longer gives 1. recordState is set before the delayed stop
        // so that onRecordComplete sees it.
        if (mode == ModeType.RECODE_MODE) {
            resetRecordUi();
            //录音时间小于2秒
            if ((System.currentTimeMillis() - recordStartTime) < 2000) {
                showToast("录音时间太短！");
                recordState = 0;
            } else {
                recordState = 1;
            }
            stopRecordDelayed();
            return false;
        } else {
            // Recording needs loaded question text; without it, mode stays as it was.
            if (TextUtils.isEmpty(question.getContent())) {
                showToast("内容跑丢了，不能录音呦！");
                return false;
            }
            // An existing take must first be confirmed away through recordDialog, whose sure
            // button calls back into this path.
            if (!TextUtils.isEmpty(localAudioPath)) {
                recordDialog.show();
                return false;
            } else {
                ivSavePlay.setVisibility(View.INVISIBLE);
            }
            startRecord();
            // startRecord has already requested the permission if it was missing. Returning false
            // keeps the screen out of record mode, so the next tap tries again.
            if (!PermissionUtils.hasPermission(this, "android.permission.RECORD_AUDIO")) {
                return false;
            }
            // Sample or local playback is stopped only after recording has started.
            resetPlayUi();
        }
        return true;
    }

    /**
     * 切换发音模式
     *
     * @return 是否切换到发音模式
     */
    private boolean switchReadingMode() {
        if (mode == ModeType.READING_MODE) {
            mode = ModeType.COMMOM_MODE;
            mPlayer.setVisibility(View.GONE);
            viewAnimHelper.stopAnim(mIvSpeech, 1);
            mPlayer.stop();
            return false;
        } else {
            // No sample audio was resolved, so nothing plays and no message is shown.
            if (TextUtils.isEmpty(audioUrl)) {
                mPlayer.setVisibility(View.GONE);
                mPlayer.stop();
                mode = ModeType.COMMOM_MODE;
                return false;
            }
            // A visible replay button means local playback may be running, so it is stopped before
            // the sample loads.
            if (ivSavePlay.getVisibility() == View.VISIBLE) {
                viewAnimHelper.stopAnim(ivSavePlay, 4);
                mPlayer.stop();
            }
            mPlayer.setAudioUrl(audioUrl);
            mPlayer.resume();
            mPlayer.setVisibility(View.VISIBLE);
            viewAnimHelper.startSpeechAnim(mIvSpeech);
        }
        return true;
    }

    /**
     * 重置录音UI
     */
    private void resetRecordUi() {
        // Used both when the user stops recording and from onPause. It resets the UI and the timer
        // but does not stop the recorder itself.
        mode = ModeType.COMMOM_MODE;
        mPlayer.setVisibility(View.GONE);
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer.purge();
            recordTimer = null;
        }
        mChroTime.stop();
        mChroTime.setVisibility(View.INVISIBLE);
        viewAnimHelper.stopRecordAnim(mIvRecord);
        mReadingView.setVisibility(View.INVISIBLE);
        mTvHint.setText("点击海螺开始录音");
    }

    /**
     * 重置播放视图
     */
    private void resetPlayUi() {
        // Stops both playback animations and the player, and hides the replay button while a new
        // recording is in progress.
        viewAnimHelper.stopAnim(mIvSpeech, 1);
        viewAnimHelper.stopAnim(ivSavePlay, 4);
        mPlayer.stop();
        mPlayer.setVisibility(View.GONE);
        ivSavePlay.setVisibility(View.INVISIBLE);
    }

    /**
     * 开始录音
     */
    public void startRecord() {
        // Without the RECORD_AUDIO permission it only shows a toast and requests the permission.
        // Nothing is recorded, and the caller checks the permission again.
        if (!PermissionUtils.hasPermission(this, "android.permission.RECORD_AUDIO")) {
            ToastUtils.show(this, "录音失败，请检查手机录音权限");
            PermissionUtils.requestPermission(this);
        } else {
            recordStartTime = System.currentTimeMillis();//录音开始时间
            mTvHint.setText("点击海螺结束录音");
            mReadingView.setVisibility(View.VISIBLE);
            AudioRecorder.getInstance().startRecord();
            mChroTime.setBase(SystemClock.elapsedRealtime());//计时器清零
            viewAnimHelper.startRecordAnim(mIvRecord);
            mChroTime.setVisibility(View.VISIBLE);
            mChroTime.start();
            if (recordTimer == null) {
                recordTimer = new Timer(true);
            }
            // Posts message 1 every 20 ms, starting immediately, which gives about 50 waveform
            // updates a second.
            recordTimer.schedule(new TimerTask() {//定时刷新音量波形
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    uiHandler.sendMessage(message);
                }
            }, 0, 20);
            // The playback, save and upload buttons stay disabled until onRecordComplete or
            // onRecordFail re-enables them.
            setButtonsEnabled(0);
        }
    }

    /**
     * 设置按钮是否可用，0为不可用
     */
    public void setButtonsEnabled(int flag) {
        // A flag of 0 disables all four buttons; any other value enables them.
        if (flag == 0) {
            mIvSpeech.setEnabled(false);
            ivSave.setEnabled(false);
            ivSavePlay.setEnabled(false);
            mIvUpload.setEnabled(false);
        } else {
            mIvSpeech.setEnabled(true);
            ivSave.setEnabled(true);
            ivSavePlay.setEnabled(true);
            mIvUpload.setEnabled(true);
        }
    }

    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message, including the stop message 2, sets the waveform to a random level
            // from 0 to 99.
            int db = (int) (Math.random() * 100);
            mReadingView.setVolume(db);
            if (msg.what == 2) {
                AudioRecorder.getInstance().stopRecord();
            }
        }
    };

    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            uiHandler.sendMessage(message);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the waveform timer stops further messages to uiHandler once the screen is
        // gone.
        if (recordTimer != null) {
            recordTimer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        mPlayer.stop();
        AudioPlayer.getInstance().release();
        AudioRecorder.getInstance().reset();
        AudioRecorder.getInstance().release();
        unregisterReceiver(netReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayer.pause();
        // Leaving the screen keeps an in-progress take: recordState is set to 1 and the recorder
        // is stopped at once, without the 500 ms delay.
        recordState = 1;
        AudioRecorder.getInstance().stopRecord();
        AudioRecorder.getInstance().release();
        if (mode == ModeType.READING_MODE) {
            viewAnimHelper.stopAnim(mIvSpeech, 1);
        } else if (mode == ModeType.LOCAL_MODE) {
            viewAnimHelper.stopAnim(ivSavePlay, 4);
        } else if (mode == ModeType.RECODE_MODE) {
            // In record mode the save buttons appear and the recording UI is reset, as if the user
            // had stopped recording.
            viewAnimHelper.showSaveButtons(DoReadingActivity.this, mIvRecord, ivSave, ivSavePlay);
            resetRecordUi();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only if the player still reports that it is playing. The animations are
        // restarted to match the mode.
        if (mPlayer.isPlaying()) {
            mPlayer.resume();
            if (mode == ModeType.READING_MODE) {
                viewAnimHelper.startSpeechAnim(mIvSpeech);
            } else if (mode == ModeType.LOCAL_MODE) {
                viewAnimHelper.startPlayAnim(ivSavePlay);
            }
        }
    }

    /**
     * 显示题目(缺省页回调)
     */
    @Override
    public void showQuestion(ReadingQuestion _question, boolean _overdue) {
        mRlAll.setBackgroundResource(R.color.reading_bg);
        mPageState.showSuccess();
        mLlReadingContent.setVisibility(View.VISIBLE);
        question = _question;
        //加载HTML
        if (!TextUtils.isEmpty(question.getContent())) {
            // The content is wrapped in line breaks and loaded as UTF-8 HTML with no base URL.
            // Empty content leaves the WebView as it was.
            mWvReading.loadDataWithBaseURL(null, "<br/>"
                    + question.getContent() + "<br/>", "text/html", "UTF-8", null);
        }
        overdue = _overdue;
        // Sets audioUrl, which switchReadingMode checks before playing the sample.
        audioUrl = ResBox.getInstance().getAudioUrl(question.getMediaId());//音频Url
    }

    @Override
    public void showError() {
        mPageState.showError();
        mLlReadingContent.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        // While loading, the page-state view shows its empty state and the reading content is
        // hidden.
        mPageState.showEmpty();
        mLlReadingContent.setVisibility(View.GONE);
    }

    @Override
    public void hideState() {
        // Switches to a white background and puts the page-state view into its loading display.
        mRlAll.setBackgroundResource(R.color.white);//背景变白色
        mPageState.showLoading();
    }

    /**
     * 提交成功
     */
    @Override
    public void onSubmitSuccess(String answerId) {
        dismissLoadingDialog();
        showToast("提交作业成功");
        // The same EventMessage object is posted twice, with its code changed between the two
        // posts.
        EventMessage msg = new EventMessage(12022);
        EventBus.getDefault().post(msg);
        msg.setCode(12019);
        EventBus.getDefault().post(msg);
        // Opens MineReadingActivity with the answer id, the local file path and type 1, then
        // finishes this screen.
        Intent intent = new Intent(DoReadingActivity.this, MineReadingActivity.class);
        intent.putExtra("homeworkAnswerID", answerId);
        intent.putExtra("localUrl", localAudioPath);
        intent.putExtra("type", 1);
        startActivity(intent);
        finish();
    }

    @Override
    public void onSubmitFail() {
        // Mirrors the upload failure path: the upload button is re-enabled and the loading dialog
        // is dismissed.
        showToast("提交作业失败，请重试！");
        mIvUpload.setEnabled(true);
        dismissLoadingDialog();
    }

}
