/*
 * Callback a ReportPresenter uses to tell its view that a delete has succeeded.
 */
package com.fennorix.psdapp.teacher.teacherspeak.fragment;

import com.fennorix.android.mvp.IBaseView;

public interface ReportView extends IBaseView {
    /**
     * 已经删除
     */
    void onPostDeleted();
}
