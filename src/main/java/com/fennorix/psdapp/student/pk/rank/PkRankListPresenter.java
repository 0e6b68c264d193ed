/*
 * Fetches the PK leaderboard and the current user's standing and turns them into PkRank rows for a
 * PkRankView. The two selector menus come straight from PkRankModel. loadRankList sends the date
 * and scope strings that the model derives from the RankTypes, then handles the reply in a
 * callback. On success the view always receives showMyRank, followed by showRankList or showEmpty;
 * on failure it receives only showAdError.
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

public class PkRankListPresenter extends BasePresenter {
    private PkRankView view;

    private PkRankModel model;

    public PkRankListPresenter(PkRankView view) {
        super(view);
        this.view = view;
        model = new PkRankModel();
    }
    public void loadRangeSelect(){
        view.setRangeSelect(model.buildRangeSelect());
    }
    public void loadTimeSelect(){
        view.setTimeSelect(model.buildTimeSelect());
    }

    /**
     * scopeType is final because the response callback reads it to decide whether rows show the
     * school.
     */
    public void loadRankList(RankType timeType,final RankType scopeType){
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("date",model.getDateParam(timeType));
        params.put("scope",model.getScopeParam(scopeType));
        OkHttp3Utils.get(context, ResBox.getInstance().getPkRankList(),
                params, new OkHttpDefaultHttpResponseHander(){

            @Override
            public void onRequestSuccess(HttpResponse reshttp) {
                // When userInfo is missing, myRank stays a blank PkRank and is still shown.
                PkRankBusiness myInfo = reshttp.getAsClass("userInfo",PkRankBusiness.class);
                PkRank myRank = new PkRank();
                if(myInfo != null){
                    myRank.setId(myInfo.getUserId());
                    myRank.setName(myInfo.getTrueName());
                    myRank.setVictoryNumber(StringUtil.valueOf(myInfo.getWonSum()));
                    myRank.setHeadUrl(ResBox.getInstance().resourceUserHead(Util.toString(myInfo.getUserId())));
                    myRank.setFailureNumber(StringUtil.valueOf(myInfo.getLostSum()));
                    myRank.setSchoolName(myInfo.getSchoolName());
                }
                List<PkRankBusiness> rankBusinessList = reshttp.getAsList("list",PkRankBusiness.class);
                if(!Util.isEmpty(rankBusinessList)){
                    List<PkRank> rankList = new ArrayList<>();
                    for (int i=0;i<rankBusinessList.size();i++){
                        PkRankBusiness pkRankBusiness = rankBusinessList.get(i);
                        PkRank pkRank = new PkRank();
                        pkRank.setName(pkRankBusiness.getTrueName());
                        pkRank.setVictoryNumber(StringUtil.valueOf(pkRankBusiness.getWonSum()));
                        pkRank.setHeadUrl(ResBox.getInstance().resourceUserHead(Util.toString(pkRankBusiness.getUserId())));
                        pkRank.setFailureNumber(StringUtil.valueOf(pkRankBusiness.getLostSum()));
                        // The rank is the row's position in the server's order plus one, so the
                        // first row gets "1".
                        pkRank.setRank(i + 1 + "");
                        pkRank.setSchoolName(pkRankBusiness.getSchoolName());
                        rankList.add(pkRank);
                        // The user's rank comes from matching ids in the list, not from userInfo,
                        // so a user absent from the list gets no rank. Example: if the user's id
                        // is at index 3, the rank is "4".
                        if (model.isSameUser(pkRankBusiness.getUserId(),myRank.getId())) {
                            myRank.setRank(i + 1 + "");
                        }
                        // Rows show the school only for the country scope; class and school scopes
                        // hide it.
                        if(model.getScopeParam(scopeType).equals("country")){
                            pkRank.setShowSchool(true);
                        }else{
                            pkRank.setShowSchool(false);
                        }
                    }
                    //设置排行前三的图标
                    for (int i = 0; i < rankList.size(); i++) {
                        PkRank pkRank = rankList.get(i);
                        // Marks the top three rows. The break at index 2 ends the loop, and lists
                        // with fewer rows simply get fewer icons.
                        if (i == 0) {
                            pkRank.setRankImg(R.drawable.icon_practice_rank_one);
                        }else if (i == 1) {
                            pkRank.setRankImg(R.drawable.icon_practice_rank_two);
                        }else if (i == 2) {
                            pkRank.setRankImg(R.drawable.icon_practice_rank_three);
                            break;
                        }
                    }
                    view.showMyRank(myRank);
                    view.showRankList(rankList);
                }else{
                    view.showMyRank(myRank);
                    view.showEmpty();
                }
            }

            @Override
            public void onRequestFail(HttpResponse reshttp) {
                // A failed request leaves the header row unchanged and switches the page to the
                // error state.
                view.showAdError();
            }
        });
    }
}
