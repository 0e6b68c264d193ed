/*
 * Screen contract for the presenter: show a filled page, an error or empty state, and report the
 * class name.
 */
package com.fennorix.psdapp.teacher.homework.acertainclass;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface ACertainClassView extends IBaseView {

    void showHomeworks(List<ClassItemHomeworkOfTeacherNew> data);

    void showLoadError();

    void showEmpty();

    String getClassName();
}
