/*
 * ButterKnife binding for MineCommentActivity: the constructor looks up the title bar, list and
 * page-state view by id in the given root view and assigns them to the activity's fields. unbind
 * clears those fields and the target, and a second call throws, so each binding can be released
 * only once.
 */
package com.fennorix.psdapp.cbusiness.news.information.informationlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.widget.NavigationTitleBar;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class MineCommentActivity_ViewBinding implements Unbinder {
  private MineCommentActivity target;

  @UiThread
  public MineCommentActivity_ViewBinding(MineCommentActivity target, View source) {
    this.target = target;

    // The required lookup fails with the quoted field name if the id is absent or the view has the
    // wrong type.
    target.mNavigationTitleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'mNavigationTitleBar'", NavigationTitleBar.class);
    target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", RefreshListViewL.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.page_state_view, "field 'mStateView'", PageStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineCommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, which is what makes a repeated unbind detectable.
    this.target = null;

    target.mNavigationTitleBar = null;
    target.mListview = null;
    target.mStateView = null;
  }
}
