/*
 * Finds the four views that the activity annotates with BindView by id in the given source view
 * and assigns them to its fields, failing if any is missing or of the wrong type. unbind clears
 * those fields and may run only once per binding.
 */
package com.fennorix.psdapp.student.pk.contribute;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class PkContributeActivity_ViewBinding implements Unbinder {
  private PkContributeActivity target;

  @UiThread
  public PkContributeActivity_ViewBinding(PkContributeActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tl_title, "field 'mTitle'", ActivityTitleLayout.class);
    target.mTypeTab = Utils.findRequiredViewAsType(source, R.id.stl_type_select, "field 'mTypeTab'", CommonTabLayout.class);
    target.mLvStudent = Utils.findRequiredViewAsType(source, R.id.lv_student, "field 'mLvStudent'", RefreshListViewL.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.page_state_view, "field 'mStateView'", PageStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PkContributeActivity target = this.target;
    // target is set to null on the first unbind, so a repeat call throws here instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mTypeTab = null;
    target.mLvStudent = null;
    target.mStateView = null;
  }
}
