/*
 * Wires three views of SpokenHomeworkPreviewActivity through ButterKnife: the preview list, the
 * homework name text and the title bar. bind finds each one as a required view by its layout id,
 * casts it to the field's type and stores it on the target. unbind sets the same three fields back
 * to null, so the activity no longer holds the views.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.ui.view.common.ActivityTitleLayout;

public class SpokenHomeworkPreviewActivity$$ViewBinder<T extends SpokenHomeworkPreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_spoken_homework_preview, "field 'mLvSpokenHomeworkPreview'");
    target.mLvSpokenHomeworkPreview = (ListView) finder.castView(view, R.id.lv_spoken_homework_preview, "field 'mLvSpokenHomeworkPreview'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.ac_title, "field 'tvAcTitle'");
    target.tvAcTitle = (ActivityTitleLayout) finder.castView(view, R.id.ac_title, "field 'tvAcTitle'");
  }

  @Override public void unbind(T target) {
    target.mLvSpokenHomeworkPreview = null;
    target.tvName = null;
    target.tvAcTitle = null;
  }
}
