/*
 * Fetches one notice's detail for the given id and hands the result to the callback passed in at
 * construction. loadNoticeDetail adds the current user id and the notice id to the common request
 * parameters and issues a GET. The response handler then calls showDetail with the parsed object
 * on success, or onDetailEmpty on failure, so for each request the callback hears exactly one of
 * the two.
 */
package com.fennorix.psdapp.cbusiness.message.presenter;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Log;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.bean.NoticeDetail;
import com.fennorix.psdapp.cbusiness.message.NotifivationDetailCallBack;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

public class NotificationDetailPresenter extends BasePresenter{
    NotifivationDetailCallBack callBack;
    public NotificationDetailPresenter(Context context,NotifivationDetailCallBack callBack) {
        super(context,callBack);
        this.callBack = callBack;
    }

    public void loadNoticeDetail(long id) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("userId", Token.getUserId());
        params.put("notice-id", Util.toString(id));
        OkHttp3Utils.get(context, ResBox.getInstance().loadNoticesDetail(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                Log.d("通知详情",response.getJson());
                // Only the object under the banhaiNotice key of the response JSON is mapped into
                // NoticeDetail; the full payload is just logged on the line above.
                NoticeDetail noticeDetail = response.getAsClass("banhaiNotice", NoticeDetail.class);
                callBack.showDetail(noticeDetail);
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                // The default handler's failure handling runs first, and only then is the callback
                // told there is nothing to show.
                super.onRequestFail(response);
                callBack.onDetailEmpty();
            }
        });
    }
}
