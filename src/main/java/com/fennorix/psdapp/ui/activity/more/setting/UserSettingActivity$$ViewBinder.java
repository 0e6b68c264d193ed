/*
 * ButterKnife view binder for UserSettingActivity. bind looks up the required rel_edition view,
 * casts it and assigns it to rlEdition; unbind sets that field back to null.
 */
package com.fennorix.psdapp.ui.activity.more.setting;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class UserSettingActivity$$ViewBinder<T extends UserSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // View and its ID mapping.
    target.rlEdition = finder.castView((View) finder.findRequiredView(source, R.id.rel_edition, "field 'rlEdition'"), R.id.rel_edition, "field 'rlEdition'");
  }

  @Override
  public void unbind(T target) {
    target.rlEdition = null;
  }
}
