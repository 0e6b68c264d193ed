/*
 * Compound audio control that inflates player_view and ties its play/pause icon, seek bar and time
 * labels to the shared AudioPlayer singleton, forwarding player events to an optional
 * PlayerManagerListener. When playback starts, a java.util.Timer reads the player's position every
 * second on its own thread and posts it to the handler, which turns it into seek bar progress and
 * the current-time label. On completion the timer and task are cancelled and the UI returns to
 * zero. Seek bar positions are converted to milliseconds with duration / max in both directions.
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

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.audio.AudioPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

public class PlayerManagerView extends LinearLayout {

    private ImageView statusIcon;
    private SeekBar progressBar;
    private TextView totalTimeView,currentTimeView;
    private LinearLayout backgroundLayout;
    /**
     * One player instance shared by every view that calls getInstance, so this view only drives
     * whatever is currently loaded in it.
     */
    private AudioPlayer audioPlayer = AudioPlayer.getInstance();
    private PlayerManagerListener playerListener;
    private Timer timer;
    private TimerTask timerTask;

    public interface PlayerManagerListener extends AudioPlayer.AudioPlayerListener{
    }

    Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int curr= msg.arg1;
            int duration=audioPlayer.getDuration();
            int max=progressBar.getMax();
            if(curr!=0 && duration!=0 && max!=0&&duration>0){
                // Integer division gives milliseconds per seek bar step, then curr is divided by
                // it. For example, a 200000 ms track with max 100 gives 2000 ms per step, so
                // position 50000 becomes progress 25.
                int factor=curr/(duration/max);
                progressBar.setProgress(factor);
                String str=formatTime(curr,"mm:ss");
                currentTimeView.setText(str);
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
        }

        @Override
        public void onStart() {
            // Any earlier timer is cancelled first so a repeated onStart does not leave two timers
            // posting positions.
            if(handler!=null){
                if(timer!=null){
                    timer.cancel();
                    timer.purge();
                }
                // A fresh Timer is built each time because a cancelled Timer cannot schedule tasks
                // again.
                timer=new Timer();
                timerTask=new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the timer's background thread, so it only reads the player and
                        // hands the position to the handler for UI work.
                        if(audioPlayer.isPlaying() && audioPlayer.getCurrentPosition()>0){
                            Message msg1=new Message();
                            msg1.arg1=audioPlayer.getCurrentPosition();
                            handler.sendMessage(msg1);
                        }
                    }
                };
                timer.schedule(timerTask, 0, 1 * 1000);
            }

            // In SimpleDateFormat the slash is a literal character, so a 200000 ms track shows
            // "/03:20".
            String str1=formatTime(audioPlayer.getDuration(),"/mm:ss");
            totalTimeView.setText(str1);
            if(playerListener!=null){
                playerListener.onStart();
            }
        }

        @Override
        public void onCompletion() {
            //清除计时器
            if(timer!=null){
                // Both timer and task are cancelled and cleared so no late tick moves the bar
                // after completion and the next onStart starts from nothing.
                timer.cancel();
                timer.purge();
                timer=null;
            }
            if(timerTask!=null){
                timerTask.cancel();
                timerTask=null;
            }

            // Returns the icon, bar and both labels to their idle state before telling the
            // listener.
            statusIcon.setBackgroundResource(R.drawable.play);
            progressBar.setProgress(0);
            totalTimeView.setText("/00:00");
            currentTimeView.setText("00:00");
            if(playerListener!=null){
                playerListener.onCompletion();
            }
        }

        @Override
        public void onProgressUpdate() {
        }

        @Override
        public void onPause() {
            if(playerListener!=null){
                playerListener.onPause();
            }
        }

        @Override
        public void onResume() {
            if(playerListener!=null){
                playerListener.onResume();
            }
        }
    };

    SeekBar.OnSeekBarChangeListener seekBarListener=new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if(audioPlayer.isPlaying()){

                // Uses the same milliseconds-per-step factor as the handler, so while playing the
                // label shows the time under the thumb; with max 100 and 200000 ms, progress 30
                // shows 01:00.
                int rProgress=seekBar.getProgress() * (audioPlayer.getDuration()/ seekBar.getMax());
                String str= formatTime(rProgress, "mm:ss");
                currentTimeView.setText(str);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The player seeks only when the drag ends, converting the step back to milliseconds.
            int position=seekBar.getProgress() * (audioPlayer.getDuration()/ seekBar.getMax());
            audioPlayer.seekTo(position);
        }
    };

    View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_status:
                    // The icon shows the action the next tap will perform: play while paused,
                    // pause while playing.
                    if(audioPlayer.isPlaying()){
                        audioPlayer.pause();
                        statusIcon.setBackgroundResource(R.drawable.play);
                    }else{
                        statusIcon.setBackgroundResource(R.drawable.pause);
                        audioPlayer.play();
                    }
                    break;
            }
        }
    };

    public PlayerManagerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PlayerManagerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
        // Registers this view's callback with the shared player so its events update this view.
        audioPlayer.setPlayerListener(playerCallback);
        progressBar.setOnSeekBarChangeListener(seekBarListener);
    }

    public void setAudioUrl(String path) {
        audioPlayer.setUrl(path);
    }

    /**
     * Treats time as milliseconds since the epoch in UTC, so mm and ss read as elapsed minutes and
     * seconds: 65000 gives "01:05". Minutes wrap at an hour, so 3660000 ms prints "01:00".
     */
    public static String formatTime(long time, String format) {
        SimpleDateFormat dateformat = new SimpleDateFormat(format);
        dateformat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateformat.format(new Date(time));
    }

    public void setPalyerBg(int bgColor){
        backgroundLayout.setBackgroundColor(bgColor);
    }

    /**
     * May be null; every forwarding callback checks for null first.
     */
    public void setmPlayerViewListener(PlayerManagerListener mPlayerViewListener) {
        this.playerListener = mPlayerViewListener;
    }
}
