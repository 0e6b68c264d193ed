/*
 * Read-only view of a classmate in a wake exchange: the user, a status code and the end time of
 * the current status. It has no setters, so its values arrive from outside its methods.
 */
package com.fennorix.psdapp.bean.more.wake;

import com.fennorix.psdapp.bean.common.UserInfo;

//  唤醒中的同学
public class WakeUpClassmateBusiness {

    private UserInfo user;   // 用户信息
    /**
     * Boxed, so it may be null, and unboxing a null throws.
     */
    private Integer status;   //互唤动态
    private String endTime;  // 当前状态结束时间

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
