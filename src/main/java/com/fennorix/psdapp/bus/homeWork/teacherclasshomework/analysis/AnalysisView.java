/*
 * Callbacks the homework analysis presenter uses to deliver the student list, the level counts
 * with class size, or a failure.
 */
package com.fennorix.psdapp.bus.homeWork.teacherclasshomework.analysis;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface AnalysisView extends IBaseView {
    void loadfail();
    void loadfailrate();
    void loaddata(List<Analysis> analysisList);
    void loaddatarate(List<Proportion> analysisList,String stuCnum);
}
