/*
 * Copies views from an inflated layout into the fields of a BaseMineActivity. bind looks up six
 * views by resource id and casts each one to its field's type. unbind clears the same six fields
 * so the activity no longer holds the views.
 */
package com.fennorix.psdapp.teacher.teacherspeak.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.common.view.dialog.StudentPageStateView;

public class BaseMineActivity$$ViewBinder<T extends BaseMineActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field if its id is absent from
        // the bound layout, so all six ids must exist there.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'");
        target.mBtnBack = finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
        view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
        target.mListview = finder.castView(view, R.id.listview, "field 'mListview'");
        view = finder.findRequiredView(source, R.id.page_state_view, "field 'mStateView'");
        target.mStateView = finder.castView(view, R.id.page_state_view, "field 'mStateView'");
        view = finder.findRequiredView(source, R.id.tv_received, "field 'tvReceived'");
        target.tvReceived = finder.castView(view, R.id.tv_received, "field 'tvReceived'");
        view = finder.findRequiredView(source, R.id.tv_post, "field 'tvPost'");
        target.tvPost = finder.castView(view, R.id.tv_post, "field 'tvPost'");
    }

    @Override
    public void unbind(T target) {
        // Must clear exactly the fields bind sets; a field added to bind but not here keeps its
        // view after unbind.
        target.tvTitle = null;
        target.mBtnBack = null;
        target.mListview = null;
        target.mStateView = null;
        target.tvReceived = null;
        target.tvPost = null;
    }
}
