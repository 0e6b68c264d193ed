/*
 * Butter Knife binding that fills four view fields of InformationListActivity from the layout by
 * id, and nulls them again on unbind.
 */
package com.fennorix.psdapp.cbusiness.news.information.informationlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.widget.NavigationTitleBar;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class InformationListActivity_ViewBinding implements Unbinder {
  private InformationListActivity target;
  @UiThread
  public InformationListActivity_ViewBinding(InformationListActivity target, View source) {
    this.target = target;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", NavigationTitleBar.class);
    target.mTvUnread = Utils.findRequiredViewAsType(source, R.id.tv_unread_mesage, "field 'mTvUnread'", TextView.class);
    target.mRlChoice = Utils.findRequiredViewAsType(source, R.id.rl_topic, "field 'mRlChoice'", RefreshListViewL.class);
    target.mPageState = Utils.findRequiredViewAsType(source, R.id.page_state, "field 'mPageState'", PageStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformationListActivity target = this.target;
    // A second unbind fails here, because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are nulled, so the binding stops holding the
    // activity.
    this.target = null;
    target.mTitle = null;
    target.mTvUnread = null;
    target.mRlChoice = null;
    target.mPageState = null;
  }
}
