/*
 * Callbacks the unfinished-homework presenter uses to replace or append list pages, show the
 * loading, empty or error state, and toast a failed or exhausted load-more.
 */
package com.fennorix.psdapp.student.homework.studenthomeworkrecord;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface StudentUnFinishedHomeworkView extends IBaseView {
    void showHomeworkList(List<StudentHomeworkNew> homeworks);

    void appendHomeworks(List<StudentHomeworkNew> homeworks);

    void showLoadFail();

    void showRetryToast();

    void showNoMoreToast();

    void showEmpty();

    void showLoading();
}
