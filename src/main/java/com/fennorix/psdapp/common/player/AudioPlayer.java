/*
 * Puts one lazily created MediaPlayer behind a process-wide singleton and turns its asynchronous
 * preparation into a plain play/pause interface. setDataSource resets everything and starts
 * prepareAsync. play either starts at once when prepared, or sets playWhenPrepared, which
 * onPrepared consumes by calling play again. Three flags (prepared, preparing, playWhenPrepared)
 * carry the shared state, and every MediaPlayer call except reset and release is guarded by
 * prepared. Events go to a single PlayerCallback that may be null; setCallback replaces the
 * earlier one.
 */
package com.fennorix.psdapp.common.player;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 音频播放器: 共用一个 MediaPlayer。setDataSource 只做准备, play 才开始播放;
 * 准备完成前调用 play 时, 准备完成后自动开始。
 */
public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener {

	private static AudioPlayer instance;

	private MediaPlayer mediaPlayer;
	private PlayerCallback callback;
	private String url;
	private boolean prepared;
	private boolean preparing;
	private boolean playWhenPrepared;

	/**
	 * Synchronized so that two threads asking at the same time still get one instance.
	 */
	public static synchronized AudioPlayer getInstance() {
		if (instance == null) {
			instance = new AudioPlayer();
		}
		return instance;
	}

	public void setCallback(PlayerCallback callback) {
		this.callback = callback;
	}

	/**
	 * 设置音频地址并开始准备
	 */
	public void setDataSource(String url) {
		// Resetting first returns the MediaPlayer to its idle state, the only state in which
		// MediaPlayer.setDataSource is accepted, and clears the flags left over from the previous
		// address.
		reset();
		this.url = url;
		// A null or empty address leaves the player reset with nothing to prepare, and play then
		// returns at once.
		if (url != null && url.length() > 0) {
			prepare();
		}
	}

	private void prepare() {
		try {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setOnPreparedListener(this);
				mediaPlayer.setOnCompletionListener(this);
				mediaPlayer.setOnErrorListener(this);
				mediaPlayer.setOnSeekCompleteListener(this);
				mediaPlayer.setOnInfoListener(this);
			}
			mediaPlayer.setDataSource(url);
			// Set before prepareAsync so that a play call arriving during preparation waits for
			// this preparation instead of starting another one.
			preparing = true;
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			preparing = false;
			if (callback != null) {
				callback.onError();
			}
		}
	}

	public void play() {
		if (url == null || url.length() == 0) {
			return;
		}
		if (prepared) {
			mediaPlayer.start();
			if (callback != null) {
				callback.onStart();
			}
		} else {
			// Not ready yet: remember to start later. If no preparation is running (after stop or
			// an error), the player is reset to idle and the same url is prepared again. Example:
			// stop() clears prepared, so play() resets, prepares, and onPrepared then calls play,
			// which starts.
			playWhenPrepared = true;
			if (!preparing) {
				if (mediaPlayer != null) {
					mediaPlayer.reset();
				}
				prepare();
			}
			if (callback != null) {
				// onBuffering is reported every time play has to wait, whether or not a new
				// preparation began.
				callback.onBuffering();
			}
		}
	}

	public void pause() {
		// Clearing the pending start means a preparation that finishes after pause will not begin
		// playback.
		playWhenPrepared = false;
		if (isPlaying()) {
			mediaPlayer.pause();
			if (callback != null) {
				callback.onPause();
			}
		}
	}

	/**
	 * 停止播放; 再次 play 时重新准备同一地址
	 */
	public void stop() {
		playWhenPrepared = false;
		// stop is only called on a prepared player, and url is kept so the next play re-prepares
		// the same address.
		if (prepared) {
			mediaPlayer.stop();
			prepared = false;
		}
	}

	/**
	 * 停止并清除音频地址
	 */
	public void reset() {
		playWhenPrepared = false;
		prepared = false;
		preparing = false;
		url = null;
		if (mediaPlayer != null) {
			mediaPlayer.reset();
		}
	}

	public void release() {
		reset();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public void seekTo(int msec) {
		if (prepared) {
			mediaPlayer.seekTo(msec);
		}
	}

	public boolean isPlaying() {
		// prepared is checked first, so mediaPlayer is never dereferenced before preparation or
		// after release.
		return prepared && mediaPlayer.isPlaying();
	}

	/**
	 * 正在播放, 或者准备完成后就会播放
	 */
	public boolean isPlaybackActive() {
		return isPlaying() || playWhenPrepared;
	}

	public int getDuration() {
		return prepared ? mediaPlayer.getDuration() : 0;
	}

	public int getCurrentPosition() {
		return prepared ? mediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		preparing = false;
		prepared = true;
		if (callback != null) {
			callback.onPrepared();
		}
		if (playWhenPrepared) {
			// Cleared before play so that isPlaybackActive reports only real playback from here
			// on; play takes the prepared branch and starts.
			playWhenPrepared = false;
			play();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (callback != null) {
			callback.onComplete();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		prepared = false;
		preparing = false;
		playWhenPrepared = false;
		if (callback != null) {
			callback.onError();
		}
		// Returning true tells MediaPlayer the error was handled, so it does not go on to call
		// onCompletion.
		return true;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if (callback != null) {
			callback.onSeekComplete();
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// Only the start of buffering is forwarded; the end of buffering produces no callback, and
		// returning false leaves the info unhandled.
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && callback != null) {
			callback.onBuffering();
		}
		return false;
	}

	public interface PlayerCallback {
		void onSeekComplete();

		void onPrepared();

		void onPause();

		void onError();

		void onComplete();

		void onBuffering();

		void onStart();
	}
}
