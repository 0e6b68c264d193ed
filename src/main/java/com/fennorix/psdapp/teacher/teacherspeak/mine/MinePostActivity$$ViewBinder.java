/*
 * Binds three views from MinePostActivity's layout into its back button, list and page-state
 * fields, then clears them again on unbind. findRequiredView fails with the quoted field name when
 * an id is absent from the layout, and castView fits each found view to its field's type.
 */
package com.fennorix.psdapp.teacher.teacherspeak.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class MinePostActivity$$ViewBinder<T extends MinePostActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mBtnBack = finder.castView((View) finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'"), R.id.btn_back, "field 'mBtnBack'");
        target.mListview = finder.castView((View) finder.findRequiredView(source, R.id.listview, "field 'mListview'"), R.id.listview, "field 'mListview'");
        target.mStateView = finder.castView((View) finder.findRequiredView(source, R.id.page_state_view, "field 'mStateView'"), R.id.page_state_view, "field 'mStateView'");
    }

    @Override
    public void unbind(T target) {
        target.mBtnBack = null;
        target.mListview = null;
        target.mStateView = null;
    }
}
