/*
 * Connects SelectStatisticsActivity to its layout: it finds three required views by id, stores
 * them in the activity's fields, and wires debounced click listeners that call toSubmit, toBack
 * and toSelectSubject. unbind reverses all of it, clearing the fields and listeners, and may run
 * only once.
 */
package com.fennorix.psdapp.cbusiness.classes.statisticslearning.selectstatisticslearning;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;

public class SelectStatisticsActivity_ViewBinding implements Unbinder {
    private SelectStatisticsActivity target;

    private View selectSubjectView;
    private View submitView;
    private View backView;

    @UiThread
    public SelectStatisticsActivity_ViewBinding(final SelectStatisticsActivity target, View source) {
        this.target = target;

        View view;
        target.mTvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'mTvSubject'", TextView.class);
        target.mLvSelectStatistics = Utils.findRequiredViewAsType(source, R.id.lv_select_statistics, "field 'mLvSelectStatistics'", ListView.class);
        // The submit view is both a field and a click target, so it is looked up once and then
        // cast, rather than found twice.
        view = Utils.findRequiredView(source, R.id.tv_select_submit, "field 'mTvSelectSubmit' and method 'toSubmit'");
        target.mTvSelectSubmit = Utils.castView(view, R.id.tv_select_submit, "field 'mTvSelectSubmit'", TextView.class);
        submitView = view;
        // DebouncingOnClickListener drops taps that arrive in quick succession, so one press leads
        // to one call of toSubmit.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toSubmit();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_select_back, "method 'toBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_select_statistics, "method 'toSelectSubject'");
        selectSubjectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toSelectSubject();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectStatisticsActivity target = this.target;
        // A second call to unbind finds target already null and throws IllegalStateException.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvSubject = null;
        target.mLvSelectStatistics = null;
        target.mTvSelectSubmit = null;

        // Removing each listener and nulling the saved views stops them from keeping the activity
        // reachable after unbinding.
        submitView.setOnClickListener(null);
        submitView = null;
        backView.setOnClickListener(null);
        backView = null;
        selectSubjectView.setOnClickListener(null);
        selectSubjectView = null;
    }
}
