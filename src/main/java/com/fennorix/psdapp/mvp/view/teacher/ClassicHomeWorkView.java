/*
 * Callbacks a presenter calls on the classic-homework page: one pair for the homework list result
 * or its failure, one pair for the class level names.
 */
package com.fennorix.psdapp.mvp.view.teacher;

import com.fennorix.psdapp.teacher.homework.lookhomework.ClassicHomeWork;

import java.util.List;

/**
 * 描述：经典作业选择页的回调；type 1 为刷新（第一页），2 为加载更多
 */
public interface ClassicHomeWorkView {

    void onHomeworkLoaded(List<ClassicHomeWork> listItem, int type);

    void onHomeworkLoadFailed(String errMsg, int workDetailType);

    void onClassLevelsLoaded(String[] levels);

    void onClassLevelsLoadFailed();
}
