/*
 * Connects DailyPunchActivity to its layout. The constructor looks up each required view by id,
 * casts it to the field's type, stores it on the activity and wires two click handlers. unbind
 * reverses all of this and may be called only once. The description strings name the field or
 * method, so a missing view reports which one failed.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.dailypunch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.widget.NavigationTitleBar;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class DailyPunchActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; unbind sets it to null, which is how a second unbind is detected.
     */
    private DailyPunchActivity target;

    /**
     * Kept so that unbind can remove the click listeners installed here.
     */
    private View punchOrCheckView;
    private View clockMoreView;

    @UiThread
    public DailyPunchActivity_ViewBinding(DailyPunchActivity target, View source) {
        this.target = target;

        target.mNTBTitle = Utils.findRequiredViewAsType(source, R.id.ntb_title, "field 'mNTBTitle'", NavigationTitleBar.class);
        target.mRlBlock = Utils.findRequiredViewAsType(source, R.id.rl_block, "field 'mRlBlock'", RelativeLayout.class);
        target.mIvDailyPunchImg = Utils.findRequiredViewAsType(source, R.id.iv_daily_punch_img, "field 'mIvDailyPunchImg'", RoundImageView.class);
        target.mTvIsPunch = Utils.findRequiredViewAsType(source, R.id.tv_is_punch, "field 'mTvIsPunch'", TextView.class);
        target.mTvPunchDay = Utils.findRequiredViewAsType(source, R.id.tv_punch_day, "field 'mTvPunchDay'", TextView.class);
        // The punch button is both a field and a click target, so it is found once as a plain View
        // and then cast for the field.
        punchOrCheckView = Utils.findRequiredView(source, R.id.iv_punch_or_check, "field 'mIvPunchOrCheck' and method 'toPunchRecord'");
        target.mIvPunchOrCheck = Utils.castView(punchOrCheckView, R.id.iv_punch_or_check, "field 'mIvPunchOrCheck'", ImageView.class);
        // The debounced listener drops rapid repeat taps, so a double tap does not start two
        // precondition requests or open two screens.
        punchOrCheckView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toPunchRecord();
            }
        });
        target.mTvPunchContent = Utils.findRequiredViewAsType(source, R.id.tv_punch_content, "field 'mTvPunchContent'", TextView.class);
        target.mLvDailyPunchRecord = Utils.findRequiredViewAsType(source, R.id.lv_daily_punch_record, "field 'mLvDailyPunchRecord'", RefreshListViewL.class);
        target.mPageState = Utils.findRequiredViewAsType(source, R.id.page_state, "field 'mPageState'", PageStateView.class);
        // This view has only a click handler and no field on the activity.
        clockMoreView = Utils.findRequiredView(source, R.id.iv_clock_more, "method 'toClockMore'");
        clockMoreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toClockMore();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DailyPunchActivity target = this.target;
        // A second call throws instead of clearing the bindings again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNTBTitle = null;
        target.mRlBlock = null;
        target.mIvDailyPunchImg = null;
        target.mTvIsPunch = null;
        target.mTvPunchDay = null;
        target.mIvPunchOrCheck = null;
        target.mTvPunchContent = null;
        target.mLvDailyPunchRecord = null;
        target.mPageState = null;

        // Removing the listeners drops the references to the activity that the views would
        // otherwise hold.
        punchOrCheckView.setOnClickListener(null);
        punchOrCheckView = null;
        clockMoreView.setOnClickListener(null);
        clockMoreView = null;
    }
}
