/*
 * Callbacks through which the chapter presenter hands the activity a loaded list, an empty result
 * or a failed request.
 */
package com.fennorix.psdapp.student.pk.home;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface PracticeSubjectDetailView extends IBaseView {
    void showLevels(List<PracticeSubjectDetail> levels);

    void showError();

    void showEmpty();
}
