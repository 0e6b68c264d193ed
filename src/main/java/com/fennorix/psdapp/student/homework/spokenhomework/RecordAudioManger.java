/*
 * Runs a record-then-play-back cycle on the shared Recorder and RecordPlayer and reports each step
 * to a RecordAudioViewClickListener. The host drives it through onStatusChanged. A start status
 * installs a save callback and starts the recorder. An end status judges the take's length and
 * stops the recorder through a 500 ms delayed message, after which the onSaved callback keeps or
 * clears recordPath according to recordStatus. A local-mode status toggles playback of recordPath,
 * which persists in the single instance between uses.
 */
package com.fennorix.psdapp.student.homework.spokenhomework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fennorix.psdapp.cbusiness.common.view.record.RecordPlayer;
import com.fennorix.psdapp.cbusiness.home.punchclock.punchtheclock.StatusType;
import com.fennorix.psdapp.common.PlayerManager;
import com.fennorix.psdapp.common.player.recorder.Recorder;
import com.fennorix.psdapp.common.util.ToastUtil;

import java.io.File;

/**
 * 录音会话管理控制类
 */
public class RecordAudioManger {
    /**
     * Read in onSaved to decide whether the file is kept: stopRecording sets 1 for a take of at
     * least two seconds and 0 for a shorter one.
     */
    private int recordStatus = 0;    //0.录音 1.录音完成

    private long recordDuration;
    private long startTime = 0;
    private long playStartTime = 0;
    private String recordPath = "";
    private RecordAudioViewClickListener viewClickListener;
    private Context context;
    @SuppressLint("StaticFieldLeak")
    private static RecordAudioManger instance;

    private RecordAudioManger (Context context) {
        this.context = context;
    }

    /**
     * Double-checked lazy creation: any Context passed after the first call is ignored, and the
     * lock is on PlayerManager.class rather than this class.
     */
    public static RecordAudioManger getInstance (Context context) {
        if (instance == null) {
            synchronized(PlayerManager.class) {
                if (instance == null) {
                    // Constructing the instance also runs the handler field's new Handler(), which
                    // binds to the current thread's Looper, so this first call has to run on a
                    // Looper thread such as the main thread.
                    instance = new RecordAudioManger (context);
                }
            }
        }
        return instance;
    }

    /**
     * 准备录音
     */
    private void prepareRecording() {
        // Names the take after the current time in milliseconds plus a t suffix, and discards any
        // unfinished take before the callback is replaced.
        Recorder.getInstance().setRecordName(System.currentTimeMillis() + "t");
        Recorder.getInstance().stopAndDiscard();
        Recorder.getInstance().setCallBack(new Recorder.RecorderCallBack() {
            @Override
            public void onSaved(String path) {
                try {
                    File file = new File(path);
                    // A zero-byte file counts as a failed recording, as does a missing file, since
                    // File.length() returns 0 for it.
                    if (file.length() == 0) {
                        onRecordFailed();
                        return;
                    }
                    if (recordStatus == 1) {
                        recordPath = path;
                        if (viewClickListener != null) {
                            viewClickListener.onRecordSuccess();
                        }
                    } else if (recordStatus == 0) {
                        // Example: a 1.5 s take sets status 0, so when its file arrives the path
                        // is cleared, even if an earlier good take was stored, and playRecord then
                        // shows the no-recording toast.
                        recordPath = "";
                    }
                } catch (Exception e) {
                    onRecordFailed();
                }
            }

            @Override
            public void onError() {
                onRecordFailed();
            }
        });
    }

    /**
     * 控制录音状态
     */
    void onStatusChanged(StatusType status) {
        switch (status) {
            case START_VOICE_STATUS:
                startRecording();
                break;
            case END_VOICE_STATUS:
                stopRecording();
                break;
            case RESTART_VOICE_STATUS:
                restartRecording();
                break;
            case LOCAL_MODE:
                playRecord();
                break;
        }
    }

    /**
     * 开始录音
     */
    private void startRecording() {
        //开始录音
        prepareRecording();
        Recorder.getInstance().toggleRecord();
        startTime = System.currentTimeMillis();
        if (viewClickListener != null) {
            viewClickListener.onRecordStart();
        }
    }

