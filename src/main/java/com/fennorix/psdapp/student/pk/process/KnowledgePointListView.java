/*
 * Results the presenter pushes to its screen: a level list with limit and practice counts, or an
 * error or empty state.
 */
package com.fennorix.psdapp.student.pk.process;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface KnowledgePointListView extends IBaseView {

    void showLevels(List<ChildLevelBean> levels,int limitTimes,int practiceTimes);

    void showLoadError();

    void showEmpty();

}
