/*
 * Plays the videos of one question, with a list of videos in portrait and an info panel in
 * landscape. onCreate asks the presenter for the question info; its reply fills the web view
 * through showMessage and the video list through showItems, which calls loadVideo for the entry at
 * currentIndex. Once prepared, the player seeks to savedProgress, starts, and a one-second Timer
 * posts message 1 so the handler refreshes the time label and seek bar. Swipes on the video change
 * brightness, volume or position, and a tap toggles the title and bottom bars. savedProgress and
 * currentIndex survive a rotation through the retained non-configuration instance.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.third.video.DensityUtil;
import com.fennorix.psdapp.common.third.video.FullScreenVideoView;
import com.fennorix.psdapp.common.third.video.LightnessController;
import com.fennorix.psdapp.common.third.video.VolumnController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

/**
 * 视频播放
 */
public class NewWeVideoPlayActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,IContentTextView{
	/** 视频组件 */
	private FullScreenVideoView videoView;
	/** 顶部标题组件 */
	View titleView;
	/** 底部控制组件 */
	View bottomLayout;
	/** 视频播放时间 */
	private TextView playTimeView;
	/** 视频总时间 */
	private TextView totalTimeView;
	/** 视频播放进度 */
	private SeekBar seekBar;
	/** 视频播放和暂停组件 */
	ImageView playButton;
	/**
	 * Reads and sets the music stream volume for the vertical swipes on the right half of the
	 * video.
	 */
	private AudioManager audioManager2;
	/** 屏幕宽度 */
	private float screenWidth;
	/** 屏幕高度 */
	private float screenHeight;

	/**
	 * Shows the new volume as a percentage of the stream maximum after each volume swipe.
	 */
	private VolumnController volumeController;
	/** 初始亮度 */
	private int originalBrightness;
	/** 问题id */
	private String questionId;
    private NewWeVideoPlayPresenter presenter;
	private TextView loadMsgView;
	
