/*
 * Models one spoken-practice list row that PlayItem's playback can drive, pairing a reference
 * answer recording with an optional user recording. The constructor builds two AudioManager2
 * players, one for each recording, and gives each the stop and start drawables that match its
 * source. The PlayItem overrides all choose their source by the same test: whether userAudioUrl is
 * empty. So once a user recording is set, the play URL and both images switch from the answer to
 * the user's audio. The styled texts, position, playType and isNextPlay are only stored here, for
 * callers to read and set.
 */
package com.fennorix.psdapp.bean.homework.student;

import android.text.SpannableString;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.media.AudioManager2;
import com.fennorix.psdapp.common.media.PlayItem;

/**
 * Description ：口语练习列表项
 */
public class Spoken extends PlayItem {
    private String netAudioUrl; //答案音频
    /**
     * Starts as the empty string because getStopImage, getStartImage and getPlayUrl call equals on
     * it; setting it to null would make those three throw a NullPointerException.
     */
    private String userAudioUrl=""; //用户音频
    private SpannableString spannableStringNormal; //未点击
    private SpannableString spannableStringSelect; //点击之后
    private int position;
    private boolean isAudio=false;
    private int playType=0; //0：答案 1：我的回答
    private boolean isNextPlay=false; //是否正在自动播放下一首
    private String spokenNameStr;
    //答案播放
    private AudioManager2 mAudioManager;
    //用户回答播放
    private AudioManager2 mRecordManager;

    public Spoken(){
        mAudioManager=new AudioManager2();
        mAudioManager.setStopImage(R.drawable.btn_reading_voice_stop);
        mAudioManager.setStartImage(R.drawable.animotion_reading_speech_play);
        mRecordManager=new AudioManager2();
        mRecordManager.setStopImage(R.drawable.icon_normal_user_audio);
        mRecordManager.setStartImage(R.drawable.animation_user_audio);
    }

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

    /**
     * Replaces the player built in the constructor, so the supplied one keeps whatever images it
     * was given rather than the answer-audio drawables set there.
     */
    public void setmAudioManager(AudioManager2 mAudioManager) {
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

    public void setmRecordManager(AudioManager2 mRecordManager) {
        this.mRecordManager = mRecordManager;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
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

    public boolean isPlay() {
        return isPlay;
    }

    @Override
    public void startPlay() {
        super.startPlay();
    }

    @Override
    public void pausePlay() {

    }

    @Override
    public void nextPlay() {

    }

    public void playError() {

    }

    /***获取停止播放后的背景图片*/
    @Override
    public int getStopImage() {
        // Uses the same empty-string test as getPlayUrl, so the image follows the audio that is
        // chosen: with userAudioUrl "" the answer's stop icon is returned, and with any recording
        // set the user-audio icon is returned.
        return userAudioUrl.equals("")?R.drawable.btn_reading_voice_stop:R.drawable.icon_normal_user_audio;
    }

    @Override
    public int getStartImage() {
        return userAudioUrl.equals("")?R.drawable.animotion_reading_speech_play:R.drawable.animation_user_audio;
    }

    /***获取播放url*/
    @Override
    public String getPlayUrl() {
        // The user's recording wins whenever it is non-empty; otherwise netAudioUrl is returned,
        // which is null if it was never set.
        return !userAudioUrl.equals("")?userAudioUrl:netAudioUrl;
    }

    @Override
    public String getPlayId() {
        return null;
    }


    public AudioManager2 getmAudioManager() {
        return mAudioManager;
    }

    public AudioManager2 getmRecordManager() {
        return mRecordManager;
    }

}
