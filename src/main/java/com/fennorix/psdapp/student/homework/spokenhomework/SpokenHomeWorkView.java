/*
 * Callbacks the presenter uses to show questions, loading and failure states, close progress and
 * report the submitted answer ID.
 */
package com.fennorix.psdapp.student.homework.spokenhomework;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface SpokenHomeWorkView extends IBaseView {

    void showSpokenEntities(List<SpokenEntity> spokenEntities);

    void dismissProgress();

    void showLoading();

    void showLoadFailure();

    void onSubmitSuccess(long homeworkAnswerId);
}
