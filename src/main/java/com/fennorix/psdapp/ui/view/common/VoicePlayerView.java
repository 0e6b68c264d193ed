/*
 * Displays an audio player strip with a play/pause button, a seek bar, and elapsed and total time
 * labels, driving an AudioPlayer and mirroring its callbacks. Player listener events start, stop
 * and reset a one-second Handler tick that advances the seek bar. A user drag suspends that tick
 * and seeks the player on release. An optional PlaybackSession is told when playback starts,
 * pauses, resumes or ends, and play() swaps sessions by stopping the old one and loading the new
 * session's URL.
 */
package com.fennorix.psdapp.ui.view.common;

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
import com.fennorix.psdapp.media.player.PlaybackSession;
import com.fennorix.psdapp.common.audio.AudioPlayer;

import java.io.File;

public class VoicePlayerView extends LinearLayout implements CacheListener {

    private SeekBar progressBar;
    private TextView currentTimeView, totalTimeView;
    private ImageView playStatusView;
    private AudioPlayer audioPlayer = AudioPlayer.getInstance();
    private PlaybackSession playerInterface;
    private LinearLayout backgroundLayout;

    /**
     * Messages by what: 0 is the one-second progress tick, 2 shows the full duration just before
     * completion, and 3 resets the view through onPlaybackComplete.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // The tick adds a fixed 1000 ms instead of reading the player's position, so
                    // any drift is corrected only when onResume resynchronises from
                    // getCurrentPosition.
                    int progress = progressBar.getProgress() + 1000;
                    progressBar.setProgress(progress);
                    currentTimeView.setText(formatTime(progress));
                    scheduleProgressUpdate();
                    break;
                }
                case 2: {
                    currentTimeView.setText(formatTime(getDuration()));
                    // The 200 ms gap keeps the full duration on screen briefly before the display
                    // resets to 00:00.
                    handler.sendEmptyMessageDelayed(3, 200);
                    break;
                }
                case 3:
                    onPlaybackComplete();
                    break;
            }
            return false;
        }
    });

    AudioPlayer.AudioPlayerListener playerListener = new AudioPlayer.AudioPlayerListener() {
        @Override
        public void onError() {
            if (playerInterface != null) {
                playerInterface.endPlay();
            }
        }

        @Override
        public void onStop() {
            if (playerInterface != null) {
                playerInterface.endPlay();
            }
        }

        @Override
        public void onPrepared() {
            // Both prepare and start reset the bar to zero and set its maximum to the duration in
            // milliseconds.
            setupTimeDisplay();
        }

        @Override
        public void onStart() {
            setupTimeDisplay();
            scheduleProgressUpdate();
        }


        @Override
        public void onCompletion() {
            cancelProgressUpdate();
            // This is the time between the rounded duration and the last tick. For example,
            // duration 65000 and progress 64700 leave 300 ms, so message 2 is sent after 700 ms
            // and the label finishes its last second before the reset.
            int progress = getDuration() - progressBar.getProgress();
            if (progress < 1000) {
                handler.sendEmptyMessageDelayed(2, 1000 - progress);
            } else {
                onPlaybackComplete();
            }
        }

        @Override
        public void onBuffering() {
        }

        @Override
        public void onPause() {
            cancelProgressUpdate();
        }

        @Override
        public void onResume() {
            // Resynchronise from the player's real position, since pausing stopped the tick
            // partway through a second.
            int progress = audioPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(progress));
            progressBar.setProgress(progress);
            scheduleProgressUpdate();
        }
    };

    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            // This runs for programmatic progress changes as well as user drags, so the label
            // always follows the thumb.
            currentTimeView.setText(formatTime(i));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stopping the tick keeps it from moving the thumb while the user is dragging it.
            cancelProgressUpdate();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            audioPlayer.seekTo(seekBar.getProgress());
            scheduleProgressUpdate();
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_status:
                    // Pausing reports pausePlay and resuming reports nextPlay to the session,
                    // matching the same-session branch of play().
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.pause();
                        playStatusView.setBackgroundResource(R.drawable.play);
                        if (playerInterface != null) {
                            playerInterface.pausePlay();
                        }
                    } else {
                        playStatusView.setBackgroundResource(R.drawable.pause);
                        audioPlayer.start();
                        if (playerInterface != null) {
                            playerInterface.nextPlay();
                        }
                    }
                    break;
            }
        }
    };

    public VoicePlayerView(Context context) {
        super(context);
        initViews();
    }

    public VoicePlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VoicePlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    private void initViews() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The view is inflated with no root, so the layout's root params are not applied; the
        // params above give it full width and wrapped height instead.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.player_view, null);
        addView(view, layoutParams);
        progressBar = (SeekBar) view.findViewById(R.id.sb_audio);
        playStatusView = (ImageView) view.findViewById(R.id.iv_status);
        totalTimeView = (TextView) view.findViewById(R.id.tv_z_time);
        currentTimeView = (TextView) view.findViewById(R.id.tv_current_time);
        backgroundLayout = (LinearLayout) view.findViewById(R.id.ll_player_background);
        playStatusView.setOnClickListener(clickListener);
        // Register on the player so its playback and cache callbacks reach this view.
        audioPlayer.setPlayerListener(playerListener);
        audioPlayer.setCacheListener(this);
        progressBar.setOnSeekBarChangeListener(seekBarListener);
    }

    public void setAudioUrl(String audioUrl) {
        audioPlayer.setUrl(audioUrl);
    }

    public void release() {
        audioPlayer.release();
    }

    public void onPlaybackComplete() {
        cancelProgressUpdate();
        playStatusView.setBackgroundResource(R.drawable.play);
        progressBar.setProgress(0);
        currentTimeView.setText("00:00");
        if (playerInterface != null) {
            playerInterface.endPlay();
        }
    }

    private void scheduleProgressUpdate() {
        // Clearing first keeps at most one tick pending, so repeated starts cannot make the bar
        // advance more than once per second.
        cancelProgressUpdate();
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    private void cancelProgressUpdate() {
        handler.removeMessages(0);
    }

    private String formatTime(int time) {
        // Converts milliseconds to mm:ss, for example 65000 gives 01:05. Minutes are not capped,
        // so 100 minutes show as three digits.
        int minute = time / 1000 / 60;
        int second = time / 1000 % 60;
        return (minute < 10 ? "0" + minute : minute + "") + ":" +
                (second < 10 ? "0" + second : second + "");
    }

    private void setupTimeDisplay() {
        // When the file is fully cached, the buffered track is filled to the full duration at
        // once; otherwise onCacheAvailable fills it as data arrives.
        if (audioPlayer.isCompletelyCached()) {
            progressBar.setSecondaryProgress(getDuration());
        }
        progressBar.setProgress(0);
        progressBar.setMax(getDuration());
        currentTimeView.setText(formatTime(0));
        totalTimeView.setText(formatTime(getDuration()));
    }

    public void stopPlayback() {
        cancelProgressUpdate();
        audioPlayer.stop();
        playStatusView.setBackgroundResource(R.drawable.play);
        audioPlayer.seekTo(0);
        progressBar.setProgress(0);
        currentTimeView.setText("00:00");
    }

    public int getDuration() {
        // Returns the duration as a whole-second multiple in milliseconds, for example 65400
        // becomes 65000, so it lines up with the 1000 ms ticks.
        return Math.round(audioPlayer.getDuration() / 1000) * 1000;
    }

    public void setPalyerBg(int color) {
        this.backgroundLayout.setBackgroundColor(color);
    }

    @Override
    public void onCacheAvailable(File file, String url, int percentsAvailable) {
        // Scales the cache percentage onto the bar's range in long arithmetic so max times percent
        // cannot overflow int. For example, max 120000 at 50 gives 60000.
        progressBar.setSecondaryProgress((int) ((long) progressBar.getMax() * percentsAvailable / 100));
    }

    public void pausePlayback() {
        audioPlayer.pause();
        if (playerInterface != null) {
            playerInterface.pausePlay();
        }
        playStatusView.setBackgroundResource(R.drawable.play);
    }

    public void play(PlaybackSession mPlayerInterface) {
        // With the same session the call toggles: if playing, it pauses; if paused, it resumes
        // with nextPlay; otherwise it starts with startPlay.
        if (this.playerInterface == mPlayerInterface) {
            //相同的播放
            if (audioPlayer.isPlaying()) {
                this.playerInterface.pausePlay();
                audioPlayer.pause();
                playStatusView.setBackgroundResource(R.drawable.play);
            } else {
                if (audioPlayer.isPaused()) {
                    audioPlayer.start();
                    this.playerInterface.nextPlay();
                    playStatusView.setBackgroundResource(R.drawable.pause);
                } else {
                    audioPlayer.start();
                    this.playerInterface.startPlay();
                    playStatusView.setBackgroundResource(R.drawable.pause);
                }
            }
        } else {
            // With a different session, end the previous one, stop the player, then load and start
            // the new session's URL.
            if (this.playerInterface != null) {
                this.playerInterface.endPlay();
            }
            audioPlayer.stop();
            this.playerInterface = mPlayerInterface;
            audioPlayer.setUrl(playerInterface.getPlayUrl());
            audioPlayer.start();
            this.playerInterface.startPlay();
            playStatusView.setBackgroundResource(R.drawable.pause);
        }
    }

    /**
     * Sets the session without touching the player, so a later play() call with the same session
     * toggles rather than reloads.
     */
    public void setmPlayerInterface(PlaybackSession mPlayerInterface) {
        this.playerInterface = mPlayerInterface;
    }

    public boolean isPlaying() {
        return audioPlayer.isPlaying();
    }
}
