/*
 * Makes the two network calls for the exchange screen and passes their results to the attached
 * ExchangeXueMiView. exchangeLikes posts the like count to the exchange endpoint and reports
 * success or failure. loadUserRecord fetches the main user's record and hands it to the view.
 * Every view call first checks getView(), so responses that arrive after detachView are dropped;
 * one exception is the load-failure toast, which uses only the stored context.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.exchangexuemi;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.home.punchclock.dailypunch.UserRecordEntity;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import org.wordpress.android.util.ToastUtils;

public class ExchangeXueMiPresenter extends BasePresenterL<ExchangeXueMiView> {

    public ExchangeXueMiPresenter(Context mContext) {
        // The context is used for the HTTP calls and for the load-failure toast.
        this.context = mContext;
    }

    /**
     * 兑换学米
     */
    public void exchangeLikes(int likeNum) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        // The count is sent as a string under the key "like-num", starting from the common
        // parameter map.
        params.put("like-num", Util.toString(likeNum));
        OkHttp3Utils.post(context, ResBox.getInstance().getLikeExchange(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                ExchangeXueMiEntity entity = httpResponse.getAsClass("exchangeRecord", ExchangeXueMiEntity.class);
                // Results are passed on only while getView() is non-null.
                if(getView() != null) {
                    // A successful response without a parsable exchangeRecord still counts as a
                    // failure.
                    if(entity == null) {
                        getView().onExchangeFailed();
                    }else {
                        getView().onExchangeSuccess(entity);
                    }
                }
            }


            @Override
            public void onRequestFail(HttpResponse response) {
                if(getView() != null) {
                    getView().onExchangeFailed();
                }
            }
        });
    }

    /**
     * 获取用户记录
     */
    public void loadUserRecord() {
        OKRequestParams params = ResBox.commonMapRequestParams();
        // The record always belongs to the main user from Token, not to a chosen user.
        params.put("userId", Token.getMainUserId());
        OkHttp3Utils.get(context, ResBox.getInstance().getUserTarget(), params, new OkHttpDefaultHttpResponseHander() {

            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                UserRecordEntity entity = httpResponse.getAsClass("userTarget", UserRecordEntity.class);
                // A missing userTarget entry or a detached view drops the result without a
                // message.
                if (entity != null && getView() != null) {
                    getView().showUserRecord(entity);
                }

            }

            @Override
            public void onRequestFail(HttpResponse response) {
                // Runs the default failure handling first, then shows a toast even if the view has
                // been detached.
                super.onRequestFail(response);
                ToastUtils.showToast(context,"请求信息失败");
            }
        });
    }
}
