/*
 * One row of a spoken mock-exam report that PlayItem can play, holding the styled evaluation text,
 * its background colour, the user's recording and a click flag. Playback here uses only the user's
 * recording: getPlayUrl returns userAudioUrl, and both images are fixed to the user-audio
 * drawables.
 */
package com.fennorix.psdapp.bean.homework.student;

import android.text.SpannableString;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.media.PlayItem;

/**
 * Description ：口语模拟报告内容
 */
public class SpokenHomeworkReport extends PlayItem {
    /***评测转化内容*/
    private SpannableString spokenName;
    /***评测文本背景色*/
    private int spokenBackground;
    /***用户录音地址*/
    private String userAudioUrl;
    /***当前是否被点击*/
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
    public int getStopImage() {
        return R.drawable.icon_normal_user_audio;
    }

    @Override
    public int getStartImage() {
        return R.drawable.animation_user_audio;
    }

    @Override
    public void nextPlay() {

    }

    @Override
    public String getPlayUrl() {
        // Returns userAudioUrl as stored, which is null until setUserAudioUrl is called; unlike
        // Spoken, there is no fallback to an answer recording.
        return userAudioUrl;
    }

    @Override
    public String getPlayId() {
        // No play id is supplied; this always returns null.
        return null;
    }

    public void playError() {

    }
}
