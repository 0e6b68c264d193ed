/*
 * Wires the list view and the page-state view of ActivitiesListActivity: bind finds each by id in
 * the source and casts it into the target's field, failing if one is missing, and unbind sets both
 * fields back to null.
 */
package com.fennorix.psdapp.ui.activity.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class ActivitiesListActivity$$ViewBinder<T extends com.fennorix.psdapp.ui.activity.activities.ActivitiesListActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_activity, "field 'mLvActivity'");
        target.mLvActivity = finder.castView(view, R.id.lv_activity, "field 'mLvActivity'");
        view = finder.findRequiredView(source, R.id.page_state_view, "field 'mStateView'");
        target.mStateView = finder.castView(view, R.id.page_state_view, "field 'mStateView'");
    }

    @Override public void unbind(T target) {
        target.mLvActivity = null;
        target.mStateView = null;
    }
}
