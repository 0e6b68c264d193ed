/*
 * Binds the mall list and its loading/empty view to their layout views by id. findRequiredView
 * reports the named field when an id is absent, and unbind clears both references.
 */
package com.fennorix.psdapp.ui.activity.pk;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class AthleticMallActivity$$ViewBinder<T extends AthleticMallActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.mLvAthleticMall = finder.castView(finder.findRequiredView(source, R.id.lv_athletic_mall, "field 'mLvAthleticMall'"), R.id.lv_athletic_mall, "field 'mLvAthleticMall'");
    target.mEmptyDataView = finder.castView(finder.findRequiredView(source, R.id.load_view, "field 'mEmptyDataView'"), R.id.load_view, "field 'mEmptyDataView'");
  }

  @Override
  public void unbind(T target) {
    target.mLvAthleticMall = null;
    target.mEmptyDataView = null;
  }
}
