/*
 * Confirms a QR-code login. The code and login type arrive as intent extras. The login button
 * passes them to the presenter, which answers through onLoginSuccess (closing the screen) or
 * onLoginFail (toasting the server's message). Cancel closes the screen without sending any
 * request.
 */
package com.fennorix.psdapp.cbusiness.myinfo.qrcordconfirm;

import android.os.Bundle;

import butterknife.OnClick;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;

public class QrCodeConfirmActivity extends BaseActivity implements QrCodeConfirmView {

    private String qrCode;
    private String loginType;
    private QrCodeConfirmPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_confirm);
        // getStringExtra gives null for an absent extra, and such a null is passed into the
        // request unchanged.
        qrCode = getIntent().getStringExtra("code");
        loginType = getIntent().getStringExtra("type");
        initPresenter();
    }

    private void initPresenter() {
        presenter = new QrCodeConfirmPresenter(this);
        presenter.attachView(this);
    }


    @OnClick(R.id.tv_qr_code_login)
    void toQRCodeLogin() {
        presenter.confirmLogin(qrCode, loginType);
    }

    @OnClick(R.id.tv_qr_code_cancle)
    void toQRCodeCancle() {
        finish();
    }

    @Override
    public void onLoginSuccess() {
        finish();
    }

    @Override
    public void onLoginFail(String msg) {
        showToast2(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
