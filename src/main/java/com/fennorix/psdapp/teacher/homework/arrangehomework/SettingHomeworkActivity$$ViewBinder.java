/*
 * Binds the Activity's `mCkSignNature` checkbox from its layout id and sets it back to null on
 * unbind.
 */
package com.fennorix.psdapp.teacher.homework.arrangehomework;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class SettingHomeworkActivity$$ViewBinder<T extends SettingHomeworkActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // `findRequiredView` throws if the layout has no `ck_sign_nature` view, and the message names
    // `mCkSignNature`.
    target.mCkSignNature = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.ck_sign_nature, "field 'mCkSignNature'"), R.id.ck_sign_nature, "field 'mCkSignNature'");
  }

  @Override public void unbind(T target) {
    target.mCkSignNature = null;
  }
}
