/*
 * Connects the reading-homework screen to its layout. bind looks up thirteen views by resource id
 * in the given source and stores each one in the matching package-visible field of the activity.
 * unbind sets those same thirteen fields back to null. The two methods must stay in step, so a
 * field added to one needs a matching line in the other.
 */
package com.fennorix.psdapp.ui.activity.homework.student;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

/**
 * The type parameter lets this binder accept the activity or any subclass of it. The two image
 * views that the activity finds itself with findViewById are not handled here.
 */
public class DoReadingActivity$$ViewBinder<T extends com.fennorix.psdapp.ui.activity.homework.student.DoReadingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required. If an id is absent from source, findRequiredView fails with the quoted
   * field description instead of leaving the field null. castView then converts the view to the
   * field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.back_btn, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.player_view, "field 'mPlayer'");
    target.mPlayer = finder.castView(view, R.id.player_view, "field 'mPlayer'");
    view = finder.findRequiredView(source, R.id.ll_reading_title, "field 'mLlReadingTitle'");
    target.mLlReadingTitle = finder.castView(view, R.id.ll_reading_title, "field 'mLlReadingTitle'");
    view = finder.findRequiredView(source, R.id.ll_reading, "field 'mLlReadingContent'");
    target.mLlReadingContent = finder.castView(view, R.id.ll_reading, "field 'mLlReadingContent'");
    view = finder.findRequiredView(source, R.id.wv_reading, "field 'mWvReading'");
    target.mWvReading = finder.castView(view, R.id.wv_reading, "field 'mWvReading'");
    view = finder.findRequiredView(source, R.id.iv_reading_speech, "field 'mIvSpeech'");
    target.mIvSpeech = finder.castView(view, R.id.iv_reading_speech, "field 'mIvSpeech'");
    view = finder.findRequiredView(source, R.id.iv_reading_record, "field 'mIvRecord'");
    target.mIvRecord = finder.castView(view, R.id.iv_reading_record, "field 'mIvRecord'");
    view = finder.findRequiredView(source, R.id.iv_reading_upload, "field 'mIvUpload'");
    target.mIvUpload = finder.castView(view, R.id.iv_reading_upload, "field 'mIvUpload'");
    view = finder.findRequiredView(source, R.id.chronometer, "field 'mChroTime'");
    target.mChroTime = finder.castView(view, R.id.chronometer, "field 'mChroTime'");
    view = finder.findRequiredView(source, R.id.wavereading, "field 'mReadingView'");
    target.mReadingView = finder.castView(view, R.id.wavereading, "field 'mReadingView'");
    view = finder.findRequiredView(source, R.id.page_state_view, "field 'mPageState'");
    target.mPageState = finder.castView(view, R.id.page_state_view, "field 'mPageState'");
    view = finder.findRequiredView(source, R.id.rl_all, "field 'mRlAll'");
    target.mRlAll = finder.castView(view, R.id.rl_all, "field 'mRlAll'");
    view = finder.findRequiredView(source, R.id.tv_record_watch, "field 'mTvHint'");
    target.mTvHint = finder.castView(view, R.id.tv_record_watch, "field 'mTvHint'");
  }

  /**
   * Clears every bound reference so the activity no longer holds its views after unbinding. It
   * does not change any view.
   */
  @Override public void unbind(T target) {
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
