/*
 * Runs the first step of teacher registration: phone number, picture captcha, SMS code and an
 * optional invite code. onCreate sets up the views, then the SMS countdown timer and image loader,
 * then PhoneSmsCheckPresenter, and then loads the first captcha image. This order matters because
 * loadPictureCode does nothing until the loader exists. Getting a code calls the presenter's
 * verifySmsCode with the phone and captcha, and the next-step button calls checkSmsCode with the
 * phone and SMS code. Results come back through the PhoneSmsCheckInterface callbacks, and a passed
 * check opens TeacherRegisterSecondStepActivity with the phone, SMS code and invite code.
 */
package com.fennorix.psdapp.teacher.registeraccount;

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
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.TimerUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;
import com.fennorix.psdapp.cbusiness.registeraccount.PhoneSmsCheckInterface;
import com.fennorix.psdapp.cbusiness.registeraccount.PhoneSmsCheckPresenter;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;

public class TeacherRegisterFirstStepActivity extends BaseActivity implements View.OnClickListener, PhoneSmsCheckInterface{

	private TimerUtil smsTimer;
	private LoaderImage imageLoader = null;
	/**
	 * Whether the invite checkbox is ticked; it starts false in initTimer and flips on each tap of
	 * inviteButton.
	 */
	private boolean inviteChecked;
	private ActivityTitleLayout titleLayout;
	private EditText phoneEdit;                 //电话号码
	private EditText smsEdit;      //短信验证码
	private Button smsButton;		//发送短信验证码
	private RelativeLayout pictureCodeLayout;
	private ImageView pictureCodeImage;
	private EditText pictureCodeEdit;
	private Button nextButton;		//下一步
	private TextView phoneText;		//点击拨打的电话
	private Button inviteButton;        //邀请按钮
	private EditText inviteEdit;       //邀请码
	private PhoneSmsCheckPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_teacher_register_frist_step);
		this.initViews();
		this.initTimer();
		initPresenter();
		loadPictureCode();
	}

	private void initViews() {
		titleLayout = (ActivityTitleLayout) findViewById(R.id.tl_title);
		titleLayout.setTitle("老师注册");
		this.phoneEdit = (EditText) this.findViewById(R.id.et_phone);
		phoneEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				String str = phoneEdit.getText().toString();
				// An entry of 11 or more characters enables the next button and a shorter one
				// disables it; an empty field leaves the button as it was.
				if (Util.isEmpty(str)) {
				} else if (str.length() >= 11) {
					nextButton.setEnabled(true);
				} else {
					nextButton.setEnabled(false);
				}
			}
		});
		this.smsButton = (Button) findViewById(R.id.btn_get_sms_code);
		this.smsButton.setOnClickListener(this);
		this.smsEdit = (EditText) findViewById(R.id.et_sms);
		this.pictureCodeLayout = (RelativeLayout) this.findViewById(R.id.rel_picture_code);
		this.pictureCodeImage = (ImageView) findViewById(R.id.iv_picture_code);
		this.pictureCodeImage.setOnClickListener(this);
		this.pictureCodeEdit = (EditText) this.findViewById(R.id.et_picture_code);
		this.nextButton = (Button) findViewById(R.id.btn_next_step);
		this.nextButton.setOnClickListener(this);
		this.phoneText = (TextView) findViewById(R.id.tv_phone);
		this.phoneText.setOnClickListener(this);
		//邀请码
		this.inviteButton=(Button) this.findViewById(R.id.btn_invite);
		this.inviteButton.setOnClickListener(this);
		this.inviteEdit=(EditText) this.findViewById(R.id.et_invite);
	}

	private void initTimer() {
		this.imageLoader = new LoaderImage(this);
		// Drives the resend countdown that onSmsSent starts.
		this.smsTimer = new TimerUtil(this, new TimerUtil.OvertimeTask() {
			@Override
			public void onTimeout() {
				// The timeout restores the button's blue colour and enabled state so that a new
				// code can be requested.
				smsButton.setEnabled(true);
				smsButton.setTextColor(getResources().getColor(R.color.theme_main_blue));
				smsButton.setText("重新发送");
			}
		}, new TimerUtil.EverytimeTask() {
			@Override
			public void onTick(int elapsedSeconds) {
				smsButton.setEnabled(false);
				// Shows the seconds left of the 60-second wait; an elapsedSeconds of 15 shows 45.
				smsButton.setText(60 - elapsedSeconds + "秒后重试");
			}
		});
		this.inviteChecked=false;
	}

	private void initPresenter() {
		this.presenter = new PhoneSmsCheckPresenter(this);
		this.presenter.attachView(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_phone:
				callPhone(phoneText.getText().toString());
				return;
			case R.id.iv_picture_code:
				loadPictureCode();
				return;
			case R.id.btn_get_sms_code:
				sendSmsCode();
				return;
			case R.id.btn_invite:
				// The button background is the only visible checkbox state; inviteChecked decides
				// what onPhoneCheckPassed sends.
				if(!inviteChecked){
					inviteChecked=true;
					inviteButton.setBackgroundResource(R.drawable.ic_stage_checkbox_ture);
				}else{
					inviteChecked=false;
					inviteButton.setBackgroundResource(R.drawable.ic_stage_checkbox_false);
				}
				return;
			case R.id.btn_next_step:
				verifySmsCode();
				return;
			default:
				break;
		}
	}

	/**
	 * paramString1 and paramString2 are passed on as the phone and smsCode extras. This activity
	 * is not finished, so it stays behind the second step.
	 */
	@Override
	public void onPhoneCheckPassed(String paramString1, String paramString2) {
		dismissLoading();
		// The typed invite code is passed on only while the checkbox is checked; leaving it
		// unchecked sends an empty string.
		String paramString3 = this.inviteEdit.getText().toString();
		if(paramString3!=null){
			if(!inviteChecked){
				paramString3="";
			}
		}else{
			paramString3="";
		}

		Intent localIntent = new Intent(this, TeacherRegisterSecondStepActivity.class);
		localIntent.putExtra("phone", paramString1);
		localIntent.putExtra("smsCode", paramString2);
		localIntent.putExtra("invite",paramString3);
		startActivity(localIntent);
	}

	@Override
	public void onSmsRequestFailed(String paramString) {
		dismissLoading();
		showToast(paramString);
	}

	@Override
	public void onSmsCheckFailed(String paramString) {
		dismissLoading();
		showToast(paramString);
		this.smsButton.setTextColor(getResources().getColor(R.color.theme_main_blue));
		this.smsButton.setEnabled(true);
		// A failed check also reloads the captcha, so the user has to read a fresh image before
		// asking again.
		loadPictureCode();
	}

	@Override
	public void onSmsSent() {
		dismissLoading();
		// Runs for 60000 ms in 1000 ms steps, which matches the 60 used in onTick.
		this.smsTimer.startTimer(60000L, 1000);
	}

	/**
	 * Requests a new captcha image from the getCorrectCode URL after clearing the loader cache.
	 * The image view is disabled during the load and re-enabled when it completes, fails or is
	 * cancelled, so tapping it cannot start a second load in the meantime. Nothing happens if
	 * imageLoader has not been created yet.
	 */
	private void loadPictureCode(){
		if(imageLoader!=null){
			this.pictureCodeImage.setEnabled(false);
			LoaderImage.clearCache();
			imageLoader.loadImage(this.pictureCodeImage, ResBox.getInstance().getCorrectCode(), new ImageLoadingListener() {
				@Override
				public void onLoadingCancelled(String paramAnonymousString, View paramAnonymousView) {
					pictureCodeImage.setEnabled(true);
				}

				@Override
				public void onLoadingComplete(String paramAnonymousString, View paramAnonymousView, Bitmap paramAnonymousBitmap) {
					pictureCodeImage.setEnabled(true);
				}

				@Override
				public void onLoadingFailed(String paramAnonymousString, View paramAnonymousView, FailReason paramAnonymousFailReason) {
					pictureCodeImage.setEnabled(true);
				}

				@Override
				public void onLoadingStarted(String paramAnonymousString, View paramAnonymousView) {
				}
			});
		}
	}
	/**
	 * 发送短信验证码
	 */
	public void sendSmsCode() {
		// Before a request is sent, the phone must be non-empty and pass
		// StringUtil.isMobileNumber, and the captcha must have at least 4 characters.
		String phone = this.phoneEdit.getText().toString();
		if (Util.isEmpty(phone))
			showToast("手机号不能为空");
		else if (!StringUtil.isMobileNumber(phone))
			showToast("请输入正确的手机号");
		else {
			String pictureCode = this.pictureCodeEdit.getText().toString();
			if (Util.isEmpty(pictureCode)) {
				showToast("没有填写验证码");
				return;
			}
			if (pictureCode.length() < 4) {
				showToast("图片验证码不正确");
				return;
			}
			showLoading("获取短信验证码...");
			this.presenter.verifySmsCode(phone, pictureCode);
			// Disabled and greyed while the request is in flight; re-enabled by onSmsCheckFailed or
			// when the countdown ends.
			this.smsButton.setEnabled(false);
			this.smsButton.setTextColor(getResources().getColor(R.color.color_999));
		}
	}
	/**
	 * 拨打电话
	 */
	public void callPhone(String phone) {
		// ACTION_DIAL opens the dialer with the number filled in; placing the call is left to the
		// user.
		Intent localIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone));
		localIntent.setFlags(268435456);
		startActivity(localIntent);
	}
	/**
	 * 校验验证码
	 */
	public void verifySmsCode() {
		String phoneNum = this.phoneEdit.getText().toString();
		if (Util.isEmpty(phoneNum))
			showToast("手机号不能为空");
		else {
			String smsCode = this.smsEdit.getText().toString();
			if (Util.isEmpty(smsCode)) {
				showToast("短信验证码不能为空");
				return;
			}
			// SMS codes shorter than 6 characters, such as "12345", are rejected here without a
			// request; unlike sendSmsCode, this method checks the phone only for emptiness.
			if (smsCode.length() < 6) {
				showToast("短信验证码不正确");
				return;
			}
			// Dismissed by onPhoneCheckPassed or onSmsRequestFailed.
			showLoading("正在验证短信验证码...");
			presenter.checkSmsCode(phoneNum, smsCode);
		}
	}
}
