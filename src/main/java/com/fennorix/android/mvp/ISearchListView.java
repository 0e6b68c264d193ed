/*
 * Adds a search key and two more names for handing over results, both of which lead to fillData.
 */
package com.fennorix.android.mvp;

import java.util.List;

/**
 * A list view with a search box; the presenter reads the key to search for ("" without one).
 */
public interface ISearchListView<T> extends ISimpleListView<T> {

    default String getSearchKey() {
        return "";
    }

    default void onDataLoaded(List<T> datas) {
        fillData(datas);
    }

    default void showQuestions(List<T> datas) {
        fillData(datas);
    }
}
