/*
 * Response handler that forwards an SMS check result to the presenter's view: success passes the
 * stored phone and code to onPhoneCheckPassed, failure passes the server message to
 * onSmsRequestFailed.
 */
package com.fennorix.psdapp.cbusiness.registeraccount;

import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;

class PhoneSmsCheckCallback extends OkHttpDefaultHttpResponseHander {
    String phone;
    String code;

    PhoneSmsCheckPresenter presenter;

    @Override
    public void onRequestSuccess(HttpResponse hResponse) {

        // Nothing is forwarded when the view is detached.
        if(presenter.getView()!=null){
            presenter.getView().onPhoneCheckPassed(phone,code);
        }
    }

    @Override
    public void onRequestFail(HttpResponse hResponse) {
        if(presenter.getView()!=null){
            presenter.getView().onSmsRequestFailed(hResponse.getResMsg());
        }
    }
}
