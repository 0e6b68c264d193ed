/*
 * Looks up the spoken list and the submit button by id in the source view tree and casts each into
 * the activity's field. Unbind clears both fields. findRequiredView fails when either id is
 * missing from the layout.
 */
package com.fennorix.psdapp.ui.activity.homework.student;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class DoSpokenHomeworkActivity$$ViewBinder<T extends DoSpokenHomeworkActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_spoken, "field 'mLvSpoken'");
    target.mLvSpoken = finder.castView(view, R.id.lv_spoken, "field 'mLvSpoken'");
    view = finder.findRequiredView(source, R.id.iv_submit_homework, "field 'mIvSubmitHomework'");
    target.mIvSubmitHomework = finder.castView(view, R.id.iv_submit_homework, "field 'mIvSubmitHomework'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to its views once unbinding happens.
    target.mLvSpoken = null;
    target.mIvSubmitHomework = null;
  }
}
