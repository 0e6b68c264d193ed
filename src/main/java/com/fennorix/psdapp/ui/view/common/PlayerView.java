/*
 * Audio control tied to the shared AudioPlayer singleton that also listens for cache progress to
 * fill the seek bar's secondary progress. The seek bar works in milliseconds: its max is the
 * duration rounded down to whole seconds. While playing, the handler adds 1000 ms to the bar once
 * a second instead of asking the player, and it resyncs from the player's real position on resume
 * and after a seek. When playback completes within a second of the bar's end, the full duration is
 * shown first and the reset follows 200 ms later (messages 2 then 3); otherwise the reset happens
 * at once. reset also ends the playback session when one is set.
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
import com.fennorix.psdapp.business.playback.PlaybackSession;
import com.fennorix.psdapp.common.audio.AudioPlayer;

import java.io.File;

/**
 * 播放view
 */
public class PlayerView extends LinearLayout implements CacheListener {

    private ImageView statusIcon;
    private SeekBar progressBar;
    private TextView totalTimeView,currentTimeView;
    private LinearLayout backgroundLayout;
    private AudioPlayer audioPlayer = AudioPlayer.getInstance();
    private PlayerListener playerListener;
    private PlaybackSession playbackSession;

    public interface PlayerListener extends AudioPlayer.AudioPlayerListener{
    }

    Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Each tick adds one second to the bar and queues the next, forming a chain that
                // continues until message 0 is removed.
                case 0:
                    int progress = progressBar.getProgress() + 1000;
                    progressBar.setProgress(progress);
                    currentTimeView.setText(formatTime(progress));
                    scheduleProgressUpdate();
                    break;
                // Shows the full duration as the final time, then resets after a short pause so
                // the end time is visible.
                case 2:
                    currentTimeView.setText(formatTime(getDuration()));
                    handler.sendEmptyMessageDelayed(3, 200);
                    break;
                case 3:
                    reset();
                    break;
            }
            return false;
        }
    });

    AudioPlayer.AudioPlayerListener playerCallback=new AudioPlayer.AudioPlayerListener() {
        @Override
        public void onLoading() {
            if(playerListener!=null){
                playerListener.onLoading();
            }
        }

        @Override
        public void onError() {
            if(playerListener!=null){
                playerListener.onError();
            }
        }

        @Override
        public void onPrepared() {
            // Sets the bar's range as soon as the duration is known, before playback begins.
            updateProgressRange();
        }

        @Override
        public void onStart() {
            if(playerListener!=null){
                playerListener.onStart();
            }
            updateProgressRange();
            scheduleProgressUpdate();
        }

        @Override
        public void onCompletion() {
            if(playerListener!=null){
                playerListener.onCompletion();
            }
            cancelProgressUpdate();

            // Time left on the bar. For example, duration 200000 with progress 199500 leaves 500,
            // so message 2 fires after 500 ms, when the next tick would have landed.
            int progress=getDuration()-progressBar.getProgress();
            if(progress<1000){
                handler.sendEmptyMessageDelayed(2, 1000 - progress);
            }else{
                reset();
            }
        }

        @Override
        public void onProgressUpdate() {
        }

        @Override
        public void onPause() {
            cancelProgressUpdate();
            if(playerListener!=null){
                playerListener.onPause();
            }
        }

        @Override
        public void onResume() {
            // The ticking stopped during the pause, so the bar and label are reset from the
            // player's actual position before ticking again.
            int progress=audioPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(progress));
            progressBar.setProgress(progress);
            scheduleProgressUpdate();

            if(playerListener!=null){
                playerListener.onResume();
            }
        }
    };

    SeekBar.OnSeekBarChangeListener seekBarListener=new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Fires for both user drags and tick updates, so the label always matches the bar.
            currentTimeView.setText(formatTime(progress));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops ticks during a drag so they do not move the thumb under the finger.
            cancelProgressUpdate();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Progress is already in milliseconds because the bar's max is the duration in
            // milliseconds.
            audioPlayer.seekTo(seekBar.getProgress());
            scheduleProgressUpdate();
        }
    };

    View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_status:
                    if(audioPlayer.isPlaying()){
                        audioPlayer.pause();
                        statusIcon.setBackgroundResource(R.drawable.play);
                    }else{
                        statusIcon.setBackgroundResource(R.drawable.pause);
                        // Registers this view's callback again before playing, so events from the
                        // shared player reach this view.
                        audioPlayer.setPlayerListener(playerCallback);
                        audioPlayer.play();
                    }
                    break;
            }
        }
    };

    public PlayerView(Context context) {
        super(context);
        initViews();
    }

    public PlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        View view= LayoutInflater.from(getContext()).inflate(R.layout.player_view, null);
        addView(view,layoutParams);
        progressBar=(SeekBar)view.findViewById(R.id.sb_audio);
        statusIcon=(ImageView)view.findViewById(R.id.iv_status);
        totalTimeView=(TextView)view.findViewById(R.id.tv_z_time);
        currentTimeView=(TextView)view.findViewById(R.id.tv_current_time);
        backgroundLayout=(LinearLayout)view.findViewById(R.id.ll_player_background);

        statusIcon.setOnClickListener(clickListener);
        audioPlayer.setPlayerListener(playerCallback);
        audioPlayer.setCacheListener(this);
        progressBar.setOnSeekBarChangeListener(seekBarListener);
    }

    public void setAudioUrl(String url) {
        audioPlayer.setUrl(url);
    }

    public void release(){
        audioPlayer.release();
    }

    public void reset(){
        // Stops ticking before zeroing the bar so a queued tick cannot move it forward again.
        cancelProgressUpdate();
        statusIcon.setBackgroundResource(R.drawable.play);
        progressBar.setProgress(0);
        currentTimeView.setText("00:00");

        if(playbackSession != null) {
            playbackSession.endPlay();
        }
    }

    private void scheduleProgressUpdate() {
        // Removes any queued tick first, so at most one message 0 is pending at a time.
        cancelProgressUpdate();
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    private void cancelProgressUpdate() {
        handler.removeMessages(0);
    }

    public int getDuration() {
        int i = audioPlayer.getDuration();
        // Integer division drops the fraction before Math.round sees it, so the duration is
        // rounded down to whole seconds: 125700 ms gives 125000.
        i = Math.round(i / 1000);
        return i * 1000;
    }

    /**
     * Minutes do not wrap at an hour, so 3725000 ms gives "62:05"; past 99 minutes the minute part
     * has three digits.
     */
    private String formatTime(int progress) {
        int min = progress / 1000 / 60;
        int sec = progress / 1000 % 60;
        String minStr = (min < 10) ? "0" + min : "" + min;
        String secStr = (sec < 10) ? "0" + sec : "" + sec;
        return minStr + ":" + secStr;
    }

    private void updateProgressRange() {
        // A fully cached track has its secondary progress filled to the end at once.
        if(audioPlayer.isCached()){
            progressBar.setSecondaryProgress(getDuration());
        }
        progressBar.setProgress(0);
        progressBar.setMax(getDuration());
        currentTimeView.setText(formatTime(0));
        totalTimeView.setText(formatTime(getDuration()));
    }

    public void stop(){
        cancelProgressUpdate();
        // Stops the player, rewinds it to zero and returns the bar and label to the start.
        audioPlayer.stop();
        statusIcon.setBackgroundResource(R.drawable.play);
        audioPlayer.seekTo(0);
        progressBar.setProgress(0);
        currentTimeView.setText("00:00");
    }

    public void showTopBackground(){
        backgroundLayout.setBackgroundResource(R.drawable.play_view_top);
    }

    public void setPalyerBg(int bgColor){
        backgroundLayout.setBackgroundColor(bgColor);
    }

    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
        // The multiply is done in long to avoid int overflow: with max 30000000 ms, 30000000 times
        // 100 exceeds the int range. With max 200000 and 40 percent cached, the result is 80000.
        progressBar.setSecondaryProgress((int) ((long) progressBar.getMax() * percentsAvailable / 100));
    }

    public boolean isPlaying(){
        // Reports the shared player's isStarted state, not its isPlaying state.
        return AudioPlayer.getInstance().isStarted();
    }

    public void pause(){
        audioPlayer.pause();
        statusIcon.setBackgroundResource(R.drawable.play);
    }

    public void resume(){
        // As with the icon tap, registers the callback again before playing so this view receives
        // the events.
        audioPlayer.setPlayerListener(playerCallback);
        audioPlayer.play();
        statusIcon.setBackgroundResource(R.drawable.pause);
    }

    public void setmPlayerViewListener(PlayerListener mPlayerViewListener) {
        this.playerListener = mPlayerViewListener;
    }
}
