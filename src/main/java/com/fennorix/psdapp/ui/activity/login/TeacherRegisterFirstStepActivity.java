/*
 * Runs the first step of teacher sign-up: the user enters a phone number, a picture captcha and
 * the SMS code sent to that phone, then moves on to TeacherRegisterSecondStepActivity. Requesting
 * an SMS code needs a valid phone and a captcha of at least 4 characters. RegisterPresenter
 * answers through startCountDown or onSmsFailed, and the send button stays disabled until the
 * countdown finishes or the send fails. Submitting needs a code of at least 6 characters, and a
 * successful check passes the phone, the code and the optional invite code on. The captcha image
 * loads on start, on tap and after each failed send.
 */
package com.fennorix.psdapp.ui.activity.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fennorix.android.util.ConvertUtil;
import com.fennorix.android.util.CountDownHelper;
import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.contract.register.RegisterView;
import com.fennorix.psdapp.common.image.ImageLoader2;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.presenter.login.RegisterPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.common.ActivityTitleLayout;

/**
 * 老师注册第一步
 */

public class TeacherRegisterFirstStepActivity extends BaseActivity implements View.OnClickListener, RegisterView {

    private ActivityTitleLayout titleLayout;
    private EditText phoneEdit;
    private Button smsButton;
    private EditText smsEdit;
    private RelativeLayout pictureLayout;
    private ImageView pictureImage;
    private EditText pictureEdit;
    private Button nextButton;
    private TextView phoneText;
    private Button inviteButton;
    private EditText inviteEdit;
    /**
     * Drives the resend label after a code is sent; its finish listener is what re-enables
     * smsButton.
     */
    private CountDownHelper countDown;

