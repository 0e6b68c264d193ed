/*
 * Wires the activity's seven view fields to their layout views and clears them again. bind looks
 * each view up by id in source, has the finder fail if one is missing, and casts it to the field's
 * type. unbind nulls the same fields. bind must run before the activity reads any of them.
 */
package com.fennorix.psdapp.teacher.homework.readingzone;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class TeacherReadingZoneListActivity$$ViewBinder<T extends TeacherReadingZoneListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text passed with each lookup names the target field, so a failed lookup or cast reports
    // which field it was.
    view = finder.findRequiredView(source, R.id.page_state_view, "field 'mStateView'");
    target.mStateView = finder.castView(view, R.id.page_state_view, "field 'mStateView'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'");
    target.mBtnBack = finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
    view = finder.findRequiredView(source, R.id.sliding_tab, "field 'mSliding'");
    target.mSliding = finder.castView(view, R.id.sliding_tab, "field 'mSliding'");
    view = finder.findRequiredView(source, R.id.lv_reading, "field 'mLvReading'");
    target.mLvReading = finder.castView(view, R.id.lv_reading, "field 'mLvReading'");
    view = finder.findRequiredView(source, R.id.lv_articletype, "field 'mLvReadinType'");
    target.mLvReadinType = finder.castView(view, R.id.lv_articletype, "field 'mLvReadinType'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.framelayout, "field 'mFrameLayout'");
    target.mFrameLayout = finder.castView(view, R.id.framelayout, "field 'mFrameLayout'");
  }

  @Override
  public void unbind(T target) {
    // Exactly the fields set in bind are cleared here, so any field added to bind needs a matching
    // line here.
    target.mStateView = null;
    target.mBtnBack = null;
    target.mSliding = null;
    target.mLvReading = null;
    target.mLvReadinType = null;
    target.mViewPager = null;
    target.mFrameLayout = null;
  }
}
