/*
 * Connects StudentClassHomepageActivity's title bar and refresh list fields to its layout and
 * releases them. The constructor looks up each view by id in the source view and fails if one is
 * missing or of the wrong type. unbind sets both fields and the stored target to null, so calling
 * it twice throws IllegalStateException.
 */
package com.fennorix.psdapp.student.classes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;

public class StudentClassHomepageActivity_ViewBinding implements Unbinder {
  private StudentClassHomepageActivity target;

  @UiThread
  public StudentClassHomepageActivity_ViewBinding(StudentClassHomepageActivity target,
      View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", ActivityTitleLayout.class);
    target.mLvClass = Utils.findRequiredViewAsType(source, R.id.lv_class, "field 'mLvClass'", RefreshListViewL.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentClassHomepageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mLvClass = null;
  }
}
