/*
 * Butterknife binding for VipWebViewActivity. The constructor finds four views in the source view
 * and stores them in the activity's fields, and unbind clears them again. Each instance serves one
 * target and can be unbound only once.
 */
package com.fennorix.psdapp.student.myinfo.more.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;

public class VipWebViewActivity_ViewBinding implements Unbinder {
    private VipWebViewActivity target;

    @UiThread
    public VipWebViewActivity_ViewBinding(VipWebViewActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception that names the field if the id is missing from the
        // source view or if the view has a different class.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_vip, "field 'mListView'", ListView.class);
        target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBtnBack'", Button.class);
        target.mBtnOpen = Utils.findRequiredViewAsType(source, R.id.btn_open, "field 'mBtnOpen'", ImageView.class);
        target.mBtnJihuo = Utils.findRequiredViewAsType(source, R.id.btn_jihuo, "field 'mBtnJihuo'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipWebViewActivity target = this.target;
        // The target is copied to a local and the field is cleared first, so a second unbind finds
        // null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mBtnBack = null;
        target.mBtnOpen = null;
        target.mBtnJihuo = null;
    }
}
