/*
 * Callbacks MineCommentPresenter uses to report refresh outcomes, load-more outcomes with their
 * page of data, and delete outcomes; showToast comes through IBaseView.
 */
package com.fennorix.psdapp.teacher.teacherspeak.mine;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean.TeacherTalkPostReplyInfo;

import java.util.List;

public interface MineCommentView extends IBaseView {
    void showLoading();

    void showLoadFail();

    void showErrorPage();

    void showNoMoreData();

    void showEmptyPage();

    void showMoreData(List<TeacherTalkPostReplyInfo> replyList);

    void showRefreshData(List<TeacherTalkPostReplyInfo> replyList);

    void onDeleteFail();

    void onDeleteSuccess();
}
