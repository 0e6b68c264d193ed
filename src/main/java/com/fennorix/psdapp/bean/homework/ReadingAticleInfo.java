/*
 * Reading article ready for playback, extending PlayItem with display fields and two views that
 * mirror the play state. The inherited isPlay flag drives a plain ImageView that shows a play or
 * pause icon and a RotateCircleImageView that spins. startPlay, nextPlay, pausePlay and endPlay
 * set isPlay and update whichever views are attached. A view attached later is brought in line
 * with the current isPlay at once. getPlayUrl resolves mediaId through ResBox, and getPlayId is
 * built from pushId.
 */
package com.fennorix.psdapp.bean.homework;

import android.widget.ImageView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.play.PlayItem;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.ui.view.common.RotateCircleImageView;

public class ReadingAticleInfo extends PlayItem{
    private Long articleId;
    private String articleTitle="";
    private String imgageUrl="";
    /**
     * Already display text here, not a timestamp.
     */
    private String pushTime;
    private Integer pushId;
    private String mediaId;
    private boolean isLike = false;     //是否点击喜欢
    private String articleContent="";
    private String articleTypeStr;
    private Long likeCount;
    private ImageView imageView;
    private RotateCircleImageView circleImageView;
    /**
     * Starts true and is changed only through setPause; none of the play methods below read or
     * write it, so it is separate from isPlay.
     */
    private boolean isPause = true;
    public Long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Long likeCount) {
        this.likeCount = likeCount;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getImgageUrl() {
        return imgageUrl;
    }

    public void setImgageUrl(String imgageUrl) {
        this.imgageUrl = imgageUrl;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public Integer getPushId() {
        return pushId;
    }

    public void setPushId(Integer pushId) {
        this.pushId = pushId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public Long getArticleId() {
        return articleId;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    public String getArticleTypeStr() {
        return articleTypeStr;
    }

    public void setArticleTypeStr(String articleTypeStr) {
        this.articleTypeStr = articleTypeStr;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    /**
     * Stops the view being replaced first, so it does not keep rotating. The new view then starts
     * or stops to match isPlay, and it must be non-null because it is dereferenced without a
     * check.
     */
    public void setCircleImageView(RotateCircleImageView imageView) {
        if (this.circleImageView!=null){
            this.circleImageView.stopRotate();
        }
        this.circleImageView = imageView;
        if (isPlay){
            this.circleImageView.startRotate();
        }else{
            this.circleImageView.stopRotate();
        }
    }

    /**
     * A null view is ignored and the previous one is kept; otherwise the new view shows the start
     * image while playing and the stop image while not.
     */
    @Override
    public void setImageView(ImageView imageView) {
        if (imageView!=null) {
            this.imageView = imageView;
            if (isPlay) {
                this.imageView.setImageResource(getStartImage());
            } else {
                this.imageView.setImageResource(getStopImage());
            }
        }
    }

    @Override
    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Uses pauseRotate, not stopRotate, so nextPlay can continue the rotation with resumeRotate;
     * endPlay is the call that stops it fully.
     */
    @Override
    public void pausePlay() {
        isPlay = false;
        if (getImageView()!=null){
            getImageView().setImageResource(getStopImage());
        }
        if (circleImageView!=null){
            this.circleImageView.pauseRotate();
        }
    }

    public void playError() {

    }

    /**
     * Same as startPlay except the circle view resumes a paused rotation instead of starting a new
     * one.
     */
    @Override
    public void nextPlay() {
        isPlay = true;
        if (imageView!=null){
            imageView.setImageResource(getStartImage());
        }
        if (circleImageView!=null){
            this.circleImageView.resumeRotate();
        }
    }

    @Override
    public void startPlay() {
        isPlay = true;
        if (imageView!=null){
            imageView.setImageResource(getStartImage());
        }
        if (circleImageView!=null){
            this.circleImageView.startRotate();
        }
    }

    @Override
    public void endPlay() {
        isPlay = false;
        if (imageView!=null){
            imageView.setImageResource(getStopImage());
        }

        if (circleImageView!=null){
            this.circleImageView.stopRotate();
        }
    }

    /**
     * The stopped state shows the play icon, and getStartImage gives the playing state the pause
     * icon.
     */
    @Override
    public int getStopImage() {
        return R.drawable.icon_play;
    }

    @Override
    public int getStartImage() {
        return  R.drawable.icon_pause;
    }

    /**
     * The stored mediaId is turned into an audio url by the shared ResBox instance.
     */
    @Override
    public String getPlayUrl() {
        return ResBox.getInstance().getAudioUrl(getMediaId());
    }

    @Override
    public String getPlayId() {
        // Concatenation with "" turns pushId into text, so a null pushId yields the string "null".
        return getPushId() + "";
    }
}
