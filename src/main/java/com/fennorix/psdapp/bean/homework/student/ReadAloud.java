/*
 * Playable item for a read-aloud article: it holds the article's title, text, image, like data and
 * push and media ids, and extends PlayItem with view updates for each playback step. startPlay and
 * endPlay defer to PlayItem, while pausePlay and nextPlay switch the inherited isPlay flag; then
 * each swaps the play icon or starts, pauses, resumes or stops the rotating cover image. The cover
 * view is kept through a WeakReference, so every access to the stored view goes through
 * getRotationImageView and is skipped once the view is gone.
 */
package com.fennorix.psdapp.bean.homework.student;

import android.graphics.drawable.AnimationDrawable;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.player.PlayItem;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.ui.view.common.RotateCircleImageView;

import java.lang.ref.WeakReference;

public class ReadAloud extends PlayItem {
    private String articleTypeStr;
    private String articleTitle = "";
    private String imgageUrl = "";
    private String pushTime;
    private Integer pushId;
    private String mediaId;
    /**
     * getPlayUrl does not read this field; it builds the URL from mediaId instead.
     */
    private String audioUrl = ""; //播放链接url
    private boolean isLike;
    private Long articleId;
    /**
     * Starts true; only setPause changes it, and the playback methods here leave it untouched.
     */
    private boolean isPause = true;
    private String articleContent = ""; //作文内容
    private Long likeCount;      //点赞数

    private WeakReference<RotateCircleImageView> circleImageView;

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    /**
     * Sets isPlay false before updating the views, so a later setCircleImageView stops rather than
     * starts the new cover's rotation.
     */
    @Override
    public void pausePlay() {
        isPlay = false;
        if (getImageView() != null) {
            getImageView().setImageResource(getStopImage());
        }
        if (getRotationImageView() != null) {
            getRotationImageView().pauseRotate();
        }
    }

    @Override
    public void nextPlay() {
        isPlay = true;
        if (getImageView() != null) {
            getImageView().setImageResource(getStartImage());
            AnimationDrawable animationDrawable;
            // The cast needs the start image resource to be an AnimationDrawable; any other
            // drawable type makes it throw ClassCastException.
            animationDrawable = (AnimationDrawable) getImageView().getDrawable();
            animationDrawable.start();
        }
        if (getRotationImageView() != null) {
            getRotationImageView().resumeRotate();
        }
    }

    public void playError() {
    }

    @Override
    public void startPlay() {
        super.startPlay();
        if (getRotationImageView() != null) {
            getRotationImageView().startRotate();
        }
    }

    @Override
    public void endPlay() {
        super.endPlay();
        if (getRotationImageView() != null) {
            getRotationImageView().stopRotate();
        }
    }

    @Override
    public int getStopImage() {
        return R.drawable.btn_reading_voice_stop;
    }

    @Override
    public int getStartImage() {
        return R.drawable.animotion_reading_speech_play;
    }

    /**
     * 返回url路径
     */
    @Override
    public String getPlayUrl() {
        // Passes mediaId to ResBox rather than using audioUrl; a null mediaId is passed on as is.
        return ResBox.getInstance().getAudioUrl(getMediaId());
    }

    /**
     * 返回ID
     */
    @Override
    public String getPlayId() {
        // String concatenation turns pushId into text: 42 gives "42", and an unset pushId gives
        // "null".
        return getPushId() + "";
    }

    public String getArticleTypeStr() {
        return articleTypeStr;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getImgageUrl() {
        return imgageUrl;
    }

    public String getPushTime() {
        return pushTime;
    }

    public Integer getPushId() {
        return pushId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public boolean isLike() {
        return isLike;
    }

    public Long getArticleId() {
        return articleId;
    }

    public boolean isPause() {
        return isPause;
    }

    public void setArticleTypeStr(String articleTypeStr) {
        this.articleTypeStr = articleTypeStr;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public void setImgageUrl(String imgageUrl) {
        this.imgageUrl = imgageUrl;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public void setPushId(Integer pushId) {
        this.pushId = pushId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    public Long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Long likeCount) {
        this.likeCount = likeCount;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    /**
     * Stops the rotation of any previously held cover before replacing it, then matches the new
     * view to isPlay. The view is held weakly so this item does not keep it alive. The argument
     * must not be null, since startRotate or stopRotate is called on it directly.
     */
    public void setCircleImageView(RotateCircleImageView circleImageView) {
        if (getRotationImageView() != null) {
            getRotationImageView().stopRotate();
        }
        this.circleImageView = new WeakReference<RotateCircleImageView>(circleImageView);
        if (isPlay) {
            circleImageView.startRotate();
        } else {
            circleImageView.stopRotate();
        }
    }

    public RotateCircleImageView getRotationImageView() {
        // Returns null when no view was ever set or the referenced view has been garbage
        // collected.
        return circleImageView != null && circleImageView.get() != null ? circleImageView.get() : null;
    }
}
