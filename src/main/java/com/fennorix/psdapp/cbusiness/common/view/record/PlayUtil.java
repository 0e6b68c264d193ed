/*
 * Plays one voice message at a time through RecordPlayer and keeps the current path, icon and
 * Speech in static fields that all callers share. play first sets the previous item's icon and
 * Speech flag back to idle. It then stops playback if the same path is tapped while playing, or
 * otherwise starts the new path with an animated icon. The completion callback and stop() both
 * restore the idle icon and clear the Speech's play flag.
 */
package com.fennorix.psdapp.cbusiness.common.view.record;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.Speech;

public class PlayUtil {
	private static AnimationDrawable animation ;//录音动画
	private static String currentPath = "";			//当前正在播放
	private static ImageView currentImage;			//当前正在播放
	private static Speech currentSpeech;			//当前正在播放

	private static boolean samePath = false;		//是否为同一语音
	/**
	 * 播放语音，再次点击同一语音时停止播放
	 */
	public static void play(String path, final ImageView image, final Speech speech) {
		if(currentSpeech != null){					//停止当前语音
			currentSpeech.setIsPlay(false);
			showIdleIcon(currentImage);
		}
		// Example: tapping path A while A is playing releases the player, so the second tap stops
		// it. Tapping A when nothing is playing starts it again.
		if(currentPath.equals(path)){				//播放相同语音
			samePath = true;
		}else{
			samePath = false;
		}
		currentPath = path;
		currentImage = image;
		currentSpeech = speech;
		if(RecordPlayer.isPlaying()){
			if(samePath){
				RecordPlayer.release();
			}else{
				startAnimation(image);
				speech.setIsPlay(true);
				RecordPlayer.play(path, new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						RecordPlayer.release();
						speech.setIsPlay(false);
						showIdleIcon(image);
						// Cleared so that the next play call does not reset an item that has
						// already finished.
						currentSpeech = null;
					}
				});
			}
		}else{
			startAnimation(image);
			speech.setIsPlay(true);
			RecordPlayer.play(path, new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					RecordPlayer.release();
					speech.setIsPlay(false);
					showIdleIcon(image);
					currentSpeech = null;
				}
			});
		}
	}
	
	public static void showIdleIcon(ImageView imgView) {
		imgView.setImageResource(R.drawable.icon_speech_play);
	}	

	public static void startAnimation(ImageView imgView) {
		imgView.setImageResource(R.drawable.animotion_speech_play);
		// getDrawable returns the resource just set, and the cast assumes it is an
		// AnimationDrawable.
		animation = (AnimationDrawable)imgView.getDrawable();
		animation.start();
	}
	/**
	 * 停止播放
	 */
	public static void stop(){
		// Releasing the player does not fire the Speech completion callback, so the icon and flag
		// are reset here by hand.
		RecordPlayer.release();
		if(currentImage != null){
			currentImage.setImageResource(R.drawable.icon_speech_play);
			if(currentSpeech != null){
				currentSpeech.setIsPlay(false);
			}
		}
	}
}
