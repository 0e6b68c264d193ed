/*
 * Supplies MyInfoView with personal-centre data, reading a disk cache first and the server
 * otherwise. loadCachedInfo reads the entry under cacheKey asynchronously and renders it, or calls
 * fetchInfoFromServer when nothing is stored. A successful fetch writes the response back under
 * the same key before rendering, while a failed one only calls showLoadFailed2.
 */
package com.fennorix.psdapp.cbusiness.myinfo;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.SHDiskCache;

public class MyInfoPresenter extends BasePresenter{
    private MyInfoView view;
    /**
     * Fixed at construction from the main user id, so user 42 gives "42MyInfoCache"; a different
     * user needs a new presenter to read their own entry.
     */
    public String cacheKey = Token.getMainUserId() + "MyInfoCache";
    public MyInfoPresenter(MyInfoView view) {
        super(view);
        this.view = view;
    }

    /**
     * 加载缓存中的数据
     */
    public void loadCachedInfo() {
        SHDiskCache.getInstance().getResponseAsync(cacheKey, new SHDiskCache.SHCacheResponseCallBack() {
            @Override
            public void onResponse(HttpResponse response) {
                if(response == null) {
                    fetchInfoFromServer();
                } else {
                    renderResponse(response);
                }
            }
        });
    }

    private void renderResponse(HttpResponse response) {
        // Both the cache path and the server path pass through here, so the data section is parsed
        // into MyInfo the same way for each.
        MyInfo dataAsClass = response.getDataAsClass(MyInfo.class);
        view.showMyInfo(dataAsClass);
    }

    /**
     * 加载服务器数据
     */
    public void fetchInfoFromServer() {
        OKRequestParams params = ResBox.commonMapRequestParams();
        OkHttp3Utils.get(context, ResBox.getInstance().getMyInfo(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                // The response is cached before rendering so the next loadCachedInfo finds it; a
                // failed fetch leaves the old entry in place.
                SHDiskCache.getInstance().putResponse(response, cacheKey, 30, null);
                renderResponse(response);
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                view.showLoadFailed2();
            }
        });
    }
}
