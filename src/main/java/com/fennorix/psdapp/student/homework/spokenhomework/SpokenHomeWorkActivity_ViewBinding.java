/*
 * Binds SpokenHomeWorkActivity's annotated fields to views found by id in the given root, and
 * fails at once if a view is missing or has the wrong type. The back button's click is routed to
 * toSpokenBack. unbind nulls every bound field and removes that click listener, and it may be
 * called only once.
 */
package com.fennorix.psdapp.student.homework.spokenhomework;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.player.view.PlayerAudioView;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class SpokenHomeWorkActivity_ViewBinding implements Unbinder {
  private SpokenHomeWorkActivity target;

  /**
   * Kept so unbind can remove the click listener it set on the back button.
   */
  private View clickView;

  @UiThread
  public SpokenHomeWorkActivity_ViewBinding(final SpokenHomeWorkActivity target, View source) {
    this.target = target;

    View viewSource;
    // The description string is used in the error raised when the view is absent.
    viewSource = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'toSpokenBack'");
    target.mIvBack = Utils.castView(viewSource, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    clickView = viewSource;
    // The debouncing listener filters out repeated clicks delivered together before calling
    // toSpokenBack.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSpokenBack();
      }
    });
    // Each lookup finds the view and checks its type in one step; a mismatch fails with the quoted
    // field name.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mRippleView = Utils.findRequiredViewAsType(source, R.id.ripple_view, "field 'mRippleView'", RippleView.class);
    target.mTvAudioStatus = Utils.findRequiredViewAsType(source, R.id.tv_audio_status, "field 'mTvAudioStatus'", TextView.class);
    target.mPlayAloud = Utils.findRequiredViewAsType(source, R.id.play_read_aloud, "field 'mPlayAloud'", PlayerAudioView.class);
    target.mIvRecordAudio = Utils.findRequiredViewAsType(source, R.id.iv_record_audio, "field 'mIvRecordAudio'", ImageView.class);
    target.mIvPlayRecordAudio = Utils.findRequiredViewAsType(source, R.id.iv_record_play_audio, "field 'mIvPlayRecordAudio'", ImageView.class);
    target.mChtTime = Utils.findRequiredViewAsType(source, R.id.cht_time, "field 'mChtTime'", Chronometer.class);
    target.mRvQuestionSelect = Utils.findRequiredViewAsType(source, R.id.rv_question_select, "field 'mRvQuestionSelect'", RecyclerView.class);
    target.mTvCurrentAudioNum = Utils.findRequiredViewAsType(source, R.id.tv_current_audio_num, "field 'mTvCurrentAudioNum'", TextView.class);
    target.mTvAllAudioNum = Utils.findRequiredViewAsType(source, R.id.tv_all_audio_num, "field 'mTvAllAudioNum'", TextView.class);
    target.mIvNext = Utils.findRequiredViewAsType(source, R.id.iv_home_work_next, "field 'mIvNext'", ImageView.class);
    target.mBtnSubmitHomework = Utils.findRequiredViewAsType(source, R.id.iv_submit_homework, "field 'mBtnSubmitHomework'", Button.class);
    target.mPageView = Utils.findRequiredViewAsType(source, R.id.page_state_view, "field 'mPageView'", PageStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpokenHomeWorkActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, which makes any later unbind fail fast.
    this.target = null;

    target.mIvBack = null;
    target.mWebView = null;
    target.mRippleView = null;
    target.mTvAudioStatus = null;
    target.mPlayAloud = null;
    target.mIvRecordAudio = null;
    target.mIvPlayRecordAudio = null;
    target.mChtTime = null;
    target.mRvQuestionSelect = null;
    target.mTvCurrentAudioNum = null;
    target.mTvAllAudioNum = null;
    target.mIvNext = null;
    target.mBtnSubmitHomework = null;
    target.mPageView = null;

    // Removing the listener stops taps from reaching a screen whose fields are now null.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
