/*
 * Plays one video from a list that a presenter fetches for the question id passed in the intent,
 * with drag gestures for seeking, volume and brightness, and with playback controls that hide on
 * their own. The presenter calls back into showVideoList, which fills the shared list and calls
 * playSelectedVideo. Once the player is prepared, a Timer posts message 1 each second to the
 * main-thread handler, which copies position and buffering onto the seek bar and time labels.
 * Progress is kept as a percentage in savedProgress and, together with selectedIndex, is carried
 * across recreation through the retained non-configuration instance, then reapplied in onPrepared.
 * In portrait the screen wires a selectable video list, in landscape an info panel toggle, and a
 * 10-second delayed task hides the title and bottom controls after they are shown.
 */
package com.fennorix.psdapp.ui.activity.more.video;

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
import com.fennorix.psdapp.view.more.video.VideoListView;
import com.fennorix.psdapp.bean.more.myvideo.VideoListData;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.third.video.BrightnessUtil;
import com.fennorix.psdapp.common.third.video.FullScreenVideoView;
import com.fennorix.psdapp.common.third.video.ScreenUtil;
import com.fennorix.psdapp.common.third.video.VolumeOverlay;
import com.fennorix.psdapp.presenter.more.video.VideoPlayPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

/**
 * Acts as its own click listener, list-item listener and presenter view, so the presenter's
 * callbacks and all user input arrive on this one object.
 */
public class NewWeVideoPlayActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, VideoListView {

	/**
	 * Position of the previous touch event; each ACTION_MOVE measures its drag from here and then
	 * moves it forward, so gestures apply in small steps rather than from the original touch-down
	 * point.
	 */
	private float downX, downY;
	private FullScreenVideoView videoView;
	private AudioManager audioManager2;
	private float screenWidth;
	private float screenHeight;
	private VolumeOverlay volumeOverlay;
	/**
	 * Minimum drag in pixels, 18 dp converted for this screen, before a move counts as a gesture
	 * or an up stops being a tap.
	 */
	private int touchSlop;
	/**
	 * Screen brightness read at creation and restored in onPause, so changes made by drag gestures
	 * are undone when the activity pauses.
	 */
	private int originalBrightness;
	private String questionId;
	private VideoPlayPresenter presenter;
	private TextView loadMessageView;

	private View infoPanel = null;
	private List<VideoListData> videoList = new ArrayList<VideoListData>();
	/**
	 * Cached Configuration orientation constant; it decides which layout-dependent views are wired
	 * (the list in portrait, the info button in landscape) and whether the bottom bar is animated.
	 */
	private int orientation = 0;

	/**
	 * Playback position as a percentage of the duration, the same scale the seek bar uses; it is
	 * restored after recreation and applied when the player is prepared.
	 */
	private int savedProgress = 0;

	private Button screenButton = null;
	private WebView videoInfoWebView = null;

	private ListView listView = null;
	private VideoListAdapter adapter = null;

