/*
 * Holds one of the user's own punch-in records and plays its recording. Playback goes through the
 * static RecordPlayer, so only one recording sounds at a time across all records.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.personalcardrecord;

import com.fennorix.psdapp.cbusiness.common.view.record.RecordPlayer;
import com.fennorix.psdapp.cbusiness.home.punchclock.punchtheclock.CompleteSentenceEntity;
import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * One of the user's own punch-in records, with its recording.
 */
@NotProguard
public class PersonalCardRecordEntity {
    private long recordId;
    private long userId;
    private Integer days;
    private Integer targetDays;
    private String createTime;
    private Integer likeNum;
    private Integer encouragementNum;
    private String mediaId;
    private double mediaTime;
    private String furl;
    private CompleteSentenceEntity completeSentenceInfo;
    /**
     * Set by play() and setPlay; nothing in this class clears it, so the caller resets it when
     * playback ends.
     */
    private boolean play;

    public long getRecordId() {
        return recordId;
    }

    public long getUserId() {
        return userId;
    }

    public Integer getDays() {
        return days;
    }

    public Integer getTargetDays() {
        return targetDays;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Integer getLikeNum() {
        return likeNum;
    }

    public Integer getEncouragementNum() {
        return encouragementNum;
    }

    public String getMediaId() {
        return mediaId;
    }

    public double getMediaTime() {
        return mediaTime;
    }

    public void setMediaTime(double mediaTime) {
        this.mediaTime = mediaTime;
    }

    public void setFurl(String furl) {
        this.furl = furl;
    }

    public CompleteSentenceEntity getCompleteSentenceInfo() {
        return completeSentenceInfo;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    /**
     * Plays the recording from furl, stopping any other first.
     */
    public void play(RecordPlayer.OnPlayListener listener) {
        // The player is shared, so any other record's playback is released before a new one
        // starts.
        if (RecordPlayer.isPlaying()) {
            RecordPlayer.release();
        }
        // Set before playback starts so the list can show this row as playing at once.
        play = true;
        // furl is only set through setFurl, so it must be assigned before play is called.
        RecordPlayer.playWithListener(furl, listener);
    }
}
