/*
 * View callbacks that HomeworkOfTeacherPresenter calls with the outcome of loading one page of
 * teacher homework.
 */
package com.fennorix.psdapp.bus.homeWork.TeacherHomeWork;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface HomeworkOfTeacherView extends IBaseView {
    void loadfail();
    void loadhomeworkadd(List<HomeworkOfTeacher> homeworks);
    void loadfirstnodata();
    void loadhomeworksucceed(List<HomeworkOfTeacher> homeworks);
    void loadtimeout();
}
