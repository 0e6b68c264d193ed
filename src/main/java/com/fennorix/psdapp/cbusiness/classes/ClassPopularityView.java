/*
 * Extends the base view contract with the popularity screen's states: loading, the top-three list,
 * the ranking list, error and empty.
 */
package com.fennorix.psdapp.cbusiness.classes;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

/**
 * description  人气view  接口对基类view的扩展
 */
public interface ClassPopularityView extends IBaseView {
    void showLoading();

    void showTopList(List<PraiseTop> mTopList);

    void showRankList(List<PraiseRank> mHighList);

    void hideLoading();

    void showError();

    void showEmpty();
}
