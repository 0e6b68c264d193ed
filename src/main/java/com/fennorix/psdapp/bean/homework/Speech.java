/*
 * Voice recording entry with two candidate URLs, url and furl. play() chooses one of them, stops
 * any playback already running in RecordManager and starts the chosen one there. isPlay is set to
 * true when playback starts but is cleared only through setIsPlay.
 */
package com.fennorix.psdapp.bean.homework;

import android.media.MediaPlayer;

import com.fennorix.android.util.ConvertUtil;
import com.fennorix.psdapp.ui.view.record.RecordManager;

/**
 *语音实体类
 */
public class Speech {

	private String id;
	private String url;
	private String furl;
	private String time;
	private String playUrl;
	private boolean isPlay = false;
	/**
	 * Starts true unless setIsDelete changes it.
	 */
	private boolean isDelete = true;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFurl() {
		return furl;
	}

	public void setFurl(String furl) {
		this.furl = furl;
	}

	public boolean isPlay() {
		return isPlay;
	}

	public void setIsPlay(boolean isPlay) {
		this.isPlay = isPlay;
	}

	public boolean isDelete() {
		return isDelete;
	}

	public void setIsDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	public void play(MediaPlayer.OnCompletionListener listener) {
		setPlayUrl();

		// With no usable URL it returns before touching isPlay or any current playback.
		if (!ConvertUtil.isNotEmpty(this.playUrl)) {
			return;
		}

		// Stops whatever RecordManager is playing first, so only one recording plays at a time.
		if (RecordManager.isPlaying()) {
			RecordManager.stop();
		}
		
		isPlay = true;
		RecordManager.play(playUrl, listener);
	}

	public String getPlayUrl() {
		return playUrl;
	}

	/**
	 * url is checked second, so it wins when both are non-empty: furl "a" and url "b" give "b".
	 * When both are empty, playUrl keeps its previous value.
	 */
	public void setPlayUrl() {
		if (ConvertUtil.isNotEmpty(furl)) {
			this.playUrl = furl;
		}

		if (ConvertUtil.isNotEmpty(url)) {
			this.playUrl = url;
		}

	}

	@Override
	public String toString() {
		return "Speech{" +
				"id='" + id + '\'' +
				", url='" + url + '\'' +
				", furl='" + furl + '\'' +
				", time='" + time + '\'' +
				", playUrl='" + playUrl + '\'' +
				", isPlay=" + isPlay +
				", isDelete=" + isDelete +
				'}';
	}
}
