/*
 * Callback with a single method for asking to obtain audio focus.
 */
package com.fennorix.psdapp.student.homework;

public interface RequestAudioFocus {
    public void requestFocus();
}
