/*
 * Callbacks that deliver per-level difficulty rates for the bar chart and per-question correct
 * rates for the grids.
 */
package com.fennorix.psdapp.bus.homeWork.teacherclasshomework.analysis;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface ISubjectAnalysisView extends IBaseView{
    void finishhardPernectData(List<HardPernect> datas);

    void finishCorrectPernectData(List<CorrectPernect> datas);
}
