package com.fennorix.psdapp.teacher.homework.correcthomework;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.bean.homework.teacher.Proportion;

import java.util.List;

/**
 * View for homework analysis: the grade distribution with the class size, and the students who did not submit.
 */
public interface AnalysisView extends IBaseView {

    void onProportionLoaded(List<Proportion> proportions, String stuCount);
    void onAnalysisLoaded(List<Analysis> list);
}
