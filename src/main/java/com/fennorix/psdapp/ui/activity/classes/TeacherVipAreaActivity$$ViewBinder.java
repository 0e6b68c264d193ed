/*
 * Connects a TeacherVipAreaActivity to its layout. bind finds five required views by id: the list,
 * the empty-state view, the contribution total text and its row, and the dialog trigger image. It
 * assigns each view to its activity field, and unbind clears all five fields.
 */
package com.fennorix.psdapp.ui.activity.classes;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.ui.view.common.EmptyDataView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;

public class TeacherVipAreaActivity$$ViewBinder<T extends TeacherVipAreaActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mLvTeacherVipArea = (RefreshListViewL) finder.castView((View) finder.findRequiredView(source, R.id.lv_teacher_vip_area, "field 'mLvTeacherVipArea'"), R.id.lv_teacher_vip_area, "field 'mLvTeacherVipArea'");
    target.mEmptyView = (EmptyDataView) finder.castView((View) finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'"), R.id.empty_view, "field 'mEmptyView'");
    // Unlike the first two lines, these three calls have no explicit cast. The declared type of
    // each field fixes the type castView returns.
    target.tvContributioncXuemi = finder.castView((View) finder.findRequiredView(source, R.id.tv_xuemi, "field 'tvContributioncXuemi'"), R.id.tv_xuemi, "field 'tvContributioncXuemi'");
    target.llContributincXuemi = finder.castView((View) finder.findRequiredView(source, R.id.ll_con_xuemi, "field 'llContributincXuemi'"), R.id.ll_con_xuemi, "field 'llContributincXuemi'");
    target.ivZZTDialog = finder.castView((View) finder.findRequiredView(source, R.id.iv_zzt_dialog, "field 'ivZZTDialog'"), R.id.iv_zzt_dialog, "field 'ivZZTDialog'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field drops the activity's references to the views once it unbinds.
    target.mLvTeacherVipArea = null;
    target.mEmptyView = null;
    target.tvContributioncXuemi = null;
    target.llContributincXuemi = null;
    target.ivZZTDialog = null;
  }
}
