/*
 * Callbacks a paging presenter uses: showPageData for a loaded page, showPage for a failed one.
 */
package com.fennorix.psdapp.cbusiness.common.base;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface BasePageView extends IBaseView {

  void showPage(int page);

  void showPageData(int page, List data);

}
