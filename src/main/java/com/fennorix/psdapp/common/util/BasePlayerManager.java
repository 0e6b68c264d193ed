/*
 * Gives a PlayerViewManager a settable play URL and start and stop image values. The play id is
 * always null, and nextPlay and pausePlay do nothing.
 */
package com.fennorix.psdapp.common.util;

public class BasePlayerManager extends PlayerViewManager {

    /**
     * Returned to the parent through getStartImage and getStopImage, and stays 0 until it is set.
     */
    private int startImage;

    private int stopImage;
    private String playUrl;

    public void setPath(String path) {
        this.playUrl = path;
    }

    public void setStartImage(int startImage) {
        this.startImage = startImage;
    }

    public void setStopImage(int stopImage) {
        this.stopImage = stopImage;
    }

    @Override
    public String getPlayId() {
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
