/*
 * Binds the activity's three view fields by resource id and clears them on unbind.
 * findRequiredViewAsType fails at construction when an id is missing or has the wrong type, naming
 * the field in its message. Each binder can unbind once.
 */
package com.fennorix.psdapp.student.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.fennorix.psdapp.student.talkhomework.khinstall.KHInstallLayout;
import com.tencent.smtt.sdk.WebView;

public class ActivitiesHomeActivity_ViewBinding implements Unbinder {
    private ActivitiesHomeActivity target;

    @UiThread
    public ActivitiesHomeActivity_ViewBinding(ActivitiesHomeActivity target, View source) {
        this.target = target;

        target.mWvInfo = Utils.findRequiredViewAsType(source, R.id.wv_activies_info, "field 'mWvInfo'", WebView.class);
        target.mPageState = Utils.findRequiredViewAsType(source, R.id.page_state_view, "field 'mPageState'", PageStateView.class);
        target.mKHInstallLayout = Utils.findRequiredViewAsType(source, R.id.layout_install, "field 'mKHInstallLayout'", KHInstallLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivitiesHomeActivity target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWvInfo = null;
        target.mPageState = null;
        target.mKHInstallLayout = null;
    }
}
