/*
 * Callbacks for a view that clears its reply list and adds replies one at a time.
 */
package com.fennorix.psdapp.cbusiness.news.information.reply;

import com.fennorix.android.mvp.IBaseView;

public interface ArticleInfoCommentView extends IBaseView {

    void clearReplies();

    void addReply(ArticleInfoPostReplyInfo replyInfo);

}
