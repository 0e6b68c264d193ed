/*
 * Represents one line of a spoken homework report that can replay the user's recording. It holds
 * styled name text, a background resource and a click flag for the row, and it gives
 * PlayerViewManager the recording URL and the user-audio stop and start images. The pause, next
 * and error callbacks do nothing, and the play id is always null.
 */
package com.fennorix.psdapp.student.homework.bean;

import android.text.SpannableString;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.annotation.NotProguard;
import com.fennorix.psdapp.common.util.PlayerViewManager;

@NotProguard
public class SpokenHomeworkReport extends PlayerViewManager {
	private SpannableString spokenName;
	private int spokenBackground;
	private String userAudioUrl;
	private boolean currentClick;



	public SpannableString getSpokenName() {
		return spokenName;
	}

	public void setSpokenName(SpannableString spokenName) {
		this.spokenName = spokenName;
	}

	public int getSpokenBackground() {
		return spokenBackground;
	}

	public void setSpokenBackground(int spokenBackground) {
		this.spokenBackground = spokenBackground;
	}

	public String getUserAudioUrl() {
		return userAudioUrl;
	}

	public void setUserAudioUrl(String userAudioUrl) {
		this.userAudioUrl = userAudioUrl;
	}

	public boolean isCurrentClick() {
		return currentClick;
	}

	public void setCurrentClick(boolean currentClick) {
		this.currentClick = currentClick;
	}

	@Override
	public void pausePlay() {

	}

	@Override
	public void nextPlay() {

	}

	public void playError() {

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
		// Returns null when no recording URL was set, since the field has no default.
		return userAudioUrl;
	}

	@Override
	public String getPlayId() {
		return null;
	}


}
