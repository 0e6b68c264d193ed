/*
 * Callbacks the rank presenter uses to give the screen the selector menus, the ranked rows, the
 * user's own row, and the empty or error states.
 */
package com.fennorix.psdapp.student.pk.rank;

import com.fennorix.psdapp.cbusiness.common.base.LoadingView;

import java.util.List;

public interface PkRankView extends LoadingView {

    void setTimeSelect(RankSelect rankSelect);

    void setRangeSelect(RankSelect rankSelect);

    void showRankList(List<PkRank> rankList);

    void showAdError();

    void showEmpty();

    void showMyRank(PkRank pkRank);
}
