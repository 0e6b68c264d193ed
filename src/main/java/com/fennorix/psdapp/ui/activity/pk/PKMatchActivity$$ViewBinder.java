/*
 * Binds the eight view fields of PKMatchActivity to their layout ids and clears them again. bind
 * looks each id up in the source, casts the view to the field's type and stores it on the target;
 * unbind sets the same fields back to null.
 */
package com.fennorix.psdapp.ui.activity.pk;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class PKMatchActivity$$ViewBinder<T extends com.fennorix.psdapp.ui.activity.pk.PKMatchActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView fails with the quoted field description if the id is missing from the
        // layout, so every one of these views must exist in the inflated content. castView then
        // converts the view to the declared field type, so mTvStill takes the view with id
        // tv_pkmatch_care.
        view = finder.findRequiredView(source, R.id.tv_pkmatch_state, "field 'mTvState'");
        target.mTvState = finder.castView(view, R.id.tv_pkmatch_state, "field 'mTvState'");
        view = finder.findRequiredView(source, R.id.tv_pkmatch_match, "field 'mTvMatch'");
        target.mTvMatch = finder.castView(view, R.id.tv_pkmatch_match, "field 'mTvMatch'");
        view = finder.findRequiredView(source, R.id.tv_pkmatch_care, "field 'mTvStill'");
        target.mTvStill = finder.castView(view, R.id.tv_pkmatch_care, "field 'mTvStill'");
        view = finder.findRequiredView(source, R.id.fl_pkmatch_state, "field 'mFlState'");
        target.mFlState = finder.castView(view, R.id.fl_pkmatch_state, "field 'mFlState'");
        view = finder.findRequiredView(source, R.id.iv_pkmatch_change, "field 'mIvChange'");
        target.mIvChange = finder.castView(view, R.id.iv_pkmatch_change, "field 'mIvChange'");
        view = finder.findRequiredView(source, R.id.iv_pkmatch_reload, "field 'mIvReload'");
        target.mIvReload = finder.castView(view, R.id.iv_pkmatch_reload, "field 'mIvReload'");
        view = finder.findRequiredView(source, R.id.pk_loading, "field 'mPkWave'");
        target.mPkWave = finder.castView(view, R.id.pk_loading, "field 'mPkWave'");
        view = finder.findRequiredView(source, R.id.image, "field 'mImg'");
        target.mImg = finder.castView(view, R.id.image, "field 'mImg'");
    }

    @Override public void unbind(T target) {
        // Clears each field that bind set, so the target no longer holds the views once unbound.
        target.mTvState = null;
        target.mTvMatch = null;
        target.mTvStill = null;
        target.mFlState = null;
        target.mIvChange = null;
        target.mIvReload = null;
        target.mPkWave = null;
        target.mImg = null;
    }
}
