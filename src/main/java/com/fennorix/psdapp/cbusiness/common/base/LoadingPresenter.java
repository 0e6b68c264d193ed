/*
 * A presenter built with no view; only subclasses or this package can create one.
 */
package com.fennorix.psdapp.cbusiness.common.base;

import com.fennorix.android.mvp.BasePresenter;

public class LoadingPresenter extends BasePresenter {
  protected LoadingPresenter() {
    super(null);
  }
}
