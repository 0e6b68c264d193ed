/*
 * Callbacks that drive the my-performance screen: reward pages shown or appended with a total
 * count, reward lists shown or appended without one, and separate loading, empty, error, no-more
 * and load-more-error states.
 */
package com.fennorix.psdapp.cbusiness.myinfo.performanceranking;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

/**
 * 描述：我的表现页面接口。Summary results fill the chart and the group list; paged results fill
 * the praise list.
 */
public interface MinePerformanceView extends IBaseView {
    void showRewardPage(List<RewardCommon> rewards, int allCount);

    void appendRewardPage(List<RewardCommon> rewards, int allCount);

    void showSummaryEmpty();

    void showSummaryError();

    void showLoading();

    void showRewardList(List<RewardCommon> rewards);

    void showRewardEmpty();

    void showRewardError();

    void appendRewardList(List<RewardCommon> rewards);

    void showNoMoreRewards();

    void showLoadMoreError();
}
