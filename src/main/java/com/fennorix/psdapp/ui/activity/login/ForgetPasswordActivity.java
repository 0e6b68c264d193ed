/*
 * Lets a user who forgot their password set a new one in three checks: a captcha image, an SMS
 * code and the new password. initViews loads the first captcha and creates the countdown timer.
 * Tapping the SMS button first posts the typed captcha for server verification, and only on
 * success calls sendSmsCode, whose own success starts SmsCountDown to lock the button for a
 * minute. Submitting validates all six fields locally, posts the reset, and on success returns
 * RESULT_OK to the caller and closes.
 */
package com.fennorix.psdapp.ui.activity.login;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.image.ImageLoader2;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;

import org.apache.http.Header;

/**
 * 忘记密码/修改密码
 */

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText usernameInput;
    private EditText phoneInput;
    private EditText identifyCodeInput;
    private EditText smsCodeInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private Button giveIdentifyButton;
    private Button tooImageButton;
    private ImageView identifyImage;
    /**
     * Created once in initViews; start() is called again after each successful SMS send.
     */
    private SmsCountDown smsCountDown;

    /**
     * Stays null until initViews creates it; loadCaptcha does nothing while it is null.
     */
    private ImageLoader2 captchaLoader = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        setTextById(R.id.tv_com_title, "忘记密码");
        initViews();
    }

    private void initViews() {
        bindClickListener(R.id.btn_submit, this);
        tooImageButton = (Button) findViewById(R.id.tv_tooimage);
        usernameInput = (EditText) findViewById(R.id.et_username);
        phoneInput = (EditText) findViewById(R.id.et_userphone);
        identifyCodeInput = (EditText) findViewById(R.id.et_identify);
        smsCodeInput = (EditText) findViewById(R.id.et_smsidentify);
        newPasswordInput = (EditText) findViewById(R.id.et_newpwd);
        confirmPasswordInput = (EditText) findViewById(R.id.et_oknewpwd);
        giveIdentifyButton = (Button) findViewById(R.id.btn_give_identify);
        identifyImage = (ImageView) findViewById(R.id.img_identify);
        giveIdentifyButton.setOnClickListener(this);
        tooImageButton.setOnClickListener(this);

        // Must be created before loadCaptcha runs, or its null check would skip the first captcha
        // load.
        captchaLoader = new ImageLoader2(this);
        loadCaptcha();
        // 60000 ms total with a 1000 ms interval gives one label update per second for one minute.
        smsCountDown = new SmsCountDown(60000, 1000);
    }

    /**
     * The refresh button is disabled for the whole load and re-enabled on failure, completion or
     * cancel, so only one captcha load runs at a time.
     */
    private void loadCaptcha() {
        if (captchaLoader != null){
            tooImageButton.setEnabled(false);
            // Clearing the cache makes a repeat load of the same captcha address fetch a new image
            // instead of showing the cached one.
            ImageLoader2.clearCache();
            captchaLoader.displayImage(identifyImage, ResBox.getInstance().getCorrectCode(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    tooImageButton.setEnabled(true);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    tooImageButton.setEnabled(true);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    tooImageButton.setEnabled(true);
                }
            });
        }
    }


    /**
     * Routes three buttons: refresh the captcha, request an SMS code (captcha check first), and
     * submit the reset.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tooimage:
                loadCaptcha();
                break;
            case R.id.btn_give_identify:
                // The captcha answer is sent with the device id for server-side checking;
                // sendSmsCode is called only from the success branch, so a wrong captcha never
                // leads to an SMS request.
                RequestParams params = new RequestParams();
                params.put("devtoken", Token.getDeviceId());
                params.put("code", identifyCodeInput.getText().toString());
                BusinessClient.post(ResBox.getInstance().isCorrectCode(), params, new FastHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onResponse(Response response) {
                        if (!response.isSucceed()) {
                            showMessage("图形验证失败请重新输入");
                        } else {
                            sendSmsCode();
                        }
                    }

                    // On a network or HTTP failure no SMS is requested and the button state is
                    // unchanged.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                        showMessage("由于网络原因图形验证失败");
                    }
                });
                break;
            case R.id.btn_submit:
                submitPasswordReset();
                break;
            default:
                break;
        }
    }

    /**
     * Needs both username and phone; if either is empty it only shows a prompt and sends nothing.
     * A failed response shows the server's message and leaves the countdown stopped.
     */
    private void sendSmsCode() {
        if (StringUtils.isEmpty(usernameInput.getText().toString()) || StringUtils.isEmpty(phoneInput.getText().toString())) {
            showMessage("请输入用户名和手机号");
        } else {
            RequestParams params = new RequestParams();
            params.add("phoneReg", usernameInput.getText().toString());
            params.add("bindphone", phoneInput.getText().toString());
            BusinessClient.post(ResBox.getInstance().sendRetrievePawSms(), params, new FastHttpResponseHandler() {
                @Override
                public void onResponse(Response response) {
                    if (!response.isSucceed()) {
                        showMessage(response.getResMsg());
                    } else {
                        // Starting the timer here rather than on click means a failed send leaves
                        // the button usable at once.
                        smsCountDown.start();
                    }
                }
            });
        }
    }


    /**
     * Inner (non-static) class so its callbacks can reach the outer activity's button and
     * resources; it locks giveIdentifyButton while counting and unlocks it at the end.
     */
    class SmsCountDown extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SmsCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // After the last tick the button gets the resend label and blue background back and
            // accepts clicks again.
            giveIdentifyButton.setText("重新发送");
            giveIdentifyButton.setBackground(getResources().getDrawable(R.drawable.shape_main_btn_bule));
            giveIdentifyButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick keeps the button grey and unclickable and shows whole seconds left by
            // integer division, e.g. 45500 ms left gives "45秒后重发".
            giveIdentifyButton.setClickable(false);
            giveIdentifyButton.setBackground(getResources().getDrawable(R.drawable.shape_main_btn_hui));
            giveIdentifyButton.setText(millisUntilFinished / 1000 + "秒后重发");
        }

    }

    /**
     * Checks run in order: all six fields non-empty, then new and confirm passwords equal; only
     * then is the request posted. The request carries the username, SMS code and new password; the
     * phone and captcha fields must be filled here but are not sent.
     */
    private void submitPasswordReset() {
        if (StringUtils.isEmpty(usernameInput.getText().toString())
                || StringUtils.isEmpty(phoneInput.getText().toString())
                || StringUtils.isEmpty(identifyCodeInput.getText().toString())
                || StringUtils.isEmpty(smsCodeInput.getText().toString())
                || StringUtils.isEmpty(newPasswordInput.getText().toString())
                || StringUtils.isEmpty(confirmPasswordInput.getText().toString())) {
            showMessage("请将信息填写完整");
        } else if (!newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
            showMessage("两次密码输入不一致");
        } else {
            RequestParams params = new RequestParams();
            params.add("phoneReg", usernameInput.getText().toString());
            params.add("smsCode", smsCodeInput.getText().toString());
            params.add("newPassword", newPasswordInput.getText().toString());

            BusinessClient.post(ResBox.getInstance().updatePawBySms(), params, new FastHttpResponseHandler() {
                @Override
                public void onResponse(Response response) {
                    if (!response.isSucceed()) {
                        showMessage(response.getResMsg());
                    } else {
                        // RESULT_OK lets the launching activity see a completed reset in its
                        // onActivityResult.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }
            });
        }
    }

}
