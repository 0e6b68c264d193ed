/*
 * Requests a class's like ranking and hands the results to a ClassPopularityView. loadTopThree and
 * loadRank are independent and may be called in any order. Each sends the class id and reports
 * success or failure through a different view method, and loadRank also notifies the view when its
 * request starts.
 */
package com.fennorix.psdapp.cbusiness.classes;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.List;

/**
 * 班级人气
 */
public class ClassPopularityPresenter extends BasePresenter {

    private ClassPopularityView view;
    private Context context;

    public ClassPopularityPresenter(Context context, ClassPopularityView view) {
        // Only the view goes to the base class; the context is kept here for the HTTP calls.
        super(view);
        this.view = view;
        this.context = context;
    }

    /**
     * 加载点赞排名前3名
     *
     * @param classId 班级id
     */
    public void loadTopThree(String classId) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("classId", classId);
        OkHttp3Utils.get(context, ResBox.getInstance().getClassPraiseRankTopThree(),
                params, new OkHttpDefaultHttpResponseHander() {
                    @Override
                    public void onRequestSuccess(HttpResponse response) {
                        // The list under "list" is passed on even when empty, which leaves the
                        // empty case to showTopList.
                        List<PraiseTop> topList = response.getAsList("list", PraiseTop.class);
                        view.showTopList(topList);
                    }

                    @Override
                    public void onRequestFail(HttpResponse response) {
                        // A failed top-three request calls showLoading, which in the activity
                        // hides the podium.
                        view.showLoading();
                    }
                });
    }


    /**
     * 加载点赞排名
     *
     * @param classId 班级id
     */
    public void loadRank(String classId) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("classId", classId);
        OkHttp3Utils.get(context, ResBox.getInstance().getClassPraiseRank(),
                params, new OkHttpDefaultHttpResponseHander() {
                    @Override
                    public void onRequestSuccess(HttpResponse response) {
                        List<PraiseRank> rankList = response.getAsList("list", PraiseRank.class);
                        // An empty or null rank list is reported through showError instead of
                        // showRankList.
                        if (Util.isEmpty(rankList)) {
                            view.showError();
                        } else {
                            view.showRankList(rankList);
                        }
                    }

                    @Override
                    public void onRequestFail(HttpResponse response) {
                        view.hideLoading();
                    }

                    @Override
                    public void onStart() {
                        view.showEmpty();
                    }
                });
    }
}
