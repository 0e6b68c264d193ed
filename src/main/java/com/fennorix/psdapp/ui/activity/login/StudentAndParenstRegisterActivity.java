/*
 * Registers a student from a name, a phone number and an SMS code. A picture captcha loads on
 * start. requestSmsCode validates the phone and captcha and calls RegisterPresenter, whose success
 * starts a 60-second countdown on the SMS button. submitRegister validates the form and calls
 * AccountPresenter.register. onAccountCreated fills and shows an AchieveDialog with the issued
 * account and password; from it the user can save a screenshot or go straight to LoginActivity
 * with both values prefilled. The activity is the view for both presenters, which are attached in
 * onCreate and destroyed in onDestroy.
 */
package com.fennorix.psdapp.ui.activity.login;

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
import com.fennorix.android.utils.ConvertUtil;
import com.fennorix.android.utils.CountdownHelper;
import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.view.register.RegisterResultView;
import com.fennorix.psdapp.view.register.RegisterView;
import com.fennorix.psdapp.common.utils.ImageLoader2;
import com.fennorix.psdapp.common.utils.ImageUploader;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.presenter.register.AccountPresenter;
import com.fennorix.psdapp.presenter.register.RegisterPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.common.ActivityTitleLayout;
import com.fennorix.psdapp.ui.view.other.achieve.AchieveDialog;

import java.io.File;
import java.io.FileOutputStream;

