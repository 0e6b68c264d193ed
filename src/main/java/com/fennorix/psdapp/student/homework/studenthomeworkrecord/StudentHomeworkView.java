/*
 * Callbacks through which the presenter reports refresh start, loaded pages, failures, no more
 * data and an empty first page.
 */
package com.fennorix.psdapp.student.homework.studenthomeworkrecord;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface StudentHomeworkView extends IBaseView {

    void showRefreshing();

    void onDataLoaded(List<StudentHomeworkNew> items);

    void onMoreDataLoaded(List<StudentHomeworkNew> items);

    void onLoadFailed();

    void onLoadMoreFailed();

    void onNoMoreData();

    void onEmpty();
}
