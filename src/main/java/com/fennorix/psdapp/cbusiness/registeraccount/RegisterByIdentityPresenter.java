/*
 * Registers a new account by posting the form fields to one of two registration endpoints, a
 * student one and a teacher one. Both build on ResBox's common parameters, and on success read
 * phoneReg and passWd from the response and hand them to the RegisterInterface view as login name
 * and password; on failure the server message goes to onRegisterFail. Results are dropped when no
 * view is attached.
 */
package com.fennorix.psdapp.cbusiness.registeraccount;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;

public class RegisterByIdentityPresenter extends BasePresenterL<RegisterInterface> {
    /**
     * The inherited context is what OkHttp3Utils.post receives, so it must be set before either
     * register method is called.
     */
    public RegisterByIdentityPresenter(Context mContext) {
        this.context = mContext;
    }

    /**
     * Posts phone, sms-code and true-name to the student registration endpoint; the account
     * argument is sent as the phone.
     */
    public void registerByIdentity(String account, String smsCode, String name) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("phone", account);
        params.put("sms-code", smsCode);
        params.put("true-name", name);

        OkHttp3Utils.post(context, ResBox.getInstance().studentRegister(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse hResponse) {
                // Both values are read from the response before the view check, so they are parsed
                // even when the view has gone.
                String phoneReg = hResponse.getString("phoneReg");
                String passWd = hResponse.getString("passWd");
                if (getView() != null) {
                    getView().onRegisterSuccess(phoneReg,passWd);
                }
            }

            @Override
            public void onRequestFail(HttpResponse hResponse) {
                if (getView() != null) {
                    getView().onRegisterFail(hResponse.getResMsg());
                }
            }
        });
    }

    /**
     * Posts a teacher's phone, SMS code, stage, subject, textbook, real name and optional invite
     * code to the teacher registration service; the results reach the view as above.
     */
    public void registerTeacher(String account, String smsCode, String stageId, String subjectId,
                                String textbookId, String name, String inviteCode) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("phone", account);
        params.put("sms-code", smsCode);
        params.put("stage-id", stageId);
        params.put("subject-id", subjectId);
        params.put("textbook-id", textbookId);
        params.put("true-name", name);
        // A null invite code is sent as an empty string, so the invite-code key is always in the
        // request.
        params.put("invite-code", inviteCode == null ? "" : inviteCode);

        OkHttp3Utils.post(context, ResBox.getInstance().teacherRegister(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse hResponse) {
                if (getView() != null) {
                    getView().onRegisterSuccess(hResponse.getString("phoneReg"), hResponse.getString("passWd"));
                }
            }

            @Override
            public void onRequestFail(HttpResponse hResponse) {
                if (getView() != null) {
                    getView().onRegisterFail(hResponse.getResMsg());
                }
            }
        });
    }
}
