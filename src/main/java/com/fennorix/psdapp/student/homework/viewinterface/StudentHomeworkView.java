package com.fennorix.psdapp.student.homework.viewinterface;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.student.homework.bean.StudentHomeworkNew;

import java.util.List;

/**
 * 功能：学生晚间老师所有作业View视图相关
 */
public interface StudentHomeworkView extends IBaseView {
    /**
     * 功能：展示首次刷新完成的作业列表
     *
     * @param list
     */
    void showHomeworkList(List<StudentHomeworkNew> list);

    /**
     * 功能：展示上滑加载完成的作业列表
     *
     * @param list
     */
    void appendHomeworkList(List<StudentHomeworkNew> list);

    /**
     * 功能：展示空页面
     */
    void showEmptyState();

    /**
     * 功能：隐藏空页面
     */
    void hideEmptyState();

    /**
     * 功能：展示无网页面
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
