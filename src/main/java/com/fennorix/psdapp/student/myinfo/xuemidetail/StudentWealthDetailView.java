/*
 * Callbacks the presenter uses to switch the 学米 detail page between loading, error and list
 * states.
 */
package com.fennorix.psdapp.student.myinfo.xuemidetail;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface StudentWealthDetailView extends IBaseView {

    void showList(List<StudentWealthDetail> details);

    void showError();

    void showLoading();
}
