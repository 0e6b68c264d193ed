/*
 * Connects ParentSignShareActivity's close icon, share icon, cancel button and homework name text
 * to their views. bind finds each required id in source through the finder and casts it to the
 * field's type, and unbind sets all four fields back to null.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class ParentSignShareActivity$$ViewBinder<T extends com.fennorix.psdapp.ui.activity.homework.teacher.ParentSignShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The field name is passed along so a missing view can be reported by name.
    target.mIvCancel = finder.castView((View) finder.findRequiredView(source, R.id.iv_share_cancel, "field 'mIvCancel'"), R.id.iv_share_cancel, "field 'mIvCancel'");
    target.mIvShare = finder.castView((View) finder.findRequiredView(source, R.id.iv_share, "field 'mIvShare'"), R.id.iv_share, "field 'mIvShare'");
    target.mBtnCancel = finder.castView((View) finder.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel'"), R.id.btn_cancel, "field 'mBtnCancel'");
    target.mTvName = finder.castView((View) finder.findRequiredView(source, R.id.tv_share_name, "field 'mTvName'"), R.id.tv_share_name, "field 'mTvName'");
  }

  @Override
  public void unbind(T target) {
    target.mIvCancel = null;
    target.mIvShare = null;
    target.mBtnCancel = null;
    target.mTvName = null;
  }
}
