/*
 * Every rank outcome carries the RankType it was requested for, so a page can tell the ranges
 * apart. onLoadRankError has no message while onLoadRankFailed passes one, and the user's own rank
 * arrives separately.
 */
package com.fennorix.psdapp.view.pk;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.bean.pk.PracticeRankPeopleInfo;
import com.fennorix.psdapp.bean.pk.PracticeRankSelfInfo;
import com.fennorix.psdapp.common.enums.RankType;

import java.util.List;

/**
 * 描述：练习排行页的回调，每个结果都带着请求时的排行范围
 */
public interface PracticeRankView extends IBaseView {

    void onLoadRankSuccess(List<PracticeRankPeopleInfo> peopleInfoList, RankType type);

    void onRankEmpty(RankType type);

    void onLoadRankError(RankType type);

    void onLoadRankFailed(RankType type, String message);

    void onLoadSelfRank(PracticeRankSelfInfo selfInfo);

    void onRankLoading();
}
