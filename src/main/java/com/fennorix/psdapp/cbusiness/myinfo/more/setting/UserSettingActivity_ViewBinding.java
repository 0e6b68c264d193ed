/*
 * Connects UserSettingActivity.rlEdition to the rel_edition view under the given root view, and
 * clears that field on unbind. The lookup is required, so a layout without that id fails when
 * binding. unbind may run only once: it sets target to null, so a second call throws
 * IllegalStateException.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;

public class UserSettingActivity_ViewBinding implements Unbinder {
    private UserSettingActivity target;

    @UiThread
    public UserSettingActivity_ViewBinding(UserSettingActivity target, View source) {
        this.target = target;

        target.rlEdition = Utils.findRequiredViewAsType(source, R.id.rel_edition, "field 'rlEdition'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlEdition = null;
    }
}
