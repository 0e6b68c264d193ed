/*
 * Same shape as HomeworkListView with other state names: showHomeworks and appendHomeworks take
 * lists of StudentHomework, and the other five methods take no arguments.
 */
package com.fennorix.psdapp.contract.homework.student;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.student.homework.bean.StudentHomework;

import java.util.List;

/**
 * 描述：学生未完成作业列表的回调
 */
public interface HomeworkListView2 extends IBaseView {

    void showHomeworks(List<StudentHomework> items);

    void appendHomeworks(List<StudentHomework> items);

    void showEmptyHint();

    void showLoadFailed();

    void showNoNewHomework();

    void showNoData();

    void hideStateView();
}
