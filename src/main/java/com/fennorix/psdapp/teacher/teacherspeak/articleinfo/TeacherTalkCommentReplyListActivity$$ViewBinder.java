/*
 * Binds five views from the reply-list layout into the activity's fields and clears them again on
 * unbind. bind runs one lookup per field by resource id and casts each view to the field's
 * declared type.
 */
package com.fennorix.psdapp.teacher.teacherspeak.articleinfo;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class TeacherTalkCommentReplyListActivity$$ViewBinder<T extends TeacherTalkCommentReplyListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup is required: the quoted field name is the text ButterKnife puts in its error
        // when the id is missing from the layout.
        target.mListview = finder.castView((View) finder.findRequiredView(source, R.id.listview, "field 'mListview'"), R.id.listview, "field 'mListview'");
        target.mStateView = finder.castView((View) finder.findRequiredView(source, R.id.page_state_view, "field 'mStateView'"), R.id.page_state_view, "field 'mStateView'");
        target.mTvComment = finder.castView((View) finder.findRequiredView(source, R.id.tv_comment, "field 'mTvComment'"), R.id.tv_comment, "field 'mTvComment'");
        target.mTvReplyCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_reply_count, "field 'mTvReplyCount'"), R.id.tv_reply_count, "field 'mTvReplyCount'");
        target.mBtnBack = finder.castView((View) finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'"), R.id.btn_back, "field 'mBtnBack'");
    }
    @Override public void unbind(T target) {
        // Setting every field to null drops the activity's references to its views once it is
        // unbound.
        target.mListview = null;
        target.mStateView = null;
        target.mTvComment = null;
        target.mTvReplyCount = null;
        target.mBtnBack = null;
    }
}
