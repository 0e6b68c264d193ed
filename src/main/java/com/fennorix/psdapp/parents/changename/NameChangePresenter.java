/*
 * Sends the parent's new name with the user id to the server and reports the outcome to an
 * INameChangeView. On success it shows a toast, stores the name in Token, then calls onNameChanged
 * and onRequestFinished in that order. On failure it runs the base handler's failure handling and
 * then onRequestFinished.
 */
package com.fennorix.psdapp.parents.changename;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

public class NameChangePresenter extends BasePresenter {
    /**
     * Held alongside what the base class receives, so the response handler can call the
     * name-change callbacks.
     */
    INameChangeView view;

    public NameChangePresenter(INameChangeView view) {
        super(view);
        this.view = view;
    }

    /**
     * 家长修改姓名
     */
    public void updateTrueName2(final String trueName) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("userId", Token.getUserId());
        params.put("trueName", trueName);
        ApiHttpClient.post(this.context, ResBox.getInstance().updateTrueName(), params, new HttpResponseHandler(this.view) {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                view.showToast("修改成功");
                //存入本地缓存
                Token.setTrueName(trueName);
                view.onNameChanged();
                view.onRequestFinished();
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                view.onRequestFinished();
            }
        });
    }
}
