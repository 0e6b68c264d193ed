/*
 * Shows an audio player as a play/pause button, a seek bar counted in milliseconds, and elapsed
 * and total time labels, all driven by the shared Player. Player callbacks arrive through
 * playerListener: prepare and start size the bar, and while playing, handler message 0 moves the
 * bar forward one second per tick until cancelProgressUpdate removes it. Dragging the bar pauses
 * the ticks and seeks the player. Events are passed on to an optional PlayerViewListener.
 * setAudioUrl gives the player its URL and registers this view for cache progress, which fills the
 * bar's secondary progress.
 */
package com.fennorix.psdapp.student.homework.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.danikula.videocache.CacheListener;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.player.Player;
import com.fennorix.psdapp.student.homework.PlayerInterface;

import java.io.File;

/**
 * 播放器View
 */
public class PlayerView extends LinearLayout implements CacheListener {
    private SeekBar audioSeekBar;
    private ImageView ivStatus;
    private TextView totalTimeView;
    private TextView currentTimeView;
    private LinearLayout backgroundLayout;
    private PlayerViewListener viewListener;
    /**
     * Only read in onPlaybackEnded, where it is told that playback ended.
     */
    private PlayerInterface playerInterface;
    /**
     * Every PlayerView uses the one instance returned by Player.getInstance(). initView, and each
     * play from this view, gives it this view's listener.
     */
    private Player player = Player.getInstance();

    public PlayerView(Context context) {
        super(context);
        initView();
    }

