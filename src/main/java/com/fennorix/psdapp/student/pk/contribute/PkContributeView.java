/*
 * Callbacks PkContributePresenter uses to report each outcome of a refresh or load-more request to
 * the ranking screen.
 */
package com.fennorix.psdapp.student.pk.contribute;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface PkContributeView extends IBaseView {

    void showRefreshData(List<PkContribute> list);

    void showLoadMoreData(List<PkContribute> list);

    void showRefreshFail();

    void showLoadMoreFail();

    void showNoMoreData();

    void showEmpty();

    void showAdError();

}
