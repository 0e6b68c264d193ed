/*
 * Contract between the homework list presenter and its screen: two callbacks deliver lists of
 * StudentHomework, and the rest carry no data.
 */
package com.fennorix.psdapp.contract.homework.student;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.student.homework.bean.StudentHomework;

import java.util.List;

/**
 * 描述：学生作业列表（按状态和学科筛选）的回调
 */
public interface HomeworkListView extends IBaseView {

    void showHomeworks(List<StudentHomework> homeworks);

    void appendHomeworks(List<StudentHomework> homeworks);

    void showEmpty();

    void showLoadError();

    void showNoNewHomework();

    void showEmptyWithError();

    void showLoading();
}
