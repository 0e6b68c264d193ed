/*
 * Runs one reading-homework exercise: it loads a question by the "relId" extra, shows its HTML in
 * a WebView, plays the reference audio, records the student, plays the recording back and uploads
 * it as the answer. DoReadingPresenter loads and submits the question and reports back through the
 * DoReadingView methods. switchMode drives the shared modeType state, where pressing the same
 * button again turns that mode off. The Recorder callback reads recordStatus to decide whether a
 * saved file becomes localRecordPath, so recordStatus must be set before every stop. Upload goes
 * through MultiFileUpload and then presenter.submitAnswers, which ends in onSubmitSuccess or
 * showSubmitError.
 */
package com.fennorix.psdapp.student.homework.doreading;

import android.annotation.SuppressLint;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import de.greenrobot.event.EventBus;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.MultiFileUpload;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.ServiceFileInfo;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.player.Player;
import com.fennorix.psdapp.common.player.recorder.Recorder;
import com.fennorix.psdapp.common.NetWorkStateReceiver;
import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.common.util.ReadingAnimationUtil;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.fennorix.psdapp.common.util.StringUtils;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.fennorix.psdapp.student.homework.MineReadingActivity;
import com.fennorix.psdapp.student.homework.bean.ReadingQuestion;
import com.fennorix.psdapp.student.homework.lockscreenplayer.PlayerService;
import com.fennorix.psdapp.student.homework.view.PlayerView;
import com.fennorix.psdapp.student.homework.view.WaveReadingView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements DoReadingView so the presenter can push load and submit results back. One onClick
 * serves every button and both dialogs, choosing the action by view id.
 */
public class DoReadingActivity extends BaseActivity implements View.OnClickListener, DoReadingView {

    /**
     * These two views are looked up with findViewById in initView rather than bound. initView must
     * run before initListeners, which attaches click listeners to them.
     */
    private static ImageView savePlayView;
    private static ImageView saveView;

    @BindView(R.id.wv_reading)
    WebView mWvReading;

    @BindView(R.id.ll_reading)
    LinearLayout mLlReadingContent;

    @BindView(R.id.iv_reading_speech)
    ImageView mIvSpeech;

    @BindView(R.id.iv_reading_record)
    ImageView mIvRecord;

    @BindView(R.id.iv_reading_upload)
    ImageView mIvUpload;

    @BindView(R.id.player_view)
    PlayerView mPlayer;

    @BindView(R.id.wavereading)
    WaveReadingView mReadingView;

    @BindView(R.id.chronometer)
    Chronometer mChroTime;

    @BindView(R.id.tv_record_watch)
    TextView mTvHint;

    @BindView(R.id.back_btn)
    ImageView mIvBack;

    @BindView(R.id.ll_reading_title)
    RelativeLayout mLlReadingTitle;

    @BindView(R.id.page_state_view)
    PageStateView mPageState;

    @BindView(R.id.rl_all)
    RelativeLayout mRlAll;

