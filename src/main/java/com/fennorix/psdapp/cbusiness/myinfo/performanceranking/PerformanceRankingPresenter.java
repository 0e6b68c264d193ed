/*
 * Loads the ranking from the server and routes it to the view, keeping the award list in a
 * PerformanceRankingModel between the load and the view's request for it. loadRank stores the
 * "awardList" entries in the model and hands the "rankList" entries straight to showMyRank.
 * findSelfRank and findNeighborRank locate the current user and neighbours in that second list by
 * comparing user ids with getCurrentUserId.
 */
package com.fennorix.psdapp.cbusiness.myinfo.performanceranking;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.List;

import org.litepal.crud.DataSupport;

public class PerformanceRankingPresenter extends BasePresenterL<PerformanceRankingView> {

    private Context context;
    private PerformanceRankingModel model;

    PerformanceRankingPresenter (Context context) {
        this.context = context ;
        model = new PerformanceRankingModel();
    }

    /**
     * With type "refresh", the loading state is shown on start and the stored list is replaced on
     * success; any other value skips both and leaves the stored list as it was.
     */
    void loadRank(final String type){
        OKRequestParams params = ResBox.commonMapRequestParams();
        OkHttp3Utils.get(context, ResBox.getInstance().getUserClassRank(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse){
                List<PerformanceRankingEntity> rankList = httpResponse.getAsList("awardList", PerformanceRankingEntity.class);
                List<MyRankListEntity> myRankList = httpResponse.getAsList("rankList", MyRankListEntity.class);
                if (getView() != null) {
                    // The result counts as empty only when both lists are empty. If either has
                    // entries, showLoadSuccess runs first, which leads back to pushRankListToView,
                    // and then showMyRank.
                    if (Util.isEmpty(rankList) && Util.isEmpty(myRankList)) {
                        model.clearRankList();
                        getView().showEmpty();
                    } else {
                        if (type.equals("refresh")) {
                            model.replaceRankList(rankList);
                        }
                        getView().showLoadSuccess();
                        getView().showMyRank(myRankList);
                    }
                }
            }

            @Override
            public void onRequestFail(HttpResponse errResponse){
                super.onRequestFail(errResponse);
                // Every callback checks getView() so a response arriving without an attached view
                // is not delivered.
                if (getView() != null) {
                    getView().showLoadError();
                }
            }

            @Override
            public void onStart(){
                super.onStart();
                if (type.equals("refresh")) {
                    if (getView() != null) {
                        getView().showLoading();
                    }
                }
            }

        });
    }

    //通知View 刷新排行榜列表数据
    public void pushRankListToView() {
        if (getView() != null){
            getView().showRankList(model.getRankList());
        }
    }

    /**
     * Reads all stored ClassInfo rows and returns the user id only when exactly one row exists,
     * otherwise an empty string. It queries the database on every call, including once per loop
     * iteration in findSelfRank and findNeighborRank.
     */
    public String getCurrentUserId() {
        List<ClassInfo> all = DataSupport.findAll(ClassInfo.class);
        if (!Util.isEmpty(all) && all.size() == 1) {
            return all.get(0).getUserId();
        } else {
            return "";
        }
    }

    public MyRankListEntity findSelfRank(List<MyRankListEntity> rankList) {
        MyRankListEntity ret = null;
        // The loop does not stop at the first match, so if the user id appears more than once the
        // last entry wins; returns null when nothing matches.
        for (int i = 0; i < rankList.size(); i++) {
            if (getCurrentUserId().equals(Util.toString(rankList.get(i).getUserId()))) {
                ret = rankList.get(i);
            }
        }
        return ret;
    }

    /**
     * Returns the entry just before (previous) or just after the first entry matching the current
     * user, or null at the list edges or when the user is absent. For example, ids [a, me, b] give
     * a for previous and b for next; [me] gives null both ways.
     */
    public MyRankListEntity findNeighborRank(List<MyRankListEntity> rankList, boolean previous) {
        MyRankListEntity ret = null;
        for (int i = 0; i < rankList.size(); i++) {
            String userId = Util.toString(rankList.get(i).getUserId());
            if (getCurrentUserId().equals(userId)) {
                if (previous) {
                    ret = (i == 0) ? null : rankList.get(i - 1);
                } else {
                    ret = (rankList.size() == 1) ? null : ((i == rankList.size() - 1) ? null : rankList.get(i + 1));
                }
                break;
            }
        }
        return ret;
    }
}
