/*
 * Wires DailyTaskActivity's three @BindView fields to views looked up in a source view, and clears
 * them again on unbind. Each lookup is required, so a missing id or a wrong view type fails at
 * bind time instead of leaving a null field.
 */
package com.fennorix.psdapp.student.mytask.dailytask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.fennorix.psdapp.student.mytask.novicetask.NoviceSegmentTabLayout;

public class DailyTaskActivity_ViewBinding implements Unbinder {
    private DailyTaskActivity target;

    @UiThread
    public DailyTaskActivity_ViewBinding(DailyTaskActivity target, View source) {
        this.target = target;

        target.mAstTaskLayout = Utils.findRequiredViewAsType(source, R.id.ast_layout_task, "field 'mAstTaskLayout'", NoviceSegmentTabLayout.class);
        target.mPageState = Utils.findRequiredViewAsType(source, R.id.page_state, "field 'mPageState'", PageStateView.class);
        target.mRlDaily = Utils.findRequiredViewAsType(source, R.id.rl_daily, "field 'mRlDaily'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DailyTaskActivity target = this.target;
        // A second unbind throws, because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so this binding holds no reference to the activity
        // afterwards.
        this.target = null;

        target.mAstTaskLayout = null;
        target.mPageState = null;
        target.mRlDaily = null;
    }
}
