package com.fennorix.psdapp.student.receiver;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * A pushed message kept for the home screen's dialog.
 */
@NotProguard
public class BanHaiMsg {
    private BhMsg data;

    public BhMsg getData() {
        return data;
    }
}
