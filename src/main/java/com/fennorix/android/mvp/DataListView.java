/*
 * Implemented by screens; presenters call showData with the items they have loaded.
 */
package com.fennorix.android.mvp;

import java.util.List;

/**
 * A view that is handed the loaded list of items.
 */
public interface DataListView<T> extends IBaseView {

    void showData(List<T> datas);
}
