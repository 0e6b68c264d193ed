/*
 * A compound view that inflates a player layout (play/pause button, seek bar, time labels) and
 * drives the shared AudioPlayer instance. Playback events arrive through an
 * AudioPlayer.PlayerCallback. onStart starts a Timer that sends the current position to a Handler
 * once a second, and the Handler moves the seek bar and the current-time label. onComplete stops
 * that timer and resets the controls. Most events are passed on to an optional PlayerListener.
 * Releasing the seek bar turns its progress back into milliseconds and seeks the player.
 */
package com.fennorix.psdapp.common.player;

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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

public class PlayerView extends LinearLayout {

   	private SeekBar sb_audio;
   	private ImageView iv_status;
	private TextView tv_z_time;
	private TextView tv_current_time;
	private LinearLayout ll_player_background;
	private Timer timer;
	private TimerTask timerTask;
	private PlayerListener mPlayerListener;
	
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
	    
    /**
     * Field initializers run right after super() and before this body, so player, callback,
     * seekListener and clickListener already exist when they are wired up here.
     */
    private void initView(){
	    LayoutParams rootParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		View rootView = LayoutInflater.from(getContext()).inflate(R.layout.player_view, null);
		this.addView(rootView,rootParams);
	    sb_audio = (SeekBar)rootView. findViewById(R.id.sb_audio);
		iv_status = (ImageView)rootView.findViewById(R.id.iv_status);
		tv_z_time = (TextView)rootView. findViewById(R.id.tv_z_time);
	    tv_current_time = (TextView)rootView. findViewById(R.id.tv_current_time);
	    ll_player_background = (LinearLayout)rootView.findViewById(R.id.ll_player_background);
		iv_status.setOnClickListener(clickListener);
	    player.setCallback(callback);
	    sb_audio. setOnSeekBarChangeListener(seekListener);

    }
    private AudioPlayer player= AudioPlayer.getInstance();
    public void setAudioUrl(String url){
    	player.setDataSource(url);
    }
    
    
    
