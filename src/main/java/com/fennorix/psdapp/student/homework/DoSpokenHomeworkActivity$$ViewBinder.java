/*
 * Binds the two views of DoSpokenHomeworkActivity by resource id. bind finds each required view in
 * source and casts it into the matching field of the target; unbind sets both fields back to null.
 * The text passed with each id names the field being filled, for the finder to use when a view is
 * absent or of the wrong type.
 */
package com.fennorix.psdapp.student.homework;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;

public class DoSpokenHomeworkActivity$$ViewBinder<T extends com.fennorix.psdapp.student.homework.DoSpokenHomeworkActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The spoken-question list is bound first, then the submit button.
    view = finder.findRequiredView(source, R.id.lv_spoken, "field 'mLvSpoken'");
    target.mLvSpoken = (RefreshListViewL) finder.castView(view, R.id.lv_spoken, "field 'mLvSpoken'");
    view = finder.findRequiredView(source, R.id.iv_submit_homework, "field 'mIvSubmitHomework'");
    target.mIvSubmitHomework = (Button) finder.castView(view, R.id.iv_submit_homework, "field 'mIvSubmitHomework'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to its views after unbinding.
    target.mLvSpoken = null;
    target.mIvSubmitHomework = null;
  }
}
