package com.fennorix.psdapp.teacher.homework.arrangehomework;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

/**
 * Screen contract for the list of all arranged homework, with separate loading and empty states.
 */
public interface AllArrangedView extends IBaseView {

    /**
     * Called with the items to display; the empty case has its own method. homeworkType is the
     * type the request was sent for.
     */
    void showAllArranged(int homeworkType, List<AllArranged> allArranged);

    void showLoadingView(int homeworkType);

    void showEmptyView(int homeworkType);
}
