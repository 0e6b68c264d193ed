/*
 * Binds the four views of ParentSignShareActivity to its fields through ButterKnife: the cancel
 * icon, the share icon, the cancel button and the name text.
 */
package com.fennorix.psdapp.teacher.homework.arrangehomework;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class ParentSignShareActivity$$ViewBinder<T extends ParentSignShareActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required by id and then cast to its field's type, ImageView, Button
   * or TextView. The field name is passed as the description used by the Finder.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_share_cancel, "field 'mIvCancel'");
    target.mIvCancel = (ImageView) finder.castView(view, R.id.iv_share_cancel, "field 'mIvCancel'");
    view = (View) finder.findRequiredView(source, R.id.iv_share, "field 'mIvShare'");
    target.mIvShare = (ImageView) finder.castView(view, R.id.iv_share, "field 'mIvShare'");
    view = (View) finder.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel'");
    target.mBtnCancel = (Button) finder.castView(view, R.id.btn_cancel, "field 'mBtnCancel'");
    view = (View) finder.findRequiredView(source, R.id.tv_share_name, "field 'mTvName'");
    target.mTvName = (TextView) finder.castView(view, R.id.tv_share_name, "field 'mTvName'");
  }

  /**
   * Sets every bound field back to null so the activity no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.mIvCancel = null;
    target.mIvShare = null;
    target.mBtnCancel = null;
    target.mTvName = null;
  }
}
