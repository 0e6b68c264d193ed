/*
 * Binds the activity's list and page-state fields to views from its layout by id. It fails when a
 * required view is missing or has the wrong type. unbind clears both fields and the stored target.
 */
package com.fennorix.psdapp.student.pk.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class AthleticMallActivity_ViewBinding implements Unbinder {
private AthleticMallActivity activity;

@UiThread
public AthleticMallActivity_ViewBinding(AthleticMallActivity target, View source) {
    this.activity = target;
    target.mLvAthleticMall = Utils.findRequiredViewAsType(source, R.id.lv_athletic_mall, "field 'mLvAthleticMall'", RefreshListViewL.class);
    target.mPageState = Utils.findRequiredViewAsType(source, R.id.page_state, "field 'mPageState'", PageStateView.class);
}

@CallSuper
@Override
public void unbind() {
    AthleticMallActivity target = this.activity;
    // A second unbind throws, because the target reference is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.mLvAthleticMall = null;
    target.mPageState = null;
}
}
