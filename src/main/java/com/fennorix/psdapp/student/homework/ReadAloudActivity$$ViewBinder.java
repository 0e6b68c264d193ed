/*
 * Binds the three views of ReadAloudActivity by resource id: the filter icon, the article list and
 * the filter panel. bind finds each required view in source and casts it into the matching field
 * of the target, and unbind clears all three fields. The text passed with each id names the field
 * being filled, for the finder to use when a view is absent or of the wrong type.
 * ReadAloudActivity also calls bindViews itself in onCreate before using these fields.
 */
package com.fennorix.psdapp.student.homework;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.student.homework.view.ReadAloudFilterView;

public class ReadAloudActivity$$ViewBinder<T extends com.fennorix.psdapp.student.homework.ReadAloudActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_filter, "field 'mIvFilter'");
    target.mIvFilter = (ImageView) finder.castView(view, R.id.iv_filter, "field 'mIvFilter'");
    view = finder.findRequiredView(source, R.id.lv_read_aloud, "field 'mLvReadAloud'");
    target.mLvReadAloud = (RefreshListViewL) finder.castView(view, R.id.lv_read_aloud, "field 'mLvReadAloud'");
    view = finder.findRequiredView(source, R.id.ra_filter, "field 'mReadAloudFilterView'");
    target.mReadAloudFilterView = (ReadAloudFilterView) finder.castView(view, R.id.ra_filter, "field 'mReadAloudFilterView'");
  }

  @Override
  public void unbind(T target) {
    // All three fields are cleared, matching the three set in bind.
    target.mIvFilter = null;
    target.mLvReadAloud = null;
    target.mReadAloudFilterView = null;
  }
}
