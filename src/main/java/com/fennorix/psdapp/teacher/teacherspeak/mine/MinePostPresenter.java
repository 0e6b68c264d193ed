/*
 * Fetches posts page by page from the getUserPosts endpoint, ten per page, and reports each
 * outcome to a MinePostView. loadPosts takes "refreshdata" or "loadmore": a refresh restarts at
 * page 1 and replaces the list, and a load more asks for the next page and appends it. The page
 * counter is the only state kept between calls.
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
import com.fennorix.psdapp.teacher.teacherspeak.mine.bean.MinePost;

import java.util.List;

public class MinePostPresenter extends BasePresenter {
    private MinePostView view;

    // current page; stepped back when a load more returns nothing or fails
    private int page = 1;

    public MinePostPresenter(Context context, final MinePostView baseView) {
        super(context, baseView);
        view = baseView;
    }

    /**
     * Example: page is 2 and a load more moves it to 3. If page 3 comes back empty or fails, page
     * returns to 2, so the next load more asks for page 3 again. Any type other than "loadmore"
     * resets page to 1.
     */
    public void loadPosts(final String type) {
        if (type.equals("loadmore"))
            page++;
        else
            page = 1;

        RequestParams params = ResBox.commonRequestParams();
        params.put("currPage", page);
        params.put("pageSize", "10");
        ApiHttpClient.get(context, ResBox.getInstance().getUserPosts(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                List<MinePost> posts = response.getAsList("postList", MinePost.class);
                if (Util.isEmpty(posts)) {
                    if (type.equals("loadmore")) {
                        view.showNoMoreData();
                        page--;
                    } else {
                        view.showEmpty();
                    }
                } else {
                    if (type.equals("loadmore"))
                        view.appendPosts(posts);
                    else
                        view.showPosts(posts);
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                if (type.equals("loadmore")) {
                    view.showLoadMoreFailed();
                    page--;
                } else {
                    view.showRefreshFailed();
                }
            }

            // Only a refresh shows the full loading state, so a load more leaves the current rows
            // on screen.
            @Override
            public void onStart() {
                if (type.equals("refreshdata"))
                    view.showLoading();

            }
        });
    }
}
