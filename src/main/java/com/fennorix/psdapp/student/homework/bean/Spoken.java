/*
 * Holds one spoken-practice item that plays either the network sample or the user's own recording,
 * chosen on each call by whether userAudioUrl is empty; the icons follow the same choice. It also
 * carries two BasePlayerManager instances, one for sample audio and one for recordings, which the
 * constructor presets with stop and start images and which setters can replace. pausePlay and
 * nextPlay do nothing here.
 */
package com.fennorix.psdapp.student.homework.bean;

import android.text.SpannableString;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.annotation.NotProguard;
import com.fennorix.psdapp.common.util.BasePlayerManager;
import com.fennorix.psdapp.common.util.PlayerViewManager;

@NotProguard
public class Spoken extends PlayerViewManager{
	private String spokenNameStr;
	private String userAudioUrl = "";
	private boolean isAudio = false;
	private int position;
	private int playType = 0;
	private boolean isNextPlay = false;
	private SpannableString spannableStringNormal;
	private SpannableString spannableStringSelect;
	private BasePlayerManager mAudioManager=new BasePlayerManager();
	private BasePlayerManager mRecordManager=new BasePlayerManager();
	private String netAudioUrl;


	public boolean isNextPlay() {
		return isNextPlay;
	}

	public void setNextPlay(boolean nextPlay) {
		isNextPlay = nextPlay;
	}

	public String getSpokenNameStr() {
		return spokenNameStr;
	}

	public void setSpokenNameStr(String spokenNameStr) {
		this.spokenNameStr = spokenNameStr;
	}

	public void setmAudioManager(BasePlayerManager mAudioManager) {
		this.mAudioManager = mAudioManager;
	}

	public SpannableString getSpannableStringNormal() {
		return spannableStringNormal;
	}

	public void setSpannableStringNormal(SpannableString spannableStringNormal) {
		this.spannableStringNormal = spannableStringNormal;
	}

	public SpannableString getSpannableStringSelect() {
		return spannableStringSelect;
	}

	public void setSpannableStringSelect(SpannableString spannableStringSelect) {
		this.spannableStringSelect = spannableStringSelect;
	}

	public boolean isAudio() {
		return isAudio;
	}

	public void setAudio(boolean audio) {
		isAudio = audio;
	}

	public void setmRecordManager(BasePlayerManager mRecordManager) {
		this.mRecordManager = mRecordManager;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Sets images on the two managers created by the field initializers; a manager passed in later
	 * through a setter keeps whatever images it already has.
	 */
	public  Spoken(){
		mAudioManager.setStopImage(R.drawable.btn_reading_voice_stop);
		mAudioManager.setStartImage(R.drawable.animotion_reading_speech_play);
		mRecordManager.setStopImage(R.drawable.icon_normal_user_audio);
		mRecordManager.setStartImage(R.drawable.animation_user_audio);
	}

	public String getNetAudioUrl() {
		return netAudioUrl;
	}

	public void setNetAudioUrl(String netAudioUrl) {
		this.netAudioUrl = netAudioUrl;
	}

	public String getUserAudioUrl() {
		return userAudioUrl;
	}

	public void setUserAudioUrl(String userAudioUrl) {
		this.userAudioUrl = userAudioUrl;
	}

	public int getPlayType() {
		return playType;
	}

	public void setPlayType(int playType) {
		this.playType = playType;
	}

	/**
	 * Exposes the isPlay flag inherited from PlayerViewManager.
	 */
	public boolean isPlay() {
		return isPlay;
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
	public void startPlay() {
		super.startPlay();
	}

	@Override
	public int getStopImage() {
		// userAudioUrl must stay non-null because equals is called on it. "" picks the sample
		// images, and any other value picks the recording images.
		return userAudioUrl.equals("")?R.drawable.btn_reading_voice_stop:R.drawable.icon_normal_user_audio;
	}

	@Override
	public int getStartImage() {
		return userAudioUrl.equals("")?R.drawable.animotion_reading_speech_play:R.drawable.animation_user_audio;
	}

	@Override
	public String getPlayUrl() {
		// With no recording, the network URL is played, which stays null until setNetAudioUrl is
		// called.
		return userAudioUrl.equals("")?netAudioUrl:userAudioUrl;
	}

	@Override
	public String getPlayId() {
		// Always null, unlike ReadAloud, which returns its push id.
		return null;
	}

	public BasePlayerManager getmAudioManager() {
		return mAudioManager;
	}

	public BasePlayerManager getmRecordManager() {
		return mRecordManager;
	}
}
