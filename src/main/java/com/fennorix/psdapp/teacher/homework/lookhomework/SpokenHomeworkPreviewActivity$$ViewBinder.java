/*
 * Copies three views of a SpokenHomeworkPreviewActivity, found by resource id in the source, into
 * its bound fields: the preview list, the name text and the title bar. findRequiredView fails with
 * the quoted field description when an id is missing, and castView checks each view against its
 * field's type.
 */
package com.fennorix.psdapp.teacher.homework.lookhomework;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;

public class SpokenHomeworkPreviewActivity$$ViewBinder<T extends com.fennorix.psdapp.teacher.homework.lookhomework.SpokenHomeworkPreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_spoken_homework_preview, "field 'mLvSpokenHomeworkPreview'");
    target.mLvSpokenHomeworkPreview = finder.castView(view, R.id.lv_spoken_homework_preview, "field 'mLvSpokenHomeworkPreview'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.ac_title, "field 'tvAcTitle'");
    target.tvAcTitle = finder.castView(view, R.id.ac_title, "field 'tvAcTitle'");
  }

  /**
   * Clears the same three fields, so the target holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mLvSpokenHomeworkPreview = null;
    target.tvName = null;
    target.tvAcTitle = null;
  }
}
