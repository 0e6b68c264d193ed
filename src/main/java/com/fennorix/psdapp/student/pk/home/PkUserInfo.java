/*
 * Carries the arena counts as ready-made Strings plus the boolean isKeHaiVip.
 * PkArenaHomeActivity.showUserInfo passes the three counts straight to setText.
 */
package com.fennorix.psdapp.student.pk.home;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 名称 :竞技场用户信息
 */

@NotProguard
public class PkUserInfo {


    /**
     * Stored and returned unchanged, so it is null until set.
     */
    private String startCount;

    private String pkCount;

    private String strengthCount;

    private boolean isKeHaiVip;

    public String getStartCount() {
        return startCount;
    }

    public void setStartCount(String startCount) {
        this.startCount = startCount;
    }

    public String getPkCount() {
        return pkCount;
    }

    public void setPkCount(String pkCount) {
        this.pkCount = pkCount;
    }

    public String getStrengthCount() {
        return strengthCount;
    }

    public void setStrengthCount(String strengthCount) {
        this.strengthCount = strengthCount;
    }

    public boolean isKeHaiVip() {
        return isKeHaiVip;
    }

    public void setKeHaiVip(boolean keHaiVip) {
        isKeHaiVip = keHaiVip;
    }
}