    private IntegralDialog reRecordDialog;
    private IntegralDialog exitDialog;
    /**
     * Shared by switchMode, the player callbacks, the chronometer tick, onPause, onResume and the
     * event handler. COMMOM_MODE means nothing is playing or recording.
     */
    private ModeType modeType = ModeType.COMMOM_MODE;
    /**
     * Wall-clock milliseconds set in startRecording. It feeds the 2-second minimum check in
     * switchMode and the 600-second cap in the chronometer tick.
     */
    private long recordStartTime = 0;    //录音开始时间
    /**
     * Set from showQuestion. When true, the upload click only shows a toast and sends nothing.
     */
    private boolean overtime = false; // 是否超过结束时间
    /**
     * Read by onSaved: 1 keeps the saved file as the answer, 0 discards it. Every stop path sets
     * it before stopAndSave runs.
     */
    private int recordStatus = 0;       //0：初始状态、1：录音结束
    /**
     * Stays empty until showQuestion resolves it. While it is empty, READING_MODE hides the player
     * and does nothing else.
     */
    private String readingAudioUrl = "";//标准音频地址
    /**
     * An empty value means no usable recording exists. It gates the exit dialog, the re-record
     * dialog, upload and local playback.
     */
    private String localRecordPath = "";//本地录音地址
    private String relId;
    /**
     * Starts as an empty instance so switchMode can call getContent before loading finishes. Empty
     * content blocks recording.
     */
    private ReadingQuestion question = new ReadingQuestion();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_CBFF6F));
        setContentView(R.layout.activity_do_reading);
        initAudioManager(this);
        // initData creates the presenter and animationUtil, which later steps use. initListeners
        // must come after initView because it attaches listeners to saveView and savePlayView.
        initData();
        initView();
        initListeners();
    }

    private void initData() {
        // The service is stopped again in onDestroy.
        startService(new Intent(this, PlayerService.class));
        relId = getIntent().getStringExtra("relId");
        // Names the recording with the current milliseconds plus "t", so each time the screen
        // opens it gets a new name, then releases any previous recorder state.
        Recorder.getInstance().setRecordName(System.currentTimeMillis() + "t");
        Recorder.getInstance().release();
        animationUtil = ReadingAnimationUtil.getInstance();
        presenter = new DoReadingPresenter(this, this);
        presenter.loadQuestions(relId);
    }

    /**
     * 界面初始化
     */
    private void initView() {
        initDialogs();  //dialog初始化
        savePlayView = (ImageView) findViewById(R.id.iv_reading_save_play);
        saveView = (ImageView) findViewById(R.id.iv_reading_save);
        // Color value 0 is fully transparent, so the layout background shows through the page.
        mWvReading.setBackgroundColor(0);
        WebSettings webSettings = mWvReading.getSettings();
        String userAgent = webSettings.getUserAgentString();
        // Appends a client marker and the app version to the existing user agent, so pages loaded
        // here can identify the app.
        String ua = userAgent + "; banhai.student/" + Token.getVersioName();
        webSettings.setUserAgentString(ua);
        mChroTime.setBase(SystemClock.elapsedRealtime());

        // Registered here and unregistered in onDestroy. The two calls must stay paired or
        // unregisterReceiver throws.
        if (networkReceiver == null) {
            networkReceiver = new NetWorkStateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, filter);

    }

    private void initDialogs() {
        // Both dialogs are built once and reused. Their buttons are routed into onClick by id.
        reRecordDialog = new IntegralDialog(this, R.style.FullScreenDialog, 16);
        reRecordDialog.findViewById(R.id.iv_reading_cancel).setOnClickListener(this);
        reRecordDialog.findViewById(R.id.iv_reading_close).setOnClickListener(this);
        reRecordDialog.findViewById(R.id.iv_reading_sure).setOnClickListener(this);

        exitDialog = new IntegralDialog(this, R.style.FullScreenDialog, 18);
        exitDialog.findViewById(R.id.iv_exit_cancel).setOnClickListener(this);
        exitDialog.findViewById(R.id.iv_exit_sure).setOnClickListener(this);
    }

    /**
     * 监听事件
     */
    private void initListeners() {
        mWvReading.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                WebView webView = (WebView) view;
                // Stops parent layouts from taking the touch stream, so the WebView can scroll its
                // own content. Returning false still lets the WebView handle the event.
                webView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        //退出页面
        mIvBack.setOnClickListener(this);
        //提交作业
        mIvUpload.setOnClickListener(this);
        //播放标准音频
        mIvSpeech.setOnClickListener(this);
        //播放本地音频
        saveView.setOnClickListener(this);
        savePlayView.setOnClickListener(this);
        //开始录音
        mIvRecord.setOnClickListener(this);

        //播放组件回调
        mPlayer.setmPlayerViewListener(new PlayerView.PlayerViewListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onUrlEmpty() {
                mPlayer.setVisibility(View.GONE);
            }

            @Override
            public void onPlayError() {

            }

            @Override
            public void onPrepared() {

            }

            // Playback ended: hide the player and reset whichever button was
            // animating.
            @Override
            public void onComplete() {
                mPlayer.setVisibility(View.GONE);
                if (modeType == ModeType.READING_MODE) {
                    animationUtil.resetAnimationState(mIvSpeech, 1);
                } else if (modeType == ModeType.LOCAL_MODE) {
                    animationUtil.resetAnimationState(savePlayView, 4);
                }
                modeType = ModeType.COMMOM_MODE;
            }

            @Override
            public void onStop() {

            }

            // The animation stops while paused and starts again in onResume.
            @Override
            public void onPause() {
                if (modeType == ModeType.READING_MODE) {
                    animationUtil.resetAnimationState(mIvSpeech, 1);
                } else if (modeType == ModeType.LOCAL_MODE) {
                    animationUtil.resetAnimationState(savePlayView, 4);
                }
            }

            @Override
            public void onResume() {
                if (modeType == ModeType.READING_MODE) {
                    animationUtil.startSpeechPlayAnimation(mIvSpeech);
                } else if (modeType == ModeType.LOCAL_MODE) {
                    animationUtil.startLocalPlayAnimation(savePlayView);
                }
            }
        });

        //录音状态回调
        Recorder.getInstance().setCallBack(new Recorder.RecorderCallBack() {
            @Override
            public void onSaved(String path) {
                // A zero-length saved file is treated as a failed recording. The failure toast is
                // shown and the recording UI is reset.
                try {
                    File file = new File(path);
                    if (file.length() == 0) {
                        onRecordFail();
                        resetRecordState();
                    } else {
                        // Buttons disabled in startRecording are enabled again here once a real
                        // file exists.
                        setButtonsEnabled(1);
                        // Status 1 keeps the file: the upload icon switches to its active image
                        // and the record icon animates into the save views. Status 0 means the
                        // recording was too short, so the path is cleared.
                        if (recordStatus == 1) {
                            localRecordPath = path;
                            mIvUpload.setImageResource(R.drawable.icon_btn_reading_upload);
                            animationUtil.flyRecordIcon(DoReadingActivity.this, mIvRecord, saveView, savePlayView);
                        } else if (recordStatus == 0) {
                            localRecordPath = "";
                        }
                    }
                } catch (Exception e) {
                    onRecordFail();
                }
            }

            @Override
            public void onError() {
                onRecordFail();
            }
        });

        //录音计时器回调
        mChroTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // The color is reset on each tick, so the countdown color only lasts while the
                // countdown branch below applies.
                mChroTime.setTextColor(Color.parseColor("#bcc285"));
                long currentTime = System.currentTimeMillis();
                // Elapsed whole seconds, using integer division of the wall-clock difference. For
                // example, 575400 ms elapsed gives 575.
                long recordTime = (currentTime - recordStartTime) / 1000; // 当前录音时长
                //距离结束时间30秒 显示倒计时
                if (recordTime >= 570L && recordTime <= 600L) {
                    mChroTime.setTextColor(getResources().getColor(R.color.dimidiate));
                    mChroTime.setText(String.valueOf(600L - recordTime));
                } else if (recordTime > 600L) { //超过10分钟停止录音
                    modeType = ModeType.COMMOM_MODE;
                    mChroTime.stop();
                    mChroTime.setVisibility(View.INVISIBLE);
                    mReadingView.setVisibility(View.INVISIBLE);
                    mTvHint.setText("点击海螺开始录音");
                    mPlayer.setVisibility(View.GONE);
                    animationUtil.shrinkView(mIvRecord);
                    recordStatus = 1;
                    stopRecordingDelayed();
                    showToast2("录音最长10分钟呦！");
                }
            }
        });

        mPageState.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                // Retries the load with the same relId that initData used.
                presenter.loadQuestions(relId);
            }

            @Override
            public void onSkip() {

            }
        });
    }

    /**
     * Assigned in initData and initView, before any listener can use them.
     */
    private ReadingAnimationUtil animationUtil;
    private DoReadingPresenter presenter;
    private NetWorkStateReceiver networkReceiver;

    /**
     * Re-enables the buttons and returns to idle mode. It does not hide the chronometer or
     * waveform; callers that need that also call resetRecordState.
     */
    public void onRecordFail() {
        showToast2("录音失败，请检查手机录音权限");
        setButtonsEnabled(1);
        modeType = ModeType.COMMOM_MODE;
    }

    /**
     * Sends message 2 to volumeHandler after 500 ms, and the handler then calls stopAndSave. The
     * direct call is used only when the handler is null.
     */
    public void stopRecordingDelayed() {
        if (volumeHandler != null) {
            volumeHandler.sendEmptyMessageDelayed(2, 500);
        } else {
            Recorder.getInstance().stopAndSave();
        }
    }

    /**
     * A daemon timer, so it never keeps the process alive. resetRecordState cancels it and sets it
     * to null, and startRecording creates a new one when needed.
     */
    private Timer timer = new Timer(true);
    private TimerTask timerTask = new TimerTask() {
        public void run() {
            Message message = new Message();
            message.what = 1;
            volumeHandler.sendMessage(message);
        }
    };

    /**
     * Created on the main thread while the activity is constructed, so it runs on the main looper
     * and may touch views. Each message sets the waveform to a random volume from 0 to 99. Message
     * 2 also stops and saves the recording.
     */
    @SuppressLint("HandlerLeak") private Handler volumeHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int volume = (int) (Math.random() * 100);
            mReadingView.setVolume(volume);
            if (msg.what == 2) {
                Recorder.getInstance().stopAndSave();
            }

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                handleBackPress();
                break;
            case R.id.iv_reading_speech: //播放标准音频
                switchMode(ModeType.READING_MODE);
                break;
            case R.id.iv_reading_record: //开始录音
                switchMode(ModeType.RECODE_MODE);
                break;
			case R.id.iv_reading_save:          //播放本地录音
			case R.id.iv_reading_save_play:    //播放本地录音
                switchMode(ModeType.LOCAL_MODE);
                break;
            case R.id.iv_reading_upload: //提交作业
                //判断录音是否存在
                if (!TextUtils.isEmpty(localRecordPath)) {
                    //判断是否已经过了截止时间
                    if (overtime) {
                        showToast2("已超过提交作业截止时间，您无法提交作业！");
                        break;
                    }
                    // Disabled during the request so the answer cannot be sent twice. Each failure
                    // path enables it again.
                    mIvUpload.setEnabled(false);
                    showLoadingDialog("正在上传作业...");
                    // On success the id of the first returned file is passed to
                    // presenter.submitAnswers, and the result comes back through onSubmitSuccess
                    // or showSubmitError. An empty list counts as a failure.
                    MultiFileUpload.uploadSingleFile(localRecordPath, 0, new OkHttpDefaultHttpResponseHander() {
                        @Override
                        public void onRequestSuccess(HttpResponse httpResponse) {
                            List<ServiceFileInfo> fileInfoList = httpResponse.getAsList("list", ServiceFileInfo.class);
                            if (Util.isEmpty(fileInfoList)) {
                                showToast2("提交作业失败，请重试！");
                                mIvUpload.setEnabled(true);
                                // The dismissal goes through runOnUiThread, so the dialog is
                                // always closed on the main thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissLoadingDialog();
                                    }
                                });
                            } else {
                                ServiceFileInfo fileInfo = fileInfoList.get(0);
                                presenter.submitAnswers(relId, question, fileInfo.getId());
                            }
                        }

                        @Override
                        public void onRequestFail(HttpResponse httpResponse) {
                            super.onRequestFail(httpResponse);
                            showToast2("提交作业失败，请重试！");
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
            case R.id.iv_reading_close:   //关闭dialog
            case R.id.iv_reading_cancel:
                reRecordDialog.dismiss();
                break;
            // The path is cleared before switchMode. Otherwise RECODE_MODE would see the old
            // recording and open this dialog again.
            case R.id.iv_reading_sure:  //重新录音
                mIvUpload.setImageResource(R.drawable.icon_btn_reading_upload_no);
                localRecordPath = "";
                switchMode(ModeType.RECODE_MODE);
                reRecordDialog.dismiss();
                break;
            case R.id.iv_exit_sure:
                exitDialog.dismiss();
                finish();
                break;
            case R.id.iv_exit_cancel:
                exitDialog.dismiss();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back is always consumed so that handleBackPress can ask for confirmation first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Leaving asks for confirmation only when a recording exists that would be lost.
     */
    private void handleBackPress() {
        //判断录音是否存在
        if (TextUtils.isEmpty(localRecordPath)) {
            finish();
        } else {
            exitDialog.show();
        }
    }

    /**
     * Each mode acts as a toggle: calling it while already in that mode turns it off. Otherwise
     * the branch checks its preconditions and starts.
     */
    private void switchMode(ModeType mode) {
        switch (mode) {
            case READING_MODE: //播放标准音
                if (modeType == mode) {
                    modeType = ModeType.COMMOM_MODE;
                    mPlayer.setVisibility(View.GONE);
                    animationUtil.resetAnimationState(mIvSpeech, 1);
                    mPlayer.stop();
                    return;
                }
                if (TextUtils.isEmpty(readingAudioUrl)) {
                    mPlayer.setVisibility(View.GONE);
                    mPlayer.stop();
                    modeType = ModeType.COMMOM_MODE;
                    return;
                }
                // If local playback may be running, its animation is reset and the player stopped
                // before the player switches to the reference audio.
                if (savePlayView.getVisibility() == View.VISIBLE) {
                    animationUtil.resetAnimationState(savePlayView, 4);
                    mPlayer.stop();
                }
                mPlayer.setAudioUrl(readingAudioUrl);
                mPlayer.play();
                mPlayer.setVisibility(View.VISIBLE);
                animationUtil.startSpeechPlayAnimation(mIvSpeech);
                break;
            case RECODE_MODE: //录制模式
                // Second press stops the recording. For example, stopping after 1500 ms shows the
                // too-short toast and sets status 0, so onSaved throws the file away; after 2000
                // ms or more, status 1 keeps it.
                if (modeType == mode) {
                    resetRecordState();
                    if ((System.currentTimeMillis() - recordStartTime) < 2000) {
                        showToast2("录音时间太短！");
                        recordStatus = 0;
                    } else {
                        recordStatus = 1;
                    }
                    // recordStatus is already set at this point, which is required because onSaved
                    // reads it once the delayed stop saves the file.
                    stopRecordingDelayed();
                    return;
                }

				if (TextUtils.isEmpty(question.getContent())) {
					showToast2("内容跑丢了，不能录音呦！");
					return;
				}
				// An existing recording must be replaced on purpose. Confirming the dialog clears
				// the path and calls this mode again.
				if (!TextUtils.isEmpty(localRecordPath)) {
					reRecordDialog.show();
					return;
				}
                savePlayView.setVisibility(View.INVISIBLE);
                // The permission request finishes later, and only its granted path sets the mode
                // and starts recording. The UI reset below runs right away, whether or not
                // permission is granted.
                AndPermission.with(this).permission("android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE").onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        modeType = ModeType.RECODE_MODE;
                        startRecording();
                    }
                }).onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        showToast2("录音失败,请检查手机录音权限");
                    }
                }).start();
                resetPlaybackUi(); // 停止一切可能播放的音频，重置ui
				return;
			case LOCAL_MODE:// 播放本地录音
				// Second press stops local playback. It also sends a delayed stop to the recorder.
				if (modeType == mode) { //再次点击则停止播放
					modeType = ModeType.COMMOM_MODE;
					mPlayer.setVisibility(View.GONE);
					mPlayer.stop();
					stopRecordingDelayed();
					animationUtil.resetAnimationState(savePlayView, 4);
					return;
				}
				if (TextUtils.isEmpty(localRecordPath)) {
					mPlayer.setVisibility(View.GONE);
					mPlayer.stop();
					animationUtil.resetAnimationState(mIvSpeech, 1);
					modeType = ModeType.COMMOM_MODE;
					showToast2("您还没有录音呦！");
					return;
				}

                // A visible player means the reference audio may be playing, so its animation is
                // reset and the player stopped before the local file is loaded.
                int playerVisibility = mPlayer.getVisibility();
                if (playerVisibility == View.GONE) {
                    mPlayer.setVisibility(View.VISIBLE);
                } else if (playerVisibility == View.VISIBLE) {
                    animationUtil.resetAnimationState(mIvSpeech, 1);
                    mPlayer.stop();
                }

                mPlayer.setAudioUrl(localRecordPath);
                mPlayer.play();
                mPlayer.setVisibility(View.VISIBLE);
                animationUtil.startLocalPlayAnimation(savePlayView);
                break;
        }
        // Only reached when no branch returned early. RECODE_MODE is set only once the permission
        // is granted.
        modeType = mode;
    }

    /**
     * The timer is set to null after cancelling because a cancelled java.util.Timer cannot
     * schedule again. startRecording then creates a new one.
     */
    private void resetRecordState() {
        modeType = ModeType.COMMOM_MODE;
        mPlayer.setVisibility(View.GONE);
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        mChroTime.stop();
        mChroTime.setVisibility(View.INVISIBLE);
        animationUtil.shrinkView(mIvRecord);
        mReadingView.setVisibility(View.INVISIBLE);
        mTvHint.setText("点击海螺开始录音");
    }

    /**
     * 录音中断之前，停止一切正在播放中的音频，复位动画
     */
    private void resetPlaybackUi() {
        animationUtil.resetAnimationState(mIvSpeech, 1);
        animationUtil.resetAnimationState(savePlayView, 4);
        mPlayer.stop();
        mPlayer.setVisibility(View.GONE);
        savePlayView.setVisibility(View.INVISIBLE);
    }

    /**
     * Stamps the start time before recording begins so the duration checks measure from here.
     */
    public void startRecording() {
        recordStartTime = System.currentTimeMillis();
        mTvHint.setText("点击海螺结束录音");
        mReadingView.setVisibility(View.VISIBLE);
        Recorder.getInstance().toggleRecord();
        mChroTime.setBase(SystemClock.elapsedRealtime());
        animationUtil.growView(mIvRecord);
        mChroTime.setVisibility(View.VISIBLE);
        mChroTime.start();
        // The timer posts message 1 every 20 ms, which keeps the waveform moving until
        // resetRecordState cancels it.
        if (timer == null) {
            timer = new Timer(true);
        }
        timer.schedule(new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 1;
                volumeHandler.sendMessage(message);
            }
        }, 0, 20);
        // The other buttons stay disabled until onSaved or onRecordFail enables them. The record
        // button stays active so the user can stop.
        setButtonsEnabled(0);
    }

    /**
     * 0 disables and any other value enables. The record button is never touched here.
     */
    public void setButtonsEnabled(int status) {
        if (status == 0) {
            mIvSpeech.setEnabled(false);
            saveView.setEnabled(false);
            savePlayView.setEnabled(false);
            mIvUpload.setEnabled(false);
        } else {
            mIvSpeech.setEnabled(true);
            saveView.setEnabled(true);
            savePlayView.setEnabled(true);
            mIvUpload.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the volume timer and task, then stops the playback service and releases the
        // shared player and recorder singletons.
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        stopService(new Intent(this, PlayerService.class));
        mPlayer.stop();
        Player.getInstance().release();
        Recorder.getInstance().release();
        // Matches the registerReceiver call in initView.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //模拟点击海螺按钮操作
        recordStatus = 1;
        Recorder.getInstance().stopAndSave();
        Recorder.getInstance().release();
        // Playback modes only lose their animation here, and onResume restarts it. Recording mode
        // also gets the save animation and a full UI reset.
        if (modeType == ModeType.READING_MODE) {
            animationUtil.resetAnimationState(mIvSpeech, 1);
        } else if (modeType == ModeType.LOCAL_MODE) {
            animationUtil.resetAnimationState(savePlayView, 4);
        } else if (modeType == ModeType.RECODE_MODE) {
            animationUtil.flyRecordIcon(this, mIvRecord, saveView, savePlayView);
            resetRecordState();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the animation stopped in onPause for whichever playback mode is still set.
        if (modeType == ModeType.READING_MODE) {
            animationUtil.startSpeechPlayAnimation(mIvSpeech);
        } else if (modeType == ModeType.LOCAL_MODE) {
            animationUtil.startLocalPlayAnimation(savePlayView);
        }
    }

    /**
     * 显示朗读题
     */
    @Override
    public void showQuestion(ReadingQuestion question, boolean overtime) {
        mRlAll.setBackgroundResource(R.color.reading_bg);
        mPageState.showSuccess();
        mLlReadingContent.setVisibility(View.VISIBLE);
        this.question = question;
        // The question HTML, with its image paths fixed, replaces the "[shcontent]" placeholder in
        // the speechArea.html template. With empty content the WebView is not loaded, and
        // recording stays blocked.
        if (!TextUtils.isEmpty(question.getContent())) {
            String fileHtml = StringUtils.readFileAndReplace(this, "speechArea.html", "[shcontent]", MyWebUtils.fixImagePaths(question.getContent()));
            mWvReading.loadDataWithBaseURL(null, fileHtml, "text/html", "UTF-8", null);
        }
        this.overtime = overtime;
        // Resolved from the media id whether or not content exists. An empty result makes the
        // reference-audio button do nothing.
        this.readingAudioUrl = ResBox.getInstance().getAudioUrl(question.getMediaId());

    }

    @Override
    public void showLoadError() {
        mPageState.showError();
        mLlReadingContent.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        mPageState.showEmpty();
        mLlReadingContent.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        mRlAll.setBackgroundResource(R.color.white);
        mPageState.showLoading();
    }

    @Override
    public void onSubmitSuccess(Long homeworkAnswerId) {
        // A null id counts as a failed submission: the upload button is enabled again so the user
        // can retry.
        if (homeworkAnswerId == null) { // 提交异常
            showToast2("提交作业失败，请重试！");
            mIvUpload.setEnabled(true);
            dismissLoadingDialog();
        } else { // 提交成功
            dismissLoadingDialog();
            showToast2("提交作业成功");
            // The same event object is posted twice, with its code changed between the posts.
            EduEvent eduEvent = new EduEvent(12022);
            EventBus.getDefault().post(eduEvent);
            eduEvent.setCode(12019);
            EventBus.getDefault().post(eduEvent);

            // Passes the answer id as a string, the local recording path and type 1 to the next
            // screen, then closes this one.
            Intent intent = new Intent(this, MineReadingActivity.class);
            intent.putExtra("homeworkAnswerID", String.valueOf(homeworkAnswerId));
            intent.putExtra("localUrl", localRecordPath);
            intent.putExtra("type", 1);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void showSubmitError() {
        showToast2("提交作业失败，请重试！");
        mIvUpload.setEnabled(true);
        dismissLoadingDialog();
    }

    /**
     * greenrobot EventBus delivers this on the main thread because of the onEventMainThread name.
     * The event's text must be "play" or "stop"; any other text is ignored.
     */
    public void onEventMainThread(EduEvent event) {
        if (event.getCode() == 12076) {
            String message = event.getText();
            switch (message) {
                case "play":
                    // When the player is hidden, both commands go through
                    // switchMode(READING_MODE). That starts the reference audio from idle, or
                    // stops it if READING_MODE is still set.
                    if (mPlayer.getVisibility() == View.GONE) {
                        switchMode(ModeType.READING_MODE);
                        break;
                    }
                    // Otherwise the visible player is resumed or paused in place, and the speech
                    // animation follows.
                    mPlayer.play();
                    animationUtil.startSpeechPlayAnimation(mIvSpeech);
                    break;
                case "stop":
                    if (mPlayer.getVisibility() == View.GONE) {
                        switchMode(ModeType.READING_MODE);
                        break;
                    }
                    mPlayer.pause();
                    animationUtil.resetAnimationState(mIvSpeech, 1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The modes that switchMode moves between. Only one is active at a time, held in modeType.
     */
    enum ModeType {
        COMMOM_MODE, // 普通状态
        READING_MODE, // 标准音朗读状态
        RECODE_MODE, // 录音状态
        LOCAL_MODE, //本地音模式
    }
}
