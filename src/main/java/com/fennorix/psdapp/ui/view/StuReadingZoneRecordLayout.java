/*
 * Builds a reading-aloud recorder from an inflated layout: tapping the shell icon starts
 * recording, a second tap (or the 10-minute limit) stops it, and the finished file is uploaded and
 * then registered with the server. Control moves from onClick through updateState to
 * startRecording; stopping sets recordEndFlag, and the recorder's completion callback reads that
 * flag to decide between prepareUpload and discarding the file. The upload path runs
 * getUploadAudioId then submitReadInfo, and both end in either the play/cancel buttons or a retry
 * prompt. setReadAloud supplies readInfo, voicePlayer and likeButton, which the recording and
 * playback paths dereference, so it must be called before the user can tap.
 */
package com.fennorix.psdapp.ui.view;

import android.Manifest;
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

import com.loopj.android.http.RequestParams;
import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.common.ServiceFileInfo;
import com.fennorix.psdapp.bean.homework.student.ReadAloud;
import com.fennorix.psdapp.bean.homework.student.StudentReadInfo;
import com.fennorix.psdapp.common.audio.AudioRecorder;
import com.fennorix.psdapp.common.util.AnimHelper;
import com.fennorix.psdapp.common.util.PermissionUtils;
import com.fennorix.psdapp.common.util.ToastUtils;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.MultiFileUpload;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.ui.view.common.VoicePlayerView;
import com.fennorix.psdapp.ui.view.like.SparkButton;
import com.fennorix.psdapp.ui.view.other.achieve.AchieveDialog;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 朗读铺设录音小控件
 *
 * @描述：录音画面：麦克风，计时器，波形显示；录音上传；录音播放；关闭/开启控件
 */
public class StuReadingZoneRecordLayout extends RelativeLayout implements View.OnClickListener {

    private Context context;
    /**
     * 整个录音控件的状态
     */
    private State state = State.STATE_COMMON;
    /**
     * Only STATE_COMMON and STATE_RECORDING are ever assigned to the state field in this class;
     * updateState compares against it to treat a repeated request as a stop or toggle.
     */
    enum State {
        STATE_COMMON,//默认提醒点击录音状态
        STATE_COMMON_WITHURL,//默认已上传状态
        STATE_RECORDING,//录音状态
        STATE_lOCAL_RECORD,    //本地录音状态
        STATE_UPLOADING //上传状态
    }

    /**
     * 录音录制的状态 ，进行录音动画开始
     */
    //长按录音时，录音提示框View
    private LinearLayout recordingLayout;
    //录音波形 View
    private WaveReadingView waveView;
    //录音时间
    private Chronometer recordTimer;
    //关闭朗读区域View
    private RelativeLayout closeLayout;
    //录音没有播放时的布局 取消背景
    private LinearLayout afterRecordLayout;
    //用于取消布局
    private ImageView afterRecordImage;
    //录音布局
    private LinearLayout beforeRecordLayout;
    private TextView beforeRecordText;
    private ImageView beforeRecordImage;
    //播放录音布局
    private LinearLayout afterPlayLayout;
    //录音后播放按钮
    private ImageView afterPlayImage;
    //录音关闭链接
    private ImageView closeImage;
    //录音开启链接
    private ImageView openImage;
    //朗读区域的整个tab布局
    private RelativeLayout openLayout;
    //录音上传布局
    private RelativeLayout progressLayout;
    private ImageView uploadImage;
    private ProgressBar progressBar;
    private TextView progressText;
    //点击取消提醒框
    private AchieveDialog dialog;
    //声音播放类的View
    private VoicePlayerView voicePlayer;
    //顶赞
    private SparkButton likeButton;
    //朗读信息
    private StudentReadInfo readInfo;

