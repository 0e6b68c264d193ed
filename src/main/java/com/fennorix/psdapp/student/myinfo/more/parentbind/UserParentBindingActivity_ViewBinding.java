/*
 * Looks up each widget of the parent-binding screen in the given root view and stores it in the
 * matching field of the activity, then clears those fields again on unbind. The constructor needs
 * a layout that holds every listed id. unbind nulls its own reference to the target, so it works
 * once per instance and a second call throws.
 */
package com.fennorix.psdapp.student.myinfo.more.parentbind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.CircleImageView;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

/**
 * Holds the activity only between construction and unbind, and that reference also records whether
 * the bindings are still live.
 */
public class UserParentBindingActivity_ViewBinding implements Unbinder {
  private UserParentBindingActivity target;

  /**
   * Every lookup is required: findRequiredViewAsType throws IllegalStateException, quoting the
   * field description, when an id is missing from source or the view found cannot be cast to the
   * requested class. A layout change must keep these ids and types in step.
   */
  @UiThread
  public UserParentBindingActivity_ViewBinding(UserParentBindingActivity target, View source) {
    this.target = target;

    target.mStateView = Utils.findRequiredViewAsType(source, R.id.page_state_view, "field 'mStateView'", PageStateView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.mIvBinding = Utils.findRequiredViewAsType(source, R.id.iv_binding, "field 'mIvBinding'", ImageView.class);
    target.mIvBindingHead = Utils.findRequiredViewAsType(source, R.id.iv_binding_head, "field 'mIvBindingHead'", CircleImageView.class);
    target.mIvBindingStep = Utils.findRequiredViewAsType(source, R.id.iv_binding_step, "field 'mIvBindingStep'", ImageView.class);
    target.mIvBindingStepContainer = Utils.findRequiredViewAsType(source, R.id.iv_binding_step_container, "field 'mIvBindingStepContainer'", ImageView.class);
    target.mTvClass = Utils.findRequiredViewAsType(source, R.id.tv_binding_class, "field 'mTvClass'", TextView.class);
    target.mTvSchool = Utils.findRequiredViewAsType(source, R.id.tv_binding_school, "field 'mTvSchool'", TextView.class);
    target.mTvStudent = Utils.findRequiredViewAsType(source, R.id.tv_binding_student_name, "field 'mTvStudent'", TextView.class);
    target.mTvCopy = Utils.findRequiredViewAsType(source, R.id.tv_binding_copy, "field 'mTvCopy'", TextView.class);
    target.mTvOper = Utils.findRequiredViewAsType(source, R.id.tv_binding_operate, "field 'mTvOper'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_binding_name, "field 'mTvName'", TextView.class);
    target.mTvEx = Utils.findRequiredViewAsType(source, R.id.tv_binding_ex, "field 'mTvEx'", TextView.class);
    target.mLlStep = Utils.findRequiredViewAsType(source, R.id.ll_binding_step, "field 'mLlStep'", LinearLayout.class);
    target.mLlStepImage = Utils.findRequiredViewAsType(source, R.id.ll_binding_step_container, "field 'mLlStepImage'", LinearLayout.class);
    target.mLlPraise = Utils.findRequiredViewAsType(source, R.id.ll_binding_praise, "field 'mLlPraise'", LinearLayout.class);
    // The dialog root and its three buttons are searched for in the same root view, so they must
    // sit inside the activity's own layout rather than in a separately inflated dialog.
    target.mDialog = Utils.findRequiredViewAsType(source, R.id.dialog_erweima, "field 'mDialog'", RelativeLayout.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", TextView.class);
    target.mBtnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'mBtnShare'", TextView.class);
    target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mBtnCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserParentBindingActivity target = this.target;
    // A second unbind fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference lets the view tree be released even while the activity object
    // lives on. Any field added to the constructor needs a matching line here.
    target.mStateView = null;
    target.mScrollView = null;
    target.mIvBinding = null;
    target.mIvBindingHead = null;
    target.mIvBindingStep = null;
    target.mIvBindingStepContainer = null;
    target.mTvClass = null;
    target.mTvSchool = null;
    target.mTvStudent = null;
    target.mTvCopy = null;
    target.mTvOper = null;
    target.mTvName = null;
    target.mTvEx = null;
    target.mLlStep = null;
    target.mLlStepImage = null;
    target.mLlPraise = null;
    target.mDialog = null;
    target.mBtnSave = null;
    target.mBtnShare = null;
    target.mBtnCancel = null;
  }
}
