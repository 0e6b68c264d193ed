/*
 * Drives a list of spoken-practice items where one item at a time is selected and expanded. Taps
 * go to PlayerManager to play the prompt, the textbook audio or the learner's own recording, and
 * to the shared Recorder singleton to record an answer. An empty user audio URL marks an item as
 * unrecorded everywhere in the adapter. Recording state lives in adapter fields shared by all
 * rows: the start time, the elapsed seconds, a 100 ms timer that feeds the wave view through
 * volumeHandler, and the pending views kept while the host confirms a re-record through
 * SpokenAdapterCallBack and then calls release. A recording ends by a tap, by passing 60 seconds,
 * or through the recorder callback.
 */
package com.fennorix.psdapp.student.homework;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.PlayerManager;
import com.fennorix.psdapp.common.player.recorder.Recorder;
import com.fennorix.psdapp.common.util.ToastUtil;
import com.fennorix.psdapp.student.homework.bean.Spoken;
import com.fennorix.psdapp.student.homework.view.WaveReadingView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 口语
 */

public class SpokenAdapter extends FocusMCommonAdapter<Spoken> {
    /**
     * Views of the row whose re-record request is waiting on callBack.onItemPlayed; release reads
     * them and then clears them.
     */
    private Chronometer pendingChronometer;
    private ImageView pendingIconView;
    private WaveReadingView pendingWaveView;
    private TextView pendingStatusView;

    /**
     * Play-recording icon of the last row whose record icon was tapped; release hides it because
     * that row's old recording is discarded.
     */
    private ImageView pendingRecordIcon;
    /**
     * Message codes for volumeHandler: every message refreshes the wave level, and
     * WHAT_RECORD_STOP also stops and saves the recording.
     */
    private static final int WHAT_VOLUME_CHANGE = 1;// 音量变化
    private static final int WHAT_RECORD_STOP = 2;// 停止录音


    /**
     * startRecording replaces this with a daemon timer, and stopRecording and resetRecordingView
     * cancel it and set it to null, so a fresh timer is needed for each recording.
     */
    private Timer volumeTimer = new Timer();// 循环定时器(100毫秒触发一次)(更新录音时的音量)
    /**
     * Wall-clock milliseconds when recording began; both the chronometer tick and the too-short
     * check in onSaved measure from it.
     */
    private long recordStartTime = 0;// 录音开始时间
    private SpokenAdapterCallBack callBack;
    /**
     * Item that is currently expanded. setItems sets it to the first item, and the click handlers
     * dereference it, so they rely on setItems having received a non-empty list.
     */
    private Spoken currentSpoken;
    /**
     * Whole seconds recorded so far. Each chronometer tick writes it, and it is reset to 0 before
     * a new recording; convert reads it to redraw the countdown when rows are rebound.
     */
    private long recordSeconds;

    public SpokenAdapter(Context mContext, List<Spoken> mDataList) {
        super(mContext, mDataList, R.layout.item_spoken);
    }

    /**
     * After the items are replaced, the first one becomes the selected item and is prepared in
     * PlayerManager; an empty list leaves the previous selection in place.
     */
    @Override
    public void setItems(List<Spoken> list) {
        super.setItems(list);
        if (!Util.isEmpty(list)) {
            currentSpoken = list.get(0);
            PlayerManager.getInstance().prepare(list.get(0));
        }

    }

