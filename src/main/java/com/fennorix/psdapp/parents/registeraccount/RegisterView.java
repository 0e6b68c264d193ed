/*
 * Contract between the registration screen and RegisterPresenter: the presenter pulls form values
 * (phone, SMS code, password, name, captcha state) through the getters and pushes results back
 * through the callbacks, including a filled-in SMS code and request errors carried as an
 * HttpResponse or null.
 */
package com.fennorix.psdapp.parents.registeraccount;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.common.http.HttpResponse;

public interface RegisterView extends IBaseView {

    /**
     * 验证码已下发
     */
    void onSmsCodeSent();

    /**
     * 图形验证码校验结果
     * @param result
     */
    void onCaptchaVerified( boolean result );

    /**
     * 手机号
     * @return
     */
    String getPhone();

    /**
     * 填充短信验证码
     * @param authCode
     */
    void fillSmsCode(String authCode);

    /**
     * 获取短信验证码
     * @return
     */
    String getSmsCode();

    /**
     * 密码
     * @return
     */
    String getPassword();

    /**
     * 姓名
     * @return
     */
    String getTrueName();


    void onRegisterSuccess();

    void showRegisterError(HttpResponse hResponse);

    boolean isCaptchaValid();

    void showSmsCodeError(HttpResponse hResponse);
}
