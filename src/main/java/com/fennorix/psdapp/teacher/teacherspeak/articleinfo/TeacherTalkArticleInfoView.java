/*
 * Callbacks the article presenter reports to its screen. Loading the first comment page and
 * loading later pages each have their own success and failure calls.
 */
package com.fennorix.psdapp.teacher.teacherspeak.articleinfo;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.cbusiness.news.information.articleinfo.PostShareBusiness;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean.TeacherTalkArticleInfo;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean.TeacherTalkCommentBusiness;

import java.util.List;

/**
 * What the article screen is told: the post, its comment pages, and the results of reporting,
 * deleting, praising, collecting, rewarding and sharing.
 */
public interface TeacherTalkArticleInfoView extends IBaseView {
    void showError(String error);

    void showArticleInfo(TeacherTalkArticleInfo postInfo);

    void showLoadingState();

    void hideLoadingState();

    void onCommentsRefreshed(List<TeacherTalkCommentBusiness> comments);

    void onCommentsLoaded(List<TeacherTalkCommentBusiness> comments);

    void onLoadFailed();

    void onRefreshFailed();

    void onNoMoreData();

    void onSubmitStart();

    void onDeleteSuccess();

    void onLikeSuccess();

    void onLikeFailed();

    /**
     * type is a String chosen by the caller; this interface gives it no fixed values.
     */
    void onOperationStart(String type);

    /**
     * The collect state comes back as a String flag rather than a boolean.
     */
    void onCollectResult(String favoriteFlag);

    /**
     * Carries the amount that was rewarded.
     */
    void onRewardSuccess(int rewardMoney);

    void showShareInfo(PostShareBusiness shareInfo);
}
