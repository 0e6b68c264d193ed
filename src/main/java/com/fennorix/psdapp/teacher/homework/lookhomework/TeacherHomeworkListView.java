/*
 * Callbacks the teacher homework presenter uses to show homework, the loading and error states and
 * the no-homework panel, and to end a refresh.
 */
package com.fennorix.psdapp.teacher.homework.lookhomework;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.teacher.homework.arrangehomework.HomeworkOfTeacherNew;

import java.util.List;

public interface TeacherHomeworkListView extends IBaseView{

    void showHomeworks(List<HomeworkOfTeacherNew> homeworks);

    void showLoadError();

    void showLoading();

    void stopLoadMore();

    void showNoHomework();
}
