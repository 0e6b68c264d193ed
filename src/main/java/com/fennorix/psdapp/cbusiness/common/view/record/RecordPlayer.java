/*
 * Wraps one static MediaPlayer shared by every caller for voice playback, so starting a file
 * replaces whatever was playing. play takes a plain completion callback. playWithListener also
 * reports start, prepared, error and completion through OnPlayListener. The listener is kept in a
 * static field so that reset reports an error to it and release reports completion to it. release
 * frees the player, and the next play creates a new one.
 */
package com.fennorix.psdapp.cbusiness.common.view.record;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 语音播放实现类
 */
public  class RecordPlayer {

	private static MediaPlayer player;			//播放器
	private static OnPlayListener listener;	//语音播放监听器

	/**
	 * 播放
	 * @param filePath 录音文件路径
	 * @param onCompletionListener 播放完成监听接口
	 */
	public static void play(String filePath , MediaPlayer.OnCompletionListener onCompletionListener) {
		// A plain play clears any earlier listener, so a later reset or release sends it no
		// callbacks.
		listener = null;
		if(player == null){
			player = new MediaPlayer();
		}else{
			// Reset returns a reused player to the idle state, which setDataSource requires. The
			// error listener set here resets the player again when an error occurs.
			player.reset();
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					mp.reset();
					return false;
				}
			});
		}
		try {
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnCompletionListener(onCompletionListener);
			player.setDataSource(filePath);
			// prepareAsync returns at once, and playback only begins in onPrepared.
			player.prepareAsync();
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
		} catch ( Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 播放
	 * @param filePath 录音文件路径
	 */
	public static void playWithListener(String filePath , final OnPlayListener playListener) {
		// The listener is stored before anything else so that a reset or release during
		// preparation can still report to it.
		listener = playListener;
		if(playListener != null){
			playListener.onPlayStart();
		}
		if(player == null){
			player = new MediaPlayer();
		}else{
			player.reset();
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					mp.reset();
					if(playListener != null){
						playListener.onPlayError();
					}
					return false;
				}
			});
		}
		try {
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if(playListener != null){
						playListener.onPlayCompleted();
					}
				}
			});
			player.setDataSource(filePath);
			player.prepareAsync();
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
					if(playListener != null){
						playListener.onPrepared2();
					}
				}
			});
		} catch ( Exception e) {
			// A failure in setup, such as a bad path, is reported as a play error and leaves the
			// player unstarted.
			e.printStackTrace();
			if(playListener != null){
				playListener.onPlayError();
			}
		}
	}
	
	public static void reset() {
		if(player != null){
			player.reset();
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					mp.reset();
					return false;
				}
			});
			if(listener != null){
				// The listener is copied and cleared before the callback, so a callback that calls
				// reset or release again does not notify it twice.
				OnPlayListener l = listener;
				listener = null;
				l.onPlayError();
			}
		}
	}
	
	public static void release() {
		if(player != null){
			player.stop();
			player.release();
			player = null;
		}
		if(listener != null){
			OnPlayListener l = listener;
			listener = null;
			l.onPlayCompleted();
		}
	}

	public static boolean isPlaying(){
		// Returns false when no player exists, for example after release.
		return player == null? false : player.isPlaying();
	}
	
	/**
	 * 语音播放监听器
	 */
	public interface OnPlayListener {
		public void onPlayStart();
		public void onPrepared2();
		public void onPlayError();
		public void onPlayCompleted();
	}
}
