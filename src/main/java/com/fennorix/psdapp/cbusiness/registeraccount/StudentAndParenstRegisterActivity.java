/*
 * Student registration screen: the user enters a name, a phone number and a picture code, asks for
 * an SMS code, then submits. requestSmsCode sends the phone and picture code through
 * PhoneSmsCheckPresenter; onSmsSent starts a 60-second countdown on the SMS button, while
 * onSmsCheckFailed restores it and reloads the picture. submitRegister sends phone, SMS code and
 * name through RegisterByIdentityPresenter; onRegisterSuccess keeps the returned login name and
 * password and shows them in a dialog, from which the user can save a screenshot or go to
 * LoginActivity with both prefilled. Both presenters are attached in onCreate and detached in
 * onDestroy.
 */
package com.fennorix.psdapp.cbusiness.registeraccount;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.TimerUtil;
import com.fennorix.android.util.Util;
import com.fennorix.android.util.fragment.EditTextUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.cbusiness.login.LoginActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.AddImageUtils;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * 学生和家长注册 ，根据姓名和手机号自动注册
 */
public class StudentAndParenstRegisterActivity extends BaseActivity implements View.OnClickListener, PhoneSmsCheckInterface, RegisterInterface {

    private ActivityTitleLayout titleLayout;
    private EditText phoneEdit;
    private EditText smsEdit;
    private ImageView pictureCodeView;
    private IntegralDialog integralDialog;
    private TextView accountView;
    private TextView phoneView;
    private TextView passwordView;
    private EditText pictureCodeEdit;
    private Button smsButton;
    /**
     * Drives the SMS button countdown; started by onSmsSent, and its timeout re-enables the
     * button.
     */
    private TimerUtil timer;
    /**
     * Login name and password from onRegisterSuccess, read by goToLogin2; both stay null until a
     * registration succeeds.
     */
    private String account;
    private String password;
    private EditText nameEdit;
    private Button finishButton;
    private PhoneSmsCheckPresenter phoneSmsPresenter;
    private RegisterByIdentityPresenter registerPresenter;
    /**
     * Created in initTimer; refreshPictureCode does nothing while this is null, which is why
     * onCreate calls initTimer before refreshPictureCode.
     */
    private LoaderImage imageLoader = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_and_parenst_register);
        // Views are looked up first because every later step uses them; showAdError creates the
        // presenters that the click handlers need, and the first picture code loads last, once
        // imageLoader exists.
        initViews();
        initTimer();
        showAdError();
        initDialog();
        refreshPictureCode();
    }

    public void initViews() {

        titleLayout = (ActivityTitleLayout) this.findViewById(R.id.tl_title);
        titleLayout.setTitle("学生注册");

        nameEdit = (EditText) this.findViewById(R.id.et_name);
        EditTextUtil.configure(nameEdit);
        // The name is checked only when focus leaves the field, and the check only warns.
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkName(nameEdit.getText().toString());
                }
            }
        });

        finishButton = (Button) this.findViewById(R.id.btn_finish);
        finishButton.setOnClickListener(this);

        phoneEdit = (EditText) this.findViewById(R.id.et_phone);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This local account shadows the field of the same name; the field is not touched
                // here.
                String account = phoneEdit.getText().toString();
                // Clearing the field returns early and leaves the button as it was; otherwise 10
                // digits disable it and 11 or more enable it, with the real number check left to
                // submitRegister.
                if (Util.isEmpty(account)) {
                    return;
                }
                if (account.length() < 11) {
                    finishButton.setEnabled(false);
                } else {
                    finishButton.setEnabled(true);
                }
            }
        });

        smsButton = (Button) this.findViewById(R.id.btn_get_sms_code);
        smsButton.setOnClickListener(this);

        smsEdit = (EditText) this.findViewById(R.id.et_sms);

        pictureCodeView = (ImageView) this.findViewById(R.id.iv_picture_code);
        pictureCodeView.setOnClickListener(this);
        pictureCodeEdit = (EditText) this.findViewById(R.id.et_picture_code);

        phoneView = (TextView) this.findViewById(R.id.tv_phone);
        phoneView.setOnClickListener(this);

    }

    /**
     * Warns about the first ASCII letter or digit found and stops; codes 65–90 and 97–122 are
     * letters, 48–57 digits. For "Li3" the 'L' comes first, so only the letter warning shows.
     * Other characters pass silently, and nothing here blocks submission.
     */
    private void checkName(String name) {
        if (Util.isEmpty(name)) {
            return;
        }
        char[] chars = name.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if ((c >= 65 && c <= 90) || (c >= 97 && c <= 122)) {
                showToast2("名字最好用汉字");
                return;
            } else if (c >= 48 && c <= 57) {
                showToast2("不要把手机号填到名字里呦");
                return;
            }
        }
    }

    private void initTimer() {
        imageLoader = new LoaderImage(this);

        // The tick and timeout tasks only touch smsButton, which initViews has set up by the time
        // a countdown starts.
        timer = new TimerUtil(this, new TimerUtil.OvertimeTask() {
            @Override
            public void onTimeout() {
                // Restores the blue text that requestSmsCode greyed out and lets the user ask
                // again.
                smsButton.setEnabled(true);
                smsButton.setTextColor(getResources().getColor(R.color.theme_main_blue));
                smsButton.setText("重新发送");
            }
        }, new TimerUtil.EverytimeTask() {
            @Override
            public void onTick(int times) {
                smsButton.setEnabled(false);
                // Counts down from the 60 seconds used in onSmsSent; with times = 5 the label
                // reads 55秒后重试.
                smsButton.setText((60 - times) + "秒后重试");
            }
        });

    }

    /**
     * The dialog's account and password views are looked up once here and filled later by
     * onRegisterSuccess.
     */
    private void initDialog() {
        integralDialog = new IntegralDialog(this, R.style.FullScreenDialog, 6);
        accountView = (TextView) integralDialog.findViewById(R.id.tv_account);
        passwordView = (TextView) integralDialog.findViewById(R.id.tv_password);
        integralDialog.findViewById(R.id.tv_save_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog's whole decor view is what gets saved, so the screenshot shows the
                // login name and password as displayed.
                View dialogView = integralDialog.getWindow().getDecorView();
                StudentAndParenstRegisterActivity.this.getScreensHotBitmap(dialogView);
            }
        });
        integralDialog.findViewById(R.id.tv_loading).setOnClickListener(new View.OnClickListener() {//点击直接登录

            @Override
            public void onClick(View v) {
                // The activity finishes after starting login, so going back does not return to the
                // filled-in form.
                goToLogin2();
                finish();
            }
        });
    }

    /**
     * Passes the stored login name and password to LoginActivity as USER_NAME and USER_PWD extras.
     */
    public void goToLogin2() {
        Intent loginIntent = new Intent(this, LoginActivity.class);
        loginIntent.putExtra("USER_NAME", account);
        loginIntent.putExtra("USER_PWD", password);
        this.startActivity(loginIntent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_phone:
                dialPhone2(phoneView.getText().toString());
                break;
            case R.id.iv_picture_code:
                refreshPictureCode();
                break;
            case R.id.btn_get_sms_code:
                requestSmsCode();
                break;
            case R.id.btn_finish:
                submitRegister();
                break;
            default:
                break;
        }


    }

    /**
     * Checks run in order and the first failure shows a toast and returns: name at least 2
     * characters, phone non-empty and accepted by StringUtil.isMobileNumber, SMS code at least 6
     * characters (longer ones pass). It does not check that an SMS was requested first.
     */
    private void submitRegister() {
        String name = nameEdit.getText().toString();
        if (Util.isEmpty(name)) {
            showToast2("姓名不能为空");
            return;
        }else if (name.length() < 2) {
            showToast2("姓名至少为2位");
            return;
        }

        String phone = phoneEdit.getText().toString();
        if (Util.isEmpty(phone)) {
            showToast2("手机号不能为空");
            return;
        }
        boolean valid = StringUtil.isMobileNumber(phone);
        if (!valid) {
            showToast2("请输入正确的手机号");
            return;
        }

        String smsCode = smsEdit.getText().toString();
        if (Util.isEmpty(smsCode)) {
            showToast2("短信验证码不能为空");
            return;
        } else if (smsCode.length() < 6) {
            showToast2("短信验证码不正确");
            return;
        }

        showLoadingDialog("注册账号信息...");
        // Stays disabled until onRegisterSuccess or onRegisterFail re-enables it, so a second tap
        // cannot submit twice.
        finishButton.setEnabled(false);
        registerPresenter.registerByIdentity(phone,smsCode,name);

    }

    public void requestSmsCode() {
        String phone = phoneEdit.getText().toString();
        if (Util.isEmpty(phone)) {
            showToast2("手机号不能为空");
            return;
        }
        boolean valid = StringUtil.isMobileNumber(phone);
        if (!valid) {
            showToast2("请输入正确的手机号");
            return;
        }
        // The picture code needs at least 4 characters; an empty one gets its own message.
        String pictureCode = pictureCodeEdit.getText().toString();
        if (Util.isEmpty(pictureCode)) {
            showToast2("没有填写验证码");
            return;
        } else if (pictureCode.length() < 4) {
            showToast2("图片验证码不正确");
            return;
        }
        // The button stays disabled through the request; onSmsCheckFailed re-enables it, while
        // onSmsSent leaves that to the countdown's timeout.
        smsButton.setEnabled(false);
        showLoadingDialog("获取短信验证码...");
        phoneSmsPresenter.verifySmsCode(phone, pictureCode);
        smsButton.setTextColor(getResources().getColor(R.color.color_999));
    }

    /**
     * Creates both presenters with this activity as their view; onDestroy detaches them.
     */
    private void showAdError() {
        phoneSmsPresenter = new PhoneSmsCheckPresenter(this);
        phoneSmsPresenter.attachView(this);

        registerPresenter = new RegisterByIdentityPresenter(this);
        registerPresenter.attachView(this);
    }

    private void refreshPictureCode() {
        if (imageLoader != null) {
            // The image cannot be tapped while a load runs, so taps cannot start overlapping
            // loads; failure, completion and cancellation each re-enable it.
            pictureCodeView.setEnabled(false);
            imageLoader.displayImageWithListener(pictureCodeView, ResBox.getInstance().getCorrectCode(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    pictureCodeView.setEnabled(true);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    pictureCodeView.setEnabled(true);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    pictureCodeView.setEnabled(true);
                }
            });
        }
    }


    @Override
    public void onPhoneCheckPassed(String phone, String smsCode) {

    }

    @Override
    public void onSmsRequestFailed(String resMsg) {

    }

    /**
     * Undoes what requestSmsCode did to the button and loads a fresh picture code, so the user
     * must type the new one before asking again.
     */
    @Override
    public void onSmsCheckFailed(String resMsg) {
        smsButton.setTextColor(getResources().getColor(R.color.theme_main_blue));
        dismissLoadingDialog();
        smsButton.setEnabled(true);
        refreshPictureCode();
        showToast2(resMsg);
    }

    @Override
    public void onSmsSent() {
        dismissLoadingDialog();
        // 60 000 ms in 1 000 ms steps gives 60 ticks, matching the 60 used in the tick label.
        timer.startTimer(60 * 1000L, 1000);
    }

    @Override
    public void onRegisterSuccess(String account, String pwd) {
        accountView.setText("登录名:" + account);
        passwordView.setText("初始密码:" + pwd);
        // Kept for goToLogin2, which both dialog actions lead to.
        this.account = account;
        this.password = pwd;
        dismissLoadingDialog();
        finishButton.setEnabled(true);
        integralDialog.show();
    }

    public void dialPhone2(String phoneNips) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phoneNips));
        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(phoneIntent);
    }

    @Override
    public void onRegisterFail(String resMsg) {
        // Re-enables the finish button so the user can correct the form and resubmit.
        showToast2(resMsg);
        dismissLoadingDialog();
        finishButton.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // Detaching before super means responses that arrive later find no view and are dropped.
        phoneSmsPresenter.detachView();
        registerPresenter.detachView();
        super.onDestroy();
    }

    /**
     * 对定制的dialog进行截屏
     */
    public void getScreensHotBitmap(final View view) {
        // Asks for storage read and write permission first. When granted, the view is drawn into
        // an RGB_565 bitmap of its current size and written as PNG to a new path from
        // AddImageUtils, then a media scan broadcast announces the file. Granted or denied, the
        // dialog closes, login opens with the new credentials and this activity finishes.
        AndPermission.with(this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {

                        showLoadingDialog("保存截图...");
                        String pathTemple = AddImageUtils.newJpgPathAlternate();
                        // Bitmap.createBitmap rejects a zero width or height, so the view must
                        // already be laid out, as it is while the dialog is showing.
                        Bitmap cacheBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
                        Canvas canvas = new Canvas(cacheBitmap);
                        view.draw(canvas);
                        FileOutputStream fos = null;
                        File file = new File(pathTemple);
                        try {
                            fos = new FileOutputStream(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // fos is null when the file could not be opened; the loading dialog is
                        // dismissed on both branches.
                        if (null != fos) {
                            try {
                                // The quality value 100 has no effect for PNG, which is lossless.
                                cacheBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                fos.flush();
                                fos.close();
                            } catch (Exception e) {
                                // the media scan below still runs
                            } finally {
                                dismissLoadingDialog();
                            }
                        } else {
                            dismissLoadingDialog();
                        }
                        // The scan is requested even when writing failed.
                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        Uri uri = Uri.fromFile(file);
                        intent.setData(uri);
                        sendBroadcast(intent);
                        integralDialog.dismiss();
                        goToLogin2();
                        finish();
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // A denied permission only skips the screenshot; the flow still goes on to
                        // login.
                        showToast2("保存截图失败,请检查手机录音权限");
                        integralDialog.dismiss();
                        goToLogin2();
                        finish();
                    }
                })
                .start();

    }

}
