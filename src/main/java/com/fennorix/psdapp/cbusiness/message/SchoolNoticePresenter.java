/*
 * Loads one page of school notices for the logged-in user and reports the outcome to a
 * SchoolNoticeView. loadNotices sends a GET with the user id, a query-type flag and the page
 * number. On success the parsed list and the same page number go to showNotices. On failure
 * default handling runs first, then onLoadFail with that page.
 */
package com.fennorix.psdapp.cbusiness.message;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Log;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.bean.NoticeMessage;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.util.List;

public class SchoolNoticePresenter extends BasePresenter {
    private SchoolNoticeView view;
    public SchoolNoticePresenter(Context context, SchoolNoticeView view) {
        super(context, view);
        this.view=view;
    }

    /**
     * page is final so both callbacks can echo it back, telling the view which request answered;
     * flag is sent unchecked as query-type.
     */
    public void loadNotices(final int page,String flag){
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("userId", Token.getUserId());
        params.put("query-type",flag);
        params.put("page", Util.toString(page));
        OkHttp3Utils.get(context, ResBox.getInstance().loadNoticesList(), params, new OkHttpDefaultHttpResponseHander(){
            @Override
            public void onRequestSuccess(HttpResponse response) {
                Log.d("json 通知", response.getJson());
                // Items are read from the response's list field as NoticeMessage objects.
                List<NoticeMessage> messages=response.getAsList("list", NoticeMessage.class);
                view.showNotices(messages,page);
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                view.onLoadFail(page);
            }
        });
    }
}
