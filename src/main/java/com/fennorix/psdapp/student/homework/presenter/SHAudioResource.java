/*
 * Read-only. duration is a double, so fractional seconds are kept (for example 2.5), and it reads
 * 0.0 when absent.
 */
package com.fennorix.psdapp.student.homework.presenter;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

/**
 * 服务器上的一个音频资源: id 和时长(秒)
 */
@NotProguard
public class SHAudioResource implements Serializable {

    private String id;
    private double duration;

    public String getId() {
        return id;
    }

    public double getDuration() {
        return duration;
    }
}
