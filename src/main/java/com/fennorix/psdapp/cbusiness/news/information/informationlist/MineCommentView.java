/*
 * Callbacks for the my-comments screen: loading, refresh and load-more results carrying reply
 * lists, their failures, empty, no-new and no-more states, and a delete success with no argument.
 */
package com.fennorix.psdapp.cbusiness.news.information.informationlist;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.cbusiness.news.information.reply.ArticleInfoPostReplyInfo;

import java.util.List;

/**
 * 我的评论：刷新、加载更多与删除的结果
 */
public interface MineCommentView extends IBaseView {
    void onNoMoreData();

    void onDeleteSuccess();

    void showLoading();

    void onRefreshFail();

    void onLoadFail();

    void onNoNewData();

    void onEmptyData();

    void onRefreshSuccess(List<ArticleInfoPostReplyInfo> replyInfos);

    void onLoadMoreSuccess(List<ArticleInfoPostReplyInfo> replyInfos);
}
