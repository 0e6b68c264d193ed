/*
 * Callbacks that CommentReplyListPresenter uses to update a comment list screen: it either
 * replaces or appends flattened comment rows, or reports an empty list, the end of the data, an
 * error or a deletion.
 */
package com.fennorix.psdapp.cbusiness.news.information.reply;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.cbusiness.news.information.CommentBusiness;

import java.util.List;

/**
 * 这是一个评论列表的View
 */
public interface CommentReplyListView extends IBaseView {
    /**
     * count is the server's total-count string, passed on unchanged.
     */
    void showRefreshedReplies(List<CommentBusiness> replies, String count);

    void appendReplies(List<CommentBusiness> replies, String count);

    void onLoadError();

    void onNoMoreData();

    void showLoading();

    void showEmptyState();

    void showAdError();

    /**
     * 删除评论成功
     */
    public void onDeleteSuccess();
}