    public PlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutParams mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Inflated without a parent, so the explicit MATCH_PARENT width and WRAP_CONTENT height
        // passed to addView set its size.
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.player_view, null);
        this.addView(mView, mLayoutParams);
        audioSeekBar = (SeekBar) mView.findViewById(R.id.sb_audio);
        ivStatus = (ImageView) mView.findViewById(R.id.iv_status);
        totalTimeView = (TextView) mView.findViewById(R.id.tv_z_time);
        currentTimeView = (TextView) mView.findViewById(R.id.tv_current_time);
        backgroundLayout = (LinearLayout) mView.findViewById(R.id.ll_player_background);
        ivStatus.setOnClickListener(clickListener);
        // Because the Player is shared, the most recently created PlayerView holds the listener;
        // play() and the button click register it again before playing.
        player.setPlayerListener(playerListener);
        audioSeekBar.setOnSeekBarChangeListener(seekBarListener);
    }

    /**
     * Each call adds this view as a cache listener, so cache percentages for the URL reach
     * onCacheAvailable.
     */
    public void setAudioUrl(String mUrl) {
        player.setUrl(mUrl);
        player.addCacheListener(this);
    }


    /*播放完毕*/
    public void onPlaybackEnded() {
        // Stops the ticks before resetting the bar, so a pending tick cannot push the bar forward
        // again after the reset to 0.
        cancelProgressUpdate();
        ivStatus.setBackgroundResource(R.drawable.play);
        audioSeekBar.setProgress(0);
        currentTimeView.setText("00:00");
        if (playerInterface != null) {
            playerInterface.endPlay();
        }
    }

    /*进度条定时启动*/
    public void scheduleProgressUpdate() {
        // Removing any queued tick first keeps at most one pending, so repeated calls do not speed
        // up the bar.
        cancelProgressUpdate();
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    /*停止定时进度条*/
    public void cancelProgressUpdate() {
        handler.removeMessages(0);
    }

    /**
     * Built with the creating thread's Looper, so the view must be created on the UI thread for
     * these messages to touch its views.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Estimates the position instead of asking the player: with the bar at 4000, a
                    // tick sets 5000 and "00:05", then schedules the next tick. SeekBar caps
                    // progress at its max, so the bar stops at the end until onComplete cancels
                    // the ticks.
                    int newPosition = audioSeekBar.getProgress() + 1000;
                    audioSeekBar.setProgress(newPosition);
                    currentTimeView.setText(formatTime(newPosition));
                    scheduleProgressUpdate();
                    break;
                // Message 2 shows the full length in the current-time label. onComplete sends
                // it when playback ended within one second of the end.
                case 2:
                    currentTimeView.setText(formatTime(getDuration()));
                    break;
                case 3:
                    onPlaybackEnded();

            }

            // Returning false also lets the Handler's own handleMessage run, which does nothing on
            // a plain Handler.
            return false;
        }
    });
    /*获取总时长*/
    public int getDuration() {
        // Gives the length as a whole multiple of 1000 ms, so it lines up with the one-second
        // ticks.
        return Math.round(player.getDuration() / 1000) * 1000;
    }

    /*格式化时间*/
    private String formatTime(int position) {
        // Minutes are not wrapped into hours: 65000 gives "01:05", and 3725000 gives "62:05".
        int min = position / 1000 / 60;
        int second = position / 1000 % 60;
        String minString;
        String secondString;
        if (min < 10) {
            minString = "0" + min;
        } else {
            minString = "" + min;
        }
        if (second < 10) {
            secondString = "0" + second;
        } else {
            secondString = second + "";
        }

        return minString + ":" + secondString;
    }

    /*设置进度条状态*/
    private void initProgressUi() {
        // The secondary progress is filled only when the player reports the file as already
        // cached; otherwise onCacheAvailable fills it as data arrives.
        if (player.isCached()) {
            audioSeekBar.setSecondaryProgress(getDuration());
        }
        audioSeekBar.setProgress(0);
        audioSeekBar.setMax(getDuration());
        currentTimeView.setText(formatTime(0));
        totalTimeView.setText(formatTime(getDuration()));
    }

    Player.PlayerListener playerListener = new Player.PlayerListener() {
        @Override
        public void onUrlEmpty() {
            if (viewListener != null)
                viewListener.onUrlEmpty();

        }


        @Override
        public void onPlayError() {
            if (viewListener != null)
                viewListener.onPlayError();

        }

        @Override
        public void onPrepared() {
            initProgressUi();

        }

        @Override
        public void onStart() {
            if (viewListener != null)
                viewListener.onStart();
            // Each start resets the bar to 0 and sets its max before the first tick is scheduled.
            initProgressUi();
            scheduleProgressUpdate();
        }

        @Override
        public void onComplete() {
            if (viewListener != null)
                viewListener.onComplete();
            cancelProgressUpdate();
            // Uses the bar's estimate, not the player's position: with a 30000 ms duration, a bar
            // at 29500 is within one second and gets message 2, while a bar at 29000 resets
            // through onPlaybackEnded.
            int currentPosition = audioSeekBar.getProgress();
            if (getDuration() - currentPosition < 1000) {
                handler.sendEmptyMessageDelayed(2, 100);
            } else {
                onPlaybackEnded();
            }
        }

        @Override
        public void onStop() {

        }

        @Override
        public void onPause() {
            cancelProgressUpdate();
            if (viewListener != null)
                viewListener.onPause();

        }

        @Override
        public void onResume() {
            // Reads the real position here, so any drift from the one-second estimates is
            // corrected after each resume.
            int currentPosition = player.getPosition();
            currentTimeView.setText(formatTime(currentPosition));
            audioSeekBar.setProgress(currentPosition);
            scheduleProgressUpdate();
            if (viewListener != null)
                viewListener.onResume();
        }
    };
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            currentTimeView.setText(formatTime(progress));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops the ticks while the thumb is held, so the bar does not move under the finger.
            cancelProgressUpdate();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Bar progress is in milliseconds, so it is passed straight to seek, and ticks then
            // resume from the new position.
            player.seek(seekBar.getProgress());
            scheduleProgressUpdate();
        }
    };
    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_status:
                    if (player.isPlaying()) {
                        player.pause();
                        ivStatus.setBackgroundResource(R.drawable.play);
                    } else {
                        ivStatus.setBackgroundResource(R.drawable.pause);
                        // Another PlayerView may have taken the shared player's listener since
                        // this one was created, so it is set again before playing.
                        player.setPlayerListener(playerListener);
                        player.play();
                    }
                    break;

            }
        }
    };

    public void stop() {
        // Ticks are cancelled before stopping so none fire afterwards; the player is then seeked
        // to 0 and the UI reset to match.
        cancelProgressUpdate();
        player.stop();
        ivStatus.setBackgroundResource(R.drawable.play);
        player.seek(0);
        audioSeekBar.setProgress(0);
        currentTimeView.setText("00:00");
    }

    public void setTopBackground() {
        backgroundLayout.setBackgroundResource(R.drawable.play_view_top);
    }

    public void setPalyerBg(int color) {
        backgroundLayout.setBackgroundColor(color);
    }


    @Override
    public void onCacheAvailable(File file, String url, int percentsAvailable) {
        // Multiplying as a long keeps max × percent from overflowing int on long tracks: a 240000
        // ms max at 50 % gives 120000.
        audioSeekBar.setSecondaryProgress((int) ((long) audioSeekBar.getMax() * percentsAvailable / 100));
    }

    public void pause() {
        player.pause();
        ivStatus.setBackgroundResource(R.drawable.play);
    }

    public void play() {
        player.setPlayerListener(playerListener);
        player.play();
        ivStatus.setBackgroundResource(R.drawable.pause);
    }

    /**
     * Only some events are passed on to this listener. onPrepared and onStop are not.
     */
    public void setmPlayerViewListener(PlayerViewListener viewListener) {
        this.viewListener = viewListener;
    }

    /*对外暴露的view回调接口*/
    public interface PlayerViewListener extends Player.PlayerListener {

    }
}
