/*
 * Connects PuzzleGameActivity's annotated view fields to their views in a given root view, and
 * clears them again. The constructor looks up each id, checks the view's type and assigns the
 * field; unbind drops the target and nulls every field.
 */
package com.fennorix.psdapp.student.puzzlegame;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.FZFontTextView;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class PuzzleGameActivity_ViewBinding implements Unbinder {
  private PuzzleGameActivity target;

  @UiThread
  public PuzzleGameActivity_ViewBinding(PuzzleGameActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is missing or the view has
    // another type, so layout changes must keep these ids and types.
    target.mLvGame = Utils.findRequiredViewAsType(source, R.id.lv_game, "field 'mLvGame'", ListView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", FZFontTextView.class);
    target.mIvAdd = Utils.findRequiredViewAsType(source, R.id.iv_tili_add, "field 'mIvAdd'", ImageView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.page_state_view, "field 'mStateView'", PageStateView.class);
    target.rlViews = Utils.findRequiredViewAsType(source, R.id.rl_views, "field 'rlViews'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PuzzleGameActivity target = this.target;
    // Unbinding twice is rejected, because the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvGame = null;
    target.mTvCount = null;
    target.mIvAdd = null;
    target.mStateView = null;
    target.rlViews = null;
  }
}
