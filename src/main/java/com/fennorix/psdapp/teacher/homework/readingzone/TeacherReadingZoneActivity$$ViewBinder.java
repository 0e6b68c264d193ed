/*
 * Binds the reading-zone activity's view fields to the inflated layout and releases them again.
 * bind looks up each id in source through the ButterKnife finder, requiring the view to exist and
 * casting it to the field's type, then stores it on target. unbind nulls the same eleven fields,
 * so the activity stops holding its views. bind must run before any of these fields is read.
 */
package com.fennorix.psdapp.teacher.homework.readingzone;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.dialog.PageStateView;
import com.fennorix.psdapp.cbusiness.common.view.like.SparkButton;
import com.fennorix.psdapp.common.widget.RotateCircleImageView;
import com.fennorix.psdapp.student.homework.view.OverScrollView;
import com.fennorix.psdapp.student.homework.view.VoicePlayerView;

/**
 * Typed on the concrete activity so that it can assign the activity's package-visible fields
 * directly.
 */
public class TeacherReadingZoneActivity$$ViewBinder<T extends com.fennorix.psdapp.teacher.homework.readingzone.TeacherReadingZoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the id is missing from source, and castView checks the type. The
    // quoted field name is passed along to describe the field if either step fails.
    target.mStateView = (PageStateView) finder.castView((View) finder.findRequiredView(source, R.id.page_state_view, "field 'mStateView'"), R.id.page_state_view, "field 'mStateView'");
    target.mBtnBack = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'"), R.id.btn_back, "field 'mBtnBack'");
    target.mScrollView = (OverScrollView) finder.castView((View) finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'"), R.id.scrollView, "field 'mScrollView'");
    target.mPlayer = (VoicePlayerView) finder.castView((View) finder.findRequiredView(source, R.id.player_view, "field 'mPlayer'"), R.id.player_view, "field 'mPlayer'");
    target.mIvZone = (RotateCircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_reading_zone, "field 'mIvZone'"), R.id.iv_reading_zone, "field 'mIvZone'");
    target.mIvControl = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_reading_zone_control, "field 'mIvControl'"), R.id.iv_reading_zone_control, "field 'mIvControl'");
    target.mIvSwitch = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_reading_zone_switch, "field 'mIvSwitch'"), R.id.iv_reading_zone_switch, "field 'mIvSwitch'");
    target.mWvZone = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.wv_reading_zone, "field 'mWvZone'"), R.id.wv_reading_zone, "field 'mWvZone'");
    target.mSpark = (SparkButton) finder.castView((View) finder.findRequiredView(source, R.id.btn_spark, "field 'mSpark'"), R.id.btn_spark, "field 'mSpark'");
    target.mTvNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_praise_num, "field 'mTvNum'"), R.id.tv_praise_num, "field 'mTvNum'");
    target.ivScrollBottom = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_scroll_bottom, "field 'ivScrollBottom'"), R.id.iv_scroll_bottom, "field 'ivScrollBottom'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind set, so any access after unbind sees null rather than a
    // view from the old layout.
    target.mStateView = null;
    target.mBtnBack = null;
    target.mScrollView = null;
    target.mPlayer = null;
    target.mIvZone = null;
    target.mIvControl = null;
    target.mIvSwitch = null;
    target.mWvZone = null;
    target.mSpark = null;
    target.mTvNum = null;
    target.ivScrollBottom = null;
  }
}
