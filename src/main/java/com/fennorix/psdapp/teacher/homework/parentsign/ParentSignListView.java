/*
 * Callbacks the presenter uses to report load state, deliver one status's list and refresh each
 * tab count.
 */
package com.fennorix.psdapp.teacher.homework.parentsign;

import com.fennorix.android.mvp.IBaseView;

public interface ParentSignListView extends IBaseView {
    void updateSignedCount();

    void showSignList(int flag);

    void updateUnsignedCount();

    void showError();

    void showEmpty();

    void showLoading();
}
