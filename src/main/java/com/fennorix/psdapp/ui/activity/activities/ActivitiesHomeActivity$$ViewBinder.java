/*
 * Wires the two views of ActivitiesHomeActivity from its layout: bind finds the web view and the
 * page-state view by id and casts each into the target's field, and unbind sets both fields back
 * to null.
 */
package com.fennorix.psdapp.ui.activity.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class ActivitiesHomeActivity$$ViewBinder<T extends com.fennorix.psdapp.ui.activity.activities.ActivitiesHomeActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails rather than returning null when the id is missing, and the quoted
        // field name identifies which binding failed.
        view = finder.findRequiredView(source, R.id.wv_activies_info, "field 'mWvInfo'");
        target.mWvInfo = finder.castView(view, R.id.wv_activies_info, "field 'mWvInfo'");
        view = finder.findRequiredView(source, R.id.page_state_view, "field 'mPageState'");
        target.mPageState = finder.castView(view, R.id.page_state_view, "field 'mPageState'");
    }

    @Override public void unbind(T target) {
        target.mWvInfo = null;
        target.mPageState = null;
    }
}
