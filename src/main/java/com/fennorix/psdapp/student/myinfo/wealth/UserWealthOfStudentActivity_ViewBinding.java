/*
 * Connects the activity's mIvVip field to the view with id iv_vip. findRequiredViewAsType fails
 * when that view is missing or is not an ImageView. unbind clears the field and forgets the
 * target, so a second call throws IllegalStateException.
 */
package com.fennorix.psdapp.student.myinfo.wealth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;

public class UserWealthOfStudentActivity_ViewBinding implements Unbinder {
    private UserWealthOfStudentActivity target;

    @UiThread
    public UserWealthOfStudentActivity_ViewBinding(UserWealthOfStudentActivity target, View source) {
        this.target = target;

        target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserWealthOfStudentActivity target = this.target;
        // target is set to null just after this check, which is what makes any repeated unbind
        // fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvVip = null;
    }
}
