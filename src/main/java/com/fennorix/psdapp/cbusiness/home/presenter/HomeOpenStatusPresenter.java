/*
 * Decides whether paid features are open for the current user, preferring a per-user disk cache
 * over the network. loadOpenStatus starts an asynchronous cache read keyed by the user id. On a
 * hit, Token's open status is set from the cached bean. On a miss, the server is queried with the
 * school id, and the response is both cached and written to Token. A failed request changes
 * nothing, so Token keeps whatever open status it already had.
 */
package com.fennorix.psdapp.cbusiness.home.presenter;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.psdapp.cbusiness.home.OpenStatusBean;
import com.fennorix.psdapp.cbusiness.home.contract.HomeOpenStatusContract;
import com.fennorix.psdapp.cbusiness.login.AppSchoolInfoBusiness;
import com.fennorix.psdapp.cbusiness.login.AppUserConstant;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.SHDiskCache;

/**
 * 首页开通状态 Presenter
 */
public class HomeOpenStatusPresenter extends BasePresenterL<HomeOpenStatusContract.View> implements HomeOpenStatusContract.Presenter {

    public HomeOpenStatusPresenter(Context context) {
        this.context = context;
    }


    /**
     * The only public entry point. The cache read goes first, so the network is used only when no
     * cached bean exists for this user.
     */
    public void loadOpenStatus() {
        loadCachedOpenStatus();
    }

    /**
     * 请求开通状态
     */
    private void requestOpenStatus() {
        OKRequestParams params = ResBox.commonMapRequestParams();
        AppSchoolInfoBusiness schoolBusiness = AppUserConstant.getUser().getSchoolInfo();
        // A user without school info sends school id 0 rather than omitting the parameter.
        params.put("school-id", (schoolBusiness != null ? schoolBusiness.getSchoolId() : Long.valueOf(0L)).toString());
        OkHttp3Utils.get(context,ResBox.getInstance().getOpenStatus(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                OpenStatusBean openStatusBean = httpResponse.getDataAsClass(OpenStatusBean.class);
                // Caching happens before Token is set, so the next loadOpenStatus finds this bean
                // and skips the request. An isOpenPay of 1 gives true; 0 or below gives false.
                cacheOpenStatus(openStatusBean);
                Token.setOpenStatus(openStatusBean.getIsOpenPay() > 0);
            }

            @Override
            public void onRequestFail(HttpResponse httpResponse) {

            }
        });
    }


    private void cacheOpenStatus(OpenStatusBean openStatusBean) {
        // The key must match the one read in loadCachedOpenStatus, and it embeds the user id so
        // users do not share a status. The 10 is passed to the cache as is, and both put outcomes
        // are ignored.
        SHDiskCache.getInstance().put(openStatusBean, "OPEN_STATUS_" + Token.getUserId(), 10, new SHDiskCache.SHCachePutCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * 缓存中没有开通状态时再请求
     */
    private void loadCachedOpenStatus() {
        // The key is built from Token.getUserId() at call time, so it follows whichever user is
        // current when loading starts.
        SHDiskCache.getInstance().getAsync("OPEN_STATUS_" + Token.getUserId(), OpenStatusBean.class, new SHDiskCache.SHCacheGetCallback<OpenStatusBean>() {
            @Override
            public void onResult(OpenStatusBean openStatusBean) {
                // A cache hit sets Token's open status from the cached value; a miss requests it.
                if (openStatusBean == null) {
                    requestOpenStatus();
                } else {
                    Token.setOpenStatus(openStatusBean.getIsOpenPay() > 0);
                }
            }
        });
    }

}
