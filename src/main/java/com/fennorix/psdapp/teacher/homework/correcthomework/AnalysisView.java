package com.fennorix.psdapp.teacher.homework.correcthomework;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

/**
 * View for homework analysis: a proportion chart with its title, and a list of analysis rows.
 */
public interface AnalysisView extends IBaseView {

    void showProportions(List<Proportion> proportions,String title);
    void showAnalysis(List<Analysis> list);
}
