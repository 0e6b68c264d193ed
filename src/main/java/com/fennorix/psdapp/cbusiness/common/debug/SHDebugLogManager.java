/*
 * Process-wide holder of a debug flag and of the SHLog list that DebugActivity displays.
 * getInstance creates the one instance lazily and checks for null again inside the lock.
 */
package com.fennorix.psdapp.cbusiness.common.debug;

import com.fennorix.psdapp.common.constant.UserVip;

import java.util.ArrayList;
import java.util.List;

public class SHDebugLogManager {

    private SHDebugLogManager() {
    }

    public boolean enabled = false;

    public List<SHLog> logs = new ArrayList<>();

    private static SHDebugLogManager instance = null;

    public static SHDebugLogManager getInstance() {
        if (instance == null) {
            // The lock is the UserVip class object.
            synchronized (UserVip.class) {
                if (instance == null) {
                    instance = new SHDebugLogManager();
                }
            }
        }
        return instance;
    }
}
