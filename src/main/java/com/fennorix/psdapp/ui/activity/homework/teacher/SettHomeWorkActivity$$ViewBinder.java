/*
 * Binds the ck_sign_nature CheckBox of the assign-homework screen into mCkSignNature, failing if
 * the layout lacks it, and sets the field back to null on unbind.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class SettHomeWorkActivity$$ViewBinder<T extends SettHomeWorkActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ck_sign_nature, "field 'mCkSignNature'");
    target.mCkSignNature = (CheckBox) finder.castView(view, R.id.ck_sign_nature, "field 'mCkSignNature'");
  }

  @Override
  public void unbind(T target) {
    target.mCkSignNature = null;
  }
}
