/*
 * Runs the reading-homework screen. It loads a reading question through the presenter, shows its
 * text in a WebView, plays the question's reference audio, records the student reading aloud, lets
 * them replay the recording, and uploads it as the answer. One mode field decides what each button
 * tap means: switchMode moves between idle, reference playback, recording and local playback, and
 * the player, recorder and chronometer callbacks move it back to idle. Recording starts only after
 * the audio and storage permissions are granted, and its stop is routed through volumeHandler half
 * a second later. onRecordFinish then keeps or discards the file according to recordState, and a
 * kept path in localRecordPath is what enables upload, replay and the exit confirmation.
 */
package com.fennorix.psdapp.student.homework;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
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
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.cbusiness.common.view.dialog.PageStateView;
import com.fennorix.psdapp.common.NetWorkStateReceiver;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.MultiFileUpload;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.ServiceFileInfo;
import com.fennorix.psdapp.common.player.Player;
import com.fennorix.psdapp.common.player.recorder.Recorder;
import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.common.util.ReadingAnimationUtil;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.fennorix.psdapp.student.homework.bean.ReadingQuestion;
import com.fennorix.psdapp.student.homework.presenter.DoReadingPresenter;
import com.fennorix.psdapp.student.homework.view.PlayerView;
import com.fennorix.psdapp.student.homework.view.WaveReadingView;
import com.fennorix.psdapp.student.homework.viewinterface.DoReadingView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description:朗读
 */

public class DoReadingActivity extends BaseActivity implements View.OnClickListener, DoReadingView {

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
    /**
     * These are static, so they hold the views of whichever instance of this activity ran
     * initViews last.
     */
    private static ImageView ivSave;
    private static ImageView ivSavePlay;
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
     * switchMode compares the requested mode with this value, so a second tap on the same button
     * stops that action instead of restarting it.
     */
    private ModeType mode = ModeType.COMMOM_MODE;    // 标志当前mode
    /**
     * Wall-clock start of the current recording in milliseconds. Both the two-second minimum in
     * switchMode and the ten-minute countdown in the chronometer listener measure from it.
     */
    private long recordStartTime = 0;
    /**
     * Set from showReadingQuestion. When it is true, the upload button only shows a toast.
     */
    private boolean isDeadlinePassed = false;
    private IntegralDialog readingDialog;
    /**
     * Tells onRecordFinish what to do with the finished file: 1 keeps it as localRecordPath and 0
     * throws it away. It must be set before the recorder is stopped, because the finish callback
     * reads it.
     */
    private int recordState = 0;
    private String relId;
    /**
     * Reference audio for the question, resolved from its media id in showReadingQuestion. Empty
     * means reading mode has nothing to play.
     */
    private String audioUrl = "";
    /**
     * Path of the kept recording, or empty when there is none. A non-empty value enables upload
     * and local playback, makes switchMode ask before re-recording, and makes leaving the screen
     * ask for confirmation.
     */
    private String localRecordPath = "";
    private DoReadingPresenter presenter;
    /**
     * Starts non-null, so switchMode can read its content before the presenter has delivered a
     * question.
     */
    private ReadingQuestion question = new ReadingQuestion();
    private ReadingAnimationUtil animationUtil;
    private IntegralDialog exitDialog;
    private NetWorkStateReceiver networkReceiver;

    //录音音量相关
    private Timer timer = new Timer(true);
    private TimerTask volumeTask = new TimerTask() {
        public void run() {
            Message message = new Message();
            message.what = 1;
            volumeHandler.sendMessage(message);
        }
    };

