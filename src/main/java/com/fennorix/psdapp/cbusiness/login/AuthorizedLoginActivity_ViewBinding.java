/*
 * Binds eight views of the AuthorizedLoginActivity layout to that activity's fields and clears
 * them again. The constructor looks up each view by id inside the source view and casts it to the
 * field's type. unbind releases the activity and nulls every bound field. unbind may run only once
 * per binding, because a second call finds no target and throws.
 */
package com.fennorix.psdapp.cbusiness.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.common.widget.UserHeadImage;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.CircleImageView;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class AuthorizedLoginActivity_ViewBinding implements Unbinder {
  private AuthorizedLoginActivity target;

  @UiThread
  public AuthorizedLoginActivity_ViewBinding(AuthorizedLoginActivity target, View source) {
    // The target is kept so that unbind can later reach the same activity and clear the fields
    // that were filled below.
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has another class;
    // the quoted text names the field in that error.
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.page_state_view, "field 'mStateView'", PageStateView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", UserHeadImage.class);
    target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tv_appname, "field 'tvAppName'", TextView.class);
    target.tvAppNameContent = Utils.findRequiredViewAsType(source, R.id.tv_appname_content, "field 'tvAppNameContent'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field nulled first, so the lines below still reach
    // the activity while a repeated unbind hits the null check and throws.
    AuthorizedLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStateView = null;
    target.ivLogo = null;
    target.tvAppName = null;
    target.tvAppNameContent = null;
    target.ivHead = null;
    target.tvName = null;
    target.btnLogin = null;
    target.btnBack = null;
  }
}
