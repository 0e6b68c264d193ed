/*
 * Screen callbacks that the integration presenter calls, one per loading state, plus one that
 * delivers the prepared rank list.
 */
package com.fennorix.psdapp.student.myinfo.integral;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface StudentIntegrationView extends IBaseView {

    void showRankList(List<UserIntegration> ranks);

    void showEmptyList();

    void showNoNetwork();

    void showLoadFailed();

    void showLoading();

}
