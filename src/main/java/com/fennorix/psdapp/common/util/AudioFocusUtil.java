/*
 * Requests full audio focus on the music stream for a listener and later abandons it. Both calls
 * do nothing if either the AudioManager or the listener is null, and a denied request is not
 * reported to the caller.
 */
package com.fennorix.psdapp.common.util;

import android.media.AudioManager;

public class AudioFocusUtil {
    public static void requestFocus(AudioManager am, AudioManager.OnAudioFocusChangeListener listener) {
        if (am != null && listener != null) {
            int ret = am.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (ret != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {

            }
        }
    }

    public static void abandonFocus(AudioManager am, AudioManager.OnAudioFocusChangeListener listener) {
        if (am != null && listener != null) {
            am.abandonAudioFocus(listener);
        }
    }
}