    /**
     * 结束录音，如果录音时间过短，重新录音
     */
    private void stopRecording() {

        // While a playback runs, an end status only stops that playback and leaves the recorder
        // and recordStatus untouched.
        if (RecordPlayer.isPlaying()) {
            RecordPlayer.release();
        } else {
            long duration = System.currentTimeMillis() - startTime;
            // Measured from startRecording: startTime 10000 and now 11500 give 1500 ms, so the
            // take is marked too short, yet the recorder is still stopped and saved below.
            if (duration < 2 * 1000 * 1) {
                ToastUtil.showToast(context, "录音时间过短，请重新录音！");
                if (viewClickListener != null) {
                    viewClickListener.onRecordTooShort();
                }
                recordStatus = 0;
            } else {
                recordDuration = duration;
                recordStatus = 1;
            }
            if (handler != null) {
                // The stop-and-save request is made 500 ms after the end status, through message
                // 309.
                handler.sendEmptyMessageDelayed(309, 500);
            } else {
                Recorder.getInstance().stopAndSave();
            }
            if (viewClickListener != null) {
                viewClickListener.onRecordStop();
            }
        }
    }

    /**
     * 录音失败
     */
    private void onRecordFailed() {
        ToastUtil.showToast(context, "录音失败，请检查手机录音权限");
        if (viewClickListener != null) {
            viewClickListener.onRecordFail();
        }
        if (handler != null) {
            handler.sendEmptyMessageDelayed(309, 500);
        } else {
            Recorder.getInstance().stopAndSave();
        }
        if (viewClickListener != null) {
            viewClickListener.onRecordStop();
        }
    }


    /**
     * 重新开始录音
     */
    private void restartRecording() {
        // Only notifies the view and stops playback; it does not start the recorder.
        if (viewClickListener != null) {
            viewClickListener.onRestart();
        }
        stopPlaying();
    }

    /**
     * 停止播放
     */
    private void stopPlaying() {
        if (RecordPlayer.isPlaying()) {
            RecordPlayer.release();
        }
    }

    /**
     * 播放录音
     */
    private void playRecord() {
        // Toggles: a tap while playing stops playback and reports completion; otherwise the stored
        // path starts playing, and completion is reported again when the player finishes.
        if (!TextUtils.isEmpty(recordPath)) {
            if (RecordPlayer.isPlaying()) {
                //如果正在播放，切换至停止状态
                RecordPlayer.release();
                if (viewClickListener != null) {
                    viewClickListener.onPlayComplete();
                }
            } else {
                //播放上次录音，切换至播放状态
                playStartTime = System.currentTimeMillis();
                if (viewClickListener != null) {
                    viewClickListener.onPlayStart();
                }
                RecordPlayer.play(recordPath, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        RecordPlayer.release();
                        if (viewClickListener != null) {
                            viewClickListener.onPlayComplete();
                        }
                    }
                });
            }
        } else {
            ToastUtil.showToast(context, "您还没有录音呦！");
        }
    }

    /**
     * 录音handler
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 309 is the only message code sent, by stopRecording and onRecordFailed.
                case 309:
                    //结束录音
                    Recorder.getInstance().stopAndSave();
                    break;
            }
        }
    };


    /**
     * Lets the host install an existing recording path so that local mode can play it without a
     * new take.
     */
    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public String getRecordPath() {
        return this.recordPath;
    }

    /**
     * 释放播放器和录音器
     */
    public void release() {
        // Stops every PlayerManager player and releases the Recorder; the singleton and its
        // recordPath remain.
        PlayerManager.getInstance().stopAll();
        Recorder.getInstance().release();
    }

    void setViewClickListener(RecordAudioViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    public static interface RecordAudioViewClickListener {
        //开始录音
        void onRecordStart();

        //结束录音
        void onRecordStop();

        //重新录音
        void onRestart();

        void onRecordSuccess();

        //播放录音
        void onPlayStart();

        //播放结束
        void onPlayComplete();

        //录音失败
        void onRecordFail();

        //录音时间不足2s
        void onRecordTooShort();
    }
}
