/*
 * Connects ClassNoveltyActivity's seven view fields to views inside source. The constructor looks
 * up each id and casts it to the field's type through ButterKnife's Utils, which throws if a
 * required view is missing or of another type. unbind then nulls every field and the target
 * reference, so no views are held after unbinding.
 */
package com.fennorix.psdapp.cbusiness.classes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class ClassNoveltyActivity_ViewBinding implements Unbinder {
  private ClassNoveltyActivity target;

  @UiThread
  public ClassNoveltyActivity_ViewBinding(ClassNoveltyActivity target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", Button.class);
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    target.tvClassJoin = Utils.findRequiredViewAsType(source, R.id.tv_class_jnumber, "field 'tvClassJoin'", TextView.class);
    target.tvSetting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'tvSetting'", TextView.class);
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    target.lvClass = Utils.findRequiredViewAsType(source, R.id.lv_class, "field 'lvClass'", RefreshListViewL.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.page_state_view, "field 'stateView'", PageStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassNoveltyActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvClassName = null;
    target.tvClassJoin = null;
    target.tvSetting = null;
    target.ivSetting = null;
    target.lvClass = null;
    target.stateView = null;
  }
}
