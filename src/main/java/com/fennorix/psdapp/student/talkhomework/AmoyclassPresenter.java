/*
 * Loads the data AmoyclassActivity needs and reports back through the AmoyclassView it was built
 * with. fetchUserInfo requests the main user's profile over OkHttp and passes the parsed
 * LoginBusiness to showUserInfo, or calls onLoadFail. fetchVideoToken asks the getKehaiWang()
 * server for video-system info and passes the access token to showLiveToken, or calls
 * showCourseError on any failure.
 */
package com.fennorix.psdapp.student.talkhomework;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.cbusiness.login.LoginBusiness;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.Token;

import cz.msebera.android.httpclient.Header;

import java.math.BigInteger;
import java.util.Map;

public class AmoyclassPresenter extends BasePresenter {
    private AmoyclassView view;

    public AmoyclassPresenter(Context context, AmoyclassView iBaseView) {
        super(context, iBaseView);
        this.view = iBaseView;
    }


    public void fetchVideoToken(String courseId) {
        RequestParams params = new RequestParams();
        // The userId sent is 51000000000000 plus the numeric main user id, so id 42 gives
        // 51000000000042. An id that is not a decimal integer makes the BigInteger constructor
        // throw before any request is sent.
        BigInteger bigCourseId = new BigInteger("51000000000000").add(new BigInteger(Token.getMainUserId()));
        String url = ResBox.getInstance().getKehaiWang() + "/site/bApp/getBhVideoSystemInfo.do" + "?userId=" + bigCourseId + "&classId=" + courseId;
        ApiHttpClient.get(url, params, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {
                // Only result code "000" is read. The token sits at
                // videoSystemInfo.data.access_token. A missing map level or a value of the wrong
                // type throws, and the catch turns that into showCourseError.
                if ("000".equals(response.getResCode())) {
                    try {
                        Map videoSystemInfo = (Map) response.getObject("videoSystemInfo");
                        String accessToken = (String) ((Map) videoSystemInfo.get("data")).get("access_token");
                        view.showLiveToken(accessToken);
                    } catch (Exception e) {
                        view.showCourseError();
                    }
                } else {
                    view.showCourseError();
                }
            }

            @Override
            public void onFailure(int responseCode, Header[] headers, byte[] bytes, Throwable throwable) {
                view.showCourseError();
            }
        });
    }

    public void fetchUserInfo() {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("userId", Token.getMainUserId());
        OkHttp3Utils.get(context, ResBox.getInstance().getUserInfoById(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                // The parsed body may be null, and showUserInfo checks for that before using it.
                LoginBusiness homeworkDetailBody1 = response.getDataAsClass(LoginBusiness.class);
                view.showUserInfo(homeworkDetailBody1);
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                view.onLoadFail();
            }
        });
    }
}
