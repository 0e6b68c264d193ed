/*
 * Holds one entry of the XueMi history. buildTime must be called after the fields are filled,
 * because getTime returns null until then.
 */
package com.fennorix.psdapp.bean.myinfo;

import com.fennorix.android.util.ABTimeUtil;
import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

/**
 * 学米明细中的一条: 变动的学米数, 说明和发生时间. buildTime 把发生时间转成显示用的文字.
 */
@NotProguard
public class XueMiDetail implements Serializable {

    private int xueMi; // 变动的学米数, 负数为扣除
    private String memo; // 说明
    private long occurrenceTime; // 发生时间
    private String time; // 显示用的时间, buildTime 之后才有

    public int getXueMi() {
        return xueMi;
    }

    public String getMemo() {
        return memo;
    }

    public String getTime() {
        return time;
    }

    public void buildTime() {
        // Formats with the fixed pattern yyyy-MM-dd HH:mm:ss. Calling this again simply rebuilds
        // the same text from occurrenceTime.
        time = ABTimeUtil.formatTime(occurrenceTime, "yyyy-MM-dd HH:mm:ss");
    }
}
