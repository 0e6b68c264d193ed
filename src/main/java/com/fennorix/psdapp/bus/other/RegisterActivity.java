/*
 * Runs a two-step phone registration screen as the view side of RegisterPresenter. Pressing
 * btn_next only sends the typed picture code for checking. The presenter answers through
 * isCorrectCode, which on success asks it to send the phone number, and onFirstOver then locks
 * btn_next behind a 60-second TimerUtil countdown. Pressing btn_over submits phone, SMS code,
 * password and name. Success returns phone and password to the caller with result code 300, and
 * failure shows a dialog chosen by the response code.
 */
package com.fennorix.psdapp.bus.other;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fennorix.android.mvp.BaseActivity;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.dialog.ConfirmDailog;
import com.fennorix.psdapp.common.http.ResBox;

public class RegisterActivity extends BaseActivity implements RegisterView,View.OnClickListener {
	
	private View panel2 = null;
	private View panel3 = null;
	
	private EditText tv_phone = null;//手机号码
	private EditText tv_pwd = null;//密码
	private EditText tv_smsCode = null;//验证码
	private EditText tv_truename = null;//真实姓名
	private Button btn_next = null;
	private TextView tv_change_code;//换一张图形验证码
	private EditText tv_validate_code;//输入验证码
	private TimerUtil timerUtil;
	private TextView tv_message = null;
	private String accountId = null;
	private String smsCode = null;
	private String phone = null;
	private String pwd = null;
	private ConfirmDailog confirmDailog = null;
	private RegisterPresenter presenter = null;
	private LoaderImage loaderImage = null;//加载图片
	private ImageView img_correctcode = null;//图形验证码
	private String correctCode = "";
	/**
	 * Holds the last picture-code result from the presenter. regStepFirst reads it through
	 * getIsCorrectCode and refuses to continue while it is false.
	 */
	private boolean isCorrectCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_parents_new);
		presenter=new RegisterPresenter(getApplicationContext(), this);
		initView();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	private void initView() {
		isCorrectCode=false;
		panel2= findViewById(R.id.panel2);
		panel3= findViewById(R.id.panel3);
		tv_phone=(EditText) findViewById(R.id.tv_phone);
		tv_pwd = (EditText) findViewById(R.id.tv_pwd);
		tv_smsCode = (EditText) findViewById(R.id.tv_smsCode);
		tv_truename = (EditText) findViewById(R.id.tv_trueName);
		btn_next = (Button) findViewById(R.id.btn_next);
		tv_change_code=(TextView)findViewById(R.id.tv_change_code);
		tv_change_code.setOnClickListener(this);
		tv_validate_code = (EditText) findViewById(R.id.tv_validate_code);
		// The countdown enables btn_next again when time runs out and shows the seconds left on
		// each tick. The 60 here matches the 60 000 ms total in onFirstOver, so tick count 1 shows
		// 重发(59s) and count 59 shows 重发(1s).
		timerUtil = new TimerUtil(this, new TimerUtil.OvertimeTask(){

			@Override
			public void overtime() {
				btn_next.setEnabled(true);
				btn_next.setText("获取验证码");
			}
			
		}, new TimerUtil.EverytimeTask(){

			@Override
			public void everytime(int count) {
				btn_next.setText("重发(" + (60 - count) + "s)");
			}
			
		});
		isCorrectCode = false;
		img_correctcode = (ImageView) findViewById(R.id.img_correctcode);
		loaderImage = new LoaderImage(this);
		img_correctcode.setOnClickListener(this);
		setOnClickListener(R.id.btn_next, this);
		setOnClickListener(R.id.btn_over, this);
		 //获取图形验证码
		loadCorrectCode();
	} 
	 /**
	  * 获取图形验证码
	  */
	private void loadCorrectCode() {
		if (loaderImage != null) {
			// The image stays disabled while a fetch runs. The failed, complete and cancelled
			// callbacks each enable it again, so every finished load leaves it clickable.
			img_correctcode.setEnabled(false);
			// LoaderImage's cache is cleared before each load, so a reload from tv_change_code
			// starts from an empty cache.
			LoaderImage.clearCache();
			 loaderImage.loadWithtouCache(img_correctcode, ResBox.getCorrectCode(),new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					img_correctcode.setEnabled(true);
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					img_correctcode.setEnabled(true);
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					img_correctcode.setEnabled(true);
				}
			});
		}
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_next:
				// Only the picture-code check runs here. The SMS request follows later, when the
				// presenter reports isCorrectCode(true).
				correctCode= tv_validate_code.getText().toString();
			    //先校验图形验证码，通过后进行注册第一步
				presenter.isCorrectCode(correctCode);

				break;
			case R.id.btn_over:
				// The presenter validates every field and reports the first rule that fails
				// through showToastMessage.
				presenter.submitRegister();
				break;
			case R.id.tv_change_code:
				//点击换一张
				loadCorrectCode();
				break;
			default:
				break;
		}
	}
	@Override
	public void setSmsCheckCode(String smsCode) {
	}
	@Override
	public String getPhone() {
		return tv_phone.getText().toString();
	}

	@Override
	public String getSmsCheckCode() {
		return tv_smsCode.getText().toString();
	}

	@Override
	public String getPassword() {
		return tv_pwd.getText().toString();
	}

	@Override
	public String getTrueName() {
		return tv_truename.getText().toString();
	}


	@Override
	public void showToastMessage(String message) {
		// The message view is looked up on first use and then reused.
		if (null == tv_message) {
			tv_message = (TextView) findViewById(R.id.tv_message);
		}
		tv_message.setText(message);
		// A hide timer is posted only when the view turns from gone to visible. A second message
		// within 5 s replaces the text but is hidden by the first timer, so messages at 0 s and 3
		// s both disappear at 5 s.
		if (tv_message.getVisibility() == View.GONE) {
			tv_message.setVisibility(View.VISIBLE);
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					tv_message.setVisibility(View.GONE);
				}
			}, 5000);
		}
	}
	public void onFirstOver() {
		// Starts a 60 s countdown that ticks every 1 s, and keeps btn_next disabled until the
		// overtime callback enables it.
		timerUtil.start(60 * 1000, 1000);//拉取验证码
		btn_next.setEnabled(false);
	}

	public void onRegisterOver() {
		Intent intent = new Intent();
		intent.putExtra("USER_NAME", getPhone());
		intent.putExtra("USER_PWD", getPassword());
		// Hands the phone number and password back to the starting activity under USER_NAME and
		// USER_PWD, with result code 300.
		setResult(300, intent);
		Toast.makeText(this, "注册成功", Toast.LENGTH_LONG).show();
		this.finish();
	}
	@Override
	public void alreadyRegister() {
		this.finish();
	}

	@Override
	public void isCorrectCode(boolean isCorrectCode) {
		// The result is stored before anything acts on it, because regStepFirst reads it back
		// through getIsCorrectCode.
		this.isCorrectCode=isCorrectCode;
		if(this.isCorrectCode){
				//如果图形验证码正确，进行注册
				 presenter.regStepFirst();
		}

	}

	@Override
	public boolean getIsCorrectCode() {
		return isCorrectCode;
	}

	@Override
	public void failure(Response response) {
		// Each listed response code shows the server's message in a dialog with its own fragment
		// tag. Only code 100101 has a confirm action, which closes this screen through
		// alreadyRegister. Any other code shows a generic failure text.
		if ("200001".equals(response.getResCode())) {
			ConfirmDailog.getInstance("", response.getResMsg(), new ConfirmDailog.OnConfirmListener() {

				@Override
				public void onConfirm() {

				}

				@Override
				public void onCancle() {

				}
			}, "确定", true).show(getFragmentManager(), "a");

		} else if ("100101".equals(response.getResCode())) {
			ConfirmDailog.getInstance("", response.getResMsg(), new ConfirmDailog.OnConfirmListener() {

				@Override
				public void onConfirm() {
					alreadyRegister();
				}

				@Override
				public void onCancle() {

				}
			}, "去登录", true).show(getFragmentManager(), "b");

		} else if ("200002".equals(response.getResCode())) {
			ConfirmDailog.getInstance("", response.getResMsg(), new ConfirmDailog.OnConfirmListener() {
				@Override
				public void onConfirm() {

				}

				@Override
				public void onCancle() {

				}
			}, "确定", true).show(getFragmentManager(), "g");

		} else if ("200003".equals(response.getResCode())) {
			ConfirmDailog.getInstance("", response.getResMsg(), new ConfirmDailog.OnConfirmListener() {

				@Override
				public void onConfirm() {

				}

				@Override
				public void onCancle() {

				}
			}, "确定", true).show(getFragmentManager(), "c");

		} else if ("200004".equals(response.getResCode())) {
			ConfirmDailog.getInstance("", response.getResMsg(), new ConfirmDailog.OnConfirmListener() {

				@Override
				public void onConfirm() {

				}

				@Override
				public void onCancle() {

				}
			}, "确定", true).show(getFragmentManager(), "d");

		} else if ("200005".equals(response.getResCode())) {
			ConfirmDailog.getInstance("", response.getResMsg(), new ConfirmDailog.OnConfirmListener() {

				@Override
				public void onConfirm() {

				}

				@Override
				public void onCancle() {

				}
			}, "确定", true).show(getFragmentManager(), "e");

		} else {
			ConfirmDailog.getInstance("", "注册失败", new ConfirmDailog.OnConfirmListener() {

				@Override
				public void onConfirm() {

				}

				@Override
				public void onCancle() {

				}
			}, "确定", true).show(getFragmentManager(), "f");
		}
	}
}