    /**
     * The handler is created while the activity object is built, so it uses that thread's looper
     * and can touch views. Every message sets a new wave volume, a random int from 0 to 99. A
     * message with what 2, sent by scheduleRecordStop, also stops the recorder after that update.
     */
    @SuppressLint("HandlerLeak")
    private Handler volumeHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int volume = (int) (Math.random() * 100);
            mReadingView.setVolume(volume);
            if (msg.what == 2) {
                Recorder.getInstance().stopRecord();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_CBFF6F));
        setContentView(R.layout.activity_do_reading);
        // Views must be bound first, because every init step below uses the bound fields.
        bindViews(this);
        initBaseViews();
        initData();
        // initViews must come before initListeners, because it looks up ivSave and ivSavePlay,
        // which initListeners dereferences.
        initViews();
        initListeners();
    }

    private void initData() {
        // relId is used three times: to load the question here, to reload it from the page retry
        // button, and to submit the answer.
        relId = getIntent().getStringExtra("relId");
        // The recorder is a shared singleton. This screen gives it a fresh file name from the
        // current time in milliseconds with a "t" suffix, then resets it before use.
        Recorder.getInstance().setFileName(System.currentTimeMillis() + "t");
        Recorder.getInstance().reset();

        animationUtil = ReadingAnimationUtil.getInstance();
        presenter = new DoReadingPresenter(this, this);
        // The presenter receives this activity as its DoReadingView; the view methods at the
        // bottom of the class display the outcome.
        presenter.loadReadingQuestion(relId);
    }

    private void initViews() {
        initDialogs();
        ivSavePlay = (ImageView) findViewById(R.id.iv_reading_save_play);
        ivSave = (ImageView) findViewById(R.id.iv_reading_save);
        // Colour 0 is fully transparent, so the screen background shows behind the question text.
        mWvReading.setBackgroundColor(0); // 设置背景色
        // Gives the chronometer a fresh base; startRecording sets it again for each recording.
        mChroTime.setBase(SystemClock.elapsedRealtime());

        // 注册网络状态监听器
        if (networkReceiver == null) {
            networkReceiver = new NetWorkStateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(networkReceiver, filter);
    }

    /**
     * Both dialogs send their button clicks to this activity's onClick. readingDialog asks before
     * an existing recording is replaced; exitDialog asks before leaving while a recording is kept.
     */
    private void initDialogs() {
        readingDialog = new IntegralDialog(this, R.style.FullScreenDialog, 16);
        readingDialog.findViewById(R.id.iv_reading_cancel).setOnClickListener(this);
        readingDialog.findViewById(R.id.iv_reading_close).setOnClickListener(this);
        readingDialog.findViewById(R.id.iv_reading_sure).setOnClickListener(this);

        exitDialog = new IntegralDialog(this, R.style.FullScreenDialog, 18);
        exitDialog.findViewById(R.id.tv_exit_cancel).setOnClickListener(this);
        exitDialog.findViewById(R.id.tv_exit_sure).setOnClickListener(this);
    }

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
        mPlayer.setmPlayerViewListener(new PlayerView.PlayerViewListener() {   //播放控制栏
            @Override
            public void onPrepared() {
            }

            @Override
            public void onClose() {
                mPlayer.setVisibility(View.GONE);
            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onBuffering() {

            }

            // When playback finishes, the bar is hidden and the animation of whichever button
            // started it is stopped. The mode returns to idle, so the next tap starts playback
            // again instead of being read as a stop.
            @Override
            public void onCompletion() {
                mPlayer.setVisibility(View.GONE);
                if (mode == ModeType.READING_MODE) {
                    animationUtil.stopAnimation(mIvSpeech, 1);
                } else if (mode == ModeType.LOCAL_MODE) {
                    animationUtil.stopAnimation(ivSavePlay, 4);
                }
                mode = ModeType.COMMOM_MODE;
            }

            @Override
            public void onError() {
            }

            // Pause and resume only switch the button animation. The mode is kept, so onResume and
            // a later tap still know which source was playing.
            @Override
            public void onPlayPaused() {
                if (mode == ModeType.READING_MODE) {
                    animationUtil.stopAnimation(mIvSpeech, 1);
                } else if (mode == ModeType.LOCAL_MODE) {
                    animationUtil.stopAnimation(ivSavePlay, 4);
                }
            }

            @Override
            public void onPlayResumed() {
                if (mode == ModeType.READING_MODE) {
                    animationUtil.startSpeechAnimation(mIvSpeech);
                } else if (mode == ModeType.LOCAL_MODE) {
                    animationUtil.startLocalPlayAnimation(ivSavePlay);
                }
            }
        });
        // The recorder reports here after a stop. The recording counts as failed on a recorder
        // error, on an empty file, or on any exception while the file is checked.
        Recorder.getInstance().setRecorderCallBack(new Recorder.RecorderCallBack() {
            @Override
            public void onError() {
                onRecordFailed();
            }

            @Override
            public void onRecordFinish(String path) {
                try {
                    // A zero-length file counts as a failed recording, and stopRecording resets
                    // the recording UI to idle.
                    if (new File(path).length() == 0) {
                        onRecordFailed();
                        stopRecording();
                    } else {
                        // Re-enables the buttons that startRecording disabled.
                        setControlsEnabled(1);
                        if (recordState == 1) {   //录音结束后点说话
                            // The kept recording becomes the upload candidate: the upload icon
                            // switches to its active image and the saved-record buttons are shown.
                            localRecordPath = path;
                            mIvUpload.setImageResource(R.drawable.icon_btn_reading_upload);
                            animationUtil.showSavedRecord(DoReadingActivity.this, mIvRecord, ivSave, ivSavePlay);
                        } else if (recordState == 0) {     //点击了去掉录音操作
                            localRecordPath = "";
                        }
                    }
                } catch (Exception e) {
                    onRecordFailed();
                }
            }
        });

        mChroTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

            @Override
            public void onChronometerTick(Chronometer chronometer) {
                mChroTime.setTextColor(Color.parseColor("#bcc285"));
                // Elapsed seconds come from recordStartTime, not from the chronometer base. From
                // 570 to 600 seconds the text turns to the warning colour and shows the seconds
                // left; for example, 580 elapsed shows 20. Past 600 seconds the recording is ended
                // and kept.
                long time = (System.currentTimeMillis() - recordStartTime) / 1000;
                if (time >= 600 - 30 && time <= 600) {
                    mChroTime.setTextColor(getResources().getColor(R.color.dimidiate));
                    mChroTime.setText(String.valueOf(600 - time));
                } else if (time > 600) {
                    mode = ModeType.COMMOM_MODE;
                    mChroTime.stop();
                    mChroTime.setVisibility(View.INVISIBLE);
                    mReadingView.setVisibility(View.INVISIBLE);
                    mTvHint.setText("点击海螺开始录音");
                    mPlayer.setVisibility(View.GONE);
                    animationUtil.stopRecordAnimation(mIvRecord);
                    // recordState 1 keeps the file. The stop goes through scheduleRecordStop, so
                    // onRecordFinish saves it as localRecordPath.
                    recordState = 1;
                    scheduleRecordStop();
                    showToastMessage("录音最长10分钟呦！");
                }
            }
        });
        // The retry button of the page state view reloads the question with the same relId.
        mPageState.setBtnClickListener(new PageStateView.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                presenter.loadReadingQuestion(relId);
            }
        });
    }

    /**
     * Called from the recorder callbacks. It re-enables the controls and returns to idle, so the
     * next tap on the record button starts a new recording.
     */
    public void onRecordFailed() {
        showToastMessage("录音失败，请检查手机录音权限");
        setControlsEnabled(1);
        mode = ModeType.COMMOM_MODE;
    }

    /**
     * The actual stop happens half a second later, when the handler receives message 2. The else
     * branch stops the recorder at once when there is no handler.
     */
    public void scheduleRecordStop() {
        if (volumeHandler != null) {
            volumeHandler.sendEmptyMessageDelayed(2, 500);
        } else {
            Recorder.getInstance().stopRecord();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                exitOrConfirm();
                break;
            case R.id.iv_reading_speech:
                switchMode(ModeType.READING_MODE);
                break;
            case R.id.iv_reading_record:
                switchMode(ModeType.RECODE_MODE);
                break;
            case R.id.iv_reading_save:
            case R.id.iv_reading_save_play:
                switchMode(ModeType.LOCAL_MODE);
                break;
            case R.id.iv_reading_upload:
                // Upload runs only when a kept recording exists; otherwise the tap does nothing.
                // The upload button is disabled until the upload or submission ends, and each
                // failure path below, plus showNetworkError, enables it again.
                if (!TextUtils.isEmpty(localRecordPath)) {
                    if (isDeadlinePassed) {
                        showToastMessage("已超过提交作业截止时间，您无法提交作业！");
                        return;
                    }
                    //上传作业
                    mIvUpload.setEnabled(false);
                    showLoadingDialog("正在上传作业...");
                    // The file is uploaded first. Only then is the server file id from the first
                    // item of the response's list passed to presenter.submitHomework, together
                    // with relId and the question.
                    MultiFileUpload.uploadSingleFile(localRecordPath, 0, new HttpResponseHandler() {
                        @Override
                        public void onRequestSuccess(HttpResponse response) {
                            List<ServiceFileInfo> serviceFiles = response.getAsList("list", ServiceFileInfo.class);
                            // An empty list counts as a failure, even though the request itself
                            // succeeded.
                            if (Util.isEmpty(serviceFiles)) {
                                showToastMessage("提交作业失败，请重试！");
                                mIvUpload.setEnabled(true);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissLoadingDialog();
                                    }
                                });
                            } else {
                                ServiceFileInfo info = serviceFiles.get(0);
                                presenter.submitHomework(relId, question, info.getId());
                            }
                        }

                        @Override
                        public void onRequestFail(HttpResponse response) {
                            super.onRequestFail(response);
                            showToastMessage("提交作业失败，请重试！");
                            mIvUpload.setEnabled(true);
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
                readingDialog.dismiss();
                break;
            // Confirms a re-record: the old path is dropped and the upload icon switches back to
            // icon_btn_reading_upload_no. The second switchMode call therefore passes the
            // existing-recording check and goes on to request permissions.
            case R.id.iv_reading_sure:
                mIvUpload.setImageResource(R.drawable.icon_btn_reading_upload_no);
                localRecordPath = "";
                switchMode(ModeType.RECODE_MODE);
                readingDialog.dismiss();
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
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitOrConfirm();
            // Returning true consumes the back key, so the activity is not finished before a kept
            // recording is confirmed.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Leaves at once when there is no kept recording; otherwise exitDialog asks first, and its
     * confirm button calls finish.
     */
    private void exitOrConfirm() {
        if (TextUtils.isEmpty(localRecordPath)) {
            finish();
        } else {
            exitDialog.show();
        }
    }

    /**
     * Every case toggles: choosing the mode that is already active stops it and returns to idle.
     * Only READING_MODE and LOCAL_MODE fall through to the mode assignment at the end, because
     * every RECODE_MODE path returns early.
     */
    private void switchMode(ModeType m) {
        switch (m) {
            case READING_MODE:
                if (mode == m) {
                    mode = ModeType.COMMOM_MODE;
                    mPlayer.setVisibility(View.GONE);
                    animationUtil.stopAnimation(mIvSpeech, 1);
                    mPlayer.stop();
                    return;
                }
                // With no reference audio for this question, the bar is cleared and the mode stays
                // idle.
                if (TextUtils.isEmpty(audioUrl)) {
                    mPlayer.setVisibility(View.GONE);
                    mPlayer.stop();
                    mode = ModeType.COMMOM_MODE;
                    return;
                }
                // ivSavePlay is visible once a recording is kept. Its animation and the player are
                // stopped before the player is pointed at the reference audio.
                if (ivSavePlay.getVisibility() == View.VISIBLE) {
                    animationUtil.stopAnimation(ivSavePlay, 4);
                    mPlayer.stop();
                }
                mPlayer.setAudioUrl(audioUrl);
                mPlayer.play();
                mPlayer.setVisibility(View.VISIBLE);
                animationUtil.startSpeechAnimation(mIvSpeech);
                break;
            case RECODE_MODE:
                if (mode == m) {   //完成按钮
                    stopRecording();
                    // Recordings shorter than two seconds are marked for discard. For example,
                    // stopping at 1500 ms sets recordState to 0 and onRecordFinish clears the
                    // path; 2000 ms or more keeps the file.
                    if (System.currentTimeMillis() - recordStartTime < 2 * 1000) {
                        showToastMessage("录音时间太短！");
                        recordState = 0;
                    } else {
                        recordState = 1;
                    }
                    // recordState is already set at this point, so the delayed stop lets
                    // onRecordFinish apply it.
                    scheduleRecordStop();
                    return;
                }
                // Recording needs question text; a question without content stops here.
                if (TextUtils.isEmpty(question.getContent())) {
                    showToastMessage("内容跑丢了，不能录音呦！");
                    return;
                }
                if (!TextUtils.isEmpty(localRecordPath)) {   //存在录音文件
                    readingDialog.show();
                    return;
                }
                ivSavePlay.setVisibility(View.INVISIBLE);
                // Recording starts only from the permission-granted callback, which also sets
                // mode to RECODE_MODE.
                AndPermission.with(DoReadingActivity.this)
                        .permission(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE
                                , Manifest.permission.READ_EXTERNAL_STORAGE)
                        .onGranted(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                mode = ModeType.RECODE_MODE;
                                startRecording();
                            }
                        })
                        .onDenied(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                showToastMessage("录音失败,请检查手机录音权限");
                            }
                        })
                        .start();
                // Playback of either source is stopped and the local play button is hidden before
                // recording begins.
                resetPlaybackControls();
                return;
            case LOCAL_MODE:
                // A second tap stops local playback, and a delayed recorder stop is also
                // scheduled.
                if (mode == m) {
                    mode = ModeType.COMMOM_MODE;
                    mPlayer.setVisibility(View.GONE);
                    mPlayer.stop();
                    scheduleRecordStop();
                    animationUtil.stopAnimation(ivSavePlay, 4);
                    return;
                }
                // There is no kept recording to play.
                if (TextUtils.isEmpty(localRecordPath)) {
                    mPlayer.setVisibility(View.GONE);
                    mPlayer.stop();
                    animationUtil.stopAnimation(mIvSpeech, 1);    //重置本次控制条
                    mode = ModeType.COMMOM_MODE;
                    showToastMessage("您还没有录音呦！");
                    return;
                }
                // A hidden bar is shown. A visible bar may still be playing the reference audio,
                // so that audio and its animation are stopped before the player switches to the
                // local file.
                if (mPlayer.getVisibility() == View.GONE) {
                    mPlayer.setVisibility(View.VISIBLE);
                } else {
                    if (mPlayer.getVisibility() == View.VISIBLE) {
                        animationUtil.stopAnimation(mIvSpeech, 1);
                        mPlayer.stop();
                    }
                }
                mPlayer.setAudioUrl(localRecordPath);
                mPlayer.play();   //播放录音
                mPlayer.setVisibility(View.VISIBLE);
                animationUtil.startLocalPlayAnimation(ivSavePlay);
                break;

            default:
                break;
        }
        // Reached only by READING_MODE, LOCAL_MODE and modes without a case. The early returns
        // above leave mode as they set it.
        mode = m;
    }

    /**
     * 停止录音
     */
    private void stopRecording() {
        // Resets only the recording UI. The recorder itself is stopped by scheduleRecordStop or
        // onPause, or has already finished when onRecordFinish calls this.
        mode = ModeType.COMMOM_MODE;
        mPlayer.setVisibility(View.GONE);
        if (timer != null) {
            timer.cancel();
            timer.purge();
            // A cancelled Timer cannot schedule again, so it is dropped here and startRecording
            // creates a new one.
            timer = null;
        }
        mChroTime.stop();
        mChroTime.setVisibility(View.INVISIBLE);
        animationUtil.stopRecordAnimation(mIvRecord);
        mReadingView.setVisibility(View.INVISIBLE);
        mTvHint.setText("点击海螺开始录音");
    }

    private void resetPlaybackControls() {
        animationUtil.stopAnimation(mIvSpeech, 1);
        animationUtil.stopAnimation(ivSavePlay, 4);
        mPlayer.stop();
        mPlayer.setVisibility(View.GONE);
        ivSavePlay.setVisibility(View.INVISIBLE);
    }

    /**
     * 开始录音
     */
    public void startRecording() {
        // Taken before the recorder starts, so both duration checks measure from this moment.
        recordStartTime = System.currentTimeMillis();
        mTvHint.setText("点击海螺结束录音");
        mReadingView.setVisibility(View.VISIBLE);
        Recorder.getInstance().startRecord();
        mChroTime.setBase(SystemClock.elapsedRealtime());
        animationUtil.startRecordAnimation(mIvRecord);
        mChroTime.setVisibility(View.VISIBLE);
        mChroTime.start();
        if (timer == null) {
            timer = new Timer(true);
        }
        // Posts message 1 every 20 ms, about 50 volume updates a second, until stopRecording
        // cancels the timer.
        timer.schedule(new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 1;
                volumeHandler.sendMessage(message);
            }
        }, 0, 20);
        // The speech, save, replay and upload buttons stay disabled while recording; the recorder
        // callbacks enable them again.
        setControlsEnabled(0);
    }

    /**
     * 0 disables the four buttons, and any other value enables them.
     */
    public void setControlsEnabled(int state) {
        if (state == 0) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the timer, the player and the recorder singletons, and unregisters the receiver
        // registered in initViews.
        if (timer != null) {
            timer.cancel();
        }
        if (volumeTask != null) {
            volumeTask.cancel();
        }
        mPlayer.stop();
        Player.getInstance().release();
        Recorder.getInstance().reset();
        Recorder.getInstance().release();
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayer.pause();
        // Leaving the screen keeps whatever was recorded: recordState is set to 1 and the recorder
        // is stopped at once, not after the usual delay.
        recordState = 1;
        Recorder.getInstance().stopRecord();
        Recorder.getInstance().release();
        if (mode == ModeType.READING_MODE) {
            animationUtil.stopAnimation(mIvSpeech, 1);
        } else if (mode == ModeType.LOCAL_MODE) {
            animationUtil.stopAnimation(ivSavePlay, 4);
        } else if (mode == ModeType.RECODE_MODE) {
            // In recording mode, the saved-record buttons are shown and the recording UI is reset
            // to idle.
            animationUtil.showSavedRecord(DoReadingActivity.this, mIvRecord, ivSave, ivSavePlay);
            stopRecording();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only playback that onPause paused. A recording interrupted by onPause is not
        // restarted.
        if (mPlayer.isPaused()) {
            mPlayer.play();
            if (mode == ModeType.READING_MODE) {
                animationUtil.startSpeechAnimation(mIvSpeech);
            } else if (mode == ModeType.LOCAL_MODE) {
                animationUtil.startLocalPlayAnimation(ivSavePlay);
            }
        }
    }

    enum ModeType {
        COMMOM_MODE,     // 非朗读模式
        READING_MODE,    // 扬声器模式
        RECODE_MODE,     // 录音模式
        LOCAL_MODE       // 本机保存录音模式
    }

    /**
     * 页面初始化完成，填充数据
     */
    @Override
    public void showReadingQuestion(ReadingQuestion question, boolean isDeadlinePassed) {
        mRlAll.setBackgroundResource(R.color.reading_bg);
        mPageState.showContent();
        mLlReadingContent.setVisibility(View.VISIBLE);
        this.question = question;
        // Without content, the WebView is left unchanged, and switchMode will then refuse to
        // record.
        if (!TextUtils.isEmpty(question.getContent())) {
            // Loaded with no base URL; the formatted text gets a line break on each side.
            mWvReading.loadDataWithBaseURL(null, "<br/>" + MyWebUtils.formatHtml(question.getContent()) + "<br/>", "text/html", "UTF-8", null);
        }
        this.isDeadlinePassed = isDeadlinePassed;
        // switchMode plays this URL in reading mode and does nothing when it is empty.
        audioUrl = ResBox.getInstance().getAudioUrl(question.getMediaId());
    }

    @Override
    public void showSubmitting() {
        mPageState.showLoading();
        mLlReadingContent.setVisibility(View.GONE);
    }

    /**
     * Shows the error page with its retry button, which reloads the question through the listener
     * set in initListeners.
     */
    @Override
    public void hideSubmitting() {
        mPageState.showError();
        mLlReadingContent.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyState() {
        mRlAll.setBackgroundResource(R.color.white);
        mPageState.showEmpty();
    }

    /**
     * Completes a submission. It dismisses the upload dialog, reports success, and posts one
     * EduEvent twice, first with type 12022 and then with the same object changed to 12019. It
     * then opens MineReadingActivity with the answer id, the local recording path and type 1, and
     * closes this screen.
     */
    @Override
    public void showErrorMessage(String id) {
        dismissLoadingDialog();
        showToastMessage("提交作业成功");
        EduEvent emsHomeworkCMD = new EduEvent(12022);
        EventBus.getDefault().post(emsHomeworkCMD);
        emsHomeworkCMD.setType(12019);
        EventBus.getDefault().post(emsHomeworkCMD);

        Intent intent = new Intent(this, MineReadingActivity.class);
        intent.putExtra("homeworkAnswerID", id);
        intent.putExtra("localUrl", localRecordPath);
        intent.putExtra("type", 1);
        startActivity(intent);
        finish();
    }

    /**
     * The submission failed: the upload button is enabled again so the student can retry.
     */
    @Override
    public void showNetworkError() {
        showToastMessage("提交作业失败，请重试！");
        mIvUpload.setEnabled(true);
        dismissLoadingDialog();
    }

}
