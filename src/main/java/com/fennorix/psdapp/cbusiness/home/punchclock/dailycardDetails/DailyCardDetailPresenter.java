/*
 * Fetches the logged-in user's code for the daily-card detail screen. One GET sends the common
 * parameters plus "user-id"; a non-empty "code" is saved to Token and passed to onUserCodeLoaded,
 * while an empty code or a failed request goes to onLoadFail. There is no start callback, so the
 * view is not told when the request begins.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.dailycardDetails;

import android.content.Context;
import android.text.TextUtils;

import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

public class DailyCardDetailPresenter extends BasePresenterL<DailyCardDetailView> {

    private Context context;

    public DailyCardDetailPresenter(Context context) {
        this.context = context;
    }

    /**
     * load the user's code
     */
    public void loadUserCode() {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("user-id", Token.getMainUserId());
        OkHttp3Utils.get(context, ResBox.getInstance().getUserCode(), params,
                new OkHttpDefaultHttpResponseHander() {
                    @Override
                    public void onRequestSuccess(HttpResponse response) {
                        String code = response.getString("code");
                        if (getView() != null) {
                            // An empty or missing code is handled like a failed request, so the
                            // view is never handed an empty code to build its page with.
                            if (TextUtils.isEmpty(code)) {
                                getView().onLoadFail();
                            } else {
                                // The code is stored in Token before the view is told, so the
                                // session already holds it when onUserCodeLoaded runs.
                                Token.setUserCode(code);
                                getView().onUserCodeLoaded(code);
                            }
                        }
                    }

                    @Override
                    public void onRequestFail(HttpResponse response) {
                        // Both branches check getView() because the activity detaches in onDestroy
                        // and the response can come later.
                        if (getView() != null) {
                            getView().onLoadFail();
                        }
                    }
                });
    }
}
