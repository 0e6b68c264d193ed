package com.fennorix.psdapp.student.homework.viewinterface;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.student.homework.bean.StudentHomeworkNew;

import java.util.List;

/**
 * 功能：学生晚间老师所有未交或未完成作业列表View
 */
public interface StudentUnFinishedHomeworkView extends IBaseView {
    /**
     * 功能：显示未完成作业列表
     *
     * @param list
     */
    void showUnfinishedList(List<StudentHomeworkNew> list);

    /**
     * 功能：追加
     *
     * @param list
     */
    void appendUnfinishedList(List<StudentHomeworkNew> list);

    /**
     * 功能：展示空页面
     */
    void showEmptyState();

    /**
     * 功能：隐藏空页面
     */
    void hideEmptyState();

    /**
     * 功能：显示无网页面
     */
    void showNetworkError();

    /**
     * 功能：显示正在刷新
     */
    void showRefreshing();

    /**
     * 功能：隐藏刷新
     */
    void hideRefreshing();
}
