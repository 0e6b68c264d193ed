/*
 * Sends the QR login confirmation to the server and routes the result to the attached view.
 * confirmLogin builds the common request parameters, adds code and type, and posts them to the
 * confirm-login address from ResBox. Each callback reaches the view only while one is attached.
 */
package com.fennorix.psdapp.cbusiness.myinfo.qrcordconfirm;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.ToastUtil;

public class QrCodeConfirmPresenter extends BasePresenterL<QrCodeConfirmView> {
    /**
     * The activity passes itself here, so this presenter holds a reference to it for its whole
     * life.
     */
    private Context context;

    public QrCodeConfirmPresenter(Context context) {
        this.context = context;
    }

    public void confirmLogin(String code, String type) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("code", code);
        params.put("type", type);
        OkHttp3Utils.post(ResBox.getInstance().getConfirmQRLogin(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                if (getView() != null) {
                    getView().onLoginSuccess();
                }
                // The toast uses the stored context, not the view, so it still shows when no view
                // is attached.
                ToastUtil.showToast(context, "扫码登录成功!");
            }

            @Override
            public void onRequestFail(HttpResponse httpResponse) {
                if (getView() != null) {
                    getView().onLoginFail(httpResponse.getResMsg());
                }
            }
        });
    }
}
