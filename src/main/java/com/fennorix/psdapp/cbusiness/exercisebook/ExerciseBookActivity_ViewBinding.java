/*
 * ButterKnife binding for ExerciseBookActivity. The constructor looks up each annotated view in
 * source by its id and assigns it to the matching activity field, and unbind sets those fields
 * back to null. Only the @BindView fields are handled here; the activity looks up the copies
 * inside the list header itself.
 */
package com.fennorix.psdapp.cbusiness.exercisebook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class ExerciseBookActivity_ViewBinding implements Unbinder {
  private ExerciseBookActivity target;

  @UiThread
  public ExerciseBookActivity_ViewBinding(ExerciseBookActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view has a different
    // class, and it puts the quoted field description in the error message.
    target.tvHomework = Utils.findRequiredViewAsType(source, R.id.tv_homework, "field 'tvHomework'", TextView.class);
    target.tvZhouce = Utils.findRequiredViewAsType(source, R.id.tv_zhouce, "field 'tvZhouce'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.mLlCommonHeader = Utils.findRequiredViewAsType(source, R.id.ll_common_header, "field 'mLlCommonHeader'", LinearLayout.class);
    target.lvAllHomework = Utils.findRequiredViewAsType(source, R.id.lv_all_homework, "field 'lvAllHomework'", RefreshListViewL.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.page_state_view, "field 'stateView'", PageStateView.class);
    target.btnAll = Utils.findRequiredViewAsType(source, R.id.btn_all, "field 'btnAll'", CheckStateButton.class);
    target.btnBasic = Utils.findRequiredViewAsType(source, R.id.btn_basic, "field 'btnBasic'", CheckStateButton.class);
    target.btnEla = Utils.findRequiredViewAsType(source, R.id.btn_elavate, "field 'btnEla'", CheckStateButton.class);
    target.llState = Utils.findRequiredViewAsType(source, R.id.ll_arranged_state, "field 'llState'", LinearLayout.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_arranged_state, "field 'tvState'", TextView.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_arranged_state, "field 'ivState'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseBookActivity target = this.target;
    // A second unbind fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these references lets the activity's views be released after unbinding.
    target.tvHomework = null;
    target.tvZhouce = null;
    target.line = null;
    target.mLlCommonHeader = null;
    target.lvAllHomework = null;
    target.stateView = null;
    target.btnAll = null;
    target.btnBasic = null;
    target.btnEla = null;
    target.llState = null;
    target.tvState = null;
    target.ivState = null;
  }
}
