package com.fennorix.psdapp.teacher.homework.readingzone;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

/**
 * 教师 - 美文亭
 *
 */

public interface TeacherReadingZoneListView extends IBaseView {
    /**
     * 显示切换年级tab数据
     */
    void showGrades(String[] grades);

    /**
     * 显示首页美文列表数据
     *
     * @param articles 美文列表数据
     */
    void showArticles(List<ReadingAticleInfo> articles);

    /**
     * 显示加载更多美文列表数据
     *
     * @param articles 美文列表数据
     */
    void appendArticles(List<ReadingAticleInfo> articles);

    /**
     * 第一页数据错误页面
     */
    void showFirstPageError();

    /**
     * 加载更多失败
     */
    void showLoadMoreError();

    /**
     * 没有更多数据了
     */
    void showNoMoreData();

    /**
     * 无数据页面
     */
    void showEmpty();

    /**
     * Loading页面
     */
    void showLoading();

    /**
     * Called when no classes are stored locally or a grade id cannot be parsed. In that case no
     * tabs are built and no articles are requested.
     */
    void showGradesError();
}
