/*
 * Butter Knife binder that connects StudentReadingZoneActivity's eleven view fields to its layout
 * and clears them again. bind looks up each view id in the source and assigns the cast view to the
 * target's field. unbind sets the same eleven fields back to null, so each field named in bind has
 * to be cleared in unbind as well.
 */
package com.fennorix.psdapp.ui.activity.homework.student;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.ui.view.OverScrollView;
import com.fennorix.psdapp.ui.view.StuReadingZoneRecordLayout;
import com.fennorix.psdapp.ui.view.common.RotateCircleImageView;
import com.fennorix.psdapp.ui.view.common.VoicePlayerView;
import com.fennorix.psdapp.ui.view.common.dialog.PageStateView;
import com.fennorix.psdapp.ui.view.like.SparkButton;

/**
 * T may be the activity or any subclass of it. Any field assigned here must be visible to this
 * class in the same package, so it cannot be private.
 */
public class StudentReadingZoneActivity$$ViewBinder<T extends com.fennorix.psdapp.ui.activity.homework.student.StudentReadingZoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView fails with the quoted field name when the id is missing from the layout.
    // castView then checks that the view has the declared type, so a layout change that swaps a
    // widget class fails at bind time and not later when the field is used.
    target.mStateView = (PageStateView) finder.castView((View) finder.findRequiredView(source, R.id.page_state_view, "field 'mStateView'"), R.id.page_state_view, "field 'mStateView'");
    target.mIvBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.back_btn, "field 'mIvBack'"), R.id.back_btn, "field 'mIvBack'");
    target.mScrollView = (OverScrollView) finder.castView((View) finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'"), R.id.scrollView, "field 'mScrollView'");
    target.mPlayer = (VoicePlayerView) finder.castView((View) finder.findRequiredView(source, R.id.player_view, "field 'mPlayer'"), R.id.player_view, "field 'mPlayer'");
    target.mIvZone = (RotateCircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_reading_zone, "field 'mIvZone'"), R.id.iv_reading_zone, "field 'mIvZone'");
    target.mIvControl = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_reading_zone_control, "field 'mIvControl'"), R.id.iv_reading_zone_control, "field 'mIvControl'");
    target.mIvSwitch = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_reading_zone_switch, "field 'mIvSwitch'"), R.id.iv_reading_zone_switch, "field 'mIvSwitch'");
    target.mWvZone = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.wv_reading_zone, "field 'mWvZone'"), R.id.wv_reading_zone, "field 'mWvZone'");
    target.mSpark = (SparkButton) finder.castView((View) finder.findRequiredView(source, R.id.btn_spark, "field 'mSpark'"), R.id.btn_spark, "field 'mSpark'");
    target.mTvNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_praise_num, "field 'mTvNum'"), R.id.tv_praise_num, "field 'mTvNum'");
    target.mRecordLayout = (StuReadingZoneRecordLayout) finder.castView((View) finder.findRequiredView(source, R.id.recordlayout, "field 'mRecordLayout'"), R.id.recordlayout, "field 'mRecordLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to its views once unbinding runs.
    target.mStateView = null;
    target.mIvBack = null;
    target.mScrollView = null;
    target.mPlayer = null;
    target.mIvZone = null;
    target.mIvControl = null;
    target.mIvSwitch = null;
    target.mWvZone = null;
    target.mSpark = null;
    target.mTvNum = null;
    target.mRecordLayout = null;
  }
}
