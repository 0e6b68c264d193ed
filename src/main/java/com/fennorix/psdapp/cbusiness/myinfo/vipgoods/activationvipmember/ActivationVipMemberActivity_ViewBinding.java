/*
 * Fills the activity's four @BindView fields from source. Each view is looked up by id and cast to
 * its expected widget type, so a missing view or a wrong type fails at bind time. unbind nulls
 * those fields and the target; a second call throws IllegalStateException.
 */
package com.fennorix.psdapp.cbusiness.myinfo.vipgoods.activationvipmember;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;

public class ActivationVipMemberActivity_ViewBinding implements Unbinder {
  private ActivationVipMemberActivity target;

  @UiThread
  public ActivationVipMemberActivity_ViewBinding(ActivationVipMemberActivity target,
      View source) {
    this.target = target;

    target.mIvPaste = Utils.findRequiredViewAsType(source, R.id.iv_paste, "field 'mIvPaste'", ImageView.class);
    target.mEtVipCode = Utils.findRequiredViewAsType(source, R.id.et_vip_code, "field 'mEtVipCode'", EditText.class);
    target.mLlPaste = Utils.findRequiredViewAsType(source, R.id.ll_paste, "field 'mLlPaste'", LinearLayout.class);
    target.mTvActivation = Utils.findRequiredViewAsType(source, R.id.tv_activation, "field 'mTvActivation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken so the fields can still be cleared after this.target is set to null.
    ActivationVipMemberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPaste = null;
    target.mEtVipCode = null;
    target.mLlPaste = null;
    target.mTvActivation = null;
  }
}
