/*
 * Resets a forgotten password through an image captcha and an SMS code. Pressing send first checks
 * the typed captcha text against the server, and only after it passes is an SMS requested for the
 * username and bound phone. Submitting then sends the username, SMS code and new password. On
 * success the activity returns the username and new password to its caller with RESULT_OK and
 * finishes. A 60-second countdown keeps the send button unclickable after each SMS that the server
 * accepts. The captcha image can be reloaded, and the reload button stays disabled while an image
 * is loading.
 */
package com.fennorix.psdapp.cbusiness.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.LoaderImage;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_username;
    private EditText et_userphone;
    private EditText et_identify;
    private Button btn_give_identify;
    private EditText et_smsidentify;
    private EditText et_newpwd;
    private EditText et_oknewpwd;
    private ImageView img_identify;
    private Button tv_toimage;
    private LoaderImage image;
    /**
     * Created in initViews and started only when an SMS request succeeds.
     */
    private TimeCount timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        setTextById(R.id.tv_com_title, "忘记密码");
        initViews();

    }

    private void initViews() {
        setClickListenerById(R.id.btn_submit, this);
        tv_toimage = (Button) findViewById(R.id.tv_tooimage);
        et_username = (EditText) findViewById(R.id.et_username);
        et_userphone = (EditText) findViewById(R.id.et_userphone);
        et_identify = (EditText) findViewById(R.id.et_identify);
        et_smsidentify = (EditText) findViewById(R.id.et_smsidentify);
        et_newpwd = (EditText) findViewById(R.id.et_newpwd);
        et_oknewpwd = (EditText) findViewById(R.id.et_oknewpwd);
        btn_give_identify = (Button) findViewById(R.id.btn_give_identify);
        img_identify = (ImageView) findViewById(R.id.img_identify);
        btn_give_identify.setOnClickListener(this);
        tv_toimage.setOnClickListener(this);
        // The loader must exist before imgData runs, since imgData does nothing while image is
        // null.
        image = new LoaderImage(this);
        imgData();
        timer=new TimeCount(60000, 1000);
    }

    private void imgData() {
        if (image != null) {
            // Reload is disabled until the listener reports the load as failed, complete or
            // cancelled, and each of those re-enables it, so rapid taps cannot start overlapping
            // loads.
            tv_toimage.setEnabled(false);
            LoaderImage.clearCache();
            image.displayImageWithListener(img_identify, ResBox.getInstance().getCorrectCode(),
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String paramString,
                                                     View paramView) {
                        }

                        @Override
                        public void onLoadingFailed(String paramString,
                                                    View paramView, FailReason paramFailReason) {
                            tv_toimage.setEnabled(true);
                        }

                        @Override
                        public void onLoadingComplete(String paramString,
                                                      View paramView, Bitmap paramBitmap) {
                            tv_toimage.setEnabled(true);
                        }

                        @Override
                        public void onLoadingCancelled(String paramString,
                                                       View paramView) {
                            tv_toimage.setEnabled(true);
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tooimage:
                imgData();
                break;
            case R.id.btn_give_identify:
                // Only the device id and captcha text are checked here; username and phone are
                // validated later inside sendSms, after the captcha passes.
                OKRequestParams params_v = ResBox.commonMapRequestParams();
                params_v.put("devtoken", Token.getDeviceId());
                params_v.put("code", et_identify.getText().toString());
                OkHttp3Utils.post(ResBox.getInstance().isCorrectCode(), params_v, new OkHttpDefaultHttpResponseHander() {
                    @Override
                    public void onRequestSuccess(HttpResponse res) {
                        sendSms();
                    }

                    @Override
                    public void onRequestFail(HttpResponse res) {
                        super.onRequestFail(res);
                        // isRequestFail separates a network failure from a rejected code, choosing
                        // between the two toasts.
                        if (res.isRequestFail())
                            showToast2("由于网络原因图形验证失败");
                        else
                            showToast2("图形验证失败请重新输入");
                    }
                });
                break;
            case R.id.btn_submit:
                submitPassword();
                break;
        }

    }

    //发送手机验证码
    private void sendSms() {
        // With either field empty, no SMS request is made and the countdown does not start.
        if (Util.isEmpty(et_username.getText().toString()) || Util.isEmpty(et_userphone.getText().toString())) {
            showToast2("请输入用户名和手机号");
            return;
        }
        OKRequestParams params = ResBox.commonMapRequestParams();
        // The username is sent under phoneReg and the phone number under bindphone.
        params.put("phoneReg", et_username.getText().toString());
        params.put("bindphone", et_userphone.getText().toString());
        OkHttp3Utils.post(ResBox.getInstance().sendRetrievePawSms(), params,
                new OkHttpDefaultHttpResponseHander() {

                    @Override
                    public void onRequestSuccess(HttpResponse res) {
                       // The countdown starts only when the server accepts; after a failure the
                       // button stays clickable for another try.
                       timer.start();
                    }


                    @Override
                    public void onRequestFail(HttpResponse res) {
                        super.onRequestFail(res);
                        showToast2(res.getResMsg());
                    }

                });
    }

    //验证修改密码
    private void submitPassword() {
        // All six fields must be filled, including the captcha text and phone, even though the
        // request below sends neither.
        if (Util.isEmpty(et_username.getText().toString()) || Util.isEmpty(et_userphone.getText().toString()) ||
                Util.isEmpty(et_identify.getText().toString()) || Util.isEmpty(et_smsidentify.getText().toString()) ||
                Util.isEmpty(et_newpwd.getText().toString()) || Util.isEmpty(et_oknewpwd.getText().toString())) {
            showToast2("请将信息填写完整");
            return;
        }
        // Exact, untrimmed comparison, so "abc" and "abc " count as different.
        if (!et_newpwd.getText().toString().equals(et_oknewpwd.getText().toString())) {
            showToast2("两次密码输入不一致");
            return;
        }

        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("phoneReg", et_username.getText().toString());
        params.put("smsCode", et_smsidentify.getText().toString());
        params.put("newPassword", et_newpwd.getText().toString());
        OkHttp3Utils.post(ResBox.getInstance().updatePawBySms(), params,
                new OkHttpDefaultHttpResponseHander() {

                    @Override
                    public void onRequestSuccess(HttpResponse res) {
                        Intent resultIntent = new Intent();
                        // The returned values are trimmed while the values sent were not, so a
                        // password with surrounding spaces differs between the server and the
                        // caller.
                        resultIntent.putExtra("phoneReg", et_username.getText()
                                .toString().trim());
                        resultIntent.putExtra("newPassword", et_newpwd.getText()
                                .toString().trim());
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }

                    @Override
                    public void onRequestFail(HttpResponse res) {
                        super.onRequestFail(res);
                        showToast2(res.getResMsg());
                    }
                });
    }

    /**
     * Countdown for the send button; with 60000 ms total and 1000 ms steps it ticks about once a
     * second and then finishes.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btn_give_identify.setText("重新发送");
            btn_give_identify.setBackground(getResources().getDrawable(R.drawable.shape_main_btn_bule));
            btn_give_identify.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Each tick keeps the button unclickable and grey; integer division shows 45500 ms
            // remaining as 45.
            btn_give_identify.setClickable(false);
            btn_give_identify.setBackground(getResources().getDrawable(R.drawable.shape_main_btn_hui));
            btn_give_identify.setText(millisUntilFinished / 1000 + "秒后重发");
        }
    }
}
