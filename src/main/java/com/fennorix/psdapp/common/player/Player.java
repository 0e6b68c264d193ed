/*
 * Wraps one Android MediaPlayer as a process-wide audio player whose state is tracked by playing,
 * paused and prepared flags. A caller sets a URL, then either calls play() to prepare
 * asynchronously and start once ready, or load() to prepare only and a later play() to start at
 * once. Remote URLs stream through a lazily built HttpProxyCacheServer that caches audio on disk,
 * while paths containing the local prefix go straight to the player. State changes are reported to
 * a single PlayerListener, and stop() also posts an event on the default EventBus.
 */
package com.fennorix.psdapp.common.player;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import de.greenrobot.event.EventBus;
import com.fennorix.android.util.ABFileUtil;
import com.fennorix.android.util.Log;
import com.fennorix.psdapp.PsdApplication;
import com.fennorix.psdapp.common.constant.EduEvent;

import java.io.File;
import java.io.IOException;

public class Player implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	/**
	 * Created lazily by ensurePlayer and set back to null by release, so each public method either
	 * checks it for null or calls ensurePlayer first.
	 */
	private MediaPlayer mediaPlayer;
	private String url;
	private static Player instance;
	private boolean paused = false;
	private boolean playing = false;
	/**
	 * Set only when load() finishes preparing; setUrl, stop, reset, release and the error and
	 * completion handlers clear it, so the next play() prepares from scratch.
	 */
	private boolean prepared = false;
	private PlayerListener listener;
	private HttpProxyCacheServer proxyServer;
	/**
	 * Any URL containing this path is treated as a local file and handed to setDataSource
	 * directly, bypassing the caching proxy.
	 */
	private static String localPathPrefix = "/emp/audio/yp";
	private PrepareCallBack prepareCallback;

	public void setPrepareCallBack(PrepareCallBack prepareCallBack) {
		this.prepareCallback = prepareCallBack;
	}

	public static Player getInstance() {
		if (instance == null) {
			synchronized (Player.class) {
				if (instance == null) {
					instance = new Player();
				}
			}
		}

		return instance;
	}

	private void ensurePlayer() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
	}
	
	/**
	 * 开始播放
	 */
	public void play() {
		if (url == null || url.equals("")) {
			notifyEmptyUrl();
			return;
		}

		ensurePlayer();
		try {
			// Three paths: resume a paused player, start one already prepared by load(), or reset
			// and prepare the current URL. Example: after load() reports onPrepared, play() takes
			// the second path and starts with no further wait.
			if (paused) {
				//从pause中恢复
				mediaPlayer.start();

				notifyResume();

				paused = false;
				playing = true;
			} else {
				//准备播放

				mediaPlayer.setOnErrorListener(this);
				mediaPlayer.setOnCompletionListener(this);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

				if (prepared) {
					//如果已经准备好，直接播放
					playing = true;
					mediaPlayer.start();

					notifyStart();
				} else {
					//准备播放
					mediaPlayer.reset();

					// The reset just above returns the player to idle, which setDataSource
					// requires. The start listener sets playing only when prepareAsync completes,
					// so isPlaying() stays false until then.
					mediaPlayer.setOnPreparedListener(startOnPreparedListener);

					if (url.contains(localPathPrefix)) {
						mediaPlayer.setDataSource(url);
					} else {
						// The proxy server is built once and reused; before that, addCacheListener
						// does nothing and isCached returns false.
						if (proxyServer == null) {
							proxyServer = createProxyServer();
						}

						String proxyUrl = proxyServer.getProxyUrl(url);
						mediaPlayer.setDataSource(proxyUrl);
					}

					mediaPlayer.prepareAsync();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			Log.error("Player", "Player playAudio IOException");
			notifyError();
		} catch (Exception e) {
			Log.error("Player", "Player playAudio Exception");
			notifyError();
		}
	}

	/**
	 * 只准备播放资源，延迟播放
	 */
	public void load() {
		// Any existing player is discarded first, together with whatever it was playing or
		// preparing; release also clears prepared, which the cue listener sets again when
		// preparation ends.
		if (mediaPlayer != null) {
			release();
		}

		if (url == null || url.equals("")) {
			notifyEmptyUrl();
			return;
		}

		ensurePlayer();
		try {
			if (url.contains(localPathPrefix)) {
				mediaPlayer.setDataSource(url);
			} else {
				if (proxyServer == null) {
					proxyServer = createProxyServer();
				}

				String proxyUrl = proxyServer.getProxyUrl(url);
				mediaPlayer.setDataSource(proxyUrl);
			}

			mediaPlayer.setOnPreparedListener(cueOnPreparedListener);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			Log.error("Player", "Player playAudio Exception");
			notifyError();
		}
	}

	/**
	 * 暂停播放
	 */
	public void pause() {
		// playing is cleared even if nothing was playing, but paused is set only when
		// MediaPlayer.pause succeeds, so play() resumes only a player that was really paused.
		playing = false;

		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			try {
				mediaPlayer.pause();
				paused = true;

				notifyPause();
			} catch (Exception e) {
				Log.error("Player", e.getMessage());
				notifyError();
			}

		}
	}

	/**
	 * 释放播放器
	 */
	public void release() {

		prepared = false;

		if (mediaPlayer == null) {
			return;
		}

		try {
			// Listeners are detached first so no prepare, error or completion callback reaches
			// this object from a player being torn down.
			mediaPlayer.setOnPreparedListener(null);
			mediaPlayer.setOnErrorListener(null);
			mediaPlayer.setOnCompletionListener(null);

			try {
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				// stop is not valid in every state; reset below still returns the player to idle.
			}
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;

			paused = false;
			playing = false;
		} catch (Exception e) {
			Log.error("Player", e.getMessage());
			notifyError();
		}
	}

	/**
	 * 停止播放
	 */
	public void stop() {
        // The event is posted first on every call, even when no player exists. Unlike release, the
        // MediaPlayer is kept; with prepared cleared, the next play() resets and prepares it
        // again.
        postPlaybackEvent();
		playing = false;
		prepared = false;
		paused = false;

		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			} catch (Exception e) {
				Log.error("Player", e.getMessage());
				notifyError();
			}
		}

		notifyStop();
	}

    /**
     * 发送播放上报信息
     */
    private void postPlaybackEvent(){
        EduEvent eduEvent = new EduEvent(12077);
        EventBus.getDefault().post(eduEvent);
    }

	/**
	 * 重置播放器
	 */
	public void reset() {
		playing = false;
		prepared = false;
		paused = false;
		// Listeners hear onComplete before the player is reset; PlayerManager uses this to end and
		// unbind its current view.
		notifyComplete();

		if (mediaPlayer != null) {
			mediaPlayer.reset();
		}
	}

	/**
	 * 从指定位置开始播放
	 * 
	 * @param m
	 */
	public void seek(int m) {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(m);
		}
	}

	/**
	 * 获取当前播放位置，单位 毫秒
	 * 
	 * @return 返回当前播放位置
	 */
	public int getPosition() {
		return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
	}

	/**
	 * 是否播放中
	 * 
	 * @return 是否播放中
	 */
	public boolean isPlaying() {
		// Returns the flag rather than MediaPlayer.isPlaying(), so it is true only from the start
		// of playback until pause, stop, reset, completion or error.
		return playing;
	}

	/**
	 * 是否暂停中
	 * 
	 * @return 是否暂停中
	 */
	public boolean isPaused() {
		return paused;
	}

    /**
     * 播放完毕
     */
	@Override
	public void onCompletion(MediaPlayer mp) {
		// On a natural end listeners get onComplete, then onStop through stop(), which also posts
		// the playback event.
		notifyComplete();
		paused = false;
		prepared = false;
		stop();
		playing = false;
	}

    /**
     * 播放错误
     */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		playing = false;
		prepared = false;
		paused = false;
		// The error is reported before release detaches every listener and drops the MediaPlayer,
		// so the next play() builds a new one.
		notifyError();
		release();
		return false;
	}

	/**
	 * 获取播放地址
	 * 
	 * @return 播放地址
	 */
	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		prepared = false;
		// An empty URL is reported but not stored, so the previous URL stays; prepared is cleared
		// either way, forcing a fresh prepare.
		if (url == null || url.equals("")) {
			notifyEmptyUrl();
		} else {
			this.url = url;
			paused = false;
		}
	}

	/**
	 * 获取当前播放文件时长，单元 毫秒
	 * 
	 * @return 当前播放文件时长
	 */
	public int getDuration() {
		return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
	}

	/**
	 * 播放器监听
	 */
	public interface PlayerListener {
		/**
		 * 播放资源为空
		 */
		void onUrlEmpty();

		/**
		 * 错误
		 */
		void onPlayError();

		/**
		 * 准备完成
		 */
		void onPrepared();

		/**
		 * 开始播放
		 */
		void onStart();

		/**
		 * 播放完成
		 */
		void onComplete();

		/**
		 * 停止播放
		 */
		void onStop();

		/**
		 * 暂停播放
		 */
		void onPause();

		/**
		 * 继续播放
		 */
		void onResume();
	}

	/**
	 * 设置播放监听
	 * 
	 * @param listener
	 */
	public void setPlayerListener(PlayerListener listener) {
		this.listener = listener;
	}

	/**
	 * 添加file缓存监听
	 * 
	 * @param cacheListener
	 */
	public void addCacheListener(CacheListener cacheListener) {
		if (proxyServer != null) {
			proxyServer.registerCacheListener(cacheListener, getUrl());
		}
	}

	/**
	 * 判断文件是否缓存过
	 * 
	 * @return
	 */
	public boolean isCached() {
		return proxyServer != null ? proxyServer.isCached(getUrl()) : false;
	}

	private void notifyEmptyUrl() {
		if (listener != null) {
			listener.onUrlEmpty();
		}
	}

	private void notifyPrepared() {
		if (listener != null) {
			listener.onPrepared();
		}
	}

	private void notifyStart() {
		if (listener != null) {
			listener.onStart();
		}
	}

	private void notifyPause() {
		if (listener != null) {
			listener.onPause();
		}
	}

	private void notifyResume() {
		if (listener != null) {
			listener.onResume();
		}
	}

	private void notifyComplete() {
		if (listener != null) {
			listener.onComplete();
		}
	}

	private void notifyStop() {
		if (listener != null) {
			listener.onStop();
		}
	}

	private void notifyError() {
		if (listener != null) {
			listener.onPlayError();
		}
	}

	/**
	 * 准备完成，设置播放
	 */
    MediaPlayer.OnPreparedListener startOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Runs after prepareAsync from play(): the prepare callback fires before start, then
            // listeners get onStart.
            playing = true;

			if (mp != null) {
				if(prepareCallback != null) {
					prepareCallback.onPrepared();
				}
				mp.start();
                notifyStart();
            }
        }
    };

	/**
	 * 缓冲完成
	 */
	MediaPlayer.OnPreparedListener cueOnPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			// Runs after load(): marks the player ready without starting it, so a later play()
			// starts immediately.
			prepared = true;
			if (mp != null) {
				notifyPrepared();
			}
		}
	};
	
	/**
	 * 初始代理缓存server
	 */
	private HttpProxyCacheServer createProxyServer() {
        return new HttpProxyCacheServer.Builder(PsdApplication.getContext())
                .cacheDirectory(new File(ABFileUtil.getEmpAudioCacheDir()))
                .build();
    }

	/**
	 * 播放资源准备完成、即将开始播放时的回调
	 */
	public interface PrepareCallBack{

		void onPrepared();
	}
}
