/*
 * A password reset screen that works in three steps. It loads a picture code into img_identify.
 * When the SMS button is clicked, it posts the typed picture code with the device id, and only if
 * the server accepts it does giveidentify request an SMS for the user name and phone, after which
 * TimeCount locks the button for 60 seconds. Submitting checks that all six fields are filled and
 * the two new passwords match before posting the reset, then returns RESULT_OK and finishes on
 * success.
 */
package com.fennorix.psdapp.bus.main;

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
import com.fennorix.android.mvp.BaseActivity;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.http.ResBox;

import cz.msebera.android.httpclient.Header;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Button that reloads the picture code; it stays disabled from the start of a load until a
	 * fail, complete or cancel callback runs.
	 */
	private Button tv_tooimage;
	private EditText et_username,et_userphone,et_identify,et_smsidentify,et_newpwd,et_oknewpwd;
	private Button btn_give_identify;	//获取短信验证码
	private ImageView img_identify;
	
	/**
	 * Created in initview with 60000 ms total and 1000 ms ticks; started only after the SMS
	 * request succeeds, never by the click itself.
	 */
	private TimeCount time;			//定时器 限制60秒
	private LoaderImage loaderImage = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		setText(R.id.tv_com_title, "忘记密码");
		initview();
	}
	private void initview(){
		setOnClickListener(R.id.btn_submit, this);
		
		tv_tooimage = (Button) findViewById(R.id.tv_tooimage);
		et_username = (EditText) findViewById(R.id.et_username);
		et_userphone = (EditText) findViewById(R.id.et_userphone);
		et_identify = (EditText) findViewById(R.id.et_identify);
		et_smsidentify = (EditText) findViewById(R.id.et_smsidentify);
		et_newpwd = (EditText) findViewById(R.id.et_newpwd);
		et_oknewpwd = (EditText) findViewById(R.id.et_oknewpwd);
		btn_give_identify = (Button) findViewById(R.id.btn_give_identify);
		img_identify = (ImageView) findViewById(R.id.img_identify);
		btn_give_identify.setOnClickListener(this);
		tv_tooimage.setOnClickListener(this);
		
		loaderImage = new LoaderImage(this);
		// Runs after loaderImage is assigned, since loadCodeImage does nothing while loaderImage
		// is null.
		loadCodeImage();
		time = new TimeCount(60000, 1000);
		
	}
	/** 加载验证码图片 */
	private void loadCodeImage() {
		if (loaderImage != null) {
			// Disabling here stops repeated taps from starting overlapping loads; onLoadingStarted
			// leaves it disabled and every other callback re-enables it.
			tv_tooimage.setEnabled(false);
			// The cache is cleared and the uncached load is used so a repeat request fetches a new
			// image instead of showing the previous code.
			LoaderImage.clearCache();
			loaderImage.loadWithtouCache(img_identify, ResBox.getCorrectCode(),
					new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							tv_tooimage.setEnabled(true);
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							tv_tooimage.setEnabled(true);
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							tv_tooimage.setEnabled(true);
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tooimage:	//更新验证码
			loadCodeImage();
			break;
		case R.id.btn_give_identify:	//获取手机验证码
			// The picture code is checked first; the SMS request in giveidentify is sent only from
			// the success branch of this response.
			RequestParams params = new RequestParams();
			params.put("devtoken", Token.getDeviceId());
			params.put("code", et_identify.getText().toString());
			
			BusinessClient.post(ResBox.isCorrectCode(), params, new FastHttpResponseHandler(){
				@Override
				public void onStart() {
					super.onStart();
				}
				@Override
				public void onResponse(Response response) {
					if(!response.isSucceed()){
						showToastMessage("图形验证失败请重新输入");
					}else{
						giveidentify();		//获取短信
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// Transport failures land here, separate from a server reply that rejects the
					// code.
					showToastMessage("由于网络原因图形验证失败");
				}
			});
			break;
		case R.id.btn_submit:		//提交
			findpassword();
			break;
		default:
			break;
		}
	}
	private void giveidentify(){
		// Both user name and phone must be non-empty, otherwise no SMS request is sent and only a
		// toast is shown.
		if(!Util.isEmpty(et_username.getText().toString()) && !Util.isEmpty(et_userphone.getText().toString())){
			RequestParams params = new RequestParams();
			params.add("phoneReg", et_username.getText().toString());
			params.add("bindphone",et_userphone.getText().toString());
			
			BusinessClient.post(ResBox.sendRetrievePawSms(), params, new FastHttpResponseHandler(){
				@Override
				public void onResponse(Response response) {
					if(!response.isSucceed()){
						showToastMessage(response.getResMsg());
					}else{
						// The countdown begins only when the server accepts the SMS request, so a
						// rejected request leaves the button usable at once.
						time.start();
					}
				}
			});
		}else{
			showToastMessage("请输入用户名和手机号");
		}
	}
	
	private void findpassword(){
		// All six fields are required, including the picture code, even though the reset request
		// below does not send it.
		if(Util.isEmpty(et_username.getText().toString()) || Util.isEmpty(et_userphone.getText().toString()) ||
				Util.isEmpty(et_identify.getText().toString())|| Util.isEmpty(et_smsidentify.getText().toString()) ||Util.isEmpty(et_newpwd.getText().toString())
				|| Util.isEmpty(et_oknewpwd.getText().toString())){
			showToastMessage("请将信息填写完整");
		}else if(!et_newpwd.getText().toString().equals(et_oknewpwd.getText().toString())){
			showToastMessage("两次密码输入不一致");
		}else{
			// Only user name, SMS code and new password are posted; the phone and confirmation
			// fields serve only the local checks above.
			RequestParams params = new RequestParams();
			params.add("phoneReg", et_username.getText().toString());
			params.add("smsCode", et_smsidentify.getText().toString());
			params.add("newPassword", et_newpwd.getText().toString());
			BusinessClient.post(ResBox.updatePawBySms(), params, new FastHttpResponseHandler(){
				@Override
				public void onResponse(Response response) {
					if(response.isSucceed()){
						// Tells the caller the reset succeeded before closing; on failure the
						// server message is shown and the screen stays.
						setResult(RESULT_OK);
						finish();
					}else{
						showToastMessage(response.getResMsg());
					}
				}
			});
		}
	}
	
	/**
	 * 获取手机验证码倒计时
	 */
	class TimeCount extends CountDownTimer{

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {	// 计时完毕时触发
			btn_give_identify.setText("重新发送");
			btn_give_identify.setBackground(getResources().getDrawable(R.drawable.shape_main_btn_bule));
			btn_give_identify.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {	// 计时过程显示
			btn_give_identify.setClickable(false);
			btn_give_identify.setBackground(getResources().getDrawable(R.drawable.shape_main_btn_hui));
			btn_give_identify.setText(millisUntilFinished / 1000 + "秒后重发");
		}
		
	}
	
	

}
