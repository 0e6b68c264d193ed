/*
 * Callbacks through which the class homework presenter reports a replaced or appended page, or an
 * empty, exhausted, failed or timed-out load.
 */
package com.fennorix.psdapp.bus.homeWork.teacherclasshomework;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface TeacherClassView extends IBaseView {
    void loadtimeout();

    void loadfail();

    void loadnodata();

    void loadnomore();

    void setData(List<TeacherClass> teacherClasses);

    void addData(List<TeacherClass> teacherClasses);


}
