/*
 * Callbacks the presenter uses to drive the ranking screen: loading, empty and error states, the
 * ranking list, and the user's own rank with neighbours.
 */
package com.fennorix.psdapp.cbusiness.myinfo.performanceranking;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

/**
 * View 接口
 */

public interface PerformanceRankingView extends IBaseView{

    //显示本班排名列表
    void showRankList(List<PerformanceRankingEntity> rankList);
    //显示我的排名
    void showMyRank(List<MyRankListEntity> rankList);

    void showLoadError();

    void showEmpty();

    void showLoading();

    void showLoadSuccess();
}
