/*
 * Reward callbacks on top of MineView: appendRewards adds a later page, and showRewards replaces
 * the list after a refresh.
 */
package com.fennorix.psdapp.teacher.teacherspeak.mine;

import com.fennorix.psdapp.teacher.teacherspeak.mine.bean.TeacherTalkRewardBusiness;

import java.util.List;

public interface MineRewardView extends MineView {
    void appendRewards(List<TeacherTalkRewardBusiness> rewards);

    void showRewards(List<TeacherTalkRewardBusiness> rewards);
}
