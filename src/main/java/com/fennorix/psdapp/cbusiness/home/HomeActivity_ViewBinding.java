/*
 * Binds HomeActivity's four view fields by looking up their IDs in a source view, then clears them
 * on unbind. The constructor must run once after the layout is inflated. A second unbind call
 * fails fast.
 */
package com.fennorix.psdapp.cbusiness.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;

public class HomeActivity_ViewBinding implements Unbinder {
    private HomeActivity target;

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the ID is missing or has another type; the quoted field
        // name appears in that error message.
        target.mLlNetWork = Utils.findRequiredViewAsType(source, R.id.ll_net_work, "field 'mLlNetWork'", LinearLayout.class);
        target.slRefresh = Utils.findRequiredViewAsType(source, R.id.sl_refresh, "field 'slRefresh'", SwipeRefreshLayout.class);
        target.mTvWeaknessMore = Utils.findRequiredViewAsType(source, R.id.tv_weakness_more, "field 'mTvWeaknessMore'", TextView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeActivity target = this.target;
        // A binding can be released only once; after the first unbind the target is gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference before nulling the fields stops this binder from holding the
        // activity alive.
        this.target = null;

        target.mLlNetWork = null;
        target.slRefresh = null;
        target.mTvWeaknessMore = null;
        target.mWebView = null;
    }
}
