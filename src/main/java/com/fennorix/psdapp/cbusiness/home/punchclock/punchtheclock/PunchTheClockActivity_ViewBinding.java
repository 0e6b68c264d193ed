/*
 * Binds each @BindView field of PunchTheClockActivity to the view with its layout id, and clears
 * those fields again on unbind. It is constructed with the activity and a root view to search;
 * unbind is valid once, and a second call throws.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.punchtheclock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.player.view.PlayerAudioView;
import com.fennorix.psdapp.common.widget.NavigationTitleBar;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class PunchTheClockActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind, which sets it to null to mark the bindings as cleared.
   */
  private PunchTheClockActivity target;

  @UiThread
  public PunchTheClockActivity_ViewBinding(PunchTheClockActivity target, View source) {
    // findRequiredViewAsType fails if an id is missing from source or its view has another type,
    // so every one of these views must be in the layout.
    this.target = target;

    target.mLlBlock = Utils.findRequiredViewAsType(source, R.id.ll_block, "field 'mLlBlock'", LinearLayout.class);
    target.mNTBTitle = Utils.findRequiredViewAsType(source, R.id.ntb_title, "field 'mNTBTitle'", NavigationTitleBar.class);
    target.mPlayerAudio = Utils.findRequiredViewAsType(source, R.id.play_audio_view, "field 'mPlayerAudio'", PlayerAudioView.class);
    target.mTvDailySentence = Utils.findRequiredViewAsType(source, R.id.tv_daily_sentence, "field 'mTvDailySentence'", TextView.class);
    target.mChronometerTime = Utils.findRequiredViewAsType(source, R.id.chronometer_time, "field 'mChronometerTime'", Chronometer.class);
    target.mChroTime01 = Utils.findRequiredViewAsType(source, R.id.cht_time, "field 'mChroTime01'", Chronometer.class);
    target.tvSlash = Utils.findRequiredViewAsType(source, R.id.tv_slash, "field 'tvSlash'", TextView.class);
    target.mIvBackGroundView = Utils.findRequiredViewAsType(source, R.id.iv_background_view, "field 'mIvBackGroundView'", ImageView.class);
    target.mLlStartVoice = Utils.findRequiredViewAsType(source, R.id.ll_start_voice_btn, "field 'mLlStartVoice'", LinearLayout.class);
    target.mLlEndVoice = Utils.findRequiredViewAsType(source, R.id.ll_end_voice_btn, "field 'mLlEndVoice'", LinearLayout.class);
    target.mLlPlayVoice = Utils.findRequiredViewAsType(source, R.id.ll_play_voice_btn, "field 'mLlPlayVoice'", LinearLayout.class);
    target.mTvVoiceStatus = Utils.findRequiredViewAsType(source, R.id.tv_voice_status, "field 'mTvVoiceStatus'", TextView.class);
    target.mTvRestartVoice = Utils.findRequiredViewAsType(source, R.id.tv_restart_voice, "field 'mTvRestartVoice'", TextView.class);
    target.mIvRecords = Utils.findRequiredViewAsType(source, R.id.iv_records_generated, "field 'mIvRecords'", ImageView.class);
    target.mPageState = Utils.findRequiredViewAsType(source, R.id.page_state, "field 'mPageState'", PageStateView.class);
    target.mLottieView = Utils.findRequiredViewAsType(source, R.id.lottie_view, "field 'mLottieView'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PunchTheClockActivity target = this.target;
    // A second unbind reaches this check with target already null and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point every bound field of the activity is null, so any activity code that runs
    // later sees null views.
    target.mLlBlock = null;
    target.mNTBTitle = null;
    target.mPlayerAudio = null;
    target.mTvDailySentence = null;
    target.mChronometerTime = null;
    target.mChroTime01 = null;
    target.tvSlash = null;
    target.mIvBackGroundView = null;
    target.mLlStartVoice = null;
    target.mLlEndVoice = null;
    target.mLlPlayVoice = null;
    target.mTvVoiceStatus = null;
    target.mTvRestartVoice = null;
    target.mIvRecords = null;
    target.mPageState = null;
    target.mLottieView = null;
  }
}
