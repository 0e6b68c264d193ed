/*
 * Callbacks a view gets to close after a save or show a loaded evaluation.
 */
package com.fennorix.psdapp.bus.teacherexam.evaluation;

import com.fennorix.android.mvp.IBaseView;

public interface EvaluationView extends IBaseView {
    void submitover();
    void loadclassEvaluation(EvalustionBean evalustion);
}
