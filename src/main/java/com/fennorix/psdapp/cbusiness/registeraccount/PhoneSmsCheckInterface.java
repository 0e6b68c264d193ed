package com.fennorix.psdapp.cbusiness.registeraccount;

/**
 * View callbacks for the SMS step; PhoneSmsCheckPresenter invokes only onSmsSent and
 * onSmsCheckFailed.
 */
public interface PhoneSmsCheckInterface {
    void onSmsSent();

    void onSmsRequestFailed(String resMsg);

    void onPhoneCheckPassed(String phone,String smsCode);

    void onSmsCheckFailed(String resMsg);
}