    //录音开始时间
    private long recordStartTime = 0L;
    /**
     * 0 means the finished recording is discarded (cancelled or shorter than 2 s); 1 means it is
     * uploaded. onRecordComplete and resetRecordState both branch on it, so it must be set before
     * recording stops.
     */
    private int recordEndFlag = 0; //自动录音时长停止录音
    /**
     * Holds either the local file from the recorder or the server audio URL given to setReadAloud;
     * an empty string means no audio.
     */
    private String audioPath = "";
    private int uploadState = 2;//上传状态：0表示失败，1表示正在上传中，2表示已上传成功
    /**
     * Passing true makes the timer thread a daemon. resetRecordState cancels and nulls it, and
     * startRecording creates a new one, because a cancelled Timer cannot schedule again.
     */
    private Timer timer = new Timer(true);
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            // Every message gives the waveform a random volume from 0 to 99 (Math.random() * 100
            // cast to int), so the wave animates without reading the microphone level. Message 1
            // comes from the 20 ms timer; message 2 also stops the recorder.
            super.handleMessage(m);
            int i = (int)(Math.random() * 100);
            waveView.setVolume(i);
            if (m.what == 2) {
                AudioRecorder.getInstance().stopRecording();
            }
        }
    };
    /**
     * Time of the last accepted tap on the record button, used for the 1-second debounce in
     * onClick.
     */
    private long lastClickTime=0;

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

    private void initViews() {
        // The layout is inflated with a null parent and then added, so its root layout params are
        // not taken from this view.
        View v = inflate(context, R.layout.layout_readingzone_record, null);
        addView(v);
        recordingLayout = (LinearLayout) v.findViewById(R.id.ll_recording);
        waveView = (WaveReadingView) v.findViewById(R.id.wavereading);
        recordTimer = (Chronometer) v.findViewById(R.id.chronometer);
        closeLayout = (RelativeLayout) v.findViewById(R.id.rl_close);
        afterRecordLayout = (LinearLayout) v.findViewById(R.id.ll_after_record);
        afterRecordImage = (ImageView) v.findViewById(R.id.iv_after_record);

        beforeRecordLayout = (LinearLayout) v.findViewById(R.id.ll_before_record);
        beforeRecordText = (TextView) v.findViewById(R.id.tv_before_record);
        beforeRecordImage = (ImageView) v.findViewById(R.id.iv_before_record);


        afterPlayLayout = (LinearLayout) v.findViewById(R.id.ll_after_play);
        afterPlayImage = (ImageView) v.findViewById(R.id.iv_after_play);

        closeImage = (ImageView) v.findViewById(R.id.iv_close);
        openLayout = (RelativeLayout) v.findViewById(R.id.rl_open);
        openImage = (ImageView) v.findViewById(R.id.iv_open);

        progressLayout = (RelativeLayout) v.findViewById(R.id.rl_progress);
        uploadImage = (ImageView) v.findViewById(R.id.iv_upload);
        progressBar = (ProgressBar) v.findViewById(R.id.progressbar);
        progressText = (TextView) v.findViewById(R.id.tv_progress);
        bindListeners();
    }

    private void bindListeners() {
        beforeRecordImage.setOnClickListener(this);
        afterPlayImage.setOnClickListener(this);
        afterRecordImage.setOnClickListener(this);
        openImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        uploadImage.setOnClickListener(this);
        /**
         * 录音过程中，计时器更新时的回调
         * 10分钟后，需要做相应提示
         */
        recordTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Each tick resets the colour, which undoes the warning colour left from an
                // earlier recording. Elapsed seconds come from the wall clock against
                // recordStartTime, not from the chronometer base.
                chronometer.setTextColor(Color.parseColor("#bcc285"));
                long sec = (System.currentTimeMillis() - recordStartTime) / 1000;
                // From 570 to 600 s the chronometer shows a countdown instead of elapsed time; at
                // sec = 575 it shows "25".
                if (sec >= 600 - 30 && sec <= 600){ //从570 开始计时
                    chronometer.setTextColor(getResources().getColor(R.color.dimidiate));
                    chronometer.setText(String.valueOf(600 - sec));
                    //最后30秒显示剩余秒数
                }else if (sec > 600) {
                    // Past 600 s the recording counts as a manual finish, so flag 1 makes
                    // onRecordComplete upload it once the recorder stops.
                    recordEndFlag = 1;
                    resetRecordState();
                    AnimHelper.getInstance().stopAnim(beforeRecordImage);
                    stopPlaybackDelayed();
                    ToastUtils.showToast(context,"录音最长10分钟呦！");
                }
            }
        });

        AudioRecorder.getInstance().setRecordCallback(new AudioRecorder.RecordCallback() {
            @Override
            public void onRecordComplete(String path) {
                // Runs when the recorder finishes a file. A zero-length file counts as a failure
                // whatever the flag is.
                try {
                    File temp = new File(path);
                    if (temp.length() == 0L) {
                        onRecordFailed(); //录音异常
                    }else {
                        // Flag 1 keeps the path and starts the animated upload; flag 0 drops the
                        // path so hasLocalAudio reports false.
                        if (recordEndFlag == 1){ //手动结束录音，自动上传
                            audioPath = path;
                            prepareUpload();
                        }else if (recordEndFlag == 0){
                            audioPath = "";
                            //取消
                            AnimHelper.getInstance().stopAnim(beforeRecordImage);
                        }
                    }
                }catch (Exception e){
                    // Any exception while checking the file clears the audio URL in readInfo and
                    // takes the failure path.
                    readInfo.setAudioUrl("");
                    onRecordFailed();
                }
            }

            @Override
            public void onRecordError() {
                onRecordFailed();
            }
        });
    }

    /**
     * 点击取消按钮提示文字框
     */
    private void showReadingDialog(){
        // The dialog is built once and reused. The three button listeners are set again on every
        // show, all pointing at this view's onClick.
        if (dialog == null){
            dialog = new AchieveDialog(context,R.style.FullScreenDialog, 34);
        }
        dialog.findViewById(R.id.iv_reading_cancel).setOnClickListener(this);
        dialog.findViewById(R.id.iv_reading_close).setOnClickListener(this);
        dialog.findViewById(R.id.iv_reading_sure).setOnClickListener(this);
        dialog.show();
    }

    /**
     * 根据state的值，更新整个view的状态
     */
    private void updateState(State newState) {
        // STATE_COMMON and STATE_COMMON_WITHURL only switch between the record prompt and the
        // play/cancel buttons; they do not assign the state field.
        switch (newState) {
            case STATE_COMMON:
                afterRecordLayout.setVisibility(View.INVISIBLE);
                afterPlayLayout.setVisibility(View.INVISIBLE);
                beforeRecordLayout.setVisibility(View.VISIBLE);
                break;
            case STATE_COMMON_WITHURL:
                afterRecordLayout.setVisibility(View.VISIBLE);
                afterPlayLayout.setVisibility(View.VISIBLE);
                beforeRecordLayout.setVisibility(View.INVISIBLE);
                break;
            case STATE_lOCAL_RECORD:
                // Asking for local playback while already in that state acts as a stop: the player
                // is hidden and stopped and the state falls back to STATE_COMMON.
                if (state == newState) {
                    state = State.STATE_COMMON;//防止没有正常重置状态
                    voicePlayer.setVisibility(GONE);
                    voicePlayer.stopPlayback();
                    //停止播放动画
                    AnimHelper.getInstance().startAnim(afterPlayImage, 5);
                } else {
                    if (TextUtils.isEmpty(audioPath)) {
                        voicePlayer.setVisibility(GONE);
                        voicePlayer.stopPlayback();
                        state = State.STATE_COMMON;
                        ToastUtils.showToast(context,"您还没有录音呦！");
                    } else {
                        // If the player is already showing, playback is stopped first so that play
                        // starts the current audioPath from the beginning.
                        int playerState = voicePlayer.getVisibility();
                        if (playerState == GONE) {
                            voicePlayer.setVisibility(VISIBLE);
                        } else if (playerState == VISIBLE) {
                            voicePlayer.stopPlayback();
                        }
                        voicePlayer.setAudioUrl(audioPath);
                        /**
                         * 播放时一次传一个进来
                         */
                        voicePlayer.play(readInfo);
                        voicePlayer.setVisibility(VISIBLE);
                        //开始播放动画
                        AnimHelper.getInstance().resetAnim(afterPlayImage);
                    }
                }
                break;
            case STATE_RECORDING:
                // Any playback is stopped before recording starts or stops, so the player and the
                // recorder are never active together.
                voicePlayer.stopPlayback();
                voicePlayer.setVisibility(GONE);
                // A second request while recording means stop. Example: stopping 1500 ms after the
                // start shows "too short" and sets flag 0, so onRecordComplete discards the file;
                // stopping at 2500 ms sets flag 1 and the file is uploaded.
                if (state == newState) {
                    if (System.currentTimeMillis() - recordStartTime < 2000) {
                        ToastUtils.showToast(context,"录音时间太短!");
                        recordEndFlag = 0; //取消录音，不上传
                    } else {
                        recordEndFlag = 1;//手动录音结束，自动上传
                    }
                    resetRecordState();
                    stopPlaybackDelayed();
                } else {
                    startRecording();
                }
                break;
        }
    }


    /**
     * 整个点击事件的处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Dispatches taps from this layout and from the cancel dialog, whose buttons are routed
        // here by showReadingDialog.
        switch (v.getId()) {
            case R.id.iv_close: //关闭状态
                closeLayout.setVisibility(View.INVISIBLE);
                openLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_reading_close://取消
            case R.id.iv_reading_cancel:
                dialog.dismiss();
                break;
            case R.id.iv_reading_sure://确保
                // Confirming in the dialog throws away the current audio, shows the record prompt
                // again, and starts a new recording at once.
                audioPath = "";//没有录音文件
                afterRecordLayout.setVisibility(View.INVISIBLE);
                afterPlayLayout.setVisibility(View.INVISIBLE);
                beforeRecordLayout.setVisibility(View.VISIBLE);
                beforeRecordText.setText("点击海螺开始录音");
                dialog.dismiss();
                updateState(State.STATE_RECORDING);
                break;
            case R.id.iv_open: //开启状态
                closeLayout.setVisibility(View.VISIBLE);
                openLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_after_record://录音后取消按钮
                // Cancel with no audio just goes back to the record prompt; with audio it asks for
                // confirmation first.
                if (TextUtils.isEmpty(audioPath)){//如果播放的过程中，点击取消按钮
                    afterRecordLayout.setVisibility(View.INVISIBLE);
                    afterPlayLayout.setVisibility(View.INVISIBLE);
                    beforeRecordLayout.setVisibility(View.VISIBLE);
                }else { //播放状态且有音频：取消录音，重新录音
                    showReadingDialog();
                }
                break;
            case R.id.iv_before_record://录音开始的按钮
                // Taps less than 1000 ms after the last accepted one are ignored, so a double tap
                // cannot start and stop a recording together.
                if (System.currentTimeMillis() - lastClickTime>=1000){ //防止快速点击
                    lastClickTime=System.currentTimeMillis();
                    updateState(State.STATE_RECORDING);
                }
                break;
            case R.id.iv_after_play://录音后播放按钮
                /**
                 * 播放方式发生变化
                 */
                voicePlayer.play(readInfo);
                break;
            case R.id.iv_upload:
                uploadRecording();
                break;
        }
    }

    private void getUploadAudioId(){
        // Uploads the single file at audioPath. On success the first returned entry becomes the
        // new readInfo, keeping article, media, push and like values, and then it is registered
        // through submitReadInfo. An empty result list is treated like a failed request.
        MultiFileUpload.uploadSingleFile(audioPath,0,new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                List<ServiceFileInfo> resultList = response.getAsList("list", ServiceFileInfo.class);
                if (StringUtils.isEmpty(resultList)) {
                    onUploadFailed();
                }else {
                    ServiceFileInfo serviceFileInfo = resultList.get(0);
                    // A fresh StudentReadInfo replaces the old one, so the local file path is no
                    // longer in readInfo, while audioPath still points at the local file for a
                    // retry.
                    StudentReadInfo info = new StudentReadInfo();
                    info.setAudioUrl(serviceFileInfo.getId());
                    info.setArticleId(readInfo.getArticleId());
                    info.setImageView(afterPlayImage);
                    info.setMediaId(readInfo.getMediaId());
                    info.setPushId(readInfo.getPushId());
                    info.setLike(readInfo.isLike());
                    readInfo = info;
                    submitReadInfo(serviceFileInfo);
                }
            }

            @Override
            public void onRequestFail(HttpResponse errorResponse) {
                onUploadFailed();
            }
        });
    }

    /**
     * 执行动画在开始上传
     */
    private void prepareUpload() {
        // An empty audioPath leaves uploadState at 2, so callers see nothing pending.
        if (TextUtils.isEmpty(audioPath)) {
            ToastUtils.showToast(context, "请重新录音！");
            uploadState = 2;
        } else {
            uploadState = 1;//正在上传
            // The upload starts only in onAnimStart, so the progress UI appears at the same time
            // the shell animation begins.
            AnimHelper.getInstance().startAnimWithCallback(beforeRecordImage, new AnimHelper.AnimCallback() {
                @Override
                public void onAnimStart() {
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
     * Retry path from the upload icon. It skips the animation and shows the progress bar again,
     * which onUploadFailed hid.
     */
    private void uploadRecording() {
        if (TextUtils.isEmpty(audioPath)) {
            ToastUtils.showToast(context,"请重新录音！");
            uploadState = 2;
        } else {
            uploadState = 1;//正在上传
            uploadImage.setImageResource(R.drawable.btn_record_upload);
            progressBar.setVisibility(VISIBLE);
            progressText.setText("录音上传中");
            getUploadAudioId();
        }
    }

    /**
     * Clears the path before resetting so that any later upload or playback request reports
     * missing audio.
     */
    private void onRecordFailed() {
        ToastUtils.showToast(context,"录音失败，请检查手机录音权限");
        audioPath = "";
        AnimHelper.getInstance().stopAnim(beforeRecordImage);
        resetRecordState();
    }

    /**
     * Only 0 (disable) and 1 (enable) act on the close button; other values are ignored.
     */
    private void setBtnState(int state) {
        //只对关闭按钮进行设置
        if (state == 0) {
            closeImage.setEnabled(false);
        } else if (state == 1) {
            closeImage.setEnabled(true);
        }
    }


    private void resetRecordState() {
        state = State.STATE_COMMON;
        // Unlocks the like button only when the reading is not liked yet; readInfo must be set
        // whenever likeButton is.
        if (likeButton != null){
            if (readInfo.isLike()){
                likeButton.setEnabled(false);
            }else{
                likeButton.setEnabled(true);
            }
        }
        setBtnState(1);
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        recordTimer.stop();
        recordingLayout.setVisibility(INVISIBLE);
        // With flag 1 the prompt text is cleared because the upload UI takes its place; with flag
        // 0 the user is invited to record again.
        if (recordEndFlag == 0){
            beforeRecordText.setText("点击海螺开始录音");
        }else if (recordEndFlag == 1){
            beforeRecordText.setText("");
        }
    }


    /**
     * Despite its name, this stops the recorder, 500 ms later, by posting message 2 to the
     * handler.
     */
    public void stopPlaybackDelayed() {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(2, 500);
        } else {
            AudioRecorder.getInstance().stopRecording();
        }
    }

    private void startRecording() {
        boolean hasPermission = PermissionUtils.hasPermission(context, Manifest.permission.RECORD_AUDIO);
        // Without the microphone permission, a toast is shown and the permission is requested
        // while the state stays unchanged, so the next tap tries again.
        if (!hasPermission) {
            ToastUtils.showToast(context,"录音失败，请检查手机录音权限");
            PermissionUtils.requestPermission(context);
        } else {
            state = State.STATE_RECORDING;
            if (likeButton != null){
                likeButton.setEnabled(false);
            }
            recordStartTime = System.currentTimeMillis();
            beforeRecordText.setText("点击海螺结束录音");
            recordingLayout.setVisibility(VISIBLE);
            // The chronometer's visible time counts from elapsedRealtime, while the 10-minute
            // check uses recordStartTime from the wall clock.
            recordTimer.setBase(SystemClock.elapsedRealtime());
            AnimHelper.getInstance().pulseAnim(beforeRecordImage);
            recordTimer.start();
            if (timer == null) {
                timer = new Timer(true);
            }
            // Sends message 1 right away and then every 20 ms, which means about 50 waveform
            // updates per second until resetRecordState cancels the timer.
            timer.schedule(new TimerTask() {
                public void run() {
                    Message mes = new Message();
                    mes.what = 1;
                    handler.sendMessage(mes);
                }
            }, 0L, 20L);
            // The close button stays disabled while recording so the panel cannot be collapsed
            // mid-recording.
            setBtnState(0);
            AudioRecorder.getInstance().startRecording();
        }
    }

    private void submitReadInfo(ServiceFileInfo info) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("articleId", readInfo.getArticleId());
        params.put("audioUrl", info.getId());
        // The duration reported by the file upload is sent with the server file id to register
        // this reading for the article.
        params.put("duration", Double.valueOf(info.getDuration()));
        ApiHttpClient.post(context, ResBox.getInstance().userRead(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                ToastUtils.showToast(context,"上传语音成功！");
                // A successful registration shows the play and cancel buttons. The UI change is
                // posted to the UI thread, which requires the context to be an Activity.
                uploadState = 2;
                //展示上传后的成功图标
                ((Activity)context).runOnUiThread(new Runnable() {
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
            public void onRequestFail(HttpResponse response) {
                onUploadFailed();
            }
        });
    }

    private void onUploadFailed(){
        ToastUtils.showToast(context, "上传录音失败，请重试！");
        // The retry text and failed icon are posted to the UI thread; tapping the upload icon
        // afterwards calls uploadRecording.
        uploadState = 0;//表示上传失败，需要提醒家长重新上传
        //展示上传失败内容
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressText.setText("录音上传失败，请点击重试");
                progressBar.setVisibility(INVISIBLE);
                uploadImage.setImageResource(R.drawable.btn_record_uploadfailed);
            }
        });
    }

    /**
     * 给当前录音view添加朗读数据
     */
    public void setReadAloud(ReadAloud readAloud , VoicePlayerView voicePlayerView,SparkButton sparkButton){
        // A null argument leaves everything unchanged, including the previous player and like
        // button.
        if (readAloud != null){
            readInfo = new StudentReadInfo();
            readInfo.setAudioUrl(readAloud.getAudioUrl());
            readInfo.setImageView(afterPlayImage);
            readInfo.setPushId(readAloud.getPushId());
            readInfo.setMediaId(readAloud.getMediaId());
            readInfo.setArticleId(readAloud.getArticleId());
            readInfo.setLike(readAloud.isLike());
            // audioPath takes the server URL, so a reading that was already uploaded counts as
            // existing audio for hasLocalAudio and the cancel dialog.
            audioPath = readAloud.getAudioUrl();
            voicePlayer = voicePlayerView;
            likeButton = sparkButton;
            // With no URL the state is set without calling updateState, so the layout keeps
            // whatever visibility it already shows.
            if (TextUtils.isEmpty(readAloud.getAudioUrl())){ //还没开始录音
                state = State.STATE_COMMON;
            }else {
                state = State.STATE_COMMON_WITHURL;
                updateState(state);
            }
        }
    }

    /**
     * 获取当前录音的上传状态
     * @return
     */
    public int getUploadState(){
        // Returns 0 after a failed upload, 1 while uploading, and 2 when an upload has finished or
        // none was ever started.
        return uploadState;
    }


    /**
     * 当前是否已有本地录音文件
     * @return
     */
    public boolean hasLocalAudio(){
        // Also true when audioPath holds the server URL given to setReadAloud, not only a freshly
        // recorded file.
        if (TextUtils.isEmpty(audioPath)){
            return false;
        }else {
            return true;
        }
    }

    /**
     * 停止录音并显示上传失败状态
     */
    public void showUploadFailedState(){
        // Flag 1 makes resetRecordState clear the prompt text. The recorder is stopped right away
        // instead of through the 500 ms delay, and the retry UI is shown with uploadState 0.
        recordEndFlag = 1;
        resetRecordState();
        AudioRecorder.getInstance().stopRecording();
        closeImage.setEnabled(true);
        beforeRecordLayout.setVisibility(INVISIBLE);
        progressLayout.setVisibility(VISIBLE);
        progressText.setText("录音上传失败，请点击重试");
        progressBar.setVisibility(INVISIBLE);
        uploadImage.setImageResource(R.drawable.btn_record_uploadfailed);
        uploadState = 0;//表示上传失败，需要提醒家长重新上传
    }

    /**
     * 顶赞状态变化
     * @param isLike
     */
    public void setIsLikeState(boolean isLike){
        // Keeps readInfo in step so resetRecordState leaves the like button locked once the
        // reading is liked; it needs setReadAloud to have been called with a non-null value.
        readInfo.setLike(isLike);
    }

}
