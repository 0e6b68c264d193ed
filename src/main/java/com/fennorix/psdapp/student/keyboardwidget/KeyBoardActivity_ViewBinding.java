/*
 * Binds KeyBoardActivity's views: the constructor looks up each view by id in source, checks its
 * type and stores it in the matching field. unbind clears those fields and the stored target, so a
 * later unbind throws.
 */
package com.fennorix.psdapp.student.keyboardwidget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;

public class KeyBoardActivity_ViewBinding implements Unbinder {
  private KeyBoardActivity target;

  @UiThread
  public KeyBoardActivity_ViewBinding(KeyBoardActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.btn_show = Utils.findRequiredViewAsType(source, R.id.btn_show, "field 'btn_show'", Button.class);
    target.btn_close = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btn_close'", Button.class);
    target.btn_number = Utils.findRequiredViewAsType(source, R.id.btn_number, "field 'btn_number'", Button.class);
    target.btn_operator01 = Utils.findRequiredViewAsType(source, R.id.btn_operator01, "field 'btn_operator01'", Button.class);
    target.btn_operator02 = Utils.findRequiredViewAsType(source, R.id.btn_operator02, "field 'btn_operator02'", Button.class);
    target.btn_symbol = Utils.findRequiredViewAsType(source, R.id.btn_symbol, "field 'btn_symbol'", Button.class);
    target.btn_specific_symbol = Utils.findRequiredViewAsType(source, R.id.btn_specific_symbol, "field 'btn_specific_symbol'", Button.class);
    target.btn_number_unit = Utils.findRequiredViewAsType(source, R.id.btn_number_unit, "field 'btn_number_unit'", Button.class);
    // CustomKeyBoardView is looked up like the buttons, so the layout must use that class for this
    // id.
    target.mCustomKeyBoard = Utils.findRequiredViewAsType(source, R.id.custom_key_board, "field 'mCustomKeyBoard'", CustomKeyBoardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KeyBoardActivity target = this.target;
    // Guards against a second unbind; the target is dropped before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be released; the activity must not touch them after this.
    target.btn_show = null;
    target.btn_close = null;
    target.btn_number = null;
    target.btn_operator01 = null;
    target.btn_operator02 = null;
    target.btn_symbol = null;
    target.btn_specific_symbol = null;
    target.btn_number_unit = null;
    target.mCustomKeyBoard = null;
  }
}
