/*
 * Callbacks through which the result presenter hands ranks and non-submitters, or their empty and
 * failed outcomes, to the screen.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface TeaHomeworkResultView extends IBaseView {
    void showRanks(List<HomeworkResultRank> userRank);

    void showAnalysis(List<Analysis> analysis);

    void showRankEmpty();
    void showAnalysisFail();
    void showAnalysisEmpty();
}
