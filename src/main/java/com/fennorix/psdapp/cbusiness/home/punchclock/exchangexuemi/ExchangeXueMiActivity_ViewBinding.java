/*
 * Connects the exchange activity's layout to its fields and sends exchange-button clicks to
 * toExchange. The constructor looks up each required view by id and stores it in the matching
 * activity field. The button view is also kept here so its listener can be removed later. unbind
 * clears every field and the listener, and may run only once.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.exchangexuemi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.fennorix.psdapp.R;
import com.yy.mobile.rollingtextview.RollingTextView;

public class ExchangeXueMiActivity_ViewBinding implements Unbinder {
  private ExchangeXueMiActivity target;

  /**
   * Held only so unbind can detach the click listener it set.
   */
  private View exchangeView;

  @UiThread
  public ExchangeXueMiActivity_ViewBinding(final ExchangeXueMiActivity target, View source) {
    this.target = target;

    // A required view that is missing or of the wrong type throws, with the quoted field name in
    // the message.
    target.mLottieView = Utils.findRequiredViewAsType(source, R.id.lottie_view, "field 'mLottieView'", LottieAnimationView.class);
    target.mTvExchangeXueMi = Utils.findRequiredViewAsType(source, R.id.tv_exchange_xuemi, "field 'mTvExchangeXueMi'", TextView.class);
    target.mTvExchangeNum = Utils.findRequiredViewAsType(source, R.id.tv_exchange_num, "field 'mTvExchangeNum'", TextView.class);
    target.mIvPraise = Utils.findRequiredViewAsType(source, R.id.iv_praise, "field 'mIvPraise'", ImageView.class);
    target.mPraiseNum = Utils.findRequiredViewAsType(source, R.id.rtv_praise_num, "field 'mPraiseNum'", RollingTextView.class);
    target.mIvXueMi = Utils.findRequiredViewAsType(source, R.id.iv_xue_mi, "field 'mIvXueMi'", ImageView.class);
    target.mXueMiNum = Utils.findRequiredViewAsType(source, R.id.rtv_xuemi_num, "field 'mXueMiNum'", RollingTextView.class);
    // The exchange button is looked up once, then cast for the field, kept for unbinding and given
    // the click listener.
    View view = Utils.findRequiredView(source, R.id.iv_exchange, "field 'mIvExchange' and method 'toExchange'");
    target.mIvExchange = Utils.castView(view, R.id.iv_exchange, "field 'mIvExchange'", ImageView.class);
    exchangeView = view;
    // The debouncing listener suppresses rapid repeat clicks before calling toExchange.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toExchange();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeXueMiActivity target = this.target;
    // target is cleared next, so a second unbind fails here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLottieView = null;
    target.mTvExchangeXueMi = null;
    target.mTvExchangeNum = null;
    target.mIvPraise = null;
    target.mPraiseNum = null;
    target.mIvXueMi = null;
    target.mXueMiNum = null;
    target.mIvExchange = null;

    // Removing the listener drops the reference to target that the anonymous listener holds.
    exchangeView.setOnClickListener(null);
    exchangeView = null;
  }
}
