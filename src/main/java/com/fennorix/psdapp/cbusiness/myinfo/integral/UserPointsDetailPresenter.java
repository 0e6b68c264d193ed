/*
 * Loads the main user's points history with a GET request and drives UserPointDetailView through
 * it. onStart shows loading and a failure shows the error state. On success each record is marked
 * as a gain or not and given a display string, appended to pointsList, and the whole list is
 * passed to the view. Each callback does nothing once the view is detached.
 */
package com.fennorix.psdapp.cbusiness.myinfo.integral;

import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.util.ArrayList;
import java.util.List;

/**
 * com.fennorix.psdapp.cbusiness.myinfo.integral.UserPointsDetailPresenter
 * 用户积分presenter
 */
public class UserPointsDetailPresenter extends BasePresenterL<UserPointDetailView> {

    /**
     * The same list instance is handed to the view; this class only appends to it.
     */
    public List<UserPointsDetail> pointsList = new ArrayList<>();

    /**
     * 加载积分详情
     */
    public void loadPointsDetail(){
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("userId", Token.getMainUserId());
        OkHttp3Utils.get(context, ResBox.getInstance().getUserPointsDetail(), params,
                new OkHttpDefaultHttpResponseHander() {
                    @Override
                    public void onRequestSuccess(HttpResponse result) {
                        // Records are read from the "list" key of the response; the result can be
                        // null, and the loop condition checks for that.
                        List<UserPointsDetail> list = result.getAsList("list", UserPointsDetail.class);
                        // A detached view triggers no callback. An empty or missing list still
                        // shows the current details.
                        if(getView() != null){
                            UserPointsDetail point;
                            for(int i=0;list != null && i<list.size();i++){
                                point = list.get(i);
                                // Points of 50 become a gain shown as "+" plus the formatted 50.
                                // Points of -20 or 0 are marked as not gains and shown without a
                                // plus sign.
                                if(point.getPoints() > 0){
                                    point.setAddPoints(true);
                                    point.setDealPoints("+"+ Util.formatNumber(point.getPoints()));
                                }else {
                                    point.setAddPoints(false);
                                    point.setDealPoints(Util.formatNumber(point.getPoints()));
                                }
                                pointsList.add(point);
                            }
                            getView().showDetails(pointsList);
                        }
                    }

                    @Override
                    public void onStart() {
                        if(getView() != null){
                            getView().showLoading();
                        }
                    }

                    @Override
                    public void onRequestFail(HttpResponse result) {
                        if(getView() != null){
                            getView().showError();
                        }
                    }
                });

    }


}
