/*
 * Callbacks through which CommonListPresenter reports a loaded comment page, an empty first page,
 * no more pages, or a failure.
 */
package com.fennorix.psdapp.cbusiness.news;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface CommonListView extends IBaseView {
    void showComments(List<Comments> data, String commentCount);
    void showLoadError();
    void showEmpty();
    void showNoMore();
}
