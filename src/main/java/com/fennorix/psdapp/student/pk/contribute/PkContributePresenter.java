/*
 * Loads one page of the class ranking from the server and passes it to PkContributeView, tracking
 * the page number across calls. A "loadmore" call asks for the next page, and any other value
 * restarts at page 1. Failures and empty load-more pages roll the page number back. Before the
 * view receives a non-empty page, each entry's like flag is set from the user ids TagsUtil holds
 * for tag type 1003.
 */
package com.fennorix.psdapp.student.pk.contribute;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.TagsUtil;

import java.util.List;
import java.util.Map;

public class PkContributePresenter extends BasePresenter {

    private PkContributeView view;
    /**
     * Last page requested, counted from 1. Refresh sets 1 and two load-mores ask for 2 and 3; if
     * page 3 comes back empty the value drops to 2, so the next load-more asks for 3 again.
     */
    private int pageIndex = 1;

    public PkContributePresenter(Context context, PkContributeView view) {
        super(context, view);
        this.view = view;
    }

    /**
     * 加载班级闯关排名
     * @param classId 班级Id
     * @param refresh "refreshdata",下拉刷新；"loadmore",上拉加载
     */
    public void loadContributes(String classId, final String refresh){

        // Here any value other than "loadmore" counts as a refresh, while onStart shows the
        // loading page only for exactly "refreshdata".
        if (refresh.equals("loadmore")) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("page", Util.toString(pageIndex));
        params.put("classId",Util.toString(classId));
        params.put("rankType", Util.toString(3));
        params.put("token", Token.getTokenJson());
        OkHttp3Utils.get(context, ResBox.getInstance().getClassBreakRanks(),params , new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onStart() {
                // Only refreshes show the loading page; load-more keeps the current list visible.
                if (refresh.equals("refreshdata")) {
                    view.showAdError();
                }
            }

            @Override
            public void onRequestFail(HttpResponse resp) {
                if (refresh.equals("loadmore")) {
                    view.showLoadMoreFail();
                    pageIndex--;
                } else {
                    view.showRefreshFail();
                }
            }

            @Override
            public void onRequestSuccess(HttpResponse resp) {

                final List<PkContribute> list = resp.getAsList("list", PkContribute.class);
                // An empty result means no more data for load-more, but an empty page for a
                // refresh.
                if (Util.isEmpty(list)) {
                    if (refresh.equals("loadmore")) {
                        view.showNoMoreData();
                        pageIndex--;
                    } else {
                        view.showEmpty();
                    }
                } else {
                    TagsUtil.getInstance().getTagUsers(1003, new TagsUtil.LoadTagsUserMapListener() {
                        @Override
                        public void onLoaded(Map<String, Boolean> map) {
                            // If the tag map is empty, each entry keeps the like flag it was
                            // parsed with.
                            if (!Util.isEmpty(map)){
                                for (PkContribute contribute : list) {
                                    if (map.containsKey(String.valueOf(contribute.getUserId()))) {
                                        contribute.setSpark(true);
                                    } else {
                                        contribute.setSpark(false);
                                    }
                                }
                            }
                            // The view is updated only inside this callback, so a page appears
                            // only after the tag lookup answers.
                            if (refresh.equals("loadmore")) {
                                view.showLoadMoreData(list);
                            } else {
                                view.showRefreshData(list);
                            }
                        }
                    });


                }
            }
        });
    }

}
