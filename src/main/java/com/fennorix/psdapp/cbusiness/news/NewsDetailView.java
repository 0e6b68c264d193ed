/*
 * Callbacks a news detail screen implements so the presenter can report loaded, empty or failed
 * results.
 */
package com.fennorix.psdapp.cbusiness.news;

import com.fennorix.android.mvp.IBaseView;

public interface NewsDetailView extends IBaseView {

    void showNewsDetail(NewsDetail newsDetail);

    void onLoadFail();

    void showEmpty();
}