public class StudentAndParenstRegisterActivity extends BaseActivity implements View.OnClickListener,
		RegisterView, RegisterResultView {

	private ActivityTitleLayout titleLayout;// 标题

	private Button finishButton;// 完 成

	private Button smsButton;// 获取验证码

	private EditText phoneEdit;// 手机号编辑

	private EditText smsEdit;// 短信验证码编辑

	private ImageView pictureCodeImage;// 图片验证码图片

	private EditText pictureCodeEdit;// 图片验证码编辑

	private EditText nameEdit;// 名字编辑

	private AchieveDialog resultDialog;// 提示框

	private TextView phoneText;// 电话

	private CountdownHelper codeTimer;// 验证码倒计时

	private RegisterPresenter smsPresenter;	// 短信验证码

	private AccountPresenter registerPresenter;	// 注册

	private ImageLoader2 imageLoader = null; // 图片验证码加载器
	
	private TextView accountText;// 账号
	
	private TextView passwordText;// 密码
	
	private String account;// 帐号
	
	private String password;// 密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_and_parenst_register);

		initViews();

		initCountdown();

		initPresenters();

		initResultDialog();

		// imageLoader is created in initCountdown, so this call must come after it; otherwise the
		// null check in loadPictureCode would skip the first captcha.
		loadPictureCode();
	}

	/**
	 * 初始化页面
	 */
	public void initViews() {
		titleLayout = (ActivityTitleLayout) findViewById(R.id.tl_title);
		titleLayout.setTitle("学生注册");

		nameEdit = (EditText) findViewById(R.id.et_name);
		finishButton = (Button) findViewById(R.id.btn_finish);
		finishButton.setOnClickListener(this);
		phoneEdit = (EditText) findViewById(R.id.et_phone);

		phoneEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			// Finish is enabled only at 11 or more characters; for example, 10 digits disable it
			// and 11 enable it. An empty field leaves the button as it was, so clearing the field
			// after 11 digits keeps it enabled.
			@Override
			public void afterTextChanged(Editable arg0) {
				String phone = phoneEdit.getText().toString();
				if (!StringUtils.isEmpty(phone)) {
					if (phone.length() < 11) {
						finishButton.setEnabled(false);
					} else {
						finishButton.setEnabled(true);
					}
				}
			}
		});

		smsButton = (Button) findViewById(R.id.btn_get_sms_code);
		smsButton.setOnClickListener(this);

		smsEdit = (EditText) findViewById(R.id.et_sms);

		pictureCodeImage = (ImageView) findViewById(R.id.iv_picture_code);
		pictureCodeImage.setOnClickListener(this);

		pictureCodeEdit = (EditText) findViewById(R.id.et_picture_code);
		
		phoneText = (TextView) findViewById(R.id.tv_phone);
		phoneText.setOnClickListener(this);
	}

	/**
	 * 初始化短信验证码倒计时
	 */
	private void initCountdown() {
		// The captcha loader is created here rather than in initViews, which loadPictureCode
		// depends on.
		imageLoader = new ImageLoader2(this);
		codeTimer = new CountdownHelper(this, new CountdownHelper.OnFinishListener() {

			@Override
			public void onFinish() {
				smsButton.setEnabled(true);
				smsButton.setTextColor(getResources().getColor(R.color.theme_main_blue));
				smsButton.setText("重新发送");
			}
		}, new CountdownHelper.OnTickListener() {

			@Override
			public void onTick(int counter) {
				// Each tick shows the seconds left: for example, counter 5 gives "55秒后重试".
				smsButton.setEnabled(false);
				smsButton.setText((60 - counter) + "秒后重试");
			}
		});
	}

	/**
	 * 初始化提示窗口
	 */
	private void initResultDialog() {
		// Built once and reused. The account and password views live inside the dialog, so they
		// are found through it rather than the activity.
		resultDialog = new AchieveDialog(this, R.style.FullScreenDialog, 20);
		accountText = (TextView) resultDialog.findViewById(R.id.tv_account);
		passwordText = (TextView) resultDialog.findViewById(R.id.tv_password);
		resultDialog.findViewById(R.id.tv_save_picture).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Captures the dialog's decor view to a file, then opens login and closes this
				// page.
				View view = resultDialog.getWindow().getDecorView(); // 获取提示框的截屏
				getScreensHotBitmap(view);
				gotoLogin();
				finish();
			}
		});
		resultDialog.findViewById(R.id.tv_loading).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoLogin();
				finish();
			}
		});
	}
	
	/**
	 * Passes the account and password stored by onAccountCreated; both are null if no account was
	 * created yet.
	 */
	public void gotoLogin() {
		// 跳入登录页,携带登录账号及密码
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("USER_NAME", account);
		intent.putExtra("USER_PWD", password);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_phone:
			dialPhone(phoneText.getText().toString());
			break;
		case R.id.iv_picture_code:	// 刷新图片验证码
			loadPictureCode();
			break;
		case R.id.btn_get_sms_code:	// 发送短信验证码
			requestSmsCode();
			break;
		case R.id.btn_finish: // 注册
			submitRegister();
			break;
		}
	}

	/**
	 * 提交注册信息
	 */
	private void submitRegister() {
		// Checks run in order: name (non-empty, at least 2 characters), phone (non-empty, passes
		// ConvertUtil.isMobile), SMS code (non-empty, at least 6 characters). The first failure
		// shows a message and stops.
		String name = nameEdit.getText().toString();
		if (StringUtils.isEmpty(name)) {
			showMessage("姓名不能为空");
			return;
		}

		if (name.length() < 2) {
			showMessage("姓名至少为2位");
			return;
		}
		String phone = phoneEdit.getText().toString();
		if (StringUtils.isEmpty(phone)) {
			showMessage("手机号不能为空");
			return;
		}
		if (!ConvertUtil.isMobile(phone)) {
			showMessage("请输入正确的手机号");
			return;
		}

		String smsCode = smsEdit.getText().toString();
		if (StringUtils.isEmpty(smsCode)) {
			showMessage("短信验证码不能为空");
			return;
		}

		if (smsCode.length() < 6) {
			showMessage("短信验证码不正确");
			return;
		}
		showLoading("注册账号信息...");
		// Stays disabled until onRegisterFailed or onAccountCreated re-enables it.
		finishButton.setEnabled(false);
		registerPresenter.register(phone, smsCode, name);
	}

	/**
	 * 请求短信验证码
	 */
	public void requestSmsCode() {
		// Validates the phone the same way as submitRegister, then requires a captcha of at least
		// 4 characters.
		String phone = phoneEdit.getText().toString();
		if (StringUtils.isEmpty(phone)) {
			showMessage("手机号不能为空");
			return;
		}
		if (!ConvertUtil.isMobile(phone)) {
			showMessage("请输入正确的手机号");
			return;
		}
		String pictureCode = pictureCodeEdit.getText().toString();
		if (StringUtils.isEmpty(pictureCode)) {
			showMessage("没有填写验证码");
			return;
		}

		if (pictureCode.length() < 4) {
			showMessage("图片验证码不正确");
			return;
		}
		// The button is greyed and disabled here. onSmsCodeFailed or the countdown's onFinish
		// restores it.
		smsButton.setEnabled(false);
		showLoading("获取短信验证码...");
		smsPresenter.requestSmsCode(phone, pictureCode);
		smsButton.setTextColor(getResources().getColor(R.color.color_999));
	}

	private void initPresenters() {
		// Each presenter gets this activity attached as its view, for SMS and account results
		// respectively.
		smsPresenter = new RegisterPresenter(this);
		smsPresenter.attachView(this);
		registerPresenter = new AccountPresenter(this);
		registerPresenter.attachView(this);
	}

	/**
	 * 加载图片验证码
	 */
	private void loadPictureCode() {
		if (imageLoader != null) {
			pictureCodeImage.setEnabled(false);
			ImageLoader2.init();
			imageLoader.displayImage(pictureCodeImage, ResBox.getInstance().getCorrectCode(), new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					pictureCodeImage.setEnabled(true);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					pictureCodeImage.setEnabled(true);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					pictureCodeImage.setEnabled(true);
				}
			});
		}
	}

	// =================
	//RegisterView
	// =================

	@Override
	public void onCodeVerified(String account, String password) {

	}

	@Override
	public void onSmsCodeSent(String phone) {
	}

	@Override
	public void onSmsCodeFailed(String message) {
		// Restores the button, then loads a new captcha so the next request uses a fresh image.
		smsButton.setTextColor(getResources().getColor(R.color.theme_main_blue));
		hideLoading();
		smsButton.setEnabled(true);
		loadPictureCode();
		showMessage(message);
	}

	@Override
	public void startCountdown() {
		// 60,000 ms total with 1,000 ms ticks; onTick keeps the button disabled throughout.
		hideLoading();
		codeTimer.start(60 * 1 * 1000, 1 * 1000);
	}

	// ====================
	//RegisterResultView
	// ====================

	@Override
	public void onRegisterFailed(String message) {
		showMessage(message);
		hideLoading();
		finishButton.setEnabled(true);
	}

	@Override
	public void onAccountCreated(String account,String password) {
		accountText.setText("登录名:"+account);
		passwordText.setText("初始密码:"+password);
		// Stored for gotoLogin, which runs when either dialog button is tapped.
		this.account = account;
		this.password = password;
		hideLoading();
		finishButton.setEnabled(true);
		resultDialog.show();
	}

	@Override
	protected void onDestroy() {
		// Both presenters are released before the activity's own teardown.
		smsPresenter.destroy();
		registerPresenter.destroy();
		super.onDestroy();
	}

	/**
	 * 保存截屏
	 */
	public void getScreensHotBitmap(View v) {
		// Renders the view at its current size into an RGB_565 bitmap and writes it as PNG
		// (lossless, so the quality value has no effect) to ImageUploader's save path. An open
		// failure prints a stack trace and skips the write; write errors are swallowed.
		// hideLoading always runs through finally.
		showLoading("保存截图...");
		String savePath = ImageUploader.getSavePath();
		int width = v.getWidth(); // 宽
		int height = v.getHeight(); // 高
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bmp);
		v.draw(canvas);
		File file = new File(savePath);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (fos != null) {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, fos); // 将bitmap转化成png文件，保存在本地
				fos.flush();
				fos.close();
			}
		} catch (Exception e) {
		} finally {
			hideLoading();
		}

		// Asks the media scanner to index the saved file; this broadcast is sent even when nothing
		// was written.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(file));
		sendBroadcast(intent);
	}

	public void dialPhone(String phone) {
		// ACTION_DIAL opens the dialer with the number filled in without placing the call.
		Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone));
		phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startActivity(phoneIntent);
	}

}
