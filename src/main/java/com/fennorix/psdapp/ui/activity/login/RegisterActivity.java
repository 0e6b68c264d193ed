/*
 * Runs a parent sign-up screen in which the SMS code can only be requested after a picture captcha
 * passes a server check. The captcha image is loaded from the address ResBox supplies, and the
 * typed text goes to RegisterPresenter2. A positive check makes the presenter send the SMS code; a
 * negative one reloads the image. The activity acts as the presenter's RegisterView2: it hands
 * over the field values and a fixed role, and its callbacks toggle the next button, run a
 * 60-second resend countdown, or show dialogs. The finish button submits the registration, and
 * each failure result code maps to its own dialog.
 */
package com.fennorix.psdapp.ui.activity.login;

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
import com.fennorix.android.utils.CountdownHelper;
import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.view.register.RegisterView2;
import com.fennorix.psdapp.common.utils.ImageLoader2;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.presenter.register.RegisterPresenter2;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.common.dialog.ConfirmDailog;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, RegisterView2 {

	private View accountPanel = null;
	private View codePanel = null;
	private EditText phoneEdit = null;
	private EditText passwordEdit = null;
	private EditText smsCodeEdit = null;
	private TextView messageText = null;
	private RegisterPresenter2 presenter = null;
	private ImageLoader2 imageLoader = null;
	private ImageView correctCodeImage = null;
	private EditText validateCodeEdit;

	/**
	 * Last captcha text read by verifyPictureCode; kept only for that call.
	 */
	private String pictureCode = "";

	/**
	 * Returned to the presenter through onPracticeClick and overwritten by each
	 * onPictureCodeChecked result.
	 */
	private boolean pictureCodeChecked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_parents_new);

		// The presenter gets the application context and this activity as its view.
		presenter = new RegisterPresenter2(getApplicationContext(), this);

		initViews();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private CountdownHelper codeTimer;
	private Button nextButton;// 下一步
	private TextView changeCodeText;// 点击换一张

	/**
	 * Finds the views, wires clicks for the next button, the finish button (btn_over) and the
	 * change-code text, builds the countdown, then loads the first captcha.
	 */
	private void initViews() {
		pictureCodeChecked = false;
		accountPanel = findViewById(R.id.panel2);
		codePanel = findViewById(R.id.panel3);
		phoneEdit = (EditText) findViewById(R.id.tv_phone);
		passwordEdit = (EditText) findViewById(R.id.tv_pwd);
		smsCodeEdit = (EditText) findViewById(R.id.tv_smsCode);
		nextButton = (Button) findViewById(R.id.btn_next);
		changeCodeText = (TextView) findViewById(R.id.tv_change_code);
		changeCodeText.setOnClickListener(this);
		phoneEdit.requestFocus();
		validateCodeEdit = (EditText) findViewById(R.id.tv_validate_code);
		// 验证码倒计时
		codeTimer = new CountdownHelper(this, new CountdownHelper.OnFinishListener() {

			@Override
			public void onFinish() {
				nextButton.setEnabled(true);
				nextButton.setText("获取验证码");
			}
		}, new CountdownHelper.OnTickListener() {

			@Override
			public void onTick(int counter) {
				// The counter counts up, so the label shows the seconds left: for example, counter
				// 15 gives "重发(45s)".
				nextButton.setText("重发(" + (60 - counter) + "s)");
			}
		});
		pictureCodeChecked = true;
		// 图片验证码
		correctCodeImage = (ImageView) findViewById(R.id.img_correctcode);
		imageLoader = new ImageLoader2(this);
		correctCodeImage.setOnClickListener(this);
		bindClickListener(R.id.btn_next, this);
		bindClickListener(R.id.btn_over, this);

		refreshCorrectCode();
	}

	/**
	 * Does nothing when imageLoader is null. Otherwise the image is disabled for the duration of
	 * the load, and each terminal callback (failed, complete, cancelled) re-enables it.
	 * ImageLoader2.init() runs before every display.
	 */
	private void refreshCorrectCode() {
		if (imageLoader != null) {
			correctCodeImage.setEnabled(false);
			ImageLoader2.init();
			imageLoader.displayImage(correctCodeImage, ResBox.getInstance().getCorrectCode(), new ImageLoadingListener() {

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

	// ======================
	// Listener
	// ======================

	@Override
	public void onClick(View v) {
		// Next starts the captcha check, btn_over submits the registration, and the change-code
		// text reloads the captcha.
		switch (v.getId()) {
		case R.id.btn_next:
			verifyPictureCode();
			break;
		case R.id.btn_over:
			presenter.submitRegister();
			break;
		case R.id.tv_change_code:
			refreshCorrectCode();
			break;
		}
	}

	/**
	 * 验证图形验证码
	 */
	public void verifyPictureCode() {
		// Text that is empty or shorter than 4 characters is rejected locally without a request.
		// For example, "ab1" only shows a message.
		pictureCode = validateCodeEdit.getText().toString();
		if (StringUtils.isEmpty(pictureCode) || pictureCode.length() < 4) {
			showMessage("图片验证码不正确");
			return;
		}
		// Blocks repeat taps until onPictureCodeChecked re-enables the button.
		nextButton.setEnabled(false);
		presenter.verifyPictureCode(pictureCode);
	}

	@Override
	public void onSmsCodeSent(String phone) {

	}

	// ======================
	// RegisterView2 implements
	// ======================

	@Override
	public String getPhone() {
		// The getters read the fields at call time, so the presenter sees whatever is typed when
		// it asks.
		return phoneEdit.getText().toString();
	}

	@Override
	public String getSmsCode() {
		return smsCodeEdit.getText().toString();
	}

	@Override
	public String getPassword() {
		return passwordEdit.getText().toString();
	}

	@Override
	public String getRole() {
		// Fixed role string sent for every registration from this screen.
		return "家长";
	}

	@Override
	public void showMessage(String text) {
		// The message view is looked up lazily on first use. A hide timer is only scheduled when
		// the view was gone. A second message arriving while one is visible reuses the earlier
		// timer, so it can vanish before 5 seconds.
		if (messageText == null) {
			messageText = (TextView) findViewById(R.id.tv_message);
		}
		messageText.setText(text);
		if (messageText.getVisibility() == View.GONE) {
			messageText.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					messageText.setVisibility(View.GONE);
				}
			}, 5000L);
		}
	}

	@Override
	public void startCountdown() {
		// 60,000 ms in 1,000 ms steps. The button stays disabled until the countdown's onFinish.
		codeTimer.start(60 * 1 * 1000, 1 * 1000);
		nextButton.setEnabled(false);
	}

	@Override
	public void onRegisterSuccess() {
		reportEvent("400017");
		// Confirming opens LoginActivity with the phone and password re-read from the fields as
		// USER_NAME and USER_PWD extras, then finishes this page. Cancelling leaves the page open.
		ConfirmDailog.newInstance("注册成功", "您的帐号是:" + getPhone(), new ConfirmDailog.ConfirmCallback() {
			
			@Override
			public void onConfirm() {
				Intent intent = new Intent(RegisterActivity.this,LoginActivity.class);
				intent.putExtra("USER_NAME", getPhone());
				intent.putExtra("USER_PWD", getPassword());
				startActivity(intent);
				closePage();
			}
			
			@Override
			public void onCancel() {
			}
		}, "去登录", "取消", true).show(getFragmentManager(), "b");
	}

	public void closePage() {
		finish();
	}

	/**
	 * 图片验证码是否正确
	 * @param isChacked
	 */
	@Override
	public void onPictureCodeChecked(boolean isChacked) {
		// Re-enables next whether or not the captcha passed. On success the presenter sends the
		// SMS code; on failure a fresh captcha replaces the one just tried.
		hideLoading();
		pictureCodeChecked = isChacked;
		nextButton.setEnabled(true);
		if (pictureCodeChecked) {
			presenter.sendSmsCode();
		} else {
			refreshCorrectCode();
		}
	}

	/**
	 * 验证码是否可以发送
	 */
	@Override
	public boolean onPracticeClick() {
		return pictureCodeChecked;
	}

	@Override
	public void onRegisterFailed(HttpResponse response) {
		// Branches on the response's result code, which means response must be non-null. 200001
		// shows a fixed text whose query button opens PhoneNumberQueryActivity. 100101 shows the
		// server message, and confirming it closes the page. 200002 to 200005 show the server
		// message with no-op buttons, differing only in the fragment tag. Any other code shows a
		// generic text.
		if ("200001".equals(response.getResCode())) {
			ConfirmDailog.newInstance("注册失败",
					"原因可能是注册失败！您的手机号与您孩子注册时预留的手机号不一致，如果您想查询或更换预留的手机号，请访问f.school.example\u00a0，如果您还有其他问题，请拨打星课客服热线:400-555-0100 咨询", new ConfirmDailog.ConfirmCallback() {
						
						@Override
						public void onConfirm() {
							Intent intent = new Intent(RegisterActivity.this, PhoneNumberQueryActivity.class);
							startActivity(intent);
						}
						
						@Override
						public void onCancel() {
						}
					}, "查询", "知道了", false).show(getFragmentManager(), "a");
		} else if ("100101".equals(response.getResCode())) {
			ConfirmDailog.newInstance("注册失败", response.getResMsg(), new ConfirmDailog.ConfirmCallback() {

				@Override
				public void onConfirm() {
					closePage();
				}
				
				@Override
				public void onCancel() {
				}
			}, "去登录", "", true).show(getFragmentManager(), "b");
		} else if ("200002".equals(response.getResCode())) {

			ConfirmDailog.newInstance("注册失败", response.getResMsg(), new ConfirmDailog.ConfirmCallback() {

				@Override
				public void onConfirm() {
				}

				@Override
				public void onCancel() {
				}
			}, "确定", "取消", true).show(getFragmentManager(), "g");

		} else if ("200003".equals(response.getResCode())) {

			ConfirmDailog.newInstance("注册失败", response.getResMsg(), new ConfirmDailog.ConfirmCallback() {

				@Override
				public void onConfirm() {
				}

				@Override
				public void onCancel() {
				}
			}, "确定", "取消", true).show(getFragmentManager(), "c");

		} else if ("200004".equals(response.getResCode())) {
			ConfirmDailog.newInstance("注册失败", response.getResMsg(), new ConfirmDailog.ConfirmCallback() {

				@Override
				public void onConfirm() {

				}

				@Override
				public void onCancel() {

				}
			}, "确定", "取消", true).show(getFragmentManager(), "d");
		} else if ("200005".equals(response.getResCode())) {

			ConfirmDailog.newInstance("注册失败", response.getResMsg(), new ConfirmDailog.ConfirmCallback() {

				@Override
				public void onConfirm() {

				}

				@Override
				public void onCancel() {

				}
			}, "确定", "取消", true).show(getFragmentManager(), "e");
		} else {
			ConfirmDailog.newInstance("", "注册失败", new ConfirmDailog.ConfirmCallback() {

				@Override
				public void onConfirm() {

				}

				@Override
				public void onCancel() {

				}
			}, "确定", "取消", true).show(getFragmentManager(), "f");
		}

	}

	@Override
	public void onSmsCodeFailed(HttpResponse resBox) {
		// The next button is re-enabled before any branch, so a null response only restores the
		// button. 200001 reuses the same dialog as registration; other codes show the server
		// message inline.
		nextButton.setEnabled(true);
		if (resBox != null && "200001".equals(resBox.getResCode())) {
			ConfirmDailog.newInstance("发送短信失败", "原因可能是注册失败！您的手机号与您孩子注册时预留的手机号不一致，如果您想查询或更换预留的手机号，请访问f.school.example\u00a0，如果您还有其他问题，请拨打星课客服热线:400-555-0100 咨询", new ConfirmDailog.ConfirmCallback() {

				@Override
				public void onConfirm() {
					Intent intent = new Intent(RegisterActivity.this, PhoneNumberQueryActivity.class);
					startActivity(intent);
				}

				@Override
				public void onCancel() {
				}
			}, "查询", "知道了", false).show(getFragmentManager(), "a");
		} else if (resBox != null) {
			showMessage(resBox.getResMsg());
		}
	}

}
