/*
 * Binds the four views of a TeacherTalkReplyActivity by resource id into its fields and clears
 * them again. bind must run before any of those fields is read, and after unbind they are all
 * null.
 */
package com.fennorix.psdapp.teacher.teacherspeak.articleinfo;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class TeacherTalkReplyActivity$$ViewBinder<T extends TeacherTalkReplyActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails instead of returning null when the id is not in the inflated
        // layout, and the quoted text names the field in that failure message. castView then casts
        // the view to the field's declared type.
        target.btnReplySend = finder.castView((View) finder.findRequiredView(source, R.id.btn_reply_send, "field 'btnReplySend'"), R.id.btn_reply_send, "field 'btnReplySend'");
        target.tvClose = finder.castView((View) finder.findRequiredView(source, R.id.tv_close, "field 'tvClose'"), R.id.tv_close, "field 'tvClose'");
        target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.etRelyContent = finder.castView((View) finder.findRequiredView(source, R.id.et_reply_comment_content, "field 'etRelyContent'"), R.id.et_reply_comment_content, "field 'etRelyContent'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the references lets the views be collected once the activity is gone; reading a
        // field after this gives null.
        target.btnReplySend = null;
        target.tvClose = null;
        target.tvTitle = null;
        target.etRelyContent = null;
    }
}