    @Override
    public void convert(MCommonViewHolder holder, final Spoken spoken) {

        final TextView spokeNameTv = (TextView) holder.getView(R.id.tv_spoken_name);
        final TextView currentPositionView = (TextView) holder.getView(R.id.tv_current_position);//当前口语的位置
        final TextView maxPositionView = (TextView) holder.getView(R.id.tv_max_position);//口语一共有多少道
        final ImageView recordAudioIv = (ImageView) holder.getView(R.id.iv_record_play_audio);
        final ImageView audioIv = (ImageView) holder.getView(R.id.iv_audio);
        final Chronometer chronometer = (Chronometer) holder.getView(R.id.chronometer);
        final WaveReadingView waveReadingView = (WaveReadingView) holder.getView(R.id.wavereading);//波浪view
        final RelativeLayout audioRl = (RelativeLayout) holder.getView(R.id.rl_audio);//播放录音教材部分
        final LinearLayout spokenLl = (LinearLayout) holder.getView(R.id.ll_spoken);
        final TextView audioStatusView = (TextView) holder.getView(R.id.tv_audio_status);// 录音状态
        final ImageView audioIcon = (ImageView) holder.getView(R.id.iv_read_aloud);
        final ImageView recordIconView = (ImageView) holder.getView(R.id.iv_record_audio);
        // Rebinding during a recording repeats the tick listener's countdown logic, so a refreshed
        // row still shows the seconds left; for example recordSeconds 42 shows 18, and more than
        // 60 stops the recording.
        if (Recorder.getInstance().isRecording()) {
            if (recordSeconds >= 30 && recordSeconds <= 60) {
                chronometer.setTextColor(getContext().getResources().getColor(R.color.dimidiate));
                chronometer.setText(String.valueOf(60 - recordSeconds));
            } else if (recordSeconds > 60) {
                stopRecording(chronometer, audioStatusView, recordIconView, waveReadingView);
            }
            chronometer.setVisibility(View.VISIBLE);
        } else {
            chronometer.setVisibility(View.INVISIBLE);
        }

        currentPositionView.setText(StringUtil.valueOf(spoken.getPosition()));
        maxPositionView.setText(StringUtil.valueOf("/" + getItems().size()));
        spoken.setImageView(audioIv);//设置小喇叭
        spoken.getmRecordManager().setImageView(recordAudioIv);//设置录音的小喇叭
        spoken.getmAudioManager().setImageView(audioIcon);//设置读教材的小喇叭
        // An empty user audio URL means there is no recording yet: the plain background is used,
        // and the play-recording icon is hidden but keeps its layout space.
        if (spoken.getUserAudioUrl().equals("")) {
            spokenLl.setBackgroundResource(R.drawable.spoken_item_no_record);
            recordAudioIv.setVisibility(View.INVISIBLE);
        } else {
            spokenLl.setBackgroundResource(R.drawable.spoken_item_record);
            recordAudioIv.setVisibility(View.VISIBLE);
        }

        // The selected item shows its controls. mutate gives this row its own drawable state, so
        // changing the alpha does not change other rows that share the same background resource.
        if (spoken.isAudio()) {
            //正在播放
            audioRl.setVisibility(View.VISIBLE);//显示播放录音，录音，和时间等控件
            spokenLl.getBackground().mutate().setAlpha(0);
            audioIv.setVisibility(View.INVISIBLE);
            spokeNameTv.setText(spoken.getSpannableStringSelect());
        } else {
            //非播放状态
            audioRl.setVisibility(View.GONE);
            spokenLl.getBackground().mutate().setAlpha(255);
            audioIv.setVisibility(View.VISIBLE);
            spokeNameTv.setText(spoken.getSpannableStringNormal());
        }
        // Row tap: if a player owned by this item is current, the item's recording (or its
        // textbook audio when it has none) is registered as next player. Otherwise any playback is
        // stopped, and a tap on the already selected item ends there. Selecting a different item
        // collapses the old one and refreshes the list.
        holder.getView(R.id.rl_spoken).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Recorder.getInstance().isRecording()) {
                    ToastUtil.showToast(getContext(), "正在录音...");
                } else {
                    releaseFocus();
                    if (spoken == PlayerManager.getInstance().getCurrentPlayer() ||
                            spoken.getmAudioManager() == PlayerManager.getInstance().getCurrentPlayer() ||
                            spoken.getmRecordManager() == PlayerManager.getInstance().getCurrentPlayer()) {
                        Log.e("aaa", "点击的是同一个");
                        if (spoken.getUserAudioUrl().equals("")) {
                            PlayerManager.getInstance().setNextPlayer(spoken.getmAudioManager());
                        } else {
                            PlayerManager.getInstance().setNextPlayer(spoken.getmRecordManager());
                        }

                    } else {
                        //点击的不是正在播放的条目 先终止播放
                        spoken.getmAudioManager().endPlay();
                        spoken.getmRecordManager().endPlay();
                        PlayerManager.getInstance().stop();
                        if (currentSpoken == spoken)
                            return;
                    }
                    //先判断 同一个对象 如果是 什么也不用干
                    if (currentSpoken != spoken) {
                        currentSpoken.setAudio(false);
                        spoken.setAudio(true);
                        SpokenAdapter.this.notifyDataSetChanged();
                        currentSpoken = spoken;
                    }
                }

            }
        });
        // Textbook audio icon: the player path is refreshed from the network URL on every tap
        // before PlayerManager switches to it.
        audioIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Recorder.getInstance().isRecording()) {
                    ToastUtil.showToast(getContext(), "正在录音...");
                } else {
                    releaseFocus();
                    spoken.getmAudioManager().setPath(spoken.getNetAudioUrl());
                    PlayerManager.getInstance().switchPlayer(spoken.getmAudioManager());
                }

            }
        });
        // Each tick recomputes the elapsed seconds from recordStartTime. Below 30 the
        // chronometer's own text shows in #bcc285. From 30 to 60 the text is replaced by the
        // seconds left (e.g. 35 shows 25). Past 60 the recording is stopped.
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                chronometer.setTextColor(Color.parseColor("#bcc285"));
                long time = System.currentTimeMillis();
                long duration = (time - recordStartTime) / 1000;
                recordSeconds = duration;
                if (duration >= 30 && duration <= 60) {
                    chronometer.setTextColor(getContext().getResources().getColor(R.color.dimidiate));
                    chronometer.setText(String.valueOf(60 - duration));
                } else if (duration > 60) {
                    stopRecording(chronometer, audioStatusView, recordIconView, waveReadingView);
                }
            }
        });
        // Plays the learner's recording, first refreshing the record manager's path from the
        // stored URL.
        recordAudioIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Recorder.getInstance().isRecording()) {
                    ToastUtil.showToast(getContext(), "正在录音...");
                } else {
                    //      播放录音
                    releaseFocus();
                    spoken.getmRecordManager().setPath(spoken.getUserAudioUrl());
                    PlayerManager.getInstance().switchPlayer(spoken.getmRecordManager());
                }

            }
        });
        // Speaker icon: switches PlayerManager to the item itself, registers the recording (or the
        // textbook audio when there is none) as next player, and selects the item if it was not
        // already selected.
        audioIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Recorder.getInstance().isRecording()) {
                    ToastUtil.showToast(getContext(), "正在录音...");
                } else {
                    releaseFocus();
                    PlayerManager.getInstance().switchPlayer(spoken);
                    if (spoken.getUserAudioUrl().equals("")) {
                        PlayerManager.getInstance().setNextPlayer(spoken.getmAudioManager());
                    } else {
                        //有录音就播放录音
                        PlayerManager.getInstance().setNextPlayer(spoken.getmRecordManager());
                    }
                    //先判断 同一个对象 如果是 什么也不用干
                    if (currentSpoken != spoken) {
                        currentSpoken.setAudio(false);
                        spoken.setAudio(true);
                        SpokenAdapter.this.notifyDataSetChanged();
                        currentSpoken = spoken;
                    }

                }

            }
        });

        // Record icon: a new Recorder callback is installed on each tap, so the results apply to
        // this row's item and views.
        recordIconView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                releaseFocus();
                Recorder.getInstance().setCallBack(new Recorder.RecorderCallBack() {
                    @Override
                    public void onSaved(String content) {
                        try {
                            // 录音文件为空视为录音失败
                            File file = new File(content);
                            // onSaved receives the saved file path; an empty file counts as a
                            // failed recording and leaves the item unrecorded.
                            if (file.length() == 0) {
                                spoken.setUserAudioUrl("");
                                ToastUtil.showToast(getContext(), "录音失败，请检查手机录音权限");
                                resetRecordingView(chronometer, audioStatusView, recordIconView, waveReadingView);
                            } else if (System.currentTimeMillis() - recordStartTime < 2000) {
                                ToastUtil.showToast(getContext(), "录音时间太短！");
                                spoken.setUserAudioUrl("");
                                callBack.onRecordStateChanged(false);
                                resetRecordingView(chronometer, audioStatusView, recordIconView, waveReadingView);
                            } else {
                                // A kept recording is stored and reported as complete only when
                                // every item now has one. It is then played back at once and the
                                // list is refreshed.
                                spoken.setUserAudioUrl(content);
                                if (hasAnyRecord()) {
                                    callBack.onRecordStateChanged(true);
                                }
                                spoken.getmRecordManager().setPath(spoken.getUserAudioUrl());
                                PlayerManager.getInstance().switchPlayer(spoken.getmRecordManager());
                                recordAudioIv.setVisibility(View.VISIBLE);
                                SpokenAdapter.this.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            spoken.setUserAudioUrl("");
                            ToastUtil.showToast(getContext(), "录音失败，请检查手机录音权限");
                            resetRecordingView(chronometer, audioStatusView, recordIconView, waveReadingView);
                        }
                    }

                    @Override
                    public void onError() {
                        spoken.setUserAudioUrl("");
                        ToastUtil.showToast(getContext(), "录音失败，请检查手机录音权限");
                        resetRecordingView(chronometer, audioStatusView, recordIconView, waveReadingView);
                    }
                });
                // The wave view is stored so volumeHandler updates this row. Playback is stopped
                // before recording starts or before asking to re-record.
                pendingRecordIcon = recordAudioIv;
                volumeWaveView = waveReadingView;

                PlayerManager.getInstance().stop();
                // An item that already has a recording is not re-recorded here. Its views are
                // parked in the pending fields and the host is asked through onItemPlayed; the
                // host calls release to go ahead. Without a callback, the tap falls through to the
                // toggle below.
                if (!spoken.getUserAudioUrl().equals("") && callBack != null) {
                    pendingWaveView = waveReadingView;
                    pendingChronometer = chronometer;
                    pendingStatusView = audioStatusView;
                    pendingIconView = recordIconView;
                    pendingSpoken = spoken;
                    callBack.onItemPlayed(spoken.getPosition(), spoken);
                } else {
                    //开始录音
                    if (Recorder.getInstance().isRecording()) {
                        stopRecording(chronometer, audioStatusView, recordIconView, waveReadingView);
                    } else {
                        recordSeconds = 0;
                        requestPermissionAndRecord(chronometer, recordIconView, waveReadingView,audioStatusView,spoken);
                    }
                }

            }
        });
    }
    /**
     * Wave view that volumeHandler updates; it is set on each record tap.
     */
    private WaveReadingView volumeWaveView;
    /**
     * Item whose existing recording release discards.
     */
    private Spoken pendingSpoken;

    /**
     * Continues a re-record request: the parked item's recording is cleared, its play icon hidden,
     * and recording starts with the parked views. The fields are read before they are nulled, and
     * the permission callbacks receive them as final parameters, so clearing them afterwards does
     * not affect that recording. A record tap must first have filled the pending fields, and a
     * callback must be set.
     */
    public void release(Spoken spoken) {
        pendingSpoken.setUserAudioUrl("");
        pendingRecordIcon.setVisibility(View.INVISIBLE);
        requestPermissionAndRecord(pendingChronometer, pendingIconView, pendingWaveView,pendingStatusView,spoken);
        pendingChronometer = null;
        pendingIconView = null;
        pendingWaveView = null;
        pendingStatusView = null;
        pendingRecordIcon = null;
        pendingSpoken = null;
        callBack.onRecordStateChanged(false);
    }

    /**
     * 结束录音的缩放动画
     */
    public void startShrinkAnimation(ImageView imageView) {
        // Scales the icon from 1.2 back to 1 around its bottom centre over 500 ms with a bounce,
        // reversing startEnlargeAnimation; fillAfter keeps the final scale.
        ScaleAnimation animation = new ScaleAnimation(1.2f, 1f, 1.2f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(500);// 设置动画持续时间
        animation.setInterpolator(new BounceInterpolator());
        animation.setFillAfter(true);// 动画执行完后是否停留在执行完的状态
        imageView.startAnimation(animation);
    }

    /**
     * 开始录音的缩放动画
     */
    public void startEnlargeAnimation(ImageView imageView) {
        // Grows the icon to 1.2 times its size around its bottom centre. fillAfter keeps it
        // enlarged for the whole recording until the shrink animation replaces it.
        ScaleAnimation animation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(500);
        animation.setInterpolator(new BounceInterpolator());
        animation.setFillAfter(true);
        imageView.startAnimation(animation);
    }

    /**
     * 只有每一道口语都有录音时才返回 true
     */
    public Boolean hasAnyRecord() {
        // The loop stops at the first unrecorded item, and the flag only keeps an empty list from
        // returning true. E.g. three recorded items give true, while one empty URL among them, or
        // no items at all, gives false.
        boolean hasRecord = false;
        for (Spoken item : getItems()) {
            if (item.getUserAudioUrl().equals("")) {
                return false;
            }
            hasRecord = true;
        }
        return hasRecord;
    }


    /**
     * Runs for every message from the volume timer and from the delayed stop. The wave view gets
     * an integer from 0 to 99 taken from Math.random, and a WHAT_RECORD_STOP message also stops
     * and saves the recording.
     */
    private Handler volumeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 获取当前音量
            double amplitude = Math.random() * 100;
            // 更新音量波形图
            int volume = (int) amplitude;
            if (volumeWaveView != null)
                volumeWaveView.setVolume(volume);
            if (msg.what == WHAT_RECORD_STOP) {
                // 停止录音
                Recorder.getInstance().stopAndSave();
            }
        }
    };

    /**
     * 停止录音
     */
    public void stopRecording(Chronometer chronometer, TextView audioStatusView, ImageView recordIconView, WaveReadingView waveReadingView) {
        // The recorder is stopped 500 ms after the tap through volumeHandler, then the row's
        // recording UI is reset and the volume timer cancelled. A cancelled Timer cannot be
        // reused, which is why startRecording builds a new one.
        chronometer.stop();
        if (volumeHandler != null)
            volumeHandler.sendEmptyMessageDelayed(WHAT_RECORD_STOP, 500);// 延迟500毫秒(避免数据完全录入)
        else
            Recorder.getInstance().stopAndSave();

        audioStatusView.setText("点击海螺开始录音");

        startShrinkAnimation(recordIconView);
        waveReadingView.setVisibility(View.INVISIBLE);
        chronometer.setVisibility(View.INVISIBLE);
        if (volumeTimer != null) {
            volumeTimer.cancel();// 取消定时器
            volumeTimer.purge();// 清除定时器中的任务
            volumeTimer = null;
        }
    }

    /**
     * Same UI teardown as stopRecording without touching the recorder; the recorder callbacks use
     * it after the recording has already ended.
     */
    public void resetRecordingView(Chronometer chronometer, TextView audioStatusView, ImageView recordIconView, WaveReadingView waveReadingView) {
        chronometer.stop();
        audioStatusView.setText("点击海螺开始录音");
        startShrinkAnimation(recordIconView);
        waveReadingView.setVisibility(View.INVISIBLE);
        chronometer.setVisibility(View.INVISIBLE);
        if (volumeTimer != null) {
            volumeTimer.cancel();// 取消定时器
            volumeTimer.purge();// 清除定时器中的任务
            volumeTimer = null;
        }
    }

    /**
     * Asks for the microphone and storage read/write permissions through AndPermission. Recording
     * starts only in the granted callback; a denial only shows a toast and leaves the views
     * unchanged.
     */
    public void requestPermissionAndRecord(final Chronometer chronometer, final ImageView recordIconView, final WaveReadingView waveReadingView,final TextView audioStatusView,final Spoken spoken) {
        AndPermission.with(context).permission(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE).onGranted(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                startRecording(chronometer, recordIconView, waveReadingView,audioStatusView,spoken);
            }
        }).onDenied(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                Toast.makeText(context, "录音失败,请检查手机录音权限",
                        Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    /**
     * Sets the start time before the chronometer restarts from zero, schedules the 100 ms volume
     * messages, and starts the recorder through toggleRecord. The file name is the current
     * milliseconds, then "tspoken", then the item position, so position 3 gives a name ending in
     * tspoken3.
     */
    private void startRecording(final Chronometer chronometer, final ImageView recordIconView, final WaveReadingView waveReadingView,final TextView audioStatusView,final Spoken spoken) {
        recordStartTime = System.currentTimeMillis();
        startEnlargeAnimation(recordIconView);
        chronometer.setBase(SystemClock.elapsedRealtime());// 计时器清零
        chronometer.start();
        chronometer.setVisibility(View.VISIBLE);
        waveReadingView.setVisibility(View.VISIBLE);
        // 定时更新录音音量
        volumeTimer = new Timer(true);
        volumeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = WHAT_VOLUME_CHANGE;
                volumeHandler.sendMessage(msg);
            }
        }, 0, 100);// 执行任务(0秒后开始执行,每隔100ms执行一次)
        audioStatusView.setText("点击海螺结束录音");
        String fileName;
        fileName = System.currentTimeMillis() + "tspoken" + spoken.getPosition();

        Recorder.getInstance().setRecordName(fileName);
        Recorder.getInstance().toggleRecord();
    }

    public void setCallBack(SpokenAdapterCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Host hooks: onItemPlayed asks whether an already recorded item may be re-recorded, and
     * onRecordStateChanged reports true when every item has a recording and false after a
     * too-short recording or a release.
     */
    public interface SpokenAdapterCallBack {
        void onItemPlayed(int position, Spoken spoken);

        void onRecordStateChanged(boolean b);
    }
}
