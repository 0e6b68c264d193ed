/*
 * Binds PracticeSubjectListActivity's two views, the subject list and its empty view, to their
 * fields through ButterKnife, failing with the quoted field description if either id is absent;
 * unbind sets both fields back to null.
 */
package com.fennorix.psdapp.ui.activity.pk;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class PracticeSubjectListActivity$$ViewBinder<T extends PracticeSubjectListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_select_subject, "field 'mLvSelectSubject'");
    target.mLvSelectSubject = finder.castView(view, R.id.lv_select_subject, "field 'mLvSelectSubject'");
    view = finder.findRequiredView(source, R.id.mv_empty_subject, "field 'mEmptySubject'");
    target.mEmptySubject = finder.castView(view, R.id.mv_empty_subject, "field 'mEmptySubject'");
  }

  @Override public void unbind(T target) {
    target.mLvSelectSubject = null;
    target.mEmptySubject = null;
  }
}
