/*
 * Plays one audio clip at a time through the shared Player singleton. It mirrors playback in a
 * play/pause button, a seek bar counted in milliseconds, and elapsed and total time labels. Player
 * events arrive through playerListener, which rebuilds the display on prepare or start and drives
 * progressHandler. The handler moves the bar forward one second per tick rather than polling the
 * player, and only resyncs with the real position on resume. play() binds a PlayerInterface item,
 * toggles it when the same item is passed again, and reports start, pause, next and end back to
 * it.
 */
package com.fennorix.psdapp.student.homework.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * 声音播放视图
 */
public class VoicePlayerView extends LinearLayout implements CacheListener {

    /**
     * Comes from Player.getInstance() in each constructor. It must be assigned before init(),
     * which registers this view's playerListener on it; onDetachedFromWindow() removes it.
     */
    private Player player;

    private TextView totalTimeView;
    private TextView currentTimeView;
    private ImageView statusView;
    private SeekBar seekBar;
    private LinearLayout backgroundLayout;
    /**
     * Item currently bound to this view; play() compares it by reference to choose between
     * toggling the same item and switching to a new URL.
     */
    private PlayerInterface playerInterface;

    public VoicePlayerView(Context context) {
        super(context);
        player = Player.getInstance();
        init();
    }

    public VoicePlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        player = Player.getInstance();
        init();
    }

    public VoicePlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        player = Player.getInstance();
        init();
    }



    private void init() {

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflated without a parent, so the MATCH_PARENT/WRAP_CONTENT params passed to addView are
        // the ones applied.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.player_view, null);
        addView(view, layoutParams);

        seekBar = (SeekBar)view.findViewById(R.id.sb_audio);
        statusView = (ImageView)view.findViewById(R.id.iv_status);
        totalTimeView = (TextView)view.findViewById(R.id.tv_z_time);
        currentTimeView = (TextView)view.findViewById(R.id.tv_current_time);
        backgroundLayout = (LinearLayout)view.findViewById(R.id.ll_player_background);
        statusView.setOnClickListener(clickListener);
        player.setPlayerListener(playerListener);
        seekBar.setOnSeekBarChangeListener(seekBarListener);

    }

    public void setAudioUrl(String url){
        player.setUrl(url);
        player.addCacheListener(this);
    }

    /**
     * Delegates entirely to the player's load(); the seek bar, labels and button are left as they
     * are.
     */
    public void stopPlay(){
        player.load();
    }

    /**
     * Returns the display to idle without touching the player, then tells the bound item playback
     * ended; the end-of-clip message 3 lands here.
     */
    public void resetPlayback(){
        stopProgressUpdate();
        statusView.setBackgroundResource(R.drawable.play);
        seekBar.setProgress(0);
        currentTimeView.setText("00:00");
        if(playerInterface!=null){
            playerInterface.endPlay();
        }
    }

    /**
     * Clearing first keeps a single pending tick; otherwise each call would add another chain and
     * the bar would run faster than one second per second.
     */
    public void startProgressUpdate(){
        stopProgressUpdate();
        progressHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Only tick messages (what 0) are removed, so a pending end-of-clip message 2 or 3 still
     * fires.
     */
    public void stopProgressUpdate(){
        progressHandler.removeMessages(0);
    }

    /**
     * Truncates to whole seconds and pads each part to two digits, e.g. 65 432 ms gives m=1, s=5
     * and "01:05"; 100 minutes or more print as three digits.
     */
    private String formatTime(int millis){

        int m = millis / 1000 / 60;
        int s = (millis / 1000) % 60;

        return (m < 10 ? "0" + m : m + "") + ":" + (s < 10 ? "0" + s : s + "");
    }

    private void updateDisplay(){

        player.addCacheListener(this);
        //音频已完整缓存
        if (player.isCached()){
            seekBar.setSecondaryProgress(getDuration());
        }
        // Runs on both prepare and start, so each time the bar restarts at zero and its max is
        // reset to the current duration.
        seekBar.setProgress(0);
        seekBar.setMax(getDuration());
        currentTimeView.setText(formatTime(0));
        totalTimeView.setText(formatTime(getDuration()));

    }

    /**
     * Unlike resetPlayback, this stops and rewinds the player itself but does not notify the bound
     * item.
     */
    public void stopPlayback()
    {
        stopProgressUpdate();
        player.stop();
        statusView.setBackgroundResource(R.drawable.play);
        player.seek(0);
        seekBar.setProgress(0);
        currentTimeView.setText("00:00");
    }

    public int getDuration(){
        // Yields a multiple of 1000 so the bar's max lines up with the one-second ticks, e.g. 65
        // 400 ms becomes 65 000, reached after exactly 65 ticks from zero.
        return Math.round(player.getDuration()/1000)*1000;
    }

    public void setPalyerBg(int color){
        backgroundLayout.setBackgroundColor(color);
    }

    /**
     * Bound to the looper of the thread that builds the view. Message 0 is the one-second tick, 2
     * shows the final time at the end of a clip, and 3 resets the display 200 ms later.
     */
    Handler progressHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    // Adds a fixed second instead of asking the player, so drift is only corrected
                    // when onResume reads the real position.
                    int progress = seekBar.getProgress() + 1000;
                    seekBar.setProgress(progress);
                    currentTimeView.setText(formatTime(progress));
                    startProgressUpdate();
                    break;
                case 2:
                    currentTimeView.setText(formatTime(getDuration()));
                    progressHandler.sendEmptyMessageDelayed(3, 200);
                    break;
                case 3:
                    resetPlayback();
                    break;
            }
            return false;
        }
    });

    Player.PlayerListener playerListener = new Player.PlayerListener() {

        @Override
        public void onUrlEmpty() {

            if (playerInterface != null) {
                playerInterface.endPlay();
            }
        }

        @Override
        public void onPlayError() {

            if (playerInterface != null) {
                playerInterface.endPlay();
            }
        }

        @Override
        public void onPrepared() {
            updateDisplay();
        }

        @Override
        public void onStart() {
            updateDisplay();
            startProgressUpdate();
        }

        @Override
        public void onComplete() {

            stopProgressUpdate();

            // When less than a second of bar remains, the label waits out that remainder: for a 65
            // 000 ms clip at 64 400, remain is 600, so message 2 fires after 400 ms and message 3
            // follows 200 ms later.
            int remain = getDuration() - seekBar.getProgress();

            if (remain < 1000)
                progressHandler.sendEmptyMessageDelayed(2, 1000 - remain);
            else
                resetPlayback();
        }

        @Override
        public void onStop() {

        }

        @Override
        public void onPause() {
            stopProgressUpdate();
        }

        @Override
        public void onResume() {

            int progress = player.getPosition();

            currentTimeView.setText(formatTime(progress));
            seekBar.setProgress(progress);

            startProgressUpdate();
        }
    };

    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            currentTimeView.setText(formatTime(progress));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Halts ticks during a drag so they don't move the thumb under the finger.
            stopProgressUpdate();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            // Progress is in milliseconds because the max comes from getDuration(); it goes to
            // seek() unchanged before ticks resume.
            player.seek(seekBar.getProgress());
            startProgressUpdate();
        }
    };

    View.OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.iv_status:

                    // Resuming from the button reports nextPlay to the bound item, not the
                    // startPlay that play() sends for a fresh start.
                    if (player.isPlaying()){

                        player.pause();
                        statusView.setBackgroundResource(R.drawable.play);
                        if(playerInterface != null){
                            playerInterface.pausePlay();
                        }

                    }else {
                        statusView.setBackgroundResource(R.drawable.pause);

                        player.play();
                        if(playerInterface != null){
                            playerInterface.nextPlay();
                        }
                    }

                    break;
            }
        }
    };

    @Override
    public void onCacheAvailable(File file, String url, int percentsAvailable) {

        // Scales the cache percentage onto the millisecond range, e.g. 40% of a 65 000 ms clip
        // gives 26 000; at 100% the full duration is used.
        int load = percentsAvailable;

        if (load < 100)
            load = (int) (getDuration() * load / 100.0F);
        else
            load = getDuration();

        seekBar.setSecondaryProgress(load);
    }

    public void pausePlayback() {
        player.pause();
        if(playerInterface != null){
            playerInterface.pausePlay();
        }
        statusView.setBackgroundResource(R.drawable.play);
    }

    /**
     * The same item again toggles it: playing pauses, paused resumes through playNext, otherwise
     * it starts. A different item ends the previous one and stops the player before the new item's
     * URL plays, so the argument must not be null there.
     */
    public void play(PlayerInterface playerInterface) {
        if (this.playerInterface == playerInterface) {
            if (player.isPlaying()) {
                this.playerInterface.pausePlay();
                player.pause();
                statusView.setBackgroundResource(R.drawable.play);
                return;
            }
            else if (player.isPaused()) {
                playNext();
                return;
            }
            else {
                player.play();
                this.playerInterface.startPlay();
                statusView.setBackgroundResource(R.drawable.pause);
                return;
            }
        }
        if (this.playerInterface != null) {
            this.playerInterface.endPlay();
        }
        player.stop();
        this.playerInterface = playerInterface;
        player.setUrl(playerInterface.getPlayUrl());
        player.play();
        this.playerInterface.startPlay();
        statusView.setBackgroundResource(R.drawable.pause);
    }

    public void playNext() {
        player.play();
        playerInterface.nextPlay();
        statusView.setBackgroundResource(R.drawable.pause);
    }

    public void setmPlayerInterface(PlayerInterface playerInterface) {
        this.playerInterface = playerInterface;
    }

    /**
     * Detached when its screen is destroyed: the shared player then drops this view's listener, so
     * it no longer holds the view and its context.
     */
    @Override
    protected void onDetachedFromWindow() {
        player.setPlayerListener(null);
        super.onDetachedFromWindow();
    }
}
