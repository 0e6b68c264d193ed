/*
 * Holds the status of one punch-in prerequisite as the server sends it.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.dailypunch;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * A task that must be done before punching in; status 1 means done.
 */
@NotProguard
public class PreconditionEntity {
    private int status;

    public int getStatus() {
        return status;
    }
}
