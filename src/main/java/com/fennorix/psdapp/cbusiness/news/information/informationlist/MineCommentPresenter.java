/*
 * Pages through the current user's replies of one type, ten per request, and sends each outcome to
 * MineCommentView; it can also delete one reply. The page counter lives across calls. A "load"
 * action advances it before the request and rolls it back when that page comes back empty or
 * fails. Any other action resets it to 1. Each callback branches on the same action string, so
 * refresh and load-more results reach different view methods.
 */
package com.fennorix.psdapp.cbusiness.news.information.informationlist;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.news.information.reply.ArticleInfoPostReplyInfo;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.List;

public class MineCommentPresenter extends BasePresenter {

    private MineCommentView view;
    /**
     * 1-based page number of the last page asked for; it is kept in step with what the view shows
     * by the rollbacks in the callbacks below.
     */
    private int page = 1;

    public MineCommentPresenter(Context context, MineCommentView view) {
        super(context, view);
        this.view = view;
    }

    /**
     * Only the exact string "load" pages forward; any other value restarts at page 1. Example:
     * after a refresh and two loads, page is 3; another "load" asks for page 4, and if that page
     * is empty, page drops back to 3 so the next load asks for page 4 again.
     */
    public void loadReplies(String type, final String action) {
        if (action.equals("load")){
            page++;
        } else {
            page = 1;
        }
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("type", type);
        params.put("page", Util.toString(page));
        params.put("per-page", "10");
        OkHttp3Utils.get(context, ResBox.getInstance().getUserReplys(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                List<ArticleInfoPostReplyInfo> replies = httpResponse.getDataList(ArticleInfoPostReplyInfo.class);
                if (Util.isEmpty(replies)){
                    if (action.equals("load")){
                        view.onNoMoreData();
                        // Undoing the increment keeps the counter on the last page that had data,
                        // so a later load retries the same page instead of skipping one.
                        page--;
                    } else {
                        view.onEmptyData();
                    }
                } else {
                    if (action.equals("load")){
                        view.onLoadMoreSuccess(replies);
                    } else {
                        view.onRefreshSuccess(replies);
                    }
                }
            }

            @Override
            public void onRequestFail(HttpResponse httpResponse) {
                if (action.equals("load")){
                    view.onLoadFail();
                    // Same rollback as for an empty page, so a failed load-more can be retried
                    // without skipping a page.
                    page--;
                } else {
                    view.onRefreshFail();
                }
            }

            @Override
            public void onStart() {
                // Only an exact "refresh" shows the loading state; other non-"load" actions reset
                // the page without it.
                if (action.equals("refresh")){
                    view.showLoading();
                }
            }
        });
    }

    /**
     * This sends a DELETE to the reply's URL with no parameters. A failure shows a toast.
     */
    public void deleteReply(long replyId, String type) {
        OkHttp3Utils.delete(context, ResBox.getInstance().userDeletePostReply(replyId),
                new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                view.onDeleteSuccess();
            }

            @Override
            public void onRequestFail(HttpResponse httpResponse) {
                view.showToast2("删除失败");
            }
        });
    }
}
