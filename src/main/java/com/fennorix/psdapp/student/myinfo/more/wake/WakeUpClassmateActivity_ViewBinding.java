/*
 * Butterknife binding for WakeUpClassmateActivity. The constructor finds six views in the source
 * view and assigns them to the activity's fields, and unbind sets them all back to null. Each
 * instance serves one target and can be unbound only once.
 */
package com.fennorix.psdapp.student.myinfo.more.wake;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.HKFontTextView;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class WakeUpClassmateActivity_ViewBinding implements Unbinder {
    private WakeUpClassmateActivity target;

    @UiThread
    public WakeUpClassmateActivity_ViewBinding(WakeUpClassmateActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the quoted field name if the id is absent from the
        // source view or if the view has another class, so a mismatched layout shows up at binding
        // time.
        target.mGdClassmate = Utils.findRequiredViewAsType(source, R.id.gd_wake_classmate, "field 'mGdClassmate'", GridView.class);
        target.mTvSendWake = Utils.findRequiredViewAsType(source, R.id.tv_send_wake, "field 'mTvSendWake'", HKFontTextView.class);
        target.mPageState = Utils.findRequiredViewAsType(source, R.id.page_state, "field 'mPageState'", PageStateView.class);
        target.mLLWake = Utils.findRequiredViewAsType(source, R.id.ll_wake, "field 'mLLWake'", LinearLayout.class);
        target.mTvWakeCard = Utils.findRequiredViewAsType(source, R.id.tv_wake_card_count, "field 'mTvWakeCard'", HKFontTextView.class);
        target.mRlSleepClassmate = Utils.findRequiredViewAsType(source, R.id.rl_sleep_classmate, "field 'mRlSleepClassmate'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WakeUpClassmateActivity target = this.target;
        // The target is taken into a local and the field is cleared first, so a second unbind
        // finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGdClassmate = null;
        target.mTvSendWake = null;
        target.mPageState = null;
        target.mLLWake = null;
        target.mTvWakeCard = null;
        target.mRlSleepClassmate = null;
    }
}
