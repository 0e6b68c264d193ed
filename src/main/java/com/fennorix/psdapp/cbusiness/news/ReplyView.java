/*
 * Callbacks through which the comment-posting presenter reports whether a reply was accepted.
 */
package com.fennorix.psdapp.cbusiness.news;

import com.fennorix.android.mvp.IBaseView;

public interface ReplyView extends IBaseView {
    void onReplySuccess();
    void onReplyFail();
}
