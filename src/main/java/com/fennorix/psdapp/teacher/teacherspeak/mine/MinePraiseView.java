/*
 * Praise callbacks on top of MineView: appendPraises adds a later page, and showPraises replaces
 * the list after a refresh.
 */
package com.fennorix.psdapp.teacher.teacherspeak.mine;

import com.fennorix.psdapp.teacher.teacherspeak.mine.bean.TeacherTalkPraiseBusiness;

import java.util.List;

public interface MinePraiseView extends MineView {
    void appendPraises(List<TeacherTalkPraiseBusiness> praises);

    void showPraises(List<TeacherTalkPraiseBusiness> praises);
}
