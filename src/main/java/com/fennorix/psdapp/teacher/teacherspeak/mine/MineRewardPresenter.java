/*
 * Fetches reward records page by page from the getPostRewards endpoint, ten per page, and reports
 * each outcome to a MineRewardView. loadRewards sends type unchanged as the type query parameter.
 * Its action, "refreshdata" or "loadmore", picks either page 1 with a replaced list or the next
 * page appended. Only the page counter survives between calls, and one counter serves every type.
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
import com.fennorix.psdapp.teacher.teacherspeak.mine.bean.TeacherTalkRewardBusiness;

import java.util.List;

public class MineRewardPresenter extends BasePresenter {
    private MineRewardView view;

    // current page; stepped back when a load more returns nothing or fails
    private int page = 1;

    public MineRewardPresenter(Context context, final MineRewardView baseView) {
        super(context, baseView);
        view = baseView;
    }

    /**
     * Example: page is 2 and a load more moves it to 3. If page 3 comes back empty or fails, page
     * returns to 2, so the next load more asks for page 3 again. Because page ignores type, a
     * change of type needs a refresh to start again from page 1.
     */
    public void loadRewards(final String type, final String action) {
        if (action.equals("loadmore"))
            page++;
        else
            page = 1;

        RequestParams params = ResBox.commonRequestParams();
        params.put("currPage", page);
        params.put("type", type);
        params.put("pageSize", "10");
        ApiHttpClient.get(context, ResBox.getInstance().getPostRewards(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                List<TeacherTalkRewardBusiness> rewards = response.getAsList("rewardList", TeacherTalkRewardBusiness.class);
                if (Util.isEmpty(rewards)) {
                    if (action.equals("loadmore")) {
                        view.showNoMoreData();
                        page--;
                    } else {
                        view.showEmpty();
                    }
                } else {
                    if (action.equals("loadmore"))
                        view.appendRewards(rewards);
                    else
                        view.showRewards(rewards);
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                if (action.equals("loadmore")) {
                    view.showLoadMoreFailed();
                    page--;
                } else {
                    view.showRefreshFailed();
                }
            }

            // Load more skips the loading state, so the rows already shown stay visible.
            @Override
            public void onStart() {
                if (action.equals("refreshdata"))
                    view.showLoading();

            }
        });
    }
}
