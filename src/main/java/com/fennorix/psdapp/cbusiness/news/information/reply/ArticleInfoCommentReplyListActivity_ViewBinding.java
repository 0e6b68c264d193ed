/*
 * Fills the activity's four @BindView fields by looking up each id in the source view. Each lookup
 * fails if a view is missing or of the wrong type. unbind clears the fields and may run only once
 * per binding.
 */
package com.fennorix.psdapp.cbusiness.news.information.reply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class ArticleInfoCommentReplyListActivity_ViewBinding implements Unbinder {
  private ArticleInfoCommentReplyListActivity target;

  @UiThread
  public ArticleInfoCommentReplyListActivity_ViewBinding(ArticleInfoCommentReplyListActivity target,
      View source) {
    this.target = target;

    // Each lookup takes the field name, which Butter Knife puts in its error when the id is absent
    // or the view can't be cast.
    target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", RefreshListViewL.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.page_state_view, "field 'mStateView'", PageStateView.class);
    target.mTvReplyCount = Utils.findRequiredViewAsType(source, R.id.tv_reply_count, "field 'mTvReplyCount'", TextView.class);
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleInfoCommentReplyListActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListview = null;
    target.mStateView = null;
    target.mTvReplyCount = null;
    target.mBtnBack = null;
  }
}
