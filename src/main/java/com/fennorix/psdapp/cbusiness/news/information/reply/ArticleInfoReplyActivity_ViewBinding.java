/*
 * Finds the activity's three views by id in the given root view and assigns them to its
 * package-private fields. The lookup fails if an id is missing or has the wrong view type. unbind
 * clears those fields and the stored target.
 */
package com.fennorix.psdapp.cbusiness.news.information.reply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;

public class ArticleInfoReplyActivity_ViewBinding implements Unbinder {
  private ArticleInfoReplyActivity target;

  @UiThread
  public ArticleInfoReplyActivity_ViewBinding(ArticleInfoReplyActivity target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.btnReplySend = Utils.findRequiredViewAsType(source, R.id.btn_reply_send, "field 'btnReplySend'", TextView.class);
    target.etRelyContent = Utils.findRequiredViewAsType(source, R.id.et_reply_comment_content, "field 'etRelyContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleInfoReplyActivity target = this.target;
    // A second unbind throws because the target reference is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.btnReplySend = null;
    target.etRelyContent = null;
  }
}
