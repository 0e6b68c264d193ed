/*
 * Writes raw 16-bit samples from the owner's AudioRecord to a file until the owner's recording
 * flag turns false, and after each read sets the owner's volume level between 1 and 7. The owner's
 * recorder and buffer and this task's file must be set before run starts.
 */
package com.fennorix.psdapp.common.util;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class AudioWriteTask implements Runnable {
    AudioRecorder2Mp3Util owner;
    File file;

    @Override
    public void run() {

        DataOutputStream dos = null;
        try {

            dos = new DataOutputStream(new BufferedOutputStream(
                    new FileOutputStream(file)));
            // The flag is checked only between reads, so one more buffer can be written after it
            // is cleared.
            while (owner.recording) {
                int readSize = owner.recorder.read(owner.buffer, 0,
                        owner.buffer.length);
                for (int i = 0; i < readSize; i++) {
                    // DataOutputStream writes each sample as two bytes, high byte first, with no
                    // header.
                    dos.writeShort(owner.buffer[i]);
                }
                long v = 0L;
                for (int i = 0; i < owner.buffer.length; i++) {
                    int d = owner.buffer[i] * owner.buffer[i];
                    v += d;
                }
                // Mean square energy in decibels; e.g. a mean square of 1,000,000 gives 10 *
                // log10(1e6) = 60 dB.
                double db = 10 * Math.log10(v / (double) (readSize));
                // 把分贝值映射到 1~7 的音量等级
                if (db <= 40) {
                    owner.volumeLevel = 1;
                } else if (db >= 90) {
                    owner.volumeLevel = 7;
                } else {
                    // Each 7 dB above 40 adds a level: 60 dB gives (60 - 40) / 7 = 2, and anything
                    // below 47 dB gives 0, which is raised to 1.
                    int value = (int) ((db - 40) / 7);
                    if (value == 0) {
                        owner.volumeLevel = 1;
                    } else {
                        owner.volumeLevel = (int) ((db - 40) / 7);
                    }
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Flush and close are tried separately, so a failed flush still closes the stream.
            if (dos != null) {
                try {
                    dos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        dos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
