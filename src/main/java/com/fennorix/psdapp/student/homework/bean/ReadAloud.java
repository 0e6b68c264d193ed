/*
 * Holds one read-aloud article entry and keeps two optional views in step with its playback: the
 * play icon handled by PlayerViewManager and a rotating circle image. pausePlay, nextPlay,
 * startPlay and endPlay each update the icon or the rotation, and each skips any view that is
 * gone. Playback takes its URL from the media id through ResBox and its id from the push id.
 */
package com.fennorix.psdapp.student.homework.bean;

import android.graphics.drawable.AnimationDrawable;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.widget.RotateCircleImageView;
import com.fennorix.psdapp.common.annotation.NotProguard;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.PlayerViewManager;

import java.lang.ref.WeakReference;

@NotProguard
public class ReadAloud extends PlayerViewManager {
	private String articleTypeStr;
	private String audioUrl = "";
	private String articleTitle = "";
	private String imgageUrl = "";
	private String pushTime;
	private Integer pushId;
	private String mediaId;
	private boolean isLike;
	private Long likeCount;
	private Long articleId;
	private boolean isPause = true;
	private String articleContent = "";

	/**
	 * Held weakly so a bean kept in a list does not keep a view alive; getRotationImageView
	 * returns null once the view is collected or if it was never set.
	 */
	private WeakReference<RotateCircleImageView> circleImageView;


	/*start Getter and  Setter*/

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	/*end*/

	@Override
	public void pausePlay() {
		// isPlay comes from PlayerViewManager. Pausing shows the stop image and pauses the
		// rotation, so resumeRotate can continue it.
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
			((AnimationDrawable) getImageView().getDrawable()).start();
		}
		if (getRotationImageView() != null) {
			getRotationImageView().resumeRotate();
		}

	}

	public void playError() {

	}

	@Override
	public void startPlay() {
		// Runs the base start first, then begins rotating if a circle view is still attached.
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

	@Override
	public String getPlayUrl() {
		// Resolves the URL from mediaId on each call; the audioUrl field is not used for playback
		// here.
		return ResBox.getInstance().getAudioUrl(getMediaId());
	}

	@Override
	public String getPlayId() {
		// String concatenation gives "null" when pushId is unset, and otherwise the number as
		// text, e.g. 42 gives "42".
		return "" + getPushId();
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

	public void setCircleImageView(RotateCircleImageView view) {
		// Stops the old view before replacing it, then sets the new view rotating or stopped to
		// match isPlay. view must not be null, since startRotate or stopRotate is called on it.
		if (getRotationImageView() != null) {
			getRotationImageView().stopRotate();
		}
		this.circleImageView = new WeakReference<>(view);

		if (isPlay) {
			view.startRotate();
		} else {
			view.stopRotate();
		}
	}

	public RotateCircleImageView getRotationImageView() {
		return circleImageView != null && circleImageView.get() != null ? circleImageView.get() : null;
	}


}
