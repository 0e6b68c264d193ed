/*
 * An article item that is also its own player view manager: it holds article data filled from
 * server replies and drives the play and pause visuals through the PlayerViewManager hooks. Each
 * hook updates up to three attached views, the image with its frame animation, the audio view and
 * a rotating circle image, and skips whichever is absent. The circle image is attached through
 * setCircleImageView, which brings its rotation in line with the current isPlay state. Playback
 * uses a URL built from the media id and an id built from the push id.
 */
package com.fennorix.psdapp.student.homework.readaloud;

import android.graphics.drawable.AnimationDrawable;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.annotation.NotProguard;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.PlayerViewManager;
import com.fennorix.psdapp.common.widget.RotateCircleImageView;

import java.lang.ref.WeakReference;

@NotProguard
public class ReadAloud extends PlayerViewManager {

    private String articleTypeStr;
    /**
     * Title, image URL, content and audio URL start as empty strings rather than null.
     */
    private String articleTitle = "";
    private String imgageUrl = "";
    private String pushTime;
    private Integer pushId;
    private String mediaId;
    private boolean isLike;
    /**
     * Starts true and changes only through setPause.
     */
    private boolean isPause = true;
    private Long articleId;
    private String articleContent = "";
    private Long likeCount;
    /**
     * Held weakly so this item does not keep the view alive; getRotationImageView returns null
     * once the view has been collected.
     */
    private WeakReference<RotateCircleImageView> circleImageView;

    private String audioUrl = "";


    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    @Override
    public void pausePlay() {
        // Pausing sets the stop image and halts the audio animation, and the circle keeps its
        // angle rather than being reset as in endPlay.
        isPlay = false;
        if (getImageView() != null) {
            getImageView().setImageResource(getStopImage());
        }
        if (getAudioView() != null) {
            getAudioView().stopPlayAnimation();
        }
        if (getRotationImageView() != null) {
            getRotationImageView().pauseRotation();
        }
    }

    @Override
    public void nextPlay() {
        isPlay = true;
        if (getImageView() != null) {
            getImageView().setImageResource(getStartImage());
            // The cast needs the start image resource to be an AnimationDrawable, or it throws
            // ClassCastException.
            AnimationDrawable animationDrawable = (AnimationDrawable) getImageView().getDrawable();
            animationDrawable.start();
        }

        if (getAudioView() != null) {
            getAudioView().startPlayAnimation();
        }
        if (getRotationImageView() != null) {
            getRotationImageView().resumeRotation();
        }
    }

    public void playError() {
    }

    @Override
    public void startPlay() {
        // The base class handles the start first, then the circle begins rotating from its start.
        super.startPlay();
        if (getRotationImageView() != null) {
            getRotationImageView().startRotation();
        }
    }

    @Override
    public void endPlay() {
        super.endPlay();
        if (getRotationImageView() != null) {
            // Ending resets the circle, where pausing only pauses it.
            getRotationImageView().resetRotation();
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

    @Override
    public String getPlayUrl() {
        // The URL comes from the media id, not from the audioUrl field.
        return ResBox.getInstance().getAudioUrl(getMediaId());
    }

    @Override
    public String getPlayId() {
        // A null push id gives the text "null".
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


    public void setCircleImageView(RotateCircleImageView circleImageView) {
        // The view attached before is reset first, so it stops rotating once this item moves to
        // another view.
        if (getRotationImageView() != null) {
            getRotationImageView().resetRotation();
        }
        this.circleImageView = new WeakReference<RotateCircleImageView>(circleImageView);
        // The new view is started or reset to match isPlay; a null argument throws
        // NullPointerException here.
        if (isPlay) {
            circleImageView.startRotation();
        } else {
            circleImageView.resetRotation();
        }
    }

    public RotateCircleImageView getRotationImageView() {
        // Null when no view was attached or the attached one has been collected.
        return circleImageView != null && circleImageView.get() != null ? circleImageView.get() : null;
    }

}
