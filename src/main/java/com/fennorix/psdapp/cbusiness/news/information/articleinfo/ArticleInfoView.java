/*
 * Lists the callbacks ArticleInfoPresenter uses to report results. List callbacks take flattened
 * top-level and child reply entries; "load" and "refresh" failures and empty results each have
 * their own callback.
 */
package com.fennorix.psdapp.cbusiness.news.information.articleinfo;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.cbusiness.news.information.CommentBusiness;

import java.util.List;

/**
 * 文章详情页ui交互标准
 */

public interface ArticleInfoView extends IBaseView {

    void showComments(List<CommentBusiness> list);

    void appendComments(List<CommentBusiness> list);

    void onDeleteSucceeded();

    void showLoading();

    void showRefreshFailed();

    void showRefreshEmpty();

    void showPost(ArticleInfo articleInfo);

    void showShare(PostShareBusiness postShareBusiness);

    void onDeleteFailed();

    void showLoadFailed();

    void showLoadEmpty();

    void onPraiseFailed();

    void onPraiseSucceeded();

    void showError(String msg);
}
