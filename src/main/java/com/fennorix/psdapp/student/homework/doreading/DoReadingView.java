/*
 * Callbacks DoReadingPresenter uses to report loading, empty and error states, the loaded reading
 * question with its deadline flag, and submit results.
 */
package com.fennorix.psdapp.student.homework.doreading;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.student.homework.bean.ReadingQuestion;

public interface DoReadingView extends IBaseView {
    void showLoading();

    void showEmpty();

    void showLoadError();

    void showQuestion(ReadingQuestion question,boolean deadlinePassed);

    void onSubmitSuccess(Long homeworkId);

    void showSubmitError();
}
