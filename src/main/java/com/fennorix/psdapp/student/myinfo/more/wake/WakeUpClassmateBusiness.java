/*
 * Read-only holder for a user, an integer status and an end-time string; only getters are
 * declared, so nothing in this class sets the fields.
 */
package com.fennorix.psdapp.student.myinfo.more.wake;

import com.fennorix.psdapp.cbusiness.bean.UserInfo;
import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class WakeUpClassmateBusiness {
    private UserInfo user;
    private Integer status;
    private String endTime;

    public UserInfo getUser() {
        return user;
    }

    public Integer getStatus() {
        return status;
    }

    public String getEndTime() {
        return endTime;
    }
}
