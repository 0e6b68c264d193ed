package com.fennorix.psdapp.cbusiness.myinfo.integral;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

/**
 * View contract the points-detail presenter drives: a loading state, then either the detail list
 * or an error.
 */
public interface UserPointDetailView extends IBaseView {
    void showDetails(List<UserPointsDetail> detailList);
    void showError();
    void showLoading();
}
