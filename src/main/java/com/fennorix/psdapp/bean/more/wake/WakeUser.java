/*
 * Holds one selectable identity in the wake feature: its id, name, head image URL and whether it
 * is currently selected.
 */
package com.fennorix.psdapp.bean.more.wake;

public class WakeUser {
    /**
     * Selection is kept per object, and nothing here clears other users' flags, so keeping a
     * single selection is up to the caller.
     */
    private boolean isSelect;// 当前用户是否选中
    private long wakeUserId;// 选择的身份的id
    private String wakeUserName;
    private String wakeUserHeadUrl;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getWakeUserHeadUrl() {
        return wakeUserHeadUrl;
    }

    public void setWakeUserHeadUrl(String wakeUserHeadUrl) {
        this.wakeUserHeadUrl = wakeUserHeadUrl;
    }

    public String getWakeUserName() {
        return wakeUserName;
    }

    public void setWakeUserName(String wakeUserName) {
        this.wakeUserName = wakeUserName;
    }

    public long getWakeUserId() {
        return wakeUserId;
    }

    public void setWakeUserId(long wakeUserId) {
        this.wakeUserId = wakeUserId;
    }
}
