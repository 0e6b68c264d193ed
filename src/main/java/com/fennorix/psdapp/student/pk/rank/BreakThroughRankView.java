/*
 * Callbacks the presenter uses to push the selector models, the ranked rows and the user's own
 * entry to the screen, alongside the inherited loading-state methods.
 */
package com.fennorix.psdapp.student.pk.rank;

import com.fennorix.psdapp.cbusiness.common.base.LoadingView;

import java.util.List;

public interface BreakThroughRankView extends LoadingView{

    // 设置时间选择模型
    void setTimeSelect(RankSelect rankSelect);

    // 设置排行范围选择模型
    void setRangeSelect(RankSelect rankSelect);

    void showRankList(List<BreakThroughRank> breakThroughRankes);

    void showMyRank(BreakThroughRank breakThroughRank);
}
