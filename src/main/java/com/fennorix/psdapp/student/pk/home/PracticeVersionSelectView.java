/*
 * Callbacks the presenter uses to hand the activity a version list, an empty result or a failure.
 */
package com.fennorix.psdapp.student.pk.home;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface PracticeVersionSelectView extends IBaseView {

    void showVersions(List<MaterVersion> versions);

    void showError();

    void showEmpty();

}
