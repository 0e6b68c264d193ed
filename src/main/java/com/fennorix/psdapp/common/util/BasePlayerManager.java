package com.fennorix.psdapp.common.util;

public class BasePlayerManager extends PlayerViewManager {

    private int startImage;

    private int stopImage;
    private String playUrl;

    @Override
    public String getPlayId() {
        // Always returns null, so no play id is available from this manager.
        return null;
    }

    @Override
    public String getPlayUrl() {
        return playUrl;
    }

    @Override
    public int getStartImage() {
        return startImage;
    }




    @Override
    public int getStopImage() {
        return stopImage;
    }

    @Override
    public void nextPlay() {

    }

    @Override
    public void pausePlay() {

    }
}