	/**
	 * Toggled by the info button in landscape, and hidden whenever the controls hide in landscape.
	 */
	private View infoPanel = null;
	/**
	 * The same list object is handed to MyAdapter, so showItems refills it in place instead of
	 * replacing it; otherwise the adapter would keep showing the old list.
	 */
	private List<VideoListData> videoList = new ArrayList<VideoListData>();
	/**
	 * Holds a Configuration orientation constant, and stays 0 if the configuration reports neither
	 * landscape nor portrait.
	 */
	private int orientation = 0;
	/**
	 * Playback position as a percentage (0–100) of the duration, not milliseconds. The handler,
	 * the seek bar listener and the completion listener write it; onPrepared reads it to resume.
	 */
	private int savedProgress = 0;
	/** 横竖屏幕切换按钮 */
	private Button screenButton = null;
	private WebView infoWebView = null;
	private ListView listView= null;
	private MyAdapter adapter = null;
	/**
	 * Index into videoList of the video that loadVideo plays; a list click changes it and a
	 * rotation carries it over.
	 */
	private int currentIndex = 0;
	/** 刷新播放进度的定时器 */
	private Timer progressTimer;
	/** 出错后已重新加载，视频准备好之前不再加载 */
	private boolean reloadedAfterError = false;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_we_video_play);

		// The list exists only in the portrait layout. In landscape, listView and adapter stay
		// null, which is why showItems checks adapter before notifying it.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.orientation = Configuration.ORIENTATION_LANDSCAPE;	
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			this.orientation = Configuration.ORIENTATION_PORTRAIT;
		    listView= (ListView)findViewById(R.id.listView);
			adapter = new MyAdapter(this, videoList);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}
		
		Object tmpObject=this.getLastCustomNonConfigurationInstance();
		if(tmpObject != null){
			// The retained list holds progress at index 0 and the video index at 1, in the order
			// onRetainCustomNonConfigurationInstance adds them.
			List<Object> tmpList =(List<Object>)tmpObject;
			this.savedProgress = (Integer)tmpList.get(0);
			this.currentIndex = (Integer)tmpList.get(1);
		}
		
		infoWebView = (WebView)findViewById(R.id.video_info);
		WebSettings webSettings = infoWebView.getSettings();
        String userAgent = webSettings.getUserAgentString();
        // Appends an app tag and the app version to the web view's default user agent.
        webSettings.setUserAgentString(userAgent + "; exampleschool.student/"+Token.getVersioName());
        // Background colour 0 is fully transparent, so the layout behind the info text shows
        // through.
        infoWebView.setBackgroundColor(0);
        infoWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        
        screenButton = (Button)findViewById(R.id.but_screen_bs);
		loadMsgView = (TextView)findViewById(R.id.loadViewMsg);
		presenter=new NewWeVideoPlayPresenter(this);
		screenButton.setOnClickListener(this);
		// A missing extra only shows a toast; loadData still runs, with a null questionId.
		if(!getIntent().hasExtra("questionId")){
			 Toast.makeText(this,"视频不能播放",Toast.LENGTH_LONG).show();
		}
		this.questionId = getIntent().getStringExtra("questionId");	
		loadData();

		volumeController = new VolumnController(this);

		videoView = (FullScreenVideoView) findViewById(R.id.videoview);
		playTimeView = (TextView) findViewById(R.id.play_time);
		totalTimeView = (TextView) findViewById(R.id.total_time);
		playButton = (ImageView) findViewById(R.id.play_btn);
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		titleView = findViewById(R.id.titleView);
		bottomLayout = findViewById(R.id.bottom_layout);

		audioManager2 = (AudioManager) getSystemService(AUDIO_SERVICE);
		screenWidth = DensityUtil.getScreenWidth(this);
		screenHeight = DensityUtil.getScreenHeight(this);
		// Converts 18 dp to pixels; moves shorter than this on both axes are ignored, and a
		// release within it of the down point counts as a tap.
		touchSlop = DensityUtil.dip2px(NewWeVideoPlayActivity.this, 18.0F);
		// Saved so onPause can put the screen brightness back after swipe changes.
		originalBrightness = LightnessController.getLightness(this);

		playButton.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(seekBarListener);

		infoPanel = findViewById(R.id.infoPanel);
        
        // The info button is wired only in landscape.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
        	findViewById(R.id.but_videoInfo).setOnClickListener(this);
        }
		
		// Returning true marks the error as handled. The question info is reloaded once until a
		// video is prepared again; it refills the list, and showItems calls loadVideo again.
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer player, int what, int extra) {
				// Shows the paused icon, since playback has stopped.
				playButton.setImageResource(R.drawable.video_btn_down);
				if (!reloadedAfterError) {
					reloadedAfterError = true;
					loadData();
				}
				return true;
			}
		});
	}

	/**
	 * 保存播放进度和当前视频位置
	 */
	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// Order matters: onCreate reads progress from index 0 and the index from 1.
		List<Object> tmpList = new ArrayList<Object>();
		tmpList.add(savedProgress);
		tmpList.add(currentIndex);
		return tmpList;
	}

	/**
	 * 加载题的信息
	 */
	public void loadData(){
		presenter.loadQuestionInfo(questionId);
	}
	
	/**
	 * 横竖屏幕切换
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Runs only when the activity handles the rotation itself instead of being recreated. In
		// landscape the two DensityUtil readings are stored crosswise; the swipe maths uses
		// screenWidth and screenHeight.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			screenHeight = DensityUtil.getScreenWidth(this);
			screenWidth = DensityUtil.getScreenHeight(this);
			orientation  = Configuration.ORIENTATION_LANDSCAPE;
		}else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			screenWidth = DensityUtil.getScreenWidth(this);
			screenHeight = DensityUtil.getScreenHeight(this);
			orientation  = Configuration.ORIENTATION_PORTRAIT;
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Restores the brightness read in onCreate, so swipe changes last only while the player is
		// in front.
		LightnessController.setLightness(this, originalBrightness);
	}

	/** 触摸最小距离 */
	private int touchSlop;

	/**
	 * Runs on the main thread. Message 1 comes from the progress timer and refreshes the time and
	 * seek bar; message 2 toggles the controls.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (videoView.getCurrentPosition() > 0) {
					playTimeView.setText(formatTime(videoView
							.getCurrentPosition() ));
					// Percentage of the duration played: 30,000 ms of 120,000 ms gives 25.
					int progress = videoView.getCurrentPosition()* 100/ videoView.getDuration();
					seekBar.setProgress(progress);
					savedProgress = progress;					
					// Within the last 100 ms the display is reset to 00:00 and 0, ready for a
					// replay.
					if(videoView.getCurrentPosition() > (videoView.getDuration() - 100)){
						playTimeView.setText("00:00");
						seekBar.setProgress(0);
						savedProgress = 0;
					}
					
					// Scales the buffered percentage to the seek bar range: 40% buffered with a
					// max of 100 gives 4000, then 40 after dividing by 100.
					int bufferPercentage = videoView.getBufferPercentage()* seekBar.getMax();
					int secondProgress = bufferPercentage / 100;
					
					// When nothing is buffered, both values are 0, so this branch removes every
					// pending message and callback on this handler, including hideControlsTask.
					if (secondProgress >= bufferPercentage && secondProgress < 200) {
						this.removeCallbacksAndMessages(null);
					}else {
						seekBar.setSecondaryProgress(secondProgress);
					}
				} else {
					seekBar.setProgress(0);
					savedProgress = 0;
					playTimeView.setText("00:00");
				}
				break;
			case 2:
				toggleControls();
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Posted with a ten-second delay after the controls show, so they hide again if nobody touches
	 * them.
	 */
	private Runnable hideControlsTask = new Runnable() {

		@Override
		public void run() {
			toggleControls();
		}
	};
	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Re-arms the ten-second hide once the user lets go of the seek bar;
			// onStartTrackingTouch cancels it so the bars stay up while dragging.
			handler.postDelayed(hideControlsTask, 10000);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			handler.removeCallbacks(hideControlsTask);
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			// Also runs for the handler's own setProgress calls; only user drags seek.
			savedProgress = progress;
            if(fromUser){
            	// Converts the percentage to milliseconds: 50 on a 200,000 ms video seeks to
            	// 100,000 ms.
            	int position = videoView.getDuration() * progress / 100;
                videoView.seekTo(position);
            }
		}
	};
	
	/** 是不是点击正常，不是隐藏顶部和底部 */
	private boolean isTapGesture = true;
	
	/**
	 * downX and downY move with each handled swipe step so that deltas are incremental; downXInt
	 * and downYInt keep the original down point for the tap test.
	 */
	private float downX;
	private float downY;
	private int downXInt;
	private int downYInt;
	
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			float xPos = event.getX();
			float yPos = event.getY();
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:

				downX = xPos;
				downY = yPos;
				downXInt = (int) xPos;
				downYInt = (int) yPos;

				break;
			case MotionEvent.ACTION_MOVE:

				float dx = xPos - downX;
				float dy = yPos - downY;

				float absDx = Math.abs(dx);
				float absDy = Math.abs(dy);

				boolean needScroll = true;

				// If both axes pass the slop, the larger axis wins. Only vertical counts as
				// vertical, and only horizontal as horizontal. If neither passes, the reference
				// point is kept, so small moves add up until one axis crosses the slop. With a
				// slop of 36 px, dx 40 and dy 60 is a vertical swipe.
				if (absDx > touchSlop && absDy > touchSlop) {
					needScroll = absDx < absDy;
				} else if (absDx < touchSlop && absDy > touchSlop) {
					needScroll = true;
				} else if (absDx > touchSlop && absDy < touchSlop) {
					needScroll = false;
				} else {
					break;
				}

				if (needScroll) {
					// Left half of the screen controls brightness, right half controls volume; a
					// downward move lowers either one.
					if (xPos < screenWidth / 2) {
						if (dy > 0) {// down brightness
							decreaseBrightness(absDy);
						} else if (dy < 0) {// up
							increaseBrightness(absDy);
						}
					} else {
						if (dy > 0) {// down volume
							decreaseVolume(absDy);
						} else if (dy < 0) {// up
							increaseVolume(absDy);
						}
					}

				} else {
					if (dx > 0) {
						seekForward(absDx);
					} else if(dx < 0) {
						seekBackward(absDx);
					}
				}
				// Resets the reference so the next move measures only new movement; without this,
				// each step would reapply the whole distance since the finger went down.
				downX = xPos;
				downY = yPos;

				break;
			case MotionEvent.ACTION_UP:

				// A release more than the slop away from the down point on either axis is a swipe,
				// so the controls are not toggled.
				if (Math.abs(xPos - downXInt) > touchSlop || Math.abs(yPos- downYInt) > touchSlop) {
					isTapGesture = false;
				}
				downX = 0;
				downY = 0;
				downXInt = 0;

				if (isTapGesture) {
					toggleControls();
				}

				isTapGesture = true;

				break;

			default:
				break;
			}
			// Consuming every event keeps ACTION_MOVE and ACTION_UP coming to this listener.
			return true;
		}
	};
	
	private void seekBackward(float absDx) {
		int currentPosition = videoView.getCurrentPosition();
		// A swipe across the whole screen width moves the full duration: 270 px of 1080 px on a
		// 200,000 ms video moves back 50,000 ms.
		int offset = (int) (absDx / screenWidth * videoView.getDuration());
		currentPosition -= offset;
		videoView.seekTo(currentPosition);
		seekBar.setProgress(currentPosition * 100 / videoView.getDuration());
		playTimeView.setText(formatTime(currentPosition));
	}

	/**
	 * Same scaling as seekBackward, added to the current position instead of subtracted.
	 */
	private void seekForward(float absDx) {
		int currentPosition = videoView.getCurrentPosition();

		int offset = (int) (absDx / screenWidth * videoView.getDuration());
		currentPosition += offset;
		videoView.seekTo(currentPosition);
		seekBar.setProgress(currentPosition * 100 / videoView.getDuration());
		playTimeView.setText(formatTime(currentPosition));

	}

	private void decreaseVolume(float absDy) {
		int maxVolume = audioManager2.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int currentVolume = audioManager2.getStreamVolume(AudioManager.STREAM_MUSIC);
		// A swipe the full screen height moves three times the maximum volume: 128 px of 1920 px
		// with a maximum of 15 gives 3 steps. The result is clamped at 0.
		int offset = (int) (absDy / screenHeight * maxVolume * 3);
		int newVolume = Math.max(currentVolume - offset, 0);
		audioManager2.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume,0);
		// Converts to a percentage for VolumnController: 6 of 15 gives 40.
		int newProgress = newVolume * 100 / maxVolume;
		volumeController.showVolume(newProgress);
	}

	private void increaseVolume(float absDy) {
		int maxVolume = audioManager2.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int currentVolume = audioManager2.getStreamVolume(AudioManager.STREAM_MUSIC);
		int offset = (int) (absDy / screenHeight * maxVolume * 3);
		int newVolume = Math.min(currentVolume + offset, maxVolume);
		audioManager2.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume,0);
		int newProgress = newVolume * 100 / maxVolume;
		volumeController.showVolume(newProgress);
	}

	private void decreaseBrightness(float absDy) {
		int currentBrightness = LightnessController.getLightness(NewWeVideoPlayActivity.this);
		// Same scaling as volume on a 0–255 scale: 128 px of 1920 px gives an offset of 51.
		int offset = (int) (absDy / screenHeight * 255 * 3);
		int tmpBrightness = currentBrightness - offset;
		LightnessController.setLightness(this,	tmpBrightness);
	}

	private void increaseBrightness(float absDy) {
		int currentBrightness = LightnessController.getLightness(NewWeVideoPlayActivity.this);
		int offset = (int) (absDy / screenHeight * 255 * 3);
		int tmpBrightness = currentBrightness + offset;
		LightnessController.setLightness(this, tmpBrightness);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer thread from posting progress messages, then drops anything already
		// queued on the handler.
		if (progressTimer != null) {
			progressTimer.cancel();
		}
		handler.removeMessages(0);
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Requires a non-empty videoList and a currentIndex within it. The path comes from ResBox for
	 * that entry's id, and the prepared, completion and touch listeners are attached for the new
	 * source.
	 */
	private void loadVideo() {
		
		videoView.setVideoPath(ResBox.getInstance().playVideo2(videoList.get(currentIndex).getId()));
		videoView.requestFocus();
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				seekBar.setProgress(savedProgress);
				// Turns the saved percentage back into milliseconds: 25 on a 120,000 ms video
				// seeks to 30,000 ms.
				int position = savedProgress * videoView.getDuration() / 100;
				videoView.seekTo(position);
				// In landscape, the video's own size is passed to FullScreenVideoView.
				if(orientation == Configuration.ORIENTATION_LANDSCAPE){
					videoView.setVideoWidth(mp.getVideoWidth());
					videoView.setVideoHeight(mp.getVideoHeight());
				}
				findViewById(R.id.loadViewMsg).setVisibility(View.GONE);
				// Clears the error flag, so a later playback error may trigger one more reload.
				reloadedAfterError = false;
				videoView.start();
				handler.removeCallbacks(hideControlsTask);
				handler.postDelayed(hideControlsTask, 10000);
				totalTimeView.setText(formatTime(videoView.getDuration()));
				// Cancels the previous timer so switching videos leaves only one timer posting
				// progress.
				if (progressTimer != null) {
					progressTimer.cancel();
				}
				progressTimer = new Timer();
				progressTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						// TimerTask runs on a background thread, so it only posts message 1 and
						// the handler updates views on the main thread.
						handler.sendEmptyMessage(1);
					}
				}, 0, 1000);
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// On completion, shows the paused icon and rewinds, so the next press of the play
				// button replays from the start.
				playButton.setImageResource(R.drawable.video_btn_down);
				seekBar.setProgress(0);
				savedProgress = 0;
				mp.seekTo(0);
				playTimeView.setText("00:00");
			}
		});
		videoView.setOnTouchListener(touchListener);
	}

	@SuppressLint("SimpleDateFormat")
	private String formatTime(long time) {

		// Formats milliseconds as minutes and seconds in UTC, so the device time zone does not
		// shift the value; 125,000 ms gives "02:05", and the minutes wrap after an hour.
		SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date date = new Date(time);
		return formatter.format(date);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.play_btn:
			if (videoView.isPlaying()) {
				videoView.pause();
				playButton.setImageResource(R.drawable.video_btn_down);
			}else {
				videoView.start();
				playButton.setImageResource(R.drawable.video_btn_on);
			}
			break;
		case R.id.but_screen_bs:
			// Requests the opposite orientation; the rotation then arrives through
			// onConfigurationChanged or a recreation.
			if(orientation == Configuration.ORIENTATION_PORTRAIT){
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			break;
		case R.id.but_videoInfo:
			if(infoPanel.getVisibility() == View.VISIBLE){
				infoPanel.setVisibility(View.GONE);
			}else{
				infoPanel.setVisibility(View.VISIBLE);
			}		
			break;
		default:
			break;
		}
	}
	
	/**
	 * Title visibility decides the direction. Hiding animates out and sets GONE when the animation
	 * ends; the bottom bar and info panel change only in landscape. Showing makes the bars visible
	 * before animating in and re-arms the ten-second hide.
	 */
	private void toggleControls() {
		
		if(titleView.getVisibility() == View.VISIBLE){
		   titleView.clearAnimation();
		   Animation dismissAnim = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_top);
		   dismissAnim.setAnimationListener(new AnimationImp(){
			   @Override
			   public void onAnimationEnd(Animation animation){
				   super.onAnimationEnd(animation);
				   titleView.setVisibility(View.GONE);
			   }
		   });
		   titleView.startAnimation(dismissAnim);

		   bottomLayout.clearAnimation();
		   if(orientation == Configuration.ORIENTATION_LANDSCAPE){
		   	   Animation bottomAnim =AnimationUtils.loadAnimation(this, R.anim.option_leave_from_bottom);
		   	   bottomAnim.setAnimationListener(new AnimationImp(){
			       @Override
			       public void onAnimationEnd(Animation animation){
				       super.onAnimationEnd(animation);
				       bottomLayout.setVisibility(View.GONE);
			       }
		       });
		       bottomLayout.startAnimation(bottomAnim);
		   }
		   
		   if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			   infoPanel.setVisibility(View.GONE) ;
		   }
		}else {
			
		   titleView.setVisibility(View.VISIBLE);
		   titleView.clearAnimation();
		   Animation titleAnim = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_top);
		   titleView.startAnimation(titleAnim);

		   if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			   bottomLayout.setVisibility(View.VISIBLE);
			   bottomLayout.clearAnimation();
			   Animation bottomAnim = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_bottom);
			   bottomLayout.startAnimation(bottomAnim);
		   }		   
		   handler.removeCallbacks(hideControlsTask);
		   handler.postDelayed(hideControlsTask, 10000);
		}

	}


	@Override
	public void showItems(List obj) {
		// A null or empty list only shows the no-video message and leaves the current list
		// untouched.
		if(obj ==null || obj.isEmpty() || obj.size() <=0){
			loadMsgView.setText("不好意思，还没有上传视频");
		}else {
			videoList.clear();
			videoList.addAll(obj);
			if(orientation == Configuration.ORIENTATION_PORTRAIT && adapter != null){
				adapter.notifyDataSetChanged();
			}
			// Plays the entry at currentIndex, which may be the one restored after a rotation.
			loadVideo();		
		}
	}
	
	@Override
	public void showMessage(String msg) {
		// Wraps the returned HTML content with a small stylesheet and loads it against a fixed
		// base URL, so relative links and images resolve against that host.
		infoWebView.loadDataWithBaseURL("http://c01.exampleschool.example", "<style>* {font-size:16px;line-height:20px;}HTML {color:#555555;}td {color:#555555;}</style>" +
				"<html>"+ msg +"</html>", "text/html", "utf-8", null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Choosing a video starts it from the beginning. The chosen entry is marked 2 and all
		// others 1, which the adapter draws as highlighted and normal.
		currentIndex = position;
		savedProgress = 0;
		for(int i = 0;i< videoList.size();i++){
			if(i == position){
				videoList.get(position).setIsClick(2);
			}else if(i != position) {
				videoList.get(i).setIsClick(1);
			}
		}
		adapter.notifyDataSetChanged();
		loadVideo();
	}

	/**
	 * listView 适配器
	 */
	class MyAdapter extends BaseAdapter{

		LayoutInflater inflater;
		Context context;
		List<VideoListData> videos;
		
		/**
		 * Keeps the caller's list reference rather than copying it, so changes to videoList show
		 * up after notifyDataSetChanged.
		 */
		public MyAdapter(Context context, List<VideoListData> videos){
			this.inflater = LayoutInflater.from(context);
			this.context = context;
			this.videos = videos;
		}
		
		@Override
		public int getCount() {
			return videos.size();
		}

		@Override
		public Object getItem(int position) {
			return videos == null ? null : videos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Inflates a row only when no recycled view is offered, and caches its child views in
			// a ViewHolder tag to avoid repeated lookups.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.item_video_list_play, parent, false);
				convertView.setTag(new ViewHolder(convertView));
			}
			ViewHolder holder = (ViewHolder)convertView.getTag();
			holder.titleText.setText(videos.get(position).getTitle());
			// Click state 2 draws the highlighted colour and icon, and 1 draws the normal ones.
			if(videos.get(position).isClick() == 2){
				holder.titleText.setTextColor(Color.parseColor("#0099ff"));
				holder.thumbImage.setBackgroundResource(R.drawable.ic_wvideo_new_l);
			}else if(videos.get(position).isClick() == 1) {
				holder.titleText.setTextColor(Color.parseColor("#777777"));
				holder.thumbImage.setBackgroundResource(R.drawable.ic_wvideo_new_h);
			}	
			return convertView;
		}

		/**
		 * Holds the title text and icon of one row, looked up once per inflated view.
		 */
		class ViewHolder{
			TextView titleText;
			ImageView thumbImage;
			public ViewHolder(View viewEntry) {
				this.titleText = (TextView)viewEntry.findViewById(R.id.timu);
				this.thumbImage = (ImageView)viewEntry.findViewById(R.id.img);
			}
		}
	}
	
	/**
	 * An empty listener, so the anonymous listeners in toggleControls override only
	 * onAnimationEnd.
	 */
	class AnimationImp implements Animation.AnimationListener{

		@Override
		public void onAnimationEnd(Animation animation) {}

		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationStart(Animation animation) {}
	}
}
