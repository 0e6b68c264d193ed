/*
 * Contract for a teacher's homework-detail screen: show the detail, a loading state or an error.
 */
package com.fennorix.psdapp.teacher.homework.lookhomework;

import com.fennorix.android.mvp.IBaseView;

public interface HomeworkDetailOfTeachView extends IBaseView {
    void showHomeworkDetail(TeaHomeWorkDetail homeWorkDetail);

    void showLoading();

    void showError();
}
