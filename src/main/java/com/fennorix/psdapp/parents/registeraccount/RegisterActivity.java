/*
 * Registers a parent account in steps. The parent types the image captcha and taps next;
 * verifyImageCode checks its length and asks RegisterPresenter to verify it. onCaptchaVerified
 * then either requests an SMS code or reloads a fresh captcha, and onSmsCodeSent starts a
 * 60-second countdown on the next button. The finish button calls presenter.register, which reads
 * the phone, password, SMS code and fixed name through this view's getters. Success offers to go
 * to login with those credentials, and failures map server result codes to dialogs.
 */
package com.fennorix.psdapp.parents.registeraccount;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fennorix.android.util.TimerUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.dialog.ConfirmDailog;
import com.fennorix.psdapp.cbusiness.login.LoginActivity;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, RegisterView {

    private EditText phoneInput;
    private EditText passwordInput;
    private EditText validateCodeInput;
    private EditText smsCodeInput;
    private Button nextButton;
    private TextView messageView;
    private ImageView correctCodeImage;
    private TextView changeCodeView;

    private View panelTwo;
    private View panelThree;

    /**
     * Holds the captcha text last read from the input by verifyImageCode; it starts empty.
     */
    private String imageCode;

    /**
     * Returned by isCaptchaValid. initView sets it true, and each onCaptchaVerified overwrites it
     * with the verification result.
     */
    private boolean codeReady;


    /**
     * Drives the resend countdown shown on nextButton; it is started only from onSmsCodeSent.
     */
    private TimerUtil smsTimer;
    private RegisterPresenter presenter;

    private LoaderImage imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_parents_new);

        presenter = new RegisterPresenter(getApplicationContext(), this);

        initView();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    private void initView(){
        imageCode = "";
        // messageView is found lazily in showMessage, so it begins as null here.
        messageView = null;
        codeReady = false;
        panelTwo = findViewById(R.id.panel2);
        panelThree = findViewById(R.id.panel3);
        phoneInput = (EditText) findViewById(R.id.tv_phone);
        passwordInput = (EditText) findViewById(R.id.tv_pwd);
        smsCodeInput = (EditText) findViewById(R.id.tv_smsCode);

        nextButton = (Button) findViewById(R.id.btn_next);

        changeCodeView = (TextView) findViewById(R.id.tv_change_code);
        changeCodeView.setOnClickListener(this);

        phoneInput.requestFocus();

        validateCodeInput = (EditText) findViewById(R.id.tv_validate_code);

        // The timeout re-enables the button and restores its get-code label. Each tick shows 60
        // minus i, e.g. i = 15 reads 45s.
        smsTimer = new TimerUtil(this, new TimerUtil.OvertimeTask() {
            @Override
            public void onTimeout() {
                nextButton.setEnabled(true);
                nextButton.setText("获取验证码");
            }
        }, new TimerUtil.EverytimeTask() {
            @Override
            public void onTick(int i) {
                nextButton.setText("重发(" + (60 - i) + "s)");
            }
        });
        // isCaptchaValid returns true from here until the first verification result arrives.
        codeReady = true;
        correctCodeImage = (ImageView) findViewById(R.id.img_correctcode);
        imageLoader = new LoaderImage(this);

        correctCodeImage.setOnClickListener(this);
        setClickListenerById(R.id.btn_next, this);
        setClickListenerById(R.id.btn_over, this);
        loadCorrectCode();
    }
    /**
     * The image is disabled while loading so taps can't start a second load; failure, completion
     * and cancel each re-enable it.
     */
    private void loadCorrectCode() {
        if (imageLoader != null) {
            correctCodeImage.setEnabled(false);
            // Clearing the cache makes a reload download the image again instead of showing a
            // cached copy.
            LoaderImage.clearCache();
            imageLoader.load(correctCodeImage, ResBox.getInstance().getCorrectCode(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    correctCodeImage.setEnabled(true);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    correctCodeImage.setEnabled(true);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    correctCodeImage.setEnabled(true);
                }
            });
        }
    }
    @Override
    public void onClick(View v) {
        // A tap on the captcha image also arrives here, because its listener is this activity, and
        // falls to default.
        switch (v.getId()) {
            case R.id.btn_next:
                verifyImageCode();
                break;
            case R.id.btn_over:
                presenter.register();
                break;
            case R.id.tv_change_code:
                loadCorrectCode();
                break;
            default:
                break;
        }
    }

    public void verifyImageCode() {
        imageCode = validateCodeInput.getText().toString();

        // Input that is empty or shorter than 4 characters is rejected without a request, e.g.
        // "ab1". Otherwise the button stays disabled until onCaptchaVerified re-enables it.
        if (Util.isEmpty(imageCode) || imageCode.length() < 4) {
            showMessage("图片验证码不正确");
        } else {
            nextButton.setEnabled(false);
            presenter.verifyCaptcha(imageCode);
        }
    }
    @Override
    public String getPhone() {
        return phoneInput.getText().toString();
    }

    @Override
    public String getSmsCode() {
        return smsCodeInput.getText().toString();
    }

    @Override
    public String getPassword() {
        return passwordInput.getText().toString();
    }

    @Override
    public String getTrueName() {
        // Every registration sends this fixed name, meaning parent, not user input.
        return "家长";
    }

    @Override
    public void showMessage(String _message) {
        if (messageView == null) {
            messageView = (TextView) findViewById(R.id.tv_message);
        }
        messageView.setText(_message);
        // The message is only shown, with a 5 s hide timer, when it is hidden. A second message
        // while it is visible just replaces the text, so it hides when the first timer fires.
        if (messageView.getVisibility() == View.GONE) {
            messageView.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    messageView.setVisibility(View.GONE);
                }
            }, 5000);
        }
    }

    @Override
    public void fillSmsCode(String _smsCode) {

    }

    @Override
    public void onSmsCodeSent() {
        // 60 000 ms in 1 000 ms ticks. The button stays disabled until the timeout re-enables it.
        smsTimer.startTimer(60 * 1000, 1000);
        nextButton.setEnabled(false);
    }
    public void closeRegister() {
        finish();
    }
    @Override
    public void onRegisterSuccess() {
        recordFunctionStat("400017");
        // The dialog shows the phone as the account. Confirm opens LoginActivity with the phone
        // and password as extras and closes this screen; cancel does nothing.
        ConfirmDailog dialog = ConfirmDailog.newInstance("注册成功", "您的帐号是:" + getPhone(), new ConfirmDailog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                intent.putExtra("USER_NAME", getPhone());
                intent.putExtra("USER_PWD", getPassword());
                startActivity(intent);
                closeRegister();
            }

            @Override
            public void onCancel() {

            }
        }, "去登录", "取消", true);
        dialog.show(getFragmentManager(), "b");
    }

    @Override
    public void onCaptchaVerified(boolean captchaReady) {
        // The button is re-enabled in both cases. A good captcha goes on to the SMS request, and a
        // bad one gets a fresh image so the user retries against new text.
        dismissLoading();
        this.codeReady = captchaReady;
        nextButton.setEnabled(true);
        if (this.codeReady) {
            presenter.requestSmsCode();
        } else {
            loadCorrectCode();
        }
    }

    @Override
    public boolean isCaptchaValid() {
        return codeReady;
    }

    @Override
    public void showRegisterError(HttpResponse _httpResponse) {
        // Each code is compared by calling equals on the constant, so a null result code falls to
        // the generic dialog at the end instead of throwing.
        if ("200001".equals(_httpResponse.getResCode())) {
            // For this code, the confirm button opens PhoneNumberQueryActivity and the cancel
            // button does nothing.
            ConfirmDailog.newInstance("注册失败", "原因可能是注册失败！您的手机号与您孩子注册时预留的手机号不一致，如果您想查询或更换预留的手机号，请访问query.example\u00a0，如果您还有其他问题，请拨打示例客服热线:400-000-0000 咨询",new ConfirmDailog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(RegisterActivity.this, PhoneNumberQueryActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onCancel() {

                }
            }, "查询","知道了", false).show(getFragmentManager(),"a");
        }else if ("100101".equals(_httpResponse.getResCode())){
            // Shows the server's message; confirm finishes this screen, returning to the one that
            // opened it.
            ConfirmDailog.newInstance("注册失败", _httpResponse.getResMsg(), new ConfirmDailog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    closeRegister();
                }

                @Override
                public void onCancel() {

                }
            }, "去登录", "", true).show(getFragmentManager(),"b");
        }else if ("200002".equals(_httpResponse.getResCode())){
            // Codes 200002 to 200005 each show the server's message with listeners that do
            // nothing; only the fragment tag differs.
            ConfirmDailog.newInstance("注册失败", _httpResponse.getResMsg(), new ConfirmDailog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                }
                @Override
                public void onCancel() {
                }
            }, "确定", "取消", true).show(getFragmentManager(),"g");
        }else if ("200003".equals(_httpResponse.getResCode())){
            ConfirmDailog.newInstance("注册失败", _httpResponse.getResMsg(), new ConfirmDailog.OnConfirmListener() {
                @Override
                public void onConfirm() {

                }
                @Override
                public void onCancel() {

                }
            }, "确定", "取消", true).show(getFragmentManager(),"c");
        }else if ("200004".equals(_httpResponse.getResCode())){
            ConfirmDailog.newInstance("注册失败", _httpResponse.getResMsg(), new ConfirmDailog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                }
                @Override
                public void onCancel() {
                }
            }, "确定", "取消", true).show(getFragmentManager(),"d");
        }else if ("200005".equals(_httpResponse.getResCode())){
            ConfirmDailog.newInstance("注册失败", _httpResponse.getResMsg(), new ConfirmDailog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                }
                @Override
                public void onCancel() {
                }
            }, "确定", "取消", true).show(getFragmentManager(),"e");
        }else{
            // Any other code gets a generic failure text with an empty title.
            ConfirmDailog.newInstance("", "注册失败", new ConfirmDailog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                }
                @Override
                public void onCancel() {
                }
            }, "确定", "取消", true).show(getFragmentManager(),"f");
        }
    }

    @Override
    public void showSmsCodeError(HttpResponse _httpResponse) {
        // The button is re-enabled first so the user can retry after any error; a null response
        // gets nothing beyond that.
        nextButton.setEnabled(true);
        if(_httpResponse != null && "200001".equals(_httpResponse.getResCode()) ){
            ConfirmDailog.newInstance("发送短信失败", "原因可能是注册失败！您的手机号与您孩子注册时预留的手机号不一致，如果您想查询或更换预留的手机号，请访问query.example\u00a0，如果您还有其他问题，请拨打示例客服热线:400-000-0000 咨询", new ConfirmDailog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(RegisterActivity.this, PhoneNumberQueryActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onCancel() {

                }
            }, "查询", "知道了", false).show(getFragmentManager(), "a");
        }else if(_httpResponse != null){

            // Other codes show the server's message in the transient message line.
            showMessage(_httpResponse.getResMsg());
        }
    }
}
