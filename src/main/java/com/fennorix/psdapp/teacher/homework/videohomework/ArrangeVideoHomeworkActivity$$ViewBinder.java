/*
 * On bind, connects the activity's mViewPager field to the view with id vp_video_homework.
 * ButterKnife fails with a message naming the field if that view is missing or has the wrong type.
 * On unbind, the field is cleared.
 */
package com.fennorix.psdapp.teacher.homework.videohomework;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class ArrangeVideoHomeworkActivity$$ViewBinder<T extends com.fennorix.psdapp.teacher.homework.videohomework.ArrangeVideoHomeworkActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_video_homework, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.vp_video_homework, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
  }
}
