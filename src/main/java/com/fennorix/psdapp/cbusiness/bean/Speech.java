/*
 * Holds one voice comment and plays it through RecordPlayer. Both play methods first pick an
 * address with setPlayUrl and do nothing when none is found. Otherwise they release any running
 * playback, mark this item as playing and pass the address on; the two differ only in the listener
 * type. isPlay is set only to true here, and callers clear it through setIsPlay.
 */
package com.fennorix.psdapp.cbusiness.bean;

import android.media.MediaPlayer;

import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.cbusiness.common.view.record.RecordPlayer;
import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

@NotProguard
public class Speech implements Serializable{
    private String id;
    private String url;
    private String furl;
    private String time;
    /**
     * playUrl has no setter that takes a value; only setPlayUrl() fills it, from url or furl.
     */
    private String playUrl;
    private boolean isPlay = false;
    /**
     * Every new Speech starts with isDelete true, and only setIsDelete changes it.
     */
    private boolean isDelete = true;

    private String audioUrl;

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
        if (StringUtil.isNotEmpty(playUrl)) {
            // Any playback that RecordPlayer reports as running is released before this one
            // starts.
            if (RecordPlayer.isPlaying()) {
                RecordPlayer.release();
            }
            isPlay = true;
            RecordPlayer.play(playUrl, listener);
        }
    }

    public void play(RecordPlayer.OnPlayListener listener) {
        setPlayUrl();
        if (StringUtil.isNotEmpty(playUrl)) {
            if (RecordPlayer.isPlaying()) {
                RecordPlayer.release();
            }
            isPlay = true;
            RecordPlayer.playWithListener(playUrl, listener);
        }
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    /**
     * url wins over furl because it is checked last. With furl set by SpeechListResponseHandler
     * and url also set, playUrl becomes url. When both are empty, playUrl keeps its earlier value,
     * which is null for a fresh Speech, so play then does nothing.
     */
    public void setPlayUrl() {

        if (StringUtil.isNotEmpty(furl)) {
            playUrl = furl;
        }
        if (StringUtil.isNotEmpty(url)) {
            playUrl = url;
        }
    }

    /**
     * audioUrl is left out, although the derived furl and playUrl are printed.
     */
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
