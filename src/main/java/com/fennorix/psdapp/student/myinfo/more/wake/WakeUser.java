/*
 * Plain data holder for one classmate who can be woken; loadCanWakeUsers fills the id, name and
 * avatar URL from UserInfo, and the selection flag starts as false.
 */
package com.fennorix.psdapp.student.myinfo.more.wake;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class WakeUser {

    //用户ID
    private long wakeUserId;
    //用户的姓名
    private String wakeUserName;
    //用户的头像
    private String wakeUserHeadUrl;
    //是否被选中，如果被选中才可以唤醒
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Only this object's flag changes; nothing here clears the selection on other users.
     */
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
