/*
 * Binds the three view fields of PkHistoryActivity to their layout views through ButterKnife's
 * Finder, and clears them on unbind. Each id is looked up as a required view and cast to the
 * field's type, so a layout missing one of these ids fails at bind time.
 */
package com.fennorix.psdapp.ui.activity.pk;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class PkHistoryActivity$$ViewBinder<T extends PkHistoryActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        target.mListView = finder.castView((View) finder.findRequiredView(source, R.id.refreshListView_pk_history, "field 'mListView'"), R.id.refreshListView_pk_history, "field 'mListView'");
        target.mStateView = finder.castView((View) finder.findRequiredView(source, R.id.page_state_view, "field 'mStateView'"), R.id.page_state_view, "field 'mStateView'");
        target.mBtnBack = finder.castView((View) finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'"), R.id.btn_back, "field 'mBtnBack'");
    }

    /**
     * Nulls the same three fields, so the activity no longer holds its views after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.mListView = null;
        target.mStateView = null;
        target.mBtnBack = null;
    }
}
