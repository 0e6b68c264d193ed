/*
 * Holds one spoken question: its position, media id, name and the user's recording URL, plus an
 * isAudio flag, a play type and a next-play flag, each read and written through a plain getter and
 * setter.
 */
package com.fennorix.psdapp.student.homework.spokenhomework;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class SpokenEntity {
    private boolean isAudio = false;
    private int position;
    private String mediaId;
    private String spokenName;
    /**
     * Defaults to the empty string, which QuestionSelectAdapter and its hasUserAudio check treat
     * as not yet answered, since both compare the URL with "".
     */
    private String userAudioUrl = "";
    private int playType = 0;
    private boolean isNextPlay = false;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getSpokenName() {
        return spokenName;
    }

    public void setSpokenName(String spokenName) {
        this.spokenName = spokenName;
    }

    public boolean isAudio() {
        return isAudio;
    }

    public void setAudio(boolean audio) {
        isAudio = audio;
    }

    public String getUserAudioUrl() {
        return userAudioUrl;
    }

    public void setUserAudioUrl(String userAudioUrl) {
        this.userAudioUrl = userAudioUrl;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public boolean isNextPlay() {
        return isNextPlay;
    }

    public void setNextPlay(boolean nextPlay) {
        isNextPlay = nextPlay;
    }
}
