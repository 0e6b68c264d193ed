/*
 * Finds the two required views by id in the inflated layout and assigns them to ChoiceFragment's
 * list and empty-state fields. findRequiredView fails with the quoted field description if an id
 * is missing. unbind clears both fields so the fragment keeps no view references.
 */
package com.fennorix.psdapp.teacher.teacherspeak.choice;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class ChoiceFragment$$ViewBinder<T extends ChoiceFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mRlChoice = finder.castView((View) finder.findRequiredView(source, R.id.rl_topic, "field 'mRlChoice'"), R.id.rl_topic, "field 'mRlChoice'");
        target.mEmptyDataView = finder.castView((View) finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyDataView'"), R.id.empty_view, "field 'mEmptyDataView'");
    }

    @Override
    public void unbind(T target) {
        target.mRlChoice = null;
        target.mEmptyDataView = null;
    }
}
