package com.fennorix.psdapp.teacher.homework.arrangehomework;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

/**
 * Screen contract for the list of all arranged homework, with separate loading and empty states.
 */
public interface AllArrangedView extends IBaseView {

    /**
     * Called with the items to display; the empty case has its own method.
     */
    void showAllArranged(List<AllArranged> allArranged);

    void showLoadingView();

    void showEmptyView();
}
