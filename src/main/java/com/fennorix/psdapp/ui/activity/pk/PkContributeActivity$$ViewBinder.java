/*
 * Binds PkContributeActivity's title bar, tab layout, student list and page state view by id,
 * casting each view to its field type, and unbind clears all four fields. Every lookup is
 * required, so a layout lacking one of these ids fails at bind time instead of leaving a null
 * field.
 */
package com.fennorix.psdapp.ui.activity.pk;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class PkContributeActivity$$ViewBinder<T extends PkContributeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tl_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.tl_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.stl_type_select, "field 'mTypeTab'");
        target.mTypeTab = finder.castView(view, R.id.stl_type_select, "field 'mTypeTab'");
        view = finder.findRequiredView(source, R.id.lv_student, "field 'mLvStudent'");
        target.mLvStudent = finder.castView(view, R.id.lv_student, "field 'mLvStudent'");
        view = finder.findRequiredView(source, R.id.page_state_view, "field 'mStateView'");
        target.mStateView = finder.castView(view, R.id.page_state_view, "field 'mStateView'");
    }

    @Override
    public void unbind(T target) {
        target.mTitle = null;
        target.mTypeTab = null;
        target.mLvStudent = null;
        target.mStateView = null;
    }
}
