/*
 * List-state callbacks that the post, praise and reward presenters call on their views.
 */
package com.fennorix.psdapp.teacher.teacherspeak.mine;

import com.fennorix.android.mvp.IBaseView;

public interface MineView extends IBaseView {
    void showLoading();

    void showLoadMoreFailed();

    void showRefreshFailed();

    void showNoMoreData();

    void showEmpty();
}
