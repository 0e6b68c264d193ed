/*
 * Connects the activity's view fields to the views found by id in a source view, and clears them
 * again. The constructor looks up each id and casts the view to the field's type. unbind sets
 * every field to null and forgets the target. The fields and ids here must match those declared
 * with @BindView in StudentReadingZoneActivity.
 */
package com.fennorix.psdapp.student.homework;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.like.SparkButton;
import com.fennorix.psdapp.common.widget.RotateCircleImageView;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.fennorix.psdapp.student.homework.view.OverScrollView;
import com.fennorix.psdapp.student.homework.view.StuReadingZoneRecordLayout;
import com.fennorix.psdapp.student.homework.view.VoicePlayerView;

public class StudentReadingZoneActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; it becomes null once unbind has run, which is how a
   * second call is detected.
   */
  private StudentReadingZoneActivity target;

  @UiThread
  public StudentReadingZoneActivity_ViewBinding(StudentReadingZoneActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or the view has a
    // different type; the quoted field name appears in that error message.
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.page_state_view, "field 'mStateView'", PageStateView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'mIvBack'", ImageView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", OverScrollView.class);
    target.mPlayer = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'mPlayer'", VoicePlayerView.class);
    target.mIvZone = Utils.findRequiredViewAsType(source, R.id.iv_reading_zone, "field 'mIvZone'", RotateCircleImageView.class);
    target.mIvControl = Utils.findRequiredViewAsType(source, R.id.iv_reading_zone_control, "field 'mIvControl'", ImageView.class);
    target.mIvSwitch = Utils.findRequiredViewAsType(source, R.id.iv_reading_zone_switch, "field 'mIvSwitch'", ImageView.class);
    target.mWvZone = Utils.findRequiredViewAsType(source, R.id.wv_reading_zone, "field 'mWvZone'", WebView.class);
    target.mSpark = Utils.findRequiredViewAsType(source, R.id.btn_spark, "field 'mSpark'", SparkButton.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_praise_num, "field 'mTvNum'", TextView.class);
    // Every field of the activity that is bound by id is assigned here, so the activity can use
    // them right after binding.
    target.mRecordLayout = Utils.findRequiredViewAsType(source, R.id.recordlayout, "field 'mRecordLayout'", StuReadingZoneRecordLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentReadingZoneActivity target = this.target;
    // A second unbind throws IllegalStateException instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so this binding no longer holds a reference to the
    // activity.
    this.target = null;

    // After unbind, each of the activity's view fields reads null, so any later use of them fails.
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
