/*
 * Fetches the student's reward summary and the paged award list over HTTP, stores both in the
 * model, and drives the view through its callbacks. currentPage is the only paging state: a
 * refresh resets it to 1, and a load raises it before the request and lowers it again when the
 * page comes back empty or fails, so the next load asks for the same page. The cached display
 * methods redisplay model data without a request, except that an empty summary cache triggers one.
 */
package com.fennorix.psdapp.cbusiness.myinfo.performanceranking;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Log;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.List;

/**
 * presenter
 */
public class MinePerformancePresenter extends BasePresenter {
    private MinePerformanceView view;
    private MInePerformanceModel model;
    /**
     * The 1-based page last requested from the award list.
     */
    private int currentPage = 1;

    public MinePerformancePresenter(Context mContext,MinePerformanceView view) {
        super(mContext,view);
        this.view = view;
        model = new MInePerformanceModel();
    }

    /**
     * group picks the success callback: true replaces the list with categories through
     * showRewardPage, and false updates only the chart through appendRewardPage.
     */
    public void requestAwardSummary(final boolean group){
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("type","student");
        OkHttp3Utils.get(context, ResBox.getInstance().getUserAwardPandect(),
                params, new OkHttpDefaultHttpResponseHander() {
                    @Override
                    public void onRequestSuccess(HttpResponse response) {
                        Log.d("详情",response.getJson());
                        List<RewardCommon>  sumList = response.getAsList("awardGroupList",RewardCommon.class);
                        String awardSum = response.getString("awardSum");
                        // On an empty summary the model is not updated, so any categories cached
                        // earlier stay in place.
                        if (Util.isEmpty(sumList)){
                            // empty
                            view.showSummaryEmpty();
                        } else {
                            for (RewardCommon item : sumList) {
                                // Only the display name changes, and it changes before caching, so
                                // both the chart and later cached displays show the new label.
                                if ("自定义奖励".equals(item.getAwardName())) {
                                    item.setAwardName("其他");
                                }
                            }
                            // Cached before display so that a later switch to group mode can
                            // redisplay without a request.
                            model.setRewards(sumList);
                            model.setAwardSum(awardSum);
                            if (group) {
                                view.showRewardPage(sumList, Util.toInteger(awardSum));
                            } else {
                                view.appendRewardPage(sumList, Util.toInteger(awardSum));
                            }
                        }
                    }

                    @Override
                    public void onRequestFail(HttpResponse response) {
                        // show error
                        view.showSummaryError();
                        // The error page is shown and the server message appears as a toast.
                        view.showToast2(response.getResMsg());
                    }

                    @Override
                    public void onStart() {
                        view.showLoading();
                    }
        });
    }

    /**
     * Example: after the startup summary succeeds, the first switch to group mode finds the cache
     * filled and shows it at once; with an empty cache it requests the summary with group true.
     */
    public void showCachedSummary(){
        List<RewardCommon> rewards = model.getRewards();
        Log.d("group",""+rewards.size());
        if (Util.isEmpty(rewards)) {
            requestAwardSummary(true);
        } else {
            // allCount
            view.showRewardPage(rewards, Util.toInteger(model.getAwardSum()));
        }
    }

    /**
     * The shown callers pass "refresh" or "load". Ten records are requested per page; for example,
     * a refresh asks for page 1, and the next load asks for page 2.
     */
    public void requestRewardList(final String action){
        if ("load".equals(action)) {
            currentPage+=1;
        } else {
            currentPage = 1;
        }
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("type","student");
        params.put("currPage",Util.toString(currentPage));
        params.put("pageSize",Util.toString(10));
        OkHttp3Utils.get(context, ResBox.getInstance().getUserAwardInfo(),
                params, new OkHttpDefaultHttpResponseHander() {
                    @Override
                    public void onRequestSuccess(HttpResponse response) {
                        Log.d("列表",response.getJson());
                        List<RewardCommon>  awardList = response.getAsList("awardList",RewardCommon.class);
                        if (Util.isEmpty(awardList)) {
                            // 空
                            if ("refresh".equals(action)) {
                                view.showRewardEmpty();
                            } else {
                                view.showNoMoreRewards();
                                // Undoes the increment made before the request, so for example a
                                // failed page 3 leaves the counter at 2.
                                currentPage--;
                            }
                        } else {
                            // 有数据
                            for (RewardCommon item : awardList) {
                                // Marks each record as a paged row so the adapter picks the record
                                // layout for it.
                                item.setFenYe(true);
                            }
                            if ("refresh".equals(action)) {
                                // A refresh replaces the cached pages, and a load appends to them.
                                model.setPagedRewards(awardList);
                                view.showRewardList(awardList);
                            } else {
                                model.addPagedRewards(awardList);
                                view.appendRewardList(awardList);
                            }
                        }
                    }

                    @Override
                    public void onRequestFail(HttpResponse response) {
                        // 请求失败
                        if ("refresh".equals(action)) {
                            view.showRewardError();
                        } else {
                            view.showLoadMoreError();
                            currentPage--;
                        }
                        view.showToast2(response.getResMsg());
                    }

                    @Override
                    public void onStart() {
                        // 加载动画
                        if ("refresh".equals(action)) {
                            view.showLoading();
                        }
                    }
        });
    }

    /**
     * Redisplays every page loaded so far without a request; if none are cached, the empty state
     * is shown instead.
     */
    public void showCachedRewards(){
        List<RewardCommon> rewards = model.getPagedRewards();
        if (Util.isEmpty(rewards)) {
            view.showRewardEmpty();
        } else {
            view.showRewardList(rewards);
        }
    }
}
