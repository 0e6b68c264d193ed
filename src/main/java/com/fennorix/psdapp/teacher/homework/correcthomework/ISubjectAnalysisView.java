/*
 * Callbacks through which a view receives the correct-rate list and the hard-question list.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface ISubjectAnalysisView extends IBaseView {
    void showCorrectList(List<CorrectPernect> correntList);

    void showHardList(List<HardPernect> hardList);
}
