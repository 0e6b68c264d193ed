/*
 * Callbacks for one comment's reply list. Each page comes with the current reply count as text, so
 * the count shown can change from page to page.
 */
package com.fennorix.psdapp.teacher.teacherspeak.articleinfo;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean.TeacherTalkCommentBusiness;

import java.util.List;

/**
 * What the reply list of one comment is told: reply pages with the reply count, the load states
 * and a finished delete.
 */
public interface TeacherTalkCommentReplyListView extends IBaseView {
    void showLoading();

    void showEmpty();

    void showNoMoreData();

    void showLoadError();

    void showRefreshError();

    /**
     * countSize is a String, so it is shown as given without number parsing.
     */
    void showRefreshData(List<TeacherTalkCommentBusiness> replys, String countSize);

    void showLoadMoreData(List<TeacherTalkCommentBusiness> replys, String countSize);

    void onDeleteSuccess();
}
