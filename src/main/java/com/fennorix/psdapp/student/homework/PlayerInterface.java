/*
 * Declares a playback contract: prepare, start, pause, end and advance, plus accessors for the
 * item's id and URL.
 */
package com.fennorix.psdapp.student.homework;

public interface PlayerInterface {

    public void prepare();

    public void startPlay();

    public String getPlayId();

    public String getPlayUrl();

    public void pausePlay();

    public void endPlay();

    public void nextPlay();
}
