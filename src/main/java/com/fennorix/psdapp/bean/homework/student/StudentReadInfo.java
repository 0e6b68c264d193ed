/*
 * Describes a student's reading audio as a MediaPlayItem. The player calls its pausePlay,
 * nextPlay, startPlay and endPlay hooks, and the item swaps an icon on its bound image view to
 * match. getPlayUrl resolves the stored audio path through ResBox, and getPlayId keys the item by
 * its push id. isPause and isLike are separate from the inherited isPlay flag and change only
 * through their own setters.
 */
package com.fennorix.psdapp.bean.homework.student;

import android.graphics.drawable.AnimationDrawable;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.media.MediaPlayItem;
import com.fennorix.psdapp.common.http.ResBox;

public class StudentReadInfo extends MediaPlayItem {


    /**
     * 推送id
     */
    private Integer pushId;

    /**
     * 媒体资源id
     */
    private String mediaId;

    /**
     * 音频地址
     */
    private String audioUrl = "";

    /**
     * 文章标识
     */
    private Long articleId;

    /**
     * 资源是否暂停
     */
    private boolean isPause = true;

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    /**
     * 暂停播放，imageView为空时不更新图片
     */
    @Override
    public void pausePlay() {
        isPlay = false;
        // With no view bound, only the inherited isPlay flag changes.
        if (getImageView() != null) {
            getImageView().setImageResource(getStopImage());
        }
    }

    /**
     * 继续播放，imageView为空时不更新图片
     */
    @Override
    public void nextPlay() {
        isPlay = true;
        if (getImageView() != null) {
            getImageView().setImageResource(getStartImage());
            // The cast assumes getStartImage points at an animation drawable; any other drawable
            // type throws ClassCastException here.
            AnimationDrawable animationDrawable = (AnimationDrawable) getImageView().getDrawable();
            animationDrawable.start();
        }
    }


    public void playError() {
    }

    /**
     * 开始播放
     */
    @Override
    public void startPlay() {
        super.startPlay();

    }

    /**
     * 结束播放
     */
    @Override
    public void endPlay() {
        super.endPlay();
    }

    /**
     * 初始状态显示图片
     */
    @Override
    public int getStopImage() {
        return R.drawable.icon_normal_user_audio;
    }

    /**
     * 播放状态显示图片
     */
    @Override
    public int getStartImage() {
        return R.drawable.animation_user_audio;
    }

    /**
     * 获取播放地址
     */
    @Override
    public String getPlayUrl() {
        // The player gets whatever ResBox returns for the stored audioUrl, which starts as "".
        return ResBox.getInstance().getAudioUrl(audioUrl);
    }

    /**
     * 获取播放id
     */
    @Override
    public String getPlayId() {
        // String concatenation turns an unset pushId into the text "null" instead of throwing.
        return "" + getPushId();
    }


    public Integer getPushId() {
        return pushId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public Long getArticleId() {
        return articleId;
    }

    public boolean isPause() {
        return isPause;
    }

    public void setPushId(Integer pushId) {
        this.pushId = pushId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    private boolean isLike;

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        this.isLike = like;
    }
}
