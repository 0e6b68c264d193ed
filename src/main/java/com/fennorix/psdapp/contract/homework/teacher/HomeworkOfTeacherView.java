/*
 * Callbacks for the teacher's homework page: deliver the list or report that there is none, toggle
 * the loading indicator, and end a refresh or a load-more.
 */
package com.fennorix.psdapp.contract.homework.teacher;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.teacher.homework.arrangehomework.HomeworkOfTeacherNew;

import java.util.List;

/**
 * 描述：老师作业首页的回调：自己最近布置的作业（按班级）和各班作业
 */
public interface HomeworkOfTeacherView extends IBaseView {

    void showHomeworkList(List<HomeworkOfTeacherNew> list);

    void showLoading();

    void hideLoading();

    void finishLoadMore();

    void showNoHomework();

    void finishRefresh();
}
