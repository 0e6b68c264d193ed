/*
 * Holds a user's PK balances as strings (star count, battle coins and stamina) plus a VIP flag,
 * with plain accessors and no parsing or defaults.
 */
package com.fennorix.psdapp.bean.pk;

public class PkUserInfo {

    private String startCount;//闪星
    private String pkCount;//对战币
    private String strengthCount;//体力值
    /**
     * Starts false and changes only through setKeHaiVip.
     */
    private boolean isKeHaiVip;//是否是客海 vip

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
