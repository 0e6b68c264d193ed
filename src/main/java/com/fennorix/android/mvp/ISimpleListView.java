/*
 * fillData does nothing by default, so a list view shows nothing until it overrides fillData or
 * one of the names that lead to it.
 */
package com.fennorix.android.mvp;

import java.util.List;

/**
 * A view that shows one list of items. The presenters hand the list over under the names below;
 * each leads to fillData unless the view takes it under that name itself.
 */
public interface ISimpleListView<T> extends IBaseView {

    default void fillData(List<T> datas) {
    }

    default void showList(List<T> datas) {
        fillData(datas);
    }

    default void showAnswerList(List<T> datas) {
        fillData(datas);
    }

    default void onSessionsLoaded(List<T> datas) {
        fillData(datas);
    }
}
