/*
 * Fetches the ranking for a time period and range and turns the response into display rows plus
 * the current user's own entry. loadRankList sends date and scope parameters mapped by the model
 * and shows loading when the request starts. On success it reads "userInfo" and "list", numbers
 * the rows from 1 and gives the first three medal drawables. It then calls showMyRank,
 * showRankList and showContentView. An empty list leads to showEmptyView and a failed request to
 * showErrorView. The two select loaders build selector models locally and hand them straight to
 * the view.
 */
package com.fennorix.psdapp.student.pk.rank;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.enums.RankType;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;

public class BreakThroughRankPresenter extends BasePresenter{

    /**
     * Same object passed to the base presenter, kept here with its concrete type so the ranking
     * callbacks can be called.
     */
    private BreakThroughRankView view;
    private PkRankModel model;

    public BreakThroughRankPresenter(BreakThroughRankView viewCallback) {
        super(viewCallback);
        this.view = viewCallback;
        this.model = new PkRankModel();
    }

    /**
     * scopeType is final because the response callback reads it for each row.
     */
    public void loadRankList(RankType timeType, final RankType scopeType) {
        OKRequestParams requestParams = ResBox.commonMapRequestParams();
        requestParams.put("date", model.getDateParam(timeType));
        requestParams.put("scope", model.getScopeParam(scopeType));
        OkHttp3Utils.get(context, ResBox.getInstance().getBreakThroughList(), requestParams, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                // The user's own entry is built even when "userInfo" is missing; it then has no
                // id, name or rank, and the view still receives it.
                BreakThroughRankBusiness breakThroughRankBusiness = httpResponse.getAsClass("userInfo", BreakThroughRankBusiness.class);
                BreakThroughRank breakThroughRank = new BreakThroughRank();
                if (breakThroughRankBusiness != null) {
                    breakThroughRank.setId(breakThroughRankBusiness.getUserId());
                    breakThroughRank.setName(breakThroughRankBusiness.getTrueName());
                    // rightSum becomes text with the suffix "题": a value of 12 shows as "12题".
                    breakThroughRank.setCorrectNumber(StringUtil.valueOf(breakThroughRankBusiness.getRightSum())+ "题");
                    breakThroughRank.setHeadUrl(ResBox.getInstance().resourceUserHead(Util.toString(breakThroughRankBusiness.getUserId())));
                    breakThroughRank.setSchoolName(breakThroughRankBusiness.getSchoolName());
                }

                List<BreakThroughRankBusiness> breakThroughRankBusinesses = httpResponse.getAsList("list", BreakThroughRankBusiness.class);
                List<BreakThroughRank> rankPage = new ArrayList<>();

                // On an empty list the view still gets the user entry and an empty list, so the
                // old rows are cleared before the empty page is shown.
                if (Util.isEmpty(breakThroughRankBusinesses)) {
                    view.showMyRank(breakThroughRank);
                    view.showRankList(rankPage);
                    view.showEmptyView();
                    return;
                }

                for (int i = 0; i < breakThroughRankBusinesses.size(); i++) {
                    BreakThroughRankBusiness breakThroughRankBusiness1 = breakThroughRankBusinesses.get(i);
                    BreakThroughRank breakThroughRank1 = new BreakThroughRank();
                    breakThroughRank1.setName(breakThroughRankBusiness1.getTrueName());
                    breakThroughRank1.setCorrectNumber(StringUtil.valueOf(breakThroughRankBusiness1.getRightSum()) + "题");
                    breakThroughRank1.setHeadUrl(ResBox.getInstance().resourceUserHead(Util.toString(breakThroughRankBusiness1.getUserId())));
                    // Rank is the list position plus one, as text: the third item gets "3". The
                    // order of the response therefore decides the ranking.
                    breakThroughRank1.setRank("" + (i + 1));
                    breakThroughRank1.setSchoolName(breakThroughRankBusiness1.getSchoolName());
                    rankPage.add(breakThroughRank1);
                    // When the user appears in the list, their header rank comes from that
                    // position, so index 4 gives "5"; otherwise it stays unset.
                    if (model.isSameUser(breakThroughRankBusiness1.getUserId(), breakThroughRank.getId())) {
                        breakThroughRank.setRank(i + 1 + "");
                    }

                    // Rows show their school only for the "country" scope; the scope string is
                    // worked out again for every row.
                    if (model.getScopeParam(scopeType).equals("country")) {
                        breakThroughRank1.setShowSchool(true);
                    } else {
                        breakThroughRank1.setShowSchool(false);
                    }
                }

                // The loop stops after index 2, so at most three rows get medals, and lists of one
                // or two items get only that many. Every later row keeps rank image 0 and shows
                // its number as text.
                for (int i = 0; i < rankPage.size(); i++) {
                    BreakThroughRank pkRank = rankPage.get(i);
                    if (i == 0) {
                        pkRank.setRankImg(R.drawable.icon_practice_rank_one);
                    } else if (i == 1) {
                        pkRank.setRankImg(R.drawable.icon_practice_rank_two);
                    } else if (i == 2) {
                        pkRank.setRankImg(R.drawable.icon_practice_rank_three);
                        break;
                    }
                }
                 view.showMyRank(breakThroughRank);
                view.showRankList(rankPage);
                view.showContentView();
            }

            @Override
            public void onRequestFail(HttpResponse httpResponse) {
                view.showErrorView();
            }
        });

    }

    public void loadRangeSelect() {
        RankSelect rankRangeSelectModel = model.buildRangeSelect();
        view.setRangeSelect(rankRangeSelectModel);
    }

    public void loadTimeSelect() {
        RankSelect rankRangeSelectModel = model.buildTimeSelect();
        view.setTimeSelect(rankRangeSelectModel);
    }
}
