package com.fennorix.psdapp.cbusiness.home.punchclock.personalcardrecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.widget.NavigationTitleBar;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

/**
 * Wires the activity's annotated view fields and the exchange click handler to views found under a
 * given root view, and undoes the wiring on unbind. The constructor fails fast through Utils when
 * a required view is missing or has the wrong type, and the quoted field name appears in that
 * error message. unbind may run only once, because it clears the stored target and throws if the
 * target is already null.
 */
public class PersonalCardRecordActivity_ViewBinding implements Unbinder {
    private PersonalCardRecordActivity target;

    /**
     * Kept so that unbind can detach the click listener set on it.
     */
    private View exchangeView;

    @UiThread
    public PersonalCardRecordActivity_ViewBinding(final PersonalCardRecordActivity target, View source) {
        this.target = target;

        target.mNTBTitle = Utils.findRequiredViewAsType(source, R.id.ntb_title, "field 'mNTBTitle'", NavigationTitleBar.class);
        target.mIvUserHead = Utils.findRequiredViewAsType(source, R.id.iv_personal_card_record, "field 'mIvUserHead'", RoundImageView.class);
        target.mTvPersonalName = Utils.findRequiredViewAsType(source, R.id.tv_personal_name, "field 'mTvPersonalName'", TextView.class);
        target.mTvPersonalSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_personal_school_name, "field 'mTvPersonalSchoolName'", TextView.class);
        target.mTvPersonalDay = Utils.findRequiredViewAsType(source, R.id.tv_personal_day, "field 'mTvPersonalDay'", TextView.class);
        // The same view backs both the mIvExchange field and the toExchange handler, so it is
        // looked up once and then cast.
        exchangeView = Utils.findRequiredView(source, R.id.iv_exchange, "field 'mIvExchange' and method 'toExchange'");
        target.mIvExchange = Utils.castView(exchangeView, R.id.iv_exchange, "field 'mIvExchange'", ImageView.class);
        // The debouncing listener ignores further taps until the current click has been handled,
        // so a burst of taps calls toExchange once.
        exchangeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.toExchange();
            }
        });
        target.mTvGive = Utils.findRequiredViewAsType(source, R.id.tv_give, "field 'mTvGive'", TextView.class);
        target.mTvEncourgae = Utils.findRequiredViewAsType(source, R.id.tv_encourage, "field 'mTvEncourgae'", TextView.class);
        target.mLvPersonal = Utils.findRequiredViewAsType(source, R.id.lv_personal, "field 'mLvPersonal'", RefreshListViewL.class);
        target.mPageState = Utils.findRequiredViewAsType(source, R.id.page_state, "field 'mPageState'", PageStateView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalCardRecordActivity target = this.target;
        // Guards against a second unbind; after the first one the target is null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNTBTitle = null;
        target.mIvUserHead = null;
        target.mTvPersonalName = null;
        target.mTvPersonalSchoolName = null;
        target.mTvPersonalDay = null;
        target.mIvExchange = null;
        target.mTvGive = null;
        target.mTvEncourgae = null;
        target.mLvPersonal = null;
        target.mPageState = null;

        // Removing the listener stops the view from holding a reference to the target activity.
        exchangeView.setOnClickListener(null);
        exchangeView = null;
    }
}
