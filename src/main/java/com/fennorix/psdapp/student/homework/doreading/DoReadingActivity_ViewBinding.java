/*
 * Wires DoReadingActivity's view fields to the views of an inflated layout, and later clears them.
 * The constructor looks up each id under the given root view, casts the view to the field's
 * declared type and assigns it straight into the activity's fields, so those fields must be
 * reachable from this class in the same package. unbind() undoes that exactly once, and the target
 * reference serves as the "still bound" flag.
 */
package com.fennorix.psdapp.student.homework.doreading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.fennorix.psdapp.student.homework.view.PlayerView;
import com.fennorix.psdapp.student.homework.view.WaveReadingView;

public class DoReadingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only from construction until the first unbind(), which checks it to reject a second
   * call.
   */
  private DoReadingActivity target;

  @UiThread
  public DoReadingActivity_ViewBinding(DoReadingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field if the id is missing or
    // the view has a different type, so every one of these ids must exist in the layout the
    // activity inflates.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'mIvBack'", ImageView.class);
    target.mPlayer = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'mPlayer'", PlayerView.class);
    target.mLlReadingTitle = Utils.findRequiredViewAsType(source, R.id.ll_reading_title, "field 'mLlReadingTitle'", RelativeLayout.class);
    target.mLlReadingContent = Utils.findRequiredViewAsType(source, R.id.ll_reading, "field 'mLlReadingContent'", LinearLayout.class);
    target.mWvReading = Utils.findRequiredViewAsType(source, R.id.wv_reading, "field 'mWvReading'", WebView.class);
    target.mIvSpeech = Utils.findRequiredViewAsType(source, R.id.iv_reading_speech, "field 'mIvSpeech'", ImageView.class);
    target.mIvRecord = Utils.findRequiredViewAsType(source, R.id.iv_reading_record, "field 'mIvRecord'", ImageView.class);
    target.mIvUpload = Utils.findRequiredViewAsType(source, R.id.iv_reading_upload, "field 'mIvUpload'", ImageView.class);
    target.mChroTime = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'mChroTime'", Chronometer.class);
    target.mReadingView = Utils.findRequiredViewAsType(source, R.id.wavereading, "field 'mReadingView'", WaveReadingView.class);
    target.mPageState = Utils.findRequiredViewAsType(source, R.id.page_state_view, "field 'mPageState'", PageStateView.class);
    target.mRlAll = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'mRlAll'", RelativeLayout.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_record_watch,"field 'mTvHint'",TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoReadingActivity target = this.target;
    // A second unbind() ends here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views, so the view tree is no
    // longer reachable through the activity after unbinding.
    target.mIvBack = null;
    target.mPlayer = null;
    target.mLlReadingTitle = null;
    target.mLlReadingContent = null;
    target.mWvReading = null;
    target.mIvSpeech = null;
    target.mIvRecord = null;
    target.mIvUpload = null;
    target.mChroTime = null;
    target.mReadingView = null;
    target.mPageState = null;
    target.mRlAll = null;
    target.mTvHint = null;
  }
}