    private RegisterPresenter registerPresenter;
    /**
     * Toggled by the invite checkbox button; the typed invite code is forwarded only while this is
     * true.
     */
    private boolean inviteChecked;
    private ImageLoader2 imageLoader = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_register_frist_step);
        initViews();
        initCountDown();
        initPresenter();
        // initCountDown must run before this call because it creates imageLoader, and loadCaptcha
        // does nothing while imageLoader is null.
        loadCaptcha();
    }

    //初始化视图
    private void initViews() {
        titleLayout = (ActivityTitleLayout) findViewById(R.id.tl_title);
        titleLayout.setTitle("老师注册");
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String phone = phoneEdit.getText().toString();
                if (!StringUtils.isEmpty(phone)) {

                    // Only the length is checked here, so 11 or more characters enable the next
                    // button and full validation waits for submit. An empty field skips both
                    // branches, so the button keeps whatever state it had before.
                    if (phone.length() >= 11) {
                        nextButton.setEnabled(true);
                    } else {
                        nextButton.setEnabled(false);
                    }

                }
            }
        });
        smsButton = (Button) findViewById(R.id.btn_get_sms_code);
        smsButton.setOnClickListener(this);
        smsEdit = (EditText) findViewById(R.id.et_sms);
        pictureLayout = (RelativeLayout) findViewById(R.id.rel_picture_code);
        pictureImage = (ImageView) findViewById(R.id.iv_picture_code);
        pictureImage.setOnClickListener(this);
        pictureEdit = (EditText) findViewById(R.id.et_picture_code);
        nextButton = (Button) findViewById(R.id.btn_next_step);
        nextButton.setOnClickListener(this);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        phoneText.setOnClickListener(this);
        inviteButton = (Button) findViewById(R.id.btn_invite);
        inviteButton.setOnClickListener(this);
        inviteEdit = (EditText) findViewById(R.id.et_invite);
    }

    //初始化图片加载器和计时器
    private void initCountDown() {
        imageLoader = new ImageLoader2(this);
        countDown = new CountDownHelper(this, new CountDownHelper.OnFinishListener() {
            @Override
            public void onFinish() {
                smsButton.setEnabled(true);
                // Restores the blue colour that requestSmsCode grayed out, and relabels the button
                // as a resend.
                smsButton.setTextColor(getResources().getColor(R.color.theme_main_blue));
                smsButton.setText("重新发送");
            }
        }, new CountDownHelper.OnTickListener() {
            @Override
            public void onTick(int sec) {
                smsButton.setEnabled(false);
                // The label shows 60 minus sec, so with sec = 15 it reads 45秒后重试.
                smsButton.setText((60 - sec) + "秒后重试");
            }
        });
        inviteChecked = false;
    }

    //初始化注册Presenter
    private void initPresenter() {
        registerPresenter = new RegisterPresenter(this);
        registerPresenter.attachView(this);
    }

    //点击响应
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_phone:
                // The number shown in tv_phone is what gets handed to the dialer.
                dialPhone(phoneText.getText().toString()); // 拨打此号码
                break;
            case R.id.iv_picture_code:
                loadCaptcha();
                break;
            case R.id.btn_get_sms_code:
                requestSmsCode(); // 发送验证码
                break;
            case R.id.btn_invite:
                // Flips the flag and swaps the checkbox drawable to match, so the picture always
                // mirrors inviteChecked.
                if (!inviteChecked) {
                    inviteChecked = true;
                    inviteButton.setBackgroundResource(R.drawable.ic_stage_checkbox_ture);
                } else {
                    inviteChecked = false;
                    inviteButton.setBackgroundResource(R.drawable.ic_stage_checkbox_false);
                }
                break;
            case R.id.btn_next_step:
                submitSmsCode(); // 提交验证码
                break;
        }
    }

    //验证短信验证码成功,进入第二步
    @Override
    public void onVerifySuccess(String phone, String smsCode) {
        dismissLoading();
        String invite = null;
        // The typed invite code is passed on only while inviteChecked is true. When it is
        // unchecked, an empty string is sent.
        if (inviteEdit.getText().toString() != null && inviteChecked) {
            invite = inviteEdit.getText().toString();
        } else {
            invite = "";
        }
        // This screen is not finished, so going back from the second step returns here with the
        // fields still filled in.
        Intent intent = new Intent(this, TeacherRegisterSecondStepActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("smsCode", smsCode);
        intent.putExtra("invite", invite);
        startActivity(intent);
    }

    @Override
    public void onVerifyFailed(String failMsg) {
        // The presenter's message is shown as is, and the entered fields are left for correction.
        dismissLoading();
        showToast(failMsg);
    }

    //发送验证码失败，刷新验证码
    @Override
    public void onSmsFailed(String failMsg) {
        dismissLoading();
        showToast(failMsg);
        // Undoes the disabled, gray state set in requestSmsCode so the user can retry, and loads a
        // new captcha for that retry.
        smsButton.setTextColor(getResources().getColor(R.color.theme_main_blue));
        smsButton.setEnabled(true);
        loadCaptcha();
    }

    @Override
    public void startCountDown() {
        // Reached once the SMS request succeeds; the button stays disabled and the tick listener
        // takes over its label.
        dismissLoading();
        // count down 60s
        countDown.start(60000L, 1000);
    }

    //加载验证码
    private void loadCaptcha() {
        if (imageLoader != null) {
            // The image is disabled while loading so repeated taps cannot start overlapping loads.
            // The failed, complete and cancelled callbacks each re-enable it, while the start
            // callback leaves it disabled.
            pictureImage.setEnabled(false);
            ImageLoader2.clearCache();
            imageLoader.displayImage(pictureImage, ResBox.getInstance().getCorrectCode(),
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {}
                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            pictureImage.setEnabled(true);
                        }
                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            pictureImage.setEnabled(true);
                        }
                        @Override
                        public void onLoadingCancelled(String s, View view) {
                            pictureImage.setEnabled(true);
                        }
                    });
        }
    }

    /**
     * 请求短信验证码
     */
    public void requestSmsCode() {
        String phoneNum = phoneEdit.getText().toString();
        // The checks run in order and stop at the first failure: empty phone, a phone rejected by
        // ConvertUtil.isMobileNumber, an empty captcha, then a captcha shorter than 4 characters.
        // For example, "abc" gets 图片验证码不正确.
        if (StringUtils.isEmpty(phoneNum)) {
            showToast("手机号不能为空");
        } else if (!ConvertUtil.isMobileNumber(phoneNum)) {
            showToast("请输入正确的手机号");
        } else {
            String pictureCode = pictureEdit.getText().toString();
            if (StringUtils.isEmpty(pictureCode)) {
                showToast("没有填写验证码");
            } else if (pictureCode.length() < 4) {
                showToast("图片验证码不正确");
            } else {
                showLoading("获取短信验证码...");
                registerPresenter.getSmsCode(phoneNum, pictureCode);
                // The button is disabled right after the request so the code cannot be requested
                // twice; onSmsFailed or the countdown finish turns it back on.
                smsButton.setEnabled(false);
                smsButton.setTextColor(getResources().getColor(R.color.color_999));
            }
        }
    }

    /**
     * 拨打电话
     *
     * @param phone 手机号
     */
    public void dialPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call; the
        // intent also carries the NEW_TASK flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 提交短信验证码
     */
    public void submitSmsCode() {
        String phoneNum = phoneEdit.getText().toString();
        if (StringUtils.isEmpty(phoneNum)) {
            showToast("手机号不能为空");
        } else {
            String smsCode = smsEdit.getText().toString();
            if (StringUtils.isEmpty(smsCode)) {
                showToast("短信验证码不能为空");
            } else if (smsCode.length() < 6) {
                showToast("短信验证码不正确");
            } else {
                showLoading("正在验证短信验证码...");
                registerPresenter.verifySmsCode(phoneNum, smsCode);
            }
        }
    }
}
