/*
 * Connects SettingHomeworkActivity's sign checkbox field to the layout view ck_sign_nature through
 * ButterKnife. bind looks the view up as required, casts it to CheckBox and stores it on the
 * target, and unbind clears the field again.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class SettingHomeworkActivity$$ViewBinder<T extends SettingHomeworkActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ck_sign_nature, "field 'mCkSignNature'");
    target.mCkSignNature = (CheckBox) finder.castView(view, R.id.ck_sign_nature, "field 'mCkSignNature'");
  }

  @Override public void unbind(T target) {
    target.mCkSignNature = null;
  }
}
