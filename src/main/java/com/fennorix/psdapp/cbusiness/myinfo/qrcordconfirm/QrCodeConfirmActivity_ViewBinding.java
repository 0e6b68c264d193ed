/*
 * Wires the confirm screen's two buttons to the activity. The constructor looks up each required
 * view in source and gives it a debouncing click listener that calls toQRCodeLogin or
 * toQRCodeCancle on the target. unbind clears the target and removes both listeners, so it may run
 * only once; a second call throws IllegalStateException.
 */
package com.fennorix.psdapp.cbusiness.myinfo.qrcordconfirm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;

public class QrCodeConfirmActivity_ViewBinding implements Unbinder {
  private QrCodeConfirmActivity target;

  /**
   * Both views are kept only so that unbind can detach their listeners and drop the references.
   */
  private View loginView;
  private View cancelView;

  @UiThread
  public QrCodeConfirmActivity_ViewBinding(final QrCodeConfirmActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_qr_code_login, "method 'toQRCodeLogin'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toQRCodeLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qr_code_cancle, "method 'toQRCodeCancle'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toQRCodeCancle();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    loginView.setOnClickListener(null);
    loginView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
