/*
 * Binds the ck_sign_nature view of an ArrangeFineHomeworkActivity to its mCkSignNature field
 * through ButterKnife's Finder, casting it to CheckBox, and clears that field again in unbind.
 */
package com.fennorix.psdapp.teacher.homework.arrangehomework;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class ArrangeFineHomeworkActivity$$ViewBinder<T extends ArrangeFineHomeworkActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ck_sign_nature, "field 'mCkSignNature'");
    target.mCkSignNature = (CheckBox) finder.castView(view, R.id.ck_sign_nature, "field 'mCkSignNature'");
  }

  @Override public void unbind(T target) {
    target.mCkSignNature = null;
  }
}
