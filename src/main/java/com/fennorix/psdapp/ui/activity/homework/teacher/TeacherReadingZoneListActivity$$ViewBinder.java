/*
 * Looks up each view field of the reading-zone list screen by its layout id, casts it to the
 * field's declared type and stores it on the target activity; unbind then sets the same seven
 * fields back to null. bind must run once the layout holding these ids is in place, and after
 * unbind the activity holds no view references, so nothing may touch those fields afterwards.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.ui.view.common.ListViewforScrollView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;
import com.fennorix.psdapp.ui.view.common.dialog.PageStateView;

public class TeacherReadingZoneListActivity$$ViewBinder<T extends TeacherReadingZoneListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent from the layout, and
    // the quoted field name goes into that failure message so it names the field that was wanted.
    view = (View) finder.findRequiredView(source, R.id.page_state_view, "field 'mStateView'");
    target.mStateView = (PageStateView) finder.castView(view, R.id.page_state_view, "field 'mStateView'");
    view = (View) finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'");
    target.mBtnBack = (Button) finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
    view = (View) finder.findRequiredView(source, R.id.sliding_tab, "field 'mSliding'");
    target.mSliding = (SlidingTabLayout) finder.castView(view, R.id.sliding_tab, "field 'mSliding'");
    view = (View) finder.findRequiredView(source, R.id.lv_reading, "field 'mLvReading'");
    target.mLvReading = (RefreshListViewL) finder.castView(view, R.id.lv_reading, "field 'mLvReading'");
    // The lv_articletype view is stored in mLvReadinType, spelled exactly as the field is
    // declared, so renaming the field means changing both the assignment and the quoted text here.
    view = (View) finder.findRequiredView(source, R.id.lv_articletype, "field 'mLvReadinType'");
    target.mLvReadinType = (ListViewforScrollView) finder.castView(view, R.id.lv_articletype, "field 'mLvReadinType'");
    view = (View) finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = (View) finder.findRequiredView(source, R.id.framelayout, "field 'mFrameLayout'");
    target.mFrameLayout = (RelativeLayout) finder.castView(view, R.id.framelayout, "field 'mFrameLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clears every reference that bind set, so the activity stops holding its views once it is
    // unbound.
    target.mStateView = null;
    target.mBtnBack = null;
    target.mSliding = null;
    target.mLvReading = null;
    target.mLvReadinType = null;
    target.mViewPager = null;
    target.mFrameLayout = null;
  }
}