	/**
	 * Touch-down point kept unchanged through the gesture, unlike downX and downY, so ACTION_UP
	 * can compare the total movement against touchSlop.
	 */
	private int downXInt;
	private int downYInt;
	/**
	 * Index into videoList of the video to play; kept across recreation.
	 */
	private int selectedIndex = 0;
	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Restarts the 10-second countdown to hide the controls once the user lets go of the
			// bar.
			handler.postDelayed(hideControlsTask, 10000);

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Stops the controls from hiding while the thumb is being dragged.
			handler.removeCallbacks(hideControlsTask);
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Progress is a percentage, so 25 on a 240000 ms video seeks to 60000 ms; only user
			// changes seek, because the handler also sets progress every second.
			savedProgress = progress;
			if (fromUser) {
				int jumpTo = videoView.getDuration() * progress / 100;
				videoView.seekTo(jumpTo);
			}
		}

	};
	/**
	 * Runs on the main thread; it receives message 1 from the progress Timer each second to
	 * refresh the UI, and message 2 to toggle the controls.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// A position of 0 means nothing has played yet, so the UI shows the start instead
				// of computing a ratio.
				if (videoView.getCurrentPosition() > 0) {
					playTime.setText(formatTime(videoView.getCurrentPosition()));

					// Integer percentage of the duration, e.g. 30000 of 120000 ms gives 25.
					int progress = videoView.getCurrentPosition() * 100
							/ videoView.getDuration();
					seekBar.setProgress(progress);
					savedProgress = progress;
					// Within the last 100 ms the display is reset to the start, matching what the
					// completion listener does.
					if (videoView.getCurrentPosition() > videoView
							.getDuration() - 100) {
						playTime.setText("00:00");
						seekBar.setProgress(0);
						savedProgress = 0;
					}
					// Buffered share scaled to the bar range: 40 percent with a max of 100 gives
					// 4000, then 40 after the division below.
					int mSecondProgress = videoView.getBufferPercentage()
							* seekBar.getMax();
					int currentSecondProgress = mSecondProgress / 100;

					if ((currentSecondProgress >= mSecondProgress)
							&& (currentSecondProgress < 200)) {
						handler.removeCallbacksAndMessages(null);
						break;
					}
					seekBar.setSecondaryProgress(currentSecondProgress);
				} else {
					seekBar.setProgress(0);
					savedProgress = 0;
					playTime.setText("00:00");
				}

				break;

			case 2:
				toggleControls();
				break;
			}

		}
	};
	View bottomLayout;
	private TextView playTime;
	private TextView totalTime;
	private SeekBar seekBar;
	View titleView;
	/**
	 * Posted with a 10-second delay whenever controls are shown or a drag on the bar ends; running
	 * it toggles, which hides them if they are still visible.
	 */
	private Runnable hideControlsTask = new Runnable() {
		@Override
		public void run() {
			toggleControls();
		}
	};
	ImageView playButton;
	/**
	 * Cleared on ACTION_UP when the finger moved beyond touchSlop from the touch-down point, and
	 * set back to true after every up.
	 */
	private boolean isTap = true;
	/**
	 * Fires on its own thread, so it only sends messages to the handler; it is replaced on each
	 * prepare and cancelled in onDestroy.
	 */
	private Timer progressTimer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_we_video_play);
		// The list and its click handling are only set up in portrait, so listView and adapter
		// stay null in landscape.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			orientation = Configuration.ORIENTATION_LANDSCAPE;
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			orientation = Configuration.ORIENTATION_PORTRAIT;
			listView = (ListView) findViewById(R.id.listView);
			adapter = new VideoListAdapter(this, videoList);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}

		// Non-null only when the activity is recreated with retained data; the element order,
		// progress then index, matches onRetainCustomNonConfigurationInstance.
		Object data = getLastCustomNonConfigurationInstance();
		if (data != null) {
			@SuppressWarnings("unchecked")
			List<Object> array = (List<Object>) data;
			savedProgress = (Integer) array.get(0);
			selectedIndex = (Integer) array.get(1);
		}

		videoInfoWebView = (WebView) findViewById(R.id.video_info);
		// Colour 0 is fully transparent, so the layout behind the web content shows through.
		videoInfoWebView.setBackgroundColor(0);
		videoInfoWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		screenButton = (Button) findViewById(R.id.but_screen_bs);
		loadMessageView = (TextView) findViewById(R.id.loadViewMsg);
		presenter = new VideoPlayPresenter(this);
		screenButton.setOnClickListener(this);
		// Without the extra a toast is shown, but loading still continues with the value read
		// below.
		if (!getIntent().hasExtra("questionId")) {
			Toast.makeText(this, "视频不能播放", Toast.LENGTH_LONG).show();

		}
		questionId = getIntent().getStringExtra("questionId");
		// The presenter reports back through showVideoList, which starts playback.
		loadVideoList();
		volumeOverlay = new VolumeOverlay(this);
		videoView = (FullScreenVideoView) findViewById(R.id.videoview);

		playTime = (TextView) findViewById(R.id.play_time);
		totalTime = (TextView) findViewById(R.id.total_time);

		playButton = (ImageView) findViewById(R.id.play_btn);
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		titleView = findViewById(R.id.titleView);
		bottomLayout = findViewById(R.id.bottom_layout);
		audioManager2 = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// Cached for the gesture math: horizontal drags are scaled by the width and vertical ones
		// by the height.
		screenWidth = ScreenUtil.getScreenWidth(this);
		screenHeight = ScreenUtil.getScreenHeight(this);
		touchSlop = ScreenUtil.dpToPx(this, 18.0F);
		originalBrightness = BrightnessUtil.getBrightness(this);
		playButton.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(seekBarListener);

		infoPanel = findViewById(R.id.infoPanel);

		// The info button is only wired in landscape, the same orientation in which toggleControls
		// hides the info panel.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			findViewById(R.id.but_videoInfo).setOnClickListener(this);
		}

		// Resets the play icon and requests the list again, which leads back through showVideoList
		// to a fresh playSelectedVideo; returning true marks the error as handled, so the
		// completion listener is not called.
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer player, int what, int extra) {
				playButton.setImageResource(R.drawable.video_btn_down);
				loadVideoList();
				return true;
			}
		});
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		List<Object> array = new ArrayList<Object>();
		array.add(savedProgress);
		array.add(selectedIndex);
		return array;
	}

	public void loadVideoList() {
		presenter.loadVideoList(questionId);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// In landscape the ScreenUtil width is stored as the height and its height as the width;
		// in portrait they are stored as returned.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			screenHeight = ScreenUtil.getScreenWidth(this);
			screenWidth = ScreenUtil.getScreenHeight(this);
			orientation = Configuration.ORIENTATION_LANDSCAPE;
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			screenWidth = ScreenUtil.getScreenWidth(this);
			screenHeight = ScreenUtil.getScreenHeight(this);
			orientation = Configuration.ORIENTATION_PORTRAIT;
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onPause() {
		super.onPause();
		BrightnessUtil.setBrightness(this, originalBrightness);
	}

	/**
	 * Moves back by the drag's share of the screen width applied to the duration: 108 px on a 1080
	 * px wide screen over 600000 ms seeks back 60000 ms, and the bar and label follow.
	 */
	private void seekBackward(float distance) {
		int seekTo = videoView.getCurrentPosition()
				- (int) (distance / screenWidth * videoView.getDuration());
		videoView.seekTo(seekTo);
		seekBar.setProgress(seekTo * 100 / videoView.getDuration());
		playTime.setText(formatTime(seekTo));
	}

	/**
	 * Mirror of seekBackward, moving forward by the same proportional amount.
	 */
	private void seekForward(float distance) {
		int seekTo = videoView.getCurrentPosition()
				+ (int) (distance / screenWidth * videoView.getDuration());
		videoView.seekTo(seekTo);
		seekBar.setProgress(seekTo * 100 / videoView.getDuration());
		playTime.setText(formatTime(seekTo));

	}

	/**
	 * A third of the screen height spans the whole volume range: 64 px on 1920 px with a max of 15
	 * gives 1.5, truncated to 1 step. The result is floored at 0 and shown as a percentage, e.g.
	 * 10 of 15 shows 66.
	 */
	private void decreaseVolume(float distance) {
		int changedAll = audioManager2.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int currentAll = audioManager2.getStreamVolume(AudioManager.STREAM_MUSIC);
		int changedCurrent = (int) (distance / screenHeight * changedAll * 3);
		int newVolume = Math.max(currentAll - changedCurrent, 0);

		audioManager2.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
		int percent = newVolume * 100 / changedAll;
		volumeOverlay.show(percent);
	}

	/**
	 * Same scaling as decreaseVolume, capped at the stream maximum.
	 */
	private void increaseVolume(float distance) {
		int changedAll = audioManager2.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int currentAll = audioManager2.getStreamVolume(AudioManager.STREAM_MUSIC);
		int changedCurrent = (int) (distance / screenHeight * changedAll * 3);
		int newVolume = Math.min(currentAll + changedCurrent, changedAll);
		audioManager2.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
		int percent = newVolume * 100 / changedAll;
		volumeOverlay.show(percent);
	}

	/**
	 * A third of the screen height spans the 0 to 255 range: 64 px on 1920 px gives 25.5,
	 * truncated to 25 levels.
	 */
	private void decreaseBrightness(float distance) {
		int currentBrightness = BrightnessUtil.getBrightness(this);
		int changedBrightness = (int) (distance / screenHeight * 255 * 3);
		int newBrightness = currentBrightness - changedBrightness;
		BrightnessUtil.setBrightness(this, newBrightness);
	}

	/**
	 * Same scaling as decreaseBrightness, added instead of subtracted.
	 */
	private void increaseBrightness(float distance) {
		int currentBrightness = BrightnessUtil.getBrightness(this);
		int changedBrightness = (int) (distance / screenHeight * 255 * 3);
		int newBrightness = currentBrightness + changedBrightness;

		BrightnessUtil.setBrightness(this, newBrightness);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The Timer thread would keep sending messages to the handler, so it is stopped before
		// everything queued there is cleared.
		if (progressTimer != null) {
			progressTimer.cancel();
		}
		handler.removeMessages(0);
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Points the player at the path ResBox.getInstance().playVideo2 returns for the selected
	 * item's id; the listeners below are set again on every call, replacing earlier ones.
	 */
	private void playSelectedVideo() {
		videoView.setVideoPath(ResBox.getInstance().playVideo2(
				videoList.get(selectedIndex).getId()));
		videoView.requestFocus();

		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// Restores the saved percentage, e.g. 50 on a 200000 ms video seeks to 100000 ms,
				// so playback resumes near where it was after recreation.
				seekBar.setProgress(savedProgress);
				int jumpTo = savedProgress * videoView.getDuration() / 100;
				videoView.seekTo(jumpTo);
				if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
					// Only in landscape is the stream's size passed to FullScreenVideoView.
					videoView.setVideoWidth(mp.getVideoWidth());
					videoView.setVideoHeight(mp.getVideoHeight());
				}
				findViewById(R.id.loadViewMsg).setVisibility(View.GONE);
				videoView.start();
				handler.removeCallbacks(hideControlsTask);
				handler.postDelayed(hideControlsTask, 10000);

				totalTime.setText(formatTime(videoView.getDuration()));

				// Cancelling first keeps a single ticking Timer when a new video is prepared.
				if (progressTimer != null) {
					progressTimer.cancel();
				}
				progressTimer = new Timer();
				progressTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						handler.sendEmptyMessage(1);
					}
				}, 0, 1000);
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp1) {
				// Rewinds to the start and resets the bar, label and saved progress so that a
				// later start replays from zero.
				playButton.setImageResource(R.drawable.video_btn_down);
				seekBar.setProgress(0);
				savedProgress = 0;
				mp1.seekTo(0);
				playTime.setText("00:00");
			}
		});
		videoView.setOnTouchListener(touchListener);
	}

	@SuppressLint("SimpleDateFormat")
	private String formatTime(long millis) {
		SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		return formatter.format(new Date(millis));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_btn:
			if (videoView.isPlaying()) {
				videoView.pause();
				playButton.setImageResource(R.drawable.video_btn_down);
			} else {
				videoView.start();
				playButton.setImageResource(R.drawable.video_btn_on);
			}
			break;
		case R.id.but_screen_bs:
			// Requests the opposite of the cached orientation; the cached value itself is updated
			// in onCreate or onConfigurationChanged.
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			break;
		case R.id.but_videoInfo:
			if (infoPanel.getVisibility() == View.VISIBLE) {
				infoPanel.setVisibility(View.GONE);
			} else {
				infoPanel.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	/**
	 * Hides the controls with slide-out animations when the title is visible, otherwise shows them
	 * and schedules hideControlsTask; the bottom bar is only animated in landscape.
	 */
	private void toggleControls() {
		if (titleView.getVisibility() == View.VISIBLE) {
			titleView.clearAnimation();
			Animation topOutAnim = AnimationUtils.loadAnimation(this,
					R.anim.option_leave_from_top);
			topOutAnim.setAnimationListener(new EmptyAnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					super.onAnimationEnd(animation);
					// Visibility changes at the end of the animation so the slide-out stays
					// visible while it plays.
					titleView.setVisibility(View.GONE);
				}
			});
			titleView.startAnimation(topOutAnim);

			bottomLayout.clearAnimation();
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				Animation bottomOutAnim = AnimationUtils.loadAnimation(this,
						R.anim.option_leave_from_bottom);
				bottomOutAnim.setAnimationListener(new EmptyAnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						super.onAnimationEnd(animation);
						bottomLayout.setVisibility(View.GONE);
					}
				});
				bottomLayout.startAnimation(bottomOutAnim);
			}

			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				infoPanel.setVisibility(View.GONE);
			}

		} else {
			titleView.setVisibility(View.VISIBLE);
			titleView.clearAnimation();
			Animation topInAnim = AnimationUtils.loadAnimation(this,
					R.anim.option_entry_from_top);
			titleView.startAnimation(topInAnim);

			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				bottomLayout.setVisibility(View.VISIBLE);
				bottomLayout.clearAnimation();
				Animation bottomInAnim = AnimationUtils.loadAnimation(this,
						R.anim.option_entry_from_bottom);
				bottomLayout.startAnimation(bottomInAnim);
			}

			// Removing before posting keeps one pending hide at a time, due 10 seconds after the
			// latest show.
			handler.removeCallbacks(hideControlsTask);
			handler.postDelayed(hideControlsTask, 10000);
		}
	}

	/**
	 * Splits gestures on the video: taps toggle the controls, mostly vertical drags change
	 * brightness on the left half or volume on the right, and mostly horizontal drags seek.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			float currentX = event.getX();
			float currentY = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = currentX;
				downY = currentY;
				downXInt = (int) currentX;
				downYInt = (int) currentY;
				break;

			case MotionEvent.ACTION_MOVE:
				float distanceX = currentX - downX;
				float distanceY = currentY - downY;
				float absDistanceX = Math.abs(distanceX);
				float absDistanceY = Math.abs(distanceY);
				boolean changeVolumeOrBrightness = false;
				// When both axes pass touchSlop the larger one wins, and ties go to seeking;
				// movement not past the slop on either axis ends the case without updating the
				// reference point, so small moves add up.
				if (absDistanceX > touchSlop && absDistanceY > touchSlop) {
					if (absDistanceX < absDistanceY) {
						changeVolumeOrBrightness = true;
					}
				} else if (absDistanceX < touchSlop && absDistanceY > touchSlop) {
					changeVolumeOrBrightness = true;
				} else if (absDistanceX > touchSlop && absDistanceY < touchSlop) {
					// horizontal drag: seek
				} else {
					break;
				}

				if (changeVolumeOrBrightness) {
					// Downward movement has a positive distanceY, so dragging down lowers
					// brightness or volume and dragging up raises it.
					if (currentX < screenWidth / 2) {
						if (distanceY > 0) {
							decreaseBrightness(absDistanceY);
						} else if (distanceY < 0) {
							increaseBrightness(absDistanceY);
						}
					} else {
						if (distanceY > 0) {
							decreaseVolume(absDistanceY);
						} else if (distanceY < 0) {
							increaseVolume(absDistanceY);
						}
					}
				} else {
					if (distanceX > 0) {
						seekForward(absDistanceX);
					} else if (distanceX < 0) {
						seekBackward(absDistanceX);
					}
				}
				// Advancing the reference point makes the next move measure only its own
				// increment.
				downX = currentX;
				downY = currentY;
				break;

			case MotionEvent.ACTION_UP:

				// Compared with the fixed touch-down point, so a drag that ends near its start
				// still counts as a tap.
				if ((Math.abs(currentX - downXInt) > touchSlop)
						|| Math.abs(currentY - downYInt) > touchSlop) {
					isTap = false;
				}

				downX = 0;
				downY = 0;
				downXInt = 0;
				if (isTap) {
					toggleControls();
				}
				isTap = true;

				break;
			}

			return true;
		}
	};

	@Override
	public void showVideoList(List data) {
		// An empty or null result only changes the message text; the player is left as it is.
		if (data == null || data.isEmpty() || data.size() <= 0) {
			loadMessageView.setText("不好意思，还没有上传视频");
		} else {
			// The new items replace the existing contents of the list, which the adapter shares.
			videoList.clear();
			videoList.addAll(data);
			// The adapter exists only in portrait.
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				adapter.notifyDataSetChanged();
			}
			// Plays the item at selectedIndex, which is 0 on a fresh start or the retained index
			// after recreation.
			playSelectedVideo();
		}
	}

	@Override
	public void showVideoInfo(String html) {
		// The fragment is wrapped in a style block and html tags, giving a fixed font size, line
		// height and grey text.
		videoInfoWebView.loadDataWithBaseURL("http://www.video-portal.example",
				"<style>* {font-size:16px;line-height:20px;}HTML {color:#555555;}td {color:#555555;}</style><html>"
						+ html + "</html>", "text/html", "utf-8", null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Marks the tapped row with 2 and every other row with 1, the values getView maps to the
		// highlighted and plain styles, before playing the new item.
		selectedIndex = position;
		for (int i = 0; i < videoList.size(); i++) {
			if (i == position) {
				videoList.get(position).setIsClick(2);
			} else if (i != position) {
				videoList.get(i).setIsClick(1);
			}
		}
		adapter.notifyDataSetChanged();
		playSelectedVideo();
	}

	/**
	 * Shares the activity's videoList instance, so callers change the list and then call
	 * notifyDataSetChanged.
	 */
	class VideoListAdapter extends BaseAdapter {
		LayoutInflater inflater;
		Context context;
		List<VideoListData> videos;

		public VideoListAdapter(Context context, List<VideoListData> videoList) {
			inflater = LayoutInflater.from(context);
			this.context = context;
			this.videos = videoList;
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
			// Rows are recycled, and the ViewHolder stored in the tag saves repeated findViewById
			// calls.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_video_list_play,
						parent, false);
				convertView.setTag(new ViewHolder(convertView));
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.title.setText(videos.get(position).getTitle());
			// 2 marks the playing item with blue text and one thumbnail; 1 gives grey text and the
			// other thumbnail.
			if (videos.get(position).isClick() == 2) {
				holder.title.setTextColor(Color.parseColor("#0099ff"));
				holder.thumbnail.setBackgroundResource(R.drawable.ic_wvideo_new_l);
			} else if (videos.get(position).isClick() == 1) {
				holder.title.setTextColor(Color.parseColor("#777777"));
				holder.thumbnail.setBackgroundResource(R.drawable.ic_wvideo_new_h);
			}
			return convertView;
		}

		class ViewHolder {
			TextView title;
			ImageView thumbnail;

			public ViewHolder(View itemView) {
				this.title = (TextView) itemView.findViewById(R.id.timu);
				this.thumbnail = (ImageView) itemView.findViewById(R.id.img);
			}
		}
	}

	/**
	 * No-op listener, so the anonymous subclasses in toggleControls override only onAnimationEnd.
	 */
	class EmptyAnimationListener implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
		}
	}

}