    /**
     * Using UTC makes a millisecond count format as elapsed time, for example 83000 ms with
     * "mm:ss" gives "01:23"; the minutes field wraps at an hour, so 3723000 ms gives "02:03".
     */
    public static String formatTime(long time, String formatStr) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String timeString = sdf.format(new Date(time));
        return timeString;
    }
    
    
    /**
     * Stops and rewinds the player and returns every control to its zero state.
     */
    public void reset(){
    	player.stop();
        iv_status.setBackgroundResource(R.drawable.play);
        player.seekTo(0);
        sb_audio.setProgress(0);
        tv_z_time.setText("/00:00");
        tv_current_time.setText("00:00");
    }
    
	public void setTopBackground(){
		ll_player_background.setBackgroundResource(R.drawable.play_view_top);
	}

	public void setPalyerBg(int color){
		ll_player_background.setBackgroundColor(color);
	}

	public boolean isPlaying(){
		return AudioPlayer.getInstance().isPlaying();
	}

	public void pause(){
		player.pause();
	}

	public void play(){
		player.play();
		iv_status.setBackgroundResource(R.drawable.pause);
	}

	public void setmPlayerViewListener(PlayerListener l){
		this.mPlayerListener = l;
	}

	/**
	 * A Handler built without a Looper binds to the thread that creates the view, so the timer's
	 * messages update widgets on that thread. Example: duration 200000 ms and max 100 give 2000 ms
	 * per step, so position 50000 sets progress 25; a position of 0 leaves the bar alone.
	 */
	Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
        	int position=msg.arg1;
    		int duration= player.getDuration(); 
        	if((position!=0)&&(duration!=0)){

                 int seekbarMax = sb_audio.getMax();
                 int millisPer1px = duration / seekbarMax;
                 int seekbarProgress = position / millisPer1px;
                 sb_audio.setProgress(seekbarProgress);
                 String currentTime=formatTime(position,"mm:ss");
             	 tv_current_time.setText(currentTime);
        	}
    		return false;
        }
    });
	AudioPlayer.PlayerCallback callback=new AudioPlayer.PlayerCallback() {
    	
    	@Override
    	public void onSeekComplete() {
			if(mPlayerListener != null){
				mPlayerListener.onSeekComplete();
			}
		}
		
		@Override
		public void onPrepared() {
			if(mPlayerListener != null){
				mPlayerListener.onPrepared();
			}

		}
		
		// Pause events are not passed on to the listener.
		@Override
		public void onPause() {
			
		}
		
		@Override
		public void onError() {
			if(mPlayerListener != null){
				mPlayerListener.onError();
			}
		}
		
		@Override
		public void onComplete() {

			// The timer is cancelled first so no further position updates are scheduled after the
			// controls reset.
			if(timer!=null){
		    	timer.cancel();
		    	timer.purge();
		    	timer=null;
	    	}
	    	if(timerTask!=null){
	    		timerTask.cancel();
	    		timerTask=null;
	    	}

	        iv_status.setBackgroundResource(R.drawable.play);
	        sb_audio.setProgress(0);
	        tv_z_time.setText("/00:00");
	        tv_current_time.setText("00:00");
            if(mPlayerListener != null){
				mPlayerListener.onComplete();
			}
		}

		@Override
		public void onBuffering() {
			if(mPlayerListener != null){
				mPlayerListener.onBuffering();
			}
		}
		
		@Override
		public void onStart() {
           // Any earlier timer is cancelled first, so repeated starts leave only one task sending
           // positions.
           if(handler!=null){
               // Post the playback position to the handler once per second
               if(timer!=null){
                   timer.cancel();
                   timer.purge();
               }
               timer = new Timer();
               timerTask = new  TimerTask() {

                   @Override
                   public void run() {
                       Message message = new Message();
                           message.arg1 = player.getCurrentPosition();
                           handler.sendMessage(message);
                   }
               };
               // Runs at once, then every 1000 ms, on the Timer's own thread, which is why the
               // position goes through the handler.
               timer.schedule(timerTask, 0,1000);
           }

		   // The total label uses the same mm:ss format with a leading slash, as in "/03:20".
		   int duration=player.getDuration();
           String allTime= formatTime(duration,"/mm:ss");
            tv_z_time.setText(allTime);
           if(mPlayerListener != null){
			 	mPlayerListener.onStart();
		   }
		}
	};
	 
   	SeekBar.OnSeekBarChangeListener seekListener=new SeekBar.OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		 	int duration=player.getDuration();
		 	// Inverse of the handler's mapping: progress 25 with max 100 and duration 200000 seeks
		 	// to 25 * 2000 = 50000 ms.
		 	int msec=seekBar.getProgress()*(duration/seekBar.getMax());//毫秒
			player.seekTo(msec);    
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		 	// While playback is active, dragging updates only the time label; the actual seek
		 	// waits for the release in onStopTrackingTouch.
		 	if(player.isPlaybackActive()){
			 	int duration=player.getDuration();
			 	int msec=seekBar.getProgress()*(duration/seekBar.getMax());//毫秒
			 	String currentTime=formatTime(msec,"mm:ss");
			 	tv_current_time.setText(currentTime);
			}
		}
	};
	
	OnClickListener clickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.iv_status://play or pause

					// The button icon shows the action that comes next: play while paused, pause
					// while playing.
					if(player.isPlaybackActive()){
						player.pause();
						iv_status.setBackgroundResource(R.drawable.play);
					}else{
						iv_status.setBackgroundResource(R.drawable.pause);
						player.play();
					}
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Adds nothing to AudioPlayer.PlayerCallback; clients get the same events that this view
	 * passes on.
	 */
	public interface PlayerListener extends AudioPlayer.PlayerCallback{
	}
}
