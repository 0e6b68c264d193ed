/*
 * Binds PracticeSubjectDetailActivity's view fields and its change-version click handler to a
 * layout, and clears them again. The constructor looks up each id in source and assigns the view
 * to the activity. unbind reverses this and may be called only once.
 */
package com.fennorix.psdapp.student.pk.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class PracticeSubjectDetailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private PracticeSubjectDetailActivity target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View changeVersionView;

  @UiThread
  public PracticeSubjectDetailActivity_ViewBinding(final PracticeSubjectDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is of another type, naming
    // the field in the message.
    target.mTlTitle = Utils.findRequiredViewAsType(source, R.id.tl_title, "field 'mTlTitle'", ActivityTitleLayout.class);
    target.mTvMaterVersion = Utils.findRequiredViewAsType(source, R.id.tv_mater_version, "field 'mTvMaterVersion'", TextView.class);
    target.mTvVolumeVersion = Utils.findRequiredViewAsType(source, R.id.tv_volume_version, "field 'mTvVolumeVersion'", TextView.class);
    target.mTvChangeVersion = Utils.findRequiredViewAsType(source, R.id.tv_change_version, "field 'mTvChangeVersion'", TextView.class);
    target.mGvPracticeLevel = Utils.findRequiredViewAsType(source, R.id.gv_practice_level, "field 'mGvPracticeLevel'", GridView.class);
    target.mPageState = Utils.findRequiredViewAsType(source, R.id.page_state, "field 'mPageState'", PageStateView.class);
    view = Utils.findRequiredView(source, R.id.rl_change_version, "method 'onClick'");
    changeVersionView = view;
    // The debouncing listener drops a click that follows another too quickly, so the picker is not
    // opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PracticeSubjectDetailActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTlTitle = null;
    target.mTvMaterVersion = null;
    target.mTvVolumeVersion = null;
    target.mTvChangeVersion = null;
    target.mGvPracticeLevel = null;
    target.mPageState = null;

    // Detaching the listener stops the row from calling the released activity.
    changeVersionView.setOnClickListener(null);
    changeVersionView = null;
  }
}
