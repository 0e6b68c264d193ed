/*
 * Adapts one preview item to PlayerViewManager. audioUrl is both the play address and the play id,
 * so two items with the same URL look like one item to the player. pausePlay only clears isPlay
 * and resets the icon, and nextPlay restarts through startPlay.
 */
package com.fennorix.psdapp.student.homework.bean;

import android.widget.ImageView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.annotation.NotProguard;
import com.fennorix.psdapp.common.util.PlayerViewManager;

/**
 * 跟读、口语作业预览中的一题：题目内容（HTML）与它的录音地址。播放状态与图标由
 * PlayerViewManager 管理。
 */
@NotProguard
public class SpokenHomeworkPreview extends PlayerViewManager {
    private String name;
    private String audioUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    @Override
    public String getPlayUrl() {
        return audioUrl;
    }

    @Override
    public String getPlayId() {
        // Equal to getPlayUrl, so identity follows the URL; changing audioUrl also changes the id
        // the player matches on.
        return audioUrl;
    }

    @Override
    public int getStartImage() {
        return R.drawable.animation_user_audio;
    }

    @Override
    public int getStopImage() {
        return R.drawable.icon_normal_user_audio;
    }

    @Override
    public void pausePlay() {
        isPlay = false;
        // getImageView may return null, and then only the isPlay flag changes.
        ImageView imageView = getImageView();
        if (imageView != null) {
            imageView.setImageResource(getStopImage());
        }
    }

    @Override
    public void nextPlay() {
        startPlay();
    }
}
