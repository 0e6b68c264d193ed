/*
 * Holds the recording state that AudioWriteTask reads on each pass and updates with a volume
 * level.
 */
package com.fennorix.psdapp.common.util;

import android.media.AudioRecord;

public class AudioRecorder2Mp3Util {
    int volumeLevel;
    AudioRecord recorder;
    short[] buffer;
    boolean recording;

}
