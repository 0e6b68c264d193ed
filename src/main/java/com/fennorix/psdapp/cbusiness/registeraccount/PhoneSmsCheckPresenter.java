/*
 * Sends the two SMS-step requests over GET and reports each outcome to the attached
 * PhoneSmsCheckInterface view. verifySmsCode submits the phone and a code with the device token to
 * the SMS check endpoint; checkSmsCode submits the phone and the typed SMS code to the
 * registration code check. Each anonymous handler checks getView() first, so a result arriving
 * after detachView is dropped.
 */
package com.fennorix.psdapp.cbusiness.registeraccount;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

public class PhoneSmsCheckPresenter extends BasePresenterL<PhoneSmsCheckInterface> {

    /**
     * Stores the context that OkHttp3Utils.get receives on every request.
     */
    public PhoneSmsCheckPresenter(Context context) {
        super.context = context;
    }

    /**
     * Parameters start from ResBox's common set, then phone, devtoken and code are added; unlike
     * checkSmsCode, this request carries the device id.
     */
    public void verifySmsCode(String phone,String code) {

        //共通参数
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("phone",phone);
        params.put("devtoken", Token.getDeviceId());
        params.put("code",code);

        OkHttp3Utils.get(context, ResBox.getInstance().getSmsCheck(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse hResponse) {
               if(getView()!=null){
                   getView().onSmsSent();
               }
            }

            @Override
            public void onRequestFail(HttpResponse hResponse) {
                if(getView()!=null){
                    getView().onSmsCheckFailed(hResponse.getResMsg());
                }
            }
        });

    }

    /**
     * Checks the SMS code the user typed for the phone; a match reaches onPhoneCheckPassed with
     * both, a mismatch onSmsRequestFailed with the server's message.
     */
    public void checkSmsCode(final String phone, final String smsCode) {
        // Only phone and smsCode are added to the common parameters; no device token goes with
        // this request.
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("phone", phone);
        params.put("smsCode", smsCode);

        OkHttp3Utils.get(context, ResBox.getInstance().verifyRegisterSmsCode(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse hResponse) {
                if (getView() != null) {
                    getView().onPhoneCheckPassed(phone, smsCode);
                }
            }

            @Override
            public void onRequestFail(HttpResponse hResponse) {
                if (getView() != null) {
                    getView().onSmsRequestFailed(hResponse.getResMsg());
                }
            }
        });
    }
}
