/*
 * Holds one entry of the finished voice homework list: a user, the raw voice URL strings, and the
 * DisVoice items the presenter builds from those strings so each can carry a duration for display.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.util.List;

@NotProguard
public class VoiceListInfo {


    private long userID = 0;
    private String trueName;
    private List<String> voiceList;
    private boolean isDis=false;
    private List<DisVoice> disVoiceList;

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public List<String> getVoiceList() {
        return voiceList;
    }

    public void setVoiceList(List<String> voiceList) {
        this.voiceList = voiceList;
    }

    public boolean isDis() {
        return isDis;
    }

    public void setDis(boolean dis) {
        isDis = dis;
    }

    public List<DisVoice> getDisVoiceList() {
        return disVoiceList;
    }

    public void setDisVoiceList(List<DisVoice> disVoiceList) {
        this.disVoiceList = disVoiceList;
    }

    /**
     * One voice URL with a duration that starts at 0 and changes only through setDuration.
     */
    public static class DisVoice {
        private String url = "";
        private int duration = 0;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Values above 60 are split by 60 with no zero padding, e.g. 125 gives 2'5''. Values of 60
         * and below stay a single number, so 60 gives 60'' and the default 0 gives 0''.
         */
        public String getDurationText() {
            if (duration > 60) {
                return (duration / 60) + "'" + (duration % 60) + "''";
            } else {
                return duration + "''";
            }
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }

}
