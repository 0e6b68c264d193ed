/*
 * Butter Knife binder that fills LoginActivity's six annotated view fields. bind looks up each
 * required view by id in the source, casts it to the field's type and assigns it; unbind sets the
 * same fields back to null.
 */
package com.fennorix.psdapp.ui.activity.login;

import android.view.View;

import com.fennorix.psdapp.R;

// Generated code from Butter Knife. Do not modify!
public class LoginActivity$$ViewBinder<T extends com.fennorix.psdapp.ui.activity.login.LoginActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument names the target field so a missing view or wrong type can be reported
    // against it.
    view = finder.findRequiredView(source, R.id.clear_pwd, "field 'mBtnClearPwd'");
    target.mBtnClearPwd = finder.castView(view, R.id.clear_pwd, "field 'mBtnClearPwd'");
    view = finder.findRequiredView(source, R.id.clear_user_name, "field 'mBtnClearUserName'");
    target.mBtnClearUserName = finder.castView(view, R.id.clear_user_name, "field 'mBtnClearUserName'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin'");
    target.mBtnLogin = finder.castView(view, R.id.btn_login, "field 'mBtnLogin'");
    view = finder.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister'");
    target.mBtnRegister = finder.castView(view, R.id.btn_register, "field 'mBtnRegister'");
    view = finder.findRequiredView(source, R.id.password_login, "field 'mEditPwd'");
    target.mEditPwd = finder.castView(view, R.id.password_login, "field 'mEditPwd'");
    view = finder.findRequiredView(source, R.id.user_name_login, "field 'mEditUserName'");
    target.mEditUserName = finder.castView(view, R.id.user_name_login, "field 'mEditUserName'");
  }

  @Override public void unbind(T target) {
    // After unbind the fields are null, so the activity must not touch them until bind runs again.
    target.mBtnClearPwd = null;
    target.mBtnClearUserName = null;
    target.mBtnLogin = null;
    target.mBtnRegister = null;
    target.mEditPwd = null;
    target.mEditUserName = null;
  }
}
