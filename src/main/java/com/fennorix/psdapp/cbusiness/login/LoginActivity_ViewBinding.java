/*
 * Binds LoginActivity's annotated view fields: the constructor looks up each required view in the
 * given root by id and stores it cast to its field type, and unbind clears the same fields. unbind
 * may run only once; the target reference is dropped first so a second call throws.
 */
package com.fennorix.psdapp.cbusiness.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type, so every bound view must exist in activity_login.
    target.mBtnClearPwd = Utils.findRequiredViewAsType(source, R.id.clear_pwd, "field 'mBtnClearPwd'", Button.class);
    target.mBtnClearUserName = Utils.findRequiredViewAsType(source, R.id.clear_user_name, "field 'mBtnClearUserName'", Button.class);
    target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    target.mBtnRegister = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'mBtnRegister'", Button.class);
    target.mEditPwd = Utils.findRequiredViewAsType(source, R.id.password_login, "field 'mEditPwd'", EditText.class);
    target.mEditUserName = Utils.findRequiredViewAsType(source, R.id.user_name_login, "field 'mEditUserName'", EditText.class);
    target.mLlKHLogin = Utils.findRequiredViewAsType(source, R.id.ll_kehai_login, "field 'mLlKHLogin'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnClearPwd = null;
    target.mBtnClearUserName = null;
    target.mBtnLogin = null;
    target.mBtnRegister = null;
    target.mEditPwd = null;
    target.mEditUserName = null;
    target.mLlKHLogin = null;
  }
}
