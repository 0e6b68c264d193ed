/*
 * Binds one read-aloud audio item to the shared PlayerViewManager playback logic by supplying the
 * play URL, a play ID and the stop and start icons. pausePlay clears isPlay, shows the static stop
 * icon and stops the audio view's animation. nextPlay sets isPlay, swaps in the start drawable and
 * runs both animations. The remaining fields are plain data carried with the item.
 */
package com.fennorix.psdapp.student.homework.bean;

import android.graphics.drawable.AnimationDrawable;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.annotation.NotProguard;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.PlayerViewManager;

@NotProguard
public class StudentReadInfo extends PlayerViewManager {
	private String mediaId;
	private Integer pushId;
	private Long articleId;
	private boolean isLike;
	/**
	 * Starts true and changes only through setPause. The playback callbacks here update isPlay
	 * instead.
	 */
	private boolean isPause = true;
	/**
	 * Starts as an empty string, so getPlayUrl passes a non-null value to ResBox unless
	 * setAudioUrl is given null.
	 */
	private String audioUrl = "";
	public StudentReadInfo() {
	}

	@Override
	public void pausePlay() {
		isPlay = false;
		if (getImageView() != null) {
			getImageView().setImageResource(getStopImage());
		}
		if (getAudioView() != null) {
			getAudioView().stopPlayAnimation();
		}

	}

	@Override
	public void nextPlay() {
		isPlay = true;
		if (getImageView() != null) {
			getImageView().setImageResource(getStartImage());
			// setImageResource must come first so that getDrawable returns the start drawable. The
			// cast throws ClassCastException if that resource is not an AnimationDrawable.
			AnimationDrawable animationDrawable = (AnimationDrawable) getImageView().getDrawable();
			animationDrawable.start();
		}
		if (getAudioView() != null) {
			getAudioView().startPlayAnimation();
		}

	}

	public void playError() {
	}

	@Override
	public void startPlay() {
		super.startPlay();
	}

	@Override
	public void endPlay() {
		super.endPlay();
	}

	@Override
	public int getStopImage() {
		return R.drawable.icon_normal_user_audio;
	}

	@Override
	public int getStartImage() {
		return R.drawable.animation_user_audio;
	}

	@Override
	public String getPlayUrl() {
		return ResBox.getInstance().getAudioUrl(audioUrl);
	}

	@Override
	public String getPlayId() {
		// String concatenation turns a null pushId into the text "null" instead of throwing.
		return getPushId() + "";
	}

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public Integer getPushId() {
		return pushId;
	}

	public void setPushId(Integer pushId) {
		this.pushId = pushId;
	}

	public Long getArticleId() {
		return articleId;
	}

	public void setArticleId(Long articleId) {
		this.articleId = articleId;
	}

	public boolean isLike() {
		return isLike;
	}

	public void setLike(boolean like) {
		isLike = like;
	}

	public boolean isPause() {
		return isPause;
	}

	public void setPause(boolean pause) {
		isPause = pause;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}
}
