/*
 * Connects StudentClassHomepageActivity's title and list fields to the views with ids title and
 * lv_class, failing with the quoted field name if either is missing, and nulls both again in
 * unbind.
 */
package com.fennorix.psdapp.ui.activity.classes;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class StudentClassHomepageActivity$$ViewBinder<T extends StudentClassHomepageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.lv_class, "field 'mLvClass'");
    target.mLvClass = finder.castView(view, R.id.lv_class, "field 'mLvClass'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mLvClass = null;
  }
}
