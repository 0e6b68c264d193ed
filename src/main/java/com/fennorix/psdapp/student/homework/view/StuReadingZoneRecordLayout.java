/*
 * Implements a record-then-upload panel for a reading-aloud task. Tapping the record image starts
 * the shared Recorder after a permission check, and tapping it again stops it. While recording, a
 * chronometer runs and a wave view is fed by a 20 ms Timer through a Handler, and the stop reaches
 * Recorder.stopAndSave through a delayed Handler message. The Recorder callback then either
 * discards the file or, when recordStatus is 1, uploads it with MultiFileUpload and posts the
 * returned file id and duration to the user-read endpoint. The host calls setReadAloud first,
 * since it supplies readInfo, the VoicePlayerView and the like button that later steps read, and
 * the context must be an Activity because upload callbacks cast it to one.
 */
package com.fennorix.psdapp.student.homework.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.cbusiness.common.view.like.SparkButton;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.MultiFileUpload;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.ServiceFileInfo;
import com.fennorix.psdapp.common.player.recorder.Recorder;
import com.fennorix.psdapp.common.util.ReadingAnimationUtil;
import com.fennorix.psdapp.common.util.ToastUtil;
import com.fennorix.psdapp.student.homework.bean.StudentReadInfo;
import com.fennorix.psdapp.student.homework.readaloud.ReadAloud;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StuReadingZoneRecordLayout extends RelativeLayout implements View.OnClickListener {

    private ImageView uploadImage;
    private RelativeLayout openLayout;
    private RelativeLayout closeLayout;
    private LinearLayout recordingLayout;
    private LinearLayout afterRecordLayout;
    private LinearLayout beforeRecordLayout;
    private LinearLayout afterPlayLayout;
    private RelativeLayout progressLayout;
    private ImageView openImage;
    private ImageView closeImage;
    private ImageView afterRecordImage;
    private ImageView beforeRecordImage;
    private ImageView afterPlayImage;
    private ProgressBar progressBar;
    private Chronometer chronometer;
    private WaveReadingView waveView;
    private TextView beforeRecordText;
    private TextView progressText;
    private Context context;
    private IntegralDialog integralDialog;
    private VoicePlayerView voicePlayer;

    private StudentReadInfo readInfo;
    /**
     * Drives updateState: requesting STATE_RECORDING or STATE_lOCAL_RECORD while already in it
     * acts as a toggle, so a second record tap stops the recording.
     */
    private State state = State.STATE_COMMON;
    /**
     * Wall-clock start of the current recording in ms; the tick listener and the too-short check
     * both measure against it rather than the chronometer base.
     */
    private long recordStartTime = 0;
    /**
     * Decides what happens to the next saved file: 1 keeps and uploads it, 0 discards it. It must
     * be set before the stop is requested, because onSaved reads it.
     */
    private int recordStatus = 0;
    /**
     * Local path of the latest recording, or the server audio URL given by setReadAloud; empty
     * means there is nothing to play or upload.
     */
    private String audioPath = "";
    /**
     * Upload progress as reported by getUploadState: 1 while uploading, 0 after a failure, 2 when
     * idle or finished.
     */
    private int uploadState = 2;
    /**
     * Daemon timer that feeds the wave view; resetRecordState cancels and nulls it and
     * startRecording creates a new one, because a cancelled Timer cannot schedule again.
     */
    private Timer recordTimer = new Timer(true);
    private SparkButton likeButton;

    /**
     * STATE_COMMON_WITHURL is entered when setReadAloud brings an existing audio URL;
     * STATE_RECORDING is held while the Recorder runs.
     */
    enum State {
        STATE_COMMON, STATE_COMMON_WITHURL, STATE_RECORDING, STATE_lOCAL_RECORD, STATE_UPLOADING
    }

    public StuReadingZoneRecordLayout(Context context) {
        this(context, null);
    }

    public StuReadingZoneRecordLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StuReadingZoneRecordLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }


    /**
     * Inflates the layout without a parent, adds it to this view, looks up each part, and only
     * then binds listeners, since binding needs the looked-up views.
     */
    private void initViews() {
        View view = inflate(context, R.layout.layout_readingzone_record, null);
        addView(view);
        recordingLayout = (LinearLayout) view.findViewById(R.id.ll_recording);
        waveView = (WaveReadingView) view.findViewById(R.id.wavereading);
        chronometer = (Chronometer) view.findViewById(R.id.chronometer);
        closeLayout = (RelativeLayout) view.findViewById(R.id.rl_close);
        afterRecordLayout = (LinearLayout) view.findViewById(R.id.ll_after_record);
        afterRecordImage = (ImageView) view.findViewById(R.id.iv_after_record);
        beforeRecordLayout = (LinearLayout) view.findViewById(R.id.ll_before_record);
        beforeRecordText = (TextView) view.findViewById(R.id.tv_before_record);
        beforeRecordImage = (ImageView) view.findViewById(R.id.iv_before_record);
        afterPlayLayout = (LinearLayout) view.findViewById(R.id.ll_after_play);
        afterPlayImage = (ImageView) view.findViewById(R.id.iv_after_play);
        closeImage = (ImageView) view.findViewById(R.id.iv_close);
        openLayout = (RelativeLayout) view.findViewById(R.id.rl_open);
        openImage = (ImageView) view.findViewById(R.id.iv_open);
        progressLayout = (RelativeLayout) view.findViewById(R.id.rl_progress);
        uploadImage = (ImageView) view.findViewById(R.id.iv_upload);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        progressText = (TextView) view.findViewById(R.id.tv_progress);
        bindListeners();
    }

    private void bindListeners() {
        beforeRecordImage.setOnClickListener(this);
        afterPlayImage.setOnClickListener(this);
        afterRecordImage.setOnClickListener(this);
        openImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        uploadImage.setOnClickListener(this);
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                chronometer.setTextColor(Color.parseColor("#bcc285"));
                // Elapsed whole seconds since recordStartTime. From 570 to 600 the chronometer
                // shows a countdown (at 585 s it shows 15), and past 600 the recording is stopped
                // and kept.
                long duration = (System.currentTimeMillis() - recordStartTime) / 1000;
                if (duration >= 570 && duration <= 600) {
                    chronometer.setTextColor(getResources().getColor(R.color.dimidiate));
                    chronometer.setText(String.valueOf(600 - duration));
                } else if (duration > 600) {
                    // Status 1 is set before the stop so onSaved uploads the ten-minute take
                    // instead of discarding it.
                    recordStatus = 1;
                    resetRecordState();
                    ReadingAnimationUtil.getInstance().shrinkView(beforeRecordImage);
                    scheduleStopRecording();
                    ToastUtil.showToast(context, "录音最长10分钟呦！");
                }
            }
        });
        // onSaved receives the path of the finished file; what happens next depends on
        // recordStatus at that moment.
        Recorder.getInstance().setCallBack(new Recorder.RecorderCallBack() {
            @Override
            public void onSaved(String data) {
                try {
                    File file = new File(data);
                    // An empty file counts as a recording failure whatever recordStatus is.
                    if (file.length() == 0) {//录音为空
                        onRecordError();
                    } else {
                        if (recordStatus == 1) {
                            audioPath = data;
                            startUploadFlow();
                        } else if (recordStatus == 0) {
                            audioPath = "";
                            ReadingAnimationUtil.getInstance().shrinkView(beforeRecordImage);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while inspecting the file clears the audio URL on readInfo and
                    // goes down the same failure path.
                    readInfo.setAudioUrl("");
                    onRecordError();
                }
            }

            @Override
            public void onError() {
                onRecordError();
            }
        });
    }

    /**
     * The dialog is built once and reused. Its three buttons are rebound to onClick on each show,
     * and there the confirm button clears the old recording and starts a new one.
     */
    private void showIntegralDialog() {
        if (integralDialog == null) {
            integralDialog = new IntegralDialog(context, R.style.FullScreenDialog, 16);
        }
        integralDialog.findViewById(R.id.iv_reading_cancel).setOnClickListener(this);
        integralDialog.findViewById(R.id.iv_reading_close).setOnClickListener(this);
        integralDialog.findViewById(R.id.iv_reading_sure).setOnClickListener(this);
        integralDialog.show();
    }

    /**
     * Time of the last accepted tap on the record image, used for a one-second debounce.
     */
    private long lastClickTime = 0;

    /**
     * Applies a requested state. The two common states only swap layout visibility;
     * STATE_RECORDING and STATE_lOCAL_RECORD compare the request with the current state and
     * toggle.
     */
    private void updateState(State nextState) {
        switch (nextState) {
            case STATE_COMMON:
                afterRecordLayout.setVisibility(INVISIBLE);
                afterPlayLayout.setVisibility(INVISIBLE);
                beforeRecordLayout.setVisibility(VISIBLE);
                break;
            case STATE_COMMON_WITHURL:
                afterRecordLayout.setVisibility(VISIBLE);
                afterPlayLayout.setVisibility(VISIBLE);
                beforeRecordLayout.setVisibility(INVISIBLE);
                break;
            case STATE_RECORDING:
                // Playback is stopped and hidden whether recording is starting or stopping;
                // voicePlayer comes from setReadAloud.
                voicePlayer.stopPlayback();
                voicePlayer.setVisibility(GONE);
                if (state == nextState) {
                    // A second tap within 2000 ms of the start marks the take too short: stopping
                    // at 1.5 s gives status 0 and the file is discarded, while stopping at 3 s
                    // gives status 1 and it is uploaded.
                    if (System.currentTimeMillis() - recordStartTime < 2000) {
                        ToastUtil.showToast(context, "录音时间太短!");
                        recordStatus = 0;
                    } else {
                        recordStatus = 1;
                    }
                    // The UI is reset at once; the Recorder itself is stopped 500 ms later by the
                    // handler.
                    resetRecordState();
                    scheduleStopRecording();
                } else {
                    // Recording begins only after permissions are granted, so the state switches
                    // to STATE_RECORDING inside startRecording, not here.
                    checkPermissionAndRecord();
                }
                break;
            case STATE_lOCAL_RECORD:
                // A repeated request while the local recording plays stops the player and returns
                // to STATE_COMMON.
                if (state == nextState) {
                    state = State.STATE_COMMON;
                    voicePlayer.setVisibility(GONE);
                    voicePlayer.stopPlayback();
                    ReadingAnimationUtil.getInstance().resetAnimationState(afterPlayImage, 5);
                } else {
                    // With no audio there is nothing to play, so the player is hidden and the
                    // state falls back to STATE_COMMON.
                    if (TextUtils.isEmpty(audioPath)) {
                        voicePlayer.setVisibility(GONE);
                        voicePlayer.stopPlayback();
                        state = State.STATE_COMMON;
                        ToastUtil.showToast(context, "您还没有录音呦！");
                        return;
                    }
                    // An already visible player is stopped first, so play starts again from
                    // audioPath.
                    int visibility = voicePlayer.getVisibility();
                    if (visibility == GONE) {
                        voicePlayer.setVisibility(VISIBLE);
                    } else if (visibility == VISIBLE) {
                        voicePlayer.stopPlayback();
                    }
                    voicePlayer.setAudioUrl(audioPath);
                    voicePlayer.play(readInfo);
                    voicePlayer.setVisibility(VISIBLE);
                    ReadingAnimationUtil.getInstance().startUserAudioAnimation(afterPlayImage);
                }
                break;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                closeLayout.setVisibility(INVISIBLE);
                openLayout.setVisibility(VISIBLE);
                break;
            // Both the close and cancel buttons of the dialog just dismiss it and keep the
            // existing recording.
            case R.id.iv_reading_close:
            case R.id.iv_reading_cancel:
                integralDialog.dismiss();
                break;
            // Confirmed re-record: the old audioPath is dropped and the record prompt restored.
            // Unless a recording is already running, updateState then goes through the permission
            // check to start a new one.
            case R.id.iv_reading_sure:
                audioPath = "";
                afterRecordLayout.setVisibility(INVISIBLE);
                afterPlayLayout.setVisibility(INVISIBLE);
                beforeRecordLayout.setVisibility(VISIBLE);
                beforeRecordText.setText("点击海螺开始录音");
                integralDialog.dismiss();
                updateState(State.STATE_RECORDING);
                break;
            case R.id.iv_open:
                closeLayout.setVisibility(VISIBLE);
                openLayout.setVisibility(INVISIBLE);
                break;
            case R.id.iv_after_record:
                // With no audio the record prompt is shown again; with audio, the dialog asks
                // before the recording is replaced.
                if (TextUtils.isEmpty(audioPath)) {
                    beforeRecordLayout.setVisibility(INVISIBLE);
                    afterPlayLayout.setVisibility(INVISIBLE);
                    beforeRecordLayout.setVisibility(VISIBLE);
                } else {
                    showIntegralDialog();
                }
                break;
            case R.id.iv_before_record:
                // Taps less than 1000 ms apart are ignored, so a second tap 600 ms after the first
                // neither starts nor stops recording.
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                updateState(State.STATE_RECORDING);
                break;
            case R.id.iv_after_play:
                // Plays readInfo, whose audio URL points at the uploaded file id once an upload
                // has succeeded.
                voicePlayer.play(readInfo);
                break;
            case R.id.iv_upload:
                uploadRecording();
                break;
        }
    }


    /**
     * Uploads the file at audioPath. On success the first returned file info becomes the new
     * readInfo audio URL, with article, media, push and like copied from the old readInfo, and is
     * then submitted; an empty list or a failed request goes to onUploadError.
     */
    private void getUploadAudioId() {
        MultiFileUpload.uploadSingleFile(audioPath, 0, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                List<ServiceFileInfo> fileInfos = httpResponse.getAsList("list", ServiceFileInfo.class);
                if (Util.isEmpty(fileInfos)) {//上传失败，显示上传失败界面
                    onUploadError();
                } else {//上传成功，提交服务器
                    ServiceFileInfo fileInfo = fileInfos.get(0);
                    StudentReadInfo newReadInfo = new StudentReadInfo();
                    newReadInfo.setAudioUrl(fileInfo.getId());
                    newReadInfo.setArticleId(readInfo.getArticleId());
                    newReadInfo.setImageView(afterPlayImage);
                    newReadInfo.setMediaId(readInfo.getMediaId());
                    newReadInfo.setPushId(readInfo.getPushId());
                    newReadInfo.setLike(readInfo.isLike());
                    readInfo = newReadInfo;
                    submitReadRecord(fileInfo);
                }
            }

            @Override
            public void onRequestFail(HttpResponse httpResponse) {
                onUploadError();
            }
        });
    }

    /**
     * Called after a kept take. uploadState becomes 1 at once, so the retry button ignores taps
     * during the shrink animation; the progress UI and the upload begin only when the animation
     * completes.
     */
    private void startUploadFlow() {
        if (TextUtils.isEmpty(audioPath)) {//音频文件为空
            ToastUtil.showToast(context, "请重新录音！");
            uploadState = 2;
        } else {
            uploadState = 1;
            ReadingAnimationUtil.getInstance().shrinkViewThenCallback(beforeRecordImage, new ReadingAnimationUtil.AnimationCallBack() {
                @Override
                public void onComplete() {//动画播放完毕，显示上传动画
                    progressLayout.setVisibility(VISIBLE);
                    uploadImage.setImageResource(R.drawable.btn_record_upload);
                    progressText.setText("录音上传中");
                    beforeRecordLayout.setVisibility(INVISIBLE);
                    getUploadAudioId();
                }
            });
        }
    }

    /**
     * Failure sets uploadState to 0 so uploadRecording will accept a retry. View updates go
     * through runOnUiThread, because the HTTP callback may not run on the main thread.
     */
    private void onUploadError() {
        ToastUtil.showToast(context, "上传录音失败，请重试！");
        uploadState = 0;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressText.setText("录音上传失败，请点击重试");
                progressBar.setVisibility(INVISIBLE);
                uploadImage.setImageResource(R.drawable.btn_record_uploadfailed);
            }
        });
    }

    /**
     * Retry entry from the upload image. A tap while uploadState is 1 is ignored, so the same file
     * is not uploaded twice at once.
     */
    private void uploadRecording() {
        if (TextUtils.isEmpty(audioPath)) {//音频文件为空
            ToastUtil.showToast(context, "请重新录音！");
            uploadState = 2;
        } else {
            if (uploadState == 1) {
                return;
            }
            uploadState = 1;
            uploadImage.setImageResource(R.drawable.btn_record_upload);
            progressBar.setVisibility(VISIBLE);
            progressText.setText("录音上传中");
            getUploadAudioId();
        }
    }

    /**
     * Shared failure path for an empty file, an exception while saving, or a recorder error;
     * clearing audioPath leaves nothing to play or upload.
     */
    private void onRecordError() {
        ToastUtil.showToast(context, "录音失败，请检查手机录音权限");
        audioPath = "";
        ReadingAnimationUtil.getInstance().shrinkView(beforeRecordImage);
        resetRecordState();
    }

    /**
     * 设置状态
     *
     * @param flag 0:不可用;1:可用
     */
    private void setBtnState(int flag) {
        // Only the close image is toggled; any flag other than 0 or 1 leaves it unchanged.
        if (flag == 0) {
            closeImage.setEnabled(false);
        } else if (flag == 1) {
            closeImage.setEnabled(true);
        }
    }


    /**
     * Runs on the Looper of the thread that created the view. Each message sets a random wave
     * level from 0 to 99, whether it is what 1 from the timer every 20 ms or what 2 from
     * scheduleStopRecording. Only what 2 also stops and saves the recording.
     */
    private Handler volumeHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int volume = (int) (Math.random() * 100);
            waveView.setVolume(volume);
            if (msg.what == 2) {//结束录音
                Recorder.getInstance().stopAndSave();
            }
        }
    };

    /**
     * Returns the UI to idle after recording: the timer is discarded, the chronometer stopped, and
     * the prompt text chosen by recordStatus.
     */
    private void resetRecordState() {
        state = State.STATE_COMMON;
        if (likeButton != null) {
            // The like button is re-enabled only if the reading is not already liked; readInfo
            // must have been set by setReadAloud.
            if (readInfo.isLike()) {
                likeButton.setEnabled(false);
            } else {
                likeButton.setEnabled(true);
            }
        }
        setBtnState(1);
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer.purge();
            recordTimer = null;
        }
        chronometer.stop();
        recordingLayout.setVisibility(INVISIBLE);
        if (recordStatus == 0) {
            beforeRecordText.setText("点击海螺开始录音");
        } else if (recordStatus == 1) {
            beforeRecordText.setText("");
        }
    }

    /**
     * The stop is requested through the handler 500 ms later instead of at once; the direct
     * stopAndSave runs only when the handler field is null.
     */
    public void scheduleStopRecording() {
        if (volumeHandler != null) {
            volumeHandler.sendEmptyMessageDelayed(2, 500);
        } else {
            Recorder.getInstance().stopAndSave();
        }
    }

    /**
     * Asks for the microphone and storage permissions. Recording starts only in the granted
     * callback, and denial just shows a toast and leaves the state unchanged.
     */
    private void checkPermissionAndRecord() {
        AndPermission.with(context).permission("android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE").onGranted(
                new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        startRecording();
                    }
                }).onDenied(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                Toast.makeText(context, "录音失败,请检查手机录音权限", Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    /**
     * Public, but it does not check permissions itself; the UI path reaches it through
     * checkPermissionAndRecord.
     */
    public void startRecording() {
        state = State.STATE_RECORDING;
        if (likeButton != null) {
            likeButton.setEnabled(false);
        }
        // recordStartTime uses wall time for the 2 s and 600 s checks, while the chronometer base
        // uses elapsedRealtime for its display.
        recordStartTime = System.currentTimeMillis();
        beforeRecordText.setText("点击海螺结束录音");
        recordingLayout.setVisibility(VISIBLE);
        chronometer.setBase(SystemClock.elapsedRealtime());
        ReadingAnimationUtil.getInstance().growView(beforeRecordImage);
        chronometer.start(); // 开始计时
        // A Timer cancelled by resetRecordState cannot be reused, so a fresh one is created here.
        if (recordTimer == null) {
            recordTimer = new Timer(true);
        }
        // Sends what 1 from the timer thread every 20 ms, with no initial delay, to animate the
        // wave through the handler.
        recordTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                volumeHandler.sendMessage(message);
            }
        }, 0, 20);
        // The close image stays disabled while recording and is re-enabled by resetRecordState.
        setBtnState(0);
        Recorder.getInstance().toggleRecord();
    }

    /**
     * Posts the article id, the uploaded file id and its duration to the user-read endpoint.
     * Success sets uploadState to 2 and shows the play and re-record controls; failure reuses
     * onUploadError.
     */
    private void submitReadRecord(ServiceFileInfo fileInfo) {
        OKRequestParams okRequestParams = ResBox.commonMapRequestParams();
        okRequestParams.put("articleId", Util.toString(readInfo.getArticleId()));
        okRequestParams.put("audioUrl", Util.toString(fileInfo.getId()));
        okRequestParams.put("duration", Util.toString(fileInfo.getDuration()));
        OkHttp3Utils.post(context, ResBox.getInstance().userRead(), okRequestParams, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                ToastUtil.showToast(context, "上传语音成功！");
                uploadState = 2;
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        beforeRecordImage.setEnabled(true);
                        progressLayout.setVisibility(INVISIBLE);
                        beforeRecordLayout.setVisibility(INVISIBLE);
                        afterPlayLayout.setVisibility(VISIBLE);
                        afterRecordLayout.setVisibility(VISIBLE);
                    }
                });
            }

            @Override
            public void onRequestFail(HttpResponse httpResponse) {
                onUploadError();
            }
        });
    }

    /**
     * 设置语音
     */
    public void setReadAloud(ReadAloud stuReadAloud, VoicePlayerView voicePlayer, SparkButton likeButton) {
        // A null argument leaves every field untouched, including voicePlayer and likeButton.
        if (null != stuReadAloud) {
            StudentReadInfo readAloud = new StudentReadInfo();
            readAloud.setAudioUrl(stuReadAloud.getAudioUrl());
            readAloud.setImageView(afterPlayImage);
            readAloud.setPushId(stuReadAloud.getPushId());
            readAloud.setMediaId(stuReadAloud.getMediaId());
            readAloud.setArticleId(stuReadAloud.getArticleId());
            readAloud.setLike(stuReadAloud.isLike());
            readInfo = readAloud;
            this.audioPath = stuReadAloud.getAudioUrl();
            this.voicePlayer = voicePlayer;
            this.likeButton = likeButton;
            // With no URL the state is set but the layout is left as it is; with one, updateState
            // shows the play and re-record controls.
            if (TextUtils.isEmpty(stuReadAloud.getAudioUrl())) {
                state = State.STATE_COMMON;
            } else {
                state = State.STATE_COMMON_WITHURL;
                updateState(state);
            }
        }
    }


    /**
     * Returns 0 after a failed upload, 1 while uploading, and 2 when idle or done.
     */
    public int getUploadState() {
        return uploadState;
    }

    /**
     * True also for a server URL passed to setReadAloud, not only for a local recording.
     */
    public boolean hasRecordedAudio() {
        return !TextUtils.isEmpty(audioPath);
    }

    /**
     * Forces the failed-upload view. Status 1 and a direct stopAndSave end any recording without
     * the handler delay, and uploadState 0 then lets the retry button upload audioPath.
     */
    public void showUploadFailed() {
        {
            recordStatus = 1;
            resetRecordState();
            Recorder.getInstance().stopAndSave();
            setBtnState(1);
            beforeRecordLayout.setVisibility(INVISIBLE);
            progressLayout.setVisibility(VISIBLE);
            progressText.setText("录音上传失败，请点击重试");
            progressBar.setVisibility(INVISIBLE);
            uploadImage.setImageResource(R.drawable.btn_record_uploadfailed);
            uploadState = 0;
        }
    }

    /**
     * resetRecordState reads this value to decide whether the like button is re-enabled; readInfo
     * must already be set by setReadAloud.
     */
    public void setIsLikeState(boolean isLike) {
        readInfo.setLike(isLike);
    }
}
