/*
 * Connects the activity's three @Bind fields to views from its layout and releases them again.
 * bind looks up each id through the Finder, which fails when the required view is absent, then
 * casts it to the field's type; unbind clears the same fields.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.common.view.dialog.PageStateView;

public class UnCorrectedHomeworkAvtivity$$ViewBinder<T extends UnCorrectedHomeworkAvtivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T t, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tl_title, "field 'mTlTitle'");
        t.mTlTitle = finder.castView(view, R.id.tl_title, "field 'mTlTitle'");
        view = finder.findRequiredView(source, R.id.page_state_view, "field 'mPageState'");
        t.mPageState = finder.castView(view, R.id.page_state_view, "field 'mPageState'");
        view = finder.findRequiredView(source, R.id.lv_uncorrect, "field 'mLvUncorrect'");
        t.mLvUncorrect = finder.castView(view, R.id.lv_uncorrect, "field 'mLvUncorrect'");
    }

    @Override
    public void unbind(T target) {
        // Nulling mirrors bind field for field; a field added to bind but not here would keep
        // holding its view after unbind.
        target.mTlTitle = null;
        target.mPageState = null;
        target.mLvUncorrect = null;
    }
}
