/*
 * Connects PkArenaHomeActivity's six annotated view fields to its inflated layout and releases
 * them again. bind looks up each id in source through the ButterKnife finder and casts the view to
 * the field's type. Every lookup is required, so a missing view fails at bind time; the quoted
 * field names only label the error message. unbind sets the same six fields back to null, so the
 * activity no longer holds its views.
 */
package com.fennorix.psdapp.ui.activity.pk;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class PkArenaHomeActivity$$ViewBinder<T extends PkArenaHomeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_select_subject, "field 'mLvSelectSubject'");
        target.mLvSelectSubject = finder.castView(view, R.id.lv_select_subject, "field 'mLvSelectSubject'");
        view = finder.findRequiredView(source, R.id.tv_start, "field 'tvStartCount'");
        target.tvStartCount = finder.castView(view, R.id.tv_start, "field 'tvStartCount'");
        view = finder.findRequiredView(source, R.id.tv_pk_count, "field 'tvPkCount'");
        target.tvPkCount = finder.castView(view, R.id.tv_pk_count, "field 'tvPkCount'");
        view = finder.findRequiredView(source, R.id.tv_tili_count, "field 'tvStrengthCount'");
        target.tvStrengthCount = finder.castView(view, R.id.tv_tili_count, "field 'tvStrengthCount'");
        view = finder.findRequiredView(source, R.id.load_view, "field 'mEmptyDataView'");
        target.mEmptyDataView = finder.castView(view, R.id.load_view, "field 'mEmptyDataView'");
        view = finder.findRequiredView(source, R.id.ll_bind, "field 'mLlBindView'");
        target.mLlBindView = finder.castView(view, R.id.ll_bind, "field 'mLlBindView'");
    }

    @Override
    public void unbind(T target) {
        // Must clear exactly the fields bind assigned, so a binding added to one method has to be
        // added to the other.
        target.mLvSelectSubject = null;
        target.tvStartCount = null;
        target.tvPkCount = null;
        target.tvStrengthCount = null;
        target.mEmptyDataView = null;
        target.mLlBindView = null;
    }
}
