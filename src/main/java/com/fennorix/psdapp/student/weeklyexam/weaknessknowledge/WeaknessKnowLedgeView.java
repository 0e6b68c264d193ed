/*
 * Lists the callbacks the weak-knowledge presenter uses to show each list, empty, error and paging
 * state.
 */
package com.fennorix.psdapp.student.weeklyexam.weaknessknowledge;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface WeaknessKnowLedgeView extends IBaseView{

    /**
     * Receives the requested page number with every entry gathered so far.
     */
    void showKnowLedgePage(int pages, List<WeaknessKnowLedgeEntity> entities);

    void showLoadError();

    void showEmpty();

    void showRefreshEmpty();

    void showKnowLedges(List<WeaknessKnowLedgeEntity> entities);

    void showNoMoreData();

    void showRefreshStart();
}
