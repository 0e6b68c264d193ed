/*
 * Read-only pair of counts; both have only getters and read 0 until filled.
 */
package com.fennorix.psdapp.teacher.myinfo.xuemidetail;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * One 学米 rule of a week: how many 学米 it already gave and the most it can give.
 */
@NotProguard
public class WeekRuleXueMiDetail {
    private int already;
    private int max;

    public int getAlready() {
        return already;
    }

    public int getMax() {
        return max;
    }
}
