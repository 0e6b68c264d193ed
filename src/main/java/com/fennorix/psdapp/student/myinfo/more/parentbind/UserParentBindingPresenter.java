/*
 * Fetches the current user's QR code over HTTP and reports each phase to the view: loading when
 * the request starts, then the code or an empty state on success, or an error on failure.
 */
package com.fennorix.psdapp.student.myinfo.more.parentbind;

import android.content.Context;
import android.text.TextUtils;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;

public class UserParentBindingPresenter extends BasePresenter {
    private UserParentBindingView view;
    private Context context;
    public UserParentBindingPresenter(Context context, UserParentBindingView parentBindingView) {
        super(parentBindingView);
        this.view = parentBindingView;
        this.context = context;
    }

    public void loadQrCode() {
        OKRequestParams params = ResBox.commonMapRequestParams();
        // Sends the shared common parameters to the server's QR-code address. Nothing is returned
        // here, and results arrive only through the callbacks below.
        OkHttp3Utils.get(context, ResBox.getInstance().getQRCode(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                String qrCode = response.getString("QRCode");
                // TextUtils.isEmpty is true for both null and "", so a missing or blank QRCode
                // field shows the empty state instead of a code.
                if(TextUtils.isEmpty(qrCode)) view.showEmptyQrCode();
                else view.showQrCode(qrCode);
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                view.showLoadError();
            }

            @Override
            public void onStart() {
                view.showLoading();
            }
        });
    }
}
