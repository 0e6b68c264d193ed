/*
 * Carries one reading-zone article's data together with the play controls bound to it, while
 * playback itself runs through the inherited player logic. Callers attach an ImageView for the
 * play/pause icon and a RotateCircleImageView. Each playback callback sets the inherited isPlay
 * flag and brings both views in line with it. Attaching a view applies the current isPlay state at
 * once, so a view attached during playback shows the pause icon and spins. The audio address is
 * built from mediaId, and the pushId string serves as the play id.
 */
package com.fennorix.psdapp.teacher.homework.readingzone;

import android.widget.ImageView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.widget.RotateCircleImageView;
import com.fennorix.psdapp.common.annotation.NotProguard;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.PlayerViewManager;

@NotProguard
public class ReadingAticleInfo extends PlayerViewManager {
    private RotateCircleImageView circleImageView;
    private Integer pushId;
    /**
     * articleTitle, imgageUrl and articleContent default to empty strings, while the boxed numbers
     * and the other strings start as null.
     */
    private String articleTitle = "";
    private String articleTypeStr;
    private Long likeCount;
    private String pushTime;
    private Long articleId;
    private String mediaId;
    private String imgageUrl = "";
    private boolean isLike = false;
    /**
     * isPause changes only through its accessors; the playback methods track state in the
     * inherited isPlay instead.
     */
    private boolean isPause = true;
    private String articleContent = "";
    private ImageView imageView;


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

    public void setCircleImageView(RotateCircleImageView circleImageView) {
        // Stops the previously attached image first so it does not keep spinning after it is
        // replaced, then starts or stops the new one to match isPlay.
        if (this.circleImageView != null) {
            this.circleImageView.stopRotate();
        }
        this.circleImageView = circleImageView;
        if (isPlay) {
            this.circleImageView.startRotate();
        } else {
            this.circleImageView.stopRotate();
        }
    }

    @Override
    public void setImageView(ImageView imageView) {
        // A null view is ignored and the last attached ImageView is kept.
        if (imageView != null) {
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

    @Override
    public void pausePlay() {
        // Pausing uses pauseRotate, so nextPlay can continue the rotation with resumeRotate.
        // endPlay uses stopRotate, and startPlay begins a fresh startRotate.
        isPlay = false;
        if (getImageView() != null)
            getImageView().setImageResource(getStopImage());
        if (circleImageView != null) {
            circleImageView.pauseRotate();
        }
    }

    @Override
    public void nextPlay() {
        isPlay = true;
        if (imageView != null)
            imageView.setImageResource(getStartImage());
        if (circleImageView != null) {
            circleImageView.resumeRotate();
        }
    }

    public void playError() {
    }

    @Override
    public void startPlay() {
        isPlay = true;
        if (imageView != null)
            imageView.setImageResource(getStartImage());
        if (circleImageView != null) {
            circleImageView.startRotate();
        }
    }

    @Override
    public void endPlay() {
        isPlay = false;
        if (imageView != null)
            imageView.setImageResource(getStopImage());
        if (circleImageView != null) {
            circleImageView.stopRotate();
        }
    }

    @Override
    public int getStopImage() {
        // The stop image is the play icon, shown while not playing; the start image is the pause
        // icon, shown while playing.
        return R.drawable.icon_play;
    }

    @Override
    public int getStartImage() {
        return R.drawable.icon_pause;
    }

    @Override
    public String getPlayUrl() {
        return ResBox.getInstance().getAudioUrl(getMediaId());
    }

    @Override
    public String getPlayId() {
        // pushId is concatenated into a string, so a null pushId yields the text "null".
        return pushId + "";
    }

}
