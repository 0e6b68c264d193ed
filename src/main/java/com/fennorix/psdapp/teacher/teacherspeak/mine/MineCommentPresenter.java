/*
 * Loads one page of the user's comments of a given type and deletes a single comment, reporting
 * each result to a MineCommentView. loadReplies keeps the page number in the page field. For
 * "loadmore" it moves the number forward before the request and back if the page is empty or
 * fails. Any other action resets it to 1, so the same counter serves both tabs.
 */
package com.fennorix.psdapp.teacher.teacherspeak.mine;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean.TeacherTalkPostReplyInfo;

import java.util.List;

public class MineCommentPresenter extends BasePresenter {
    private MineCommentView view;
    /**
     * Last requested page, counted from 1, shared by every loadReplies call on this presenter.
     */
    private int page = 1;

    public MineCommentPresenter(Context context, MineCommentView baseView) {
        super(context, baseView);
        this.view = baseView;
    }

    public void loadReplies(final String type, final String action) {

        if (action.equals("loadmore")) {
            // Example: after pages 1 and 2 are shown, a load-more asks for page 3; if that comes
            // back empty or fails, page returns to 2, so the next load-more asks for 3 again.
            page += 1;
        } else {
            page = 1;
        }
        RequestParams rp = ResBox.commonRequestParams();
        rp.put("currPage", page);
        rp.put("type", type);
        // Page size is sent as the text "10", while currPage is sent as a number.
        rp.put("pageSize", "10");

        ApiHttpClient.get(context, ResBox.getInstance().getUserReplys(), rp, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                List<TeacherTalkPostReplyInfo> replyList = response.getAsList("replyList", TeacherTalkPostReplyInfo.class);
                // An empty result on refresh shows the empty page; on load-more it means the last
                // page was already reached.
                if (Util.isEmpty(replyList)) {
                    if (action.equals("loadmore")) {
                        view.showNoMoreData();
                        page--;
                    } else {
                        view.showEmptyPage();
                    }
                } else {
                    if (action.equals("loadmore")) {
                        view.showMoreData(replyList);
                    } else {
                        view.showRefreshData(replyList);
                    }
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                if (action.equals("loadmore")) {
                    view.showLoadFail();
                    page--;
                } else {
                    view.showErrorPage();
                }
            }

            @Override
            public void onStart() {
                // Only an exact "refreshdata" shows the loading page; load-more requests keep the
                // list on screen.
                if (action.equals("refreshdata")) {
                    view.showLoading();
                }
            }
        });
    }

    /**
     * 删除评论
     *
     * @param postId 要删除的评论id
     * @param type
     */
    public void deleteReply(long postId, String type) {
        RequestParams params = ResBox.commonRequestParams();
        // The comment id goes under the key commonId, along with the type the caller passes.
        params.put("commonId", postId);
        params.put("type", type);

        ApiHttpClient.post(context, ResBox.getInstance().userDeletePostReply(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                view.onDeleteSuccess();
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                view.onDeleteFail();
                view.showToast("删除失败");
            }

        });
    }

}
