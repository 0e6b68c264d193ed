/*
 * Callbacks a presenter uses to put the weakness screen into one of its states: list, retry, empty
 * or loading.
 */
package com.fennorix.psdapp.parents.concern;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface WeaknessView<T> extends IBaseView{

    void showWeaknesses(List<T> weaknesses);

    void showRetry();

    void showEmpty();

    void showLoading();
}
