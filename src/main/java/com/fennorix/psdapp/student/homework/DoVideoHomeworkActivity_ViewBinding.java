/*
 * Binds the views of DoVideoHomeworkActivity for ButterKnife. The constructor looks up each
 * required view under the given root and stores it in the matching activity field. unbind later
 * sets those fields back to null. The target field marks whether the bindings are live, so unbind
 * works once.
 */
package com.fennorix.psdapp.student.homework;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class DoVideoHomeworkActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only from construction until the first unbind; unbind reads it to detect a repeated
   * call.
   */
  private DoVideoHomeworkActivity target;

  @UiThread
  public DoVideoHomeworkActivity_ViewBinding(DoVideoHomeworkActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view has a different type, and
    // the quoted field name goes into that error message. The layout must therefore contain all
    // nine views with these types.
    target.mTvStudyTime = Utils.findRequiredViewAsType(source, R.id.tv_study_time, "field 'mTvStudyTime'", TextView.class);
    target.mTvSubjectName = Utils.findRequiredViewAsType(source, R.id.tv_subject_name, "field 'mTvSubjectName'", TextView.class);
    target.mTvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'mTvVideoTitle'", TextView.class);
    target.mTvDeadlineTime = Utils.findRequiredViewAsType(source, R.id.tv_deadlineTime, "field 'mTvDeadlineTime'", TextView.class);
    target.mBtnSubmitHomework = Utils.findRequiredViewAsType(source, R.id.btn_submit_homework, "field 'mBtnSubmitHomework'", Button.class);
    target.mTvZZTVip = Utils.findRequiredViewAsType(source, R.id.tv_zzt_vip, "field 'mTvZZTVip'", TextView.class);
    target.mPageState = Utils.findRequiredViewAsType(source, R.id.page_state, "field 'mPageState'", PageStateView.class);
    target.mLlVideo = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'mLlVideo'", LinearLayout.class);
    target.mRlToKeHai = Utils.findRequiredViewAsType(source, R.id.rl_to_kehai, "field 'mRlToKeHai'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoVideoHomeworkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched, so a second unbind stops at the check above instead
    // of running again.
    this.target = null;

    // Releases the activity's references to the views of this layout.
    target.mTvStudyTime = null;
    target.mTvSubjectName = null;
    target.mTvVideoTitle = null;
    target.mTvDeadlineTime = null;
    target.mBtnSubmitHomework = null;
    target.mTvZZTVip = null;
    target.mPageState = null;
    target.mLlVideo = null;
    target.mRlToKeHai = null;
  }
}
