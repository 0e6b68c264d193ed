/*
 * Loads one rank list for the scope given by a RankType in a single GET, and turns each server
 * entry into a numbered row for the view. It also builds the user's own card from the separate
 * userInfo part of the same response. loadRank does all the work; refreshRank is the same call
 * with isRefresh true, which only suppresses the loading callback in onStart. The model supplies
 * the scope parameter and the user match. Each response ends in exactly one of the empty, success,
 * error or failed callbacks, preceded by the self-rank callback when userInfo is present.
 */
package com.fennorix.psdapp.presenter.pk;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.bean.pk.PracticeRankPeopleInfo;
import com.fennorix.psdapp.bean.pk.PracticeRankSelfInfo;
import com.fennorix.psdapp.common.enums.RankType;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.student.pk.rank.BreakThroughRankBusiness;
import com.fennorix.psdapp.student.pk.rank.PkRankModel;
import com.fennorix.psdapp.view.pk.PracticeRankView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：练习排行：按全国、本校、本班取做对题数的排行和自己的名次
 */
public class PracticeRankPresenter extends BasePresenter {

    /**
     * The same object passed to super, kept under its own type so the callbacks can call the
     * rank-specific view methods.
     */
    private PracticeRankView rankView;
    private PkRankModel model = new PkRankModel();

    public PracticeRankPresenter(PracticeRankView view) {
        super(view);
        this.rankView = view;
    }

    /**
     * 下拉刷新：不显示加载状态
     */
    public void refreshRank(RankType rankType) {
        loadRank(rankType, true);
    }

    public void loadRank(final RankType rankType, final boolean isRefresh) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        // Scope is the only parameter added to the common ones, and the model derives it from
        // rankType.
        params.put("scope", model.getScopeParam(rankType));
        OkHttp3Utils.get(context, ResBox.getInstance().getBreakThroughList(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onStart() {
                if (!isRefresh) {
                    rankView.onRankLoading();
                }
            }

            @Override
            public void onRequestSuccess(HttpResponse response) {
                BreakThroughRankBusiness self = response.getAsClass("userInfo", BreakThroughRankBusiness.class);
                List<BreakThroughRankBusiness> list = response.getAsList("list", BreakThroughRankBusiness.class);
                List<PracticeRankPeopleInfo> peopleInfoList = new ArrayList<>();
                // Stays empty when the list is null or the user is not found in it, so the self
                // card then shows an empty ranking instead of a number.
                String selfRanking = "";
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        BreakThroughRankBusiness item = list.get(i);
                        PracticeRankPeopleInfo info = new PracticeRankPeopleInfo();
                        // Ranks are list positions counted from 1, so the order the server sends
                        // is taken as the ranking; for example, the third entry gets rank 3.
                        info.setPeopleRanking(i + 1);
                        info.setRankPeopleName(item.getTrueName());
                        info.setRankPeopleCorrectNum(item.getRightSum());
                        info.setUserHeadUrl(ResBox.getInstance().resourceUserHead(Util.toString(item.getUserId())));
                        peopleInfoList.add(info);
                        // If the user matches more than one entry, the last match wins because
                        // selfRanking is overwritten on each match.
                        if (self != null && model.isSameUser(item.getUserId(), self.getUserId())) {
                            selfRanking = String.valueOf(i + 1);
                        }
                    }
                }
                // The self card is sent before the list callback, and it is not sent at all when
                // userInfo is missing from the response.
                if (self != null) {
                    PracticeRankSelfInfo selfInfo = new PracticeRankSelfInfo();
                    selfInfo.setSelfName(self.getTrueName());
                    selfInfo.setSelfRanking(selfRanking);
                    selfInfo.setSelfCorrectNum(self.getRightSum());
                    selfInfo.setSelfHeadUrl(ResBox.getInstance().resourceUserHead(Util.toString(self.getUserId())));
                    rankView.onLoadSelfRank(selfInfo);
                }
                // A null list also ends up here as an empty result, so the view gets onRankEmpty
                // rather than an error.
                if (peopleInfoList.isEmpty()) {
                    rankView.onRankEmpty(rankType);
                } else {
                    rankView.onLoadRankSuccess(peopleInfoList, rankType);
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                // When isRequestFail is true, the error callback gets no message; otherwise the
                // server's message goes out with the failed callback.
                if (response.isRequestFail()) {
                    rankView.onLoadRankError(rankType);
                } else {
                    rankView.onLoadRankFailed(rankType, response.getResMsg());
                }
            }
        });
    }
}
