/*
 * A Butter Knife view binding for the article detail screen. The constructor looks up each view by
 * id in the source view and assigns it to the matching field of the target activity. unbind later
 * clears those fields and the link to the activity. The constructor must run before the activity
 * uses any bound field, and unbind may run only once per binding.
 */
package com.fennorix.psdapp.cbusiness.news.information.articleinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.widget.NavigationTitleBar;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class ArticleInfoActivity_ViewBinding implements Unbinder {
    private ArticleInfoActivity target;

    @UiThread
    public ArticleInfoActivity_ViewBinding(ArticleInfoActivity target, View source) {
        this.target = target;
        target.mTNBTitle = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTNBTitle'", NavigationTitleBar.class);
        target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", RefreshListViewL.class);
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.page_state_view, "field 'mStateView'", PageStateView.class);
        target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTvComment'", TextView.class);
        target.mIvLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'mIvLike'", ImageView.class);
        target.mIvTransmit = Utils.findRequiredViewAsType(source, R.id.iv_transmit, "field 'mIvTransmit'", ImageView.class);
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the target into a local variable before the check, so the field can be cleared
        // first and the views still released through the local reference.
        ArticleInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling the target first makes a second unbind call hit the "already cleared"
            // exception instead of silently running again.
            this.target = null;

            target.mTNBTitle = null;
            target.mListview = null;
            target.mStateView = null;
            target.mTvComment = null;
            target.mIvLike = null;
            target.mIvTransmit = null;
            target.relativeLayout = null;
        }
    }
}
