/*
 * Makes the server calls for the registration screen, which must run in order. isCorrectCode
 * checks the typed picture code, regStepFirst sends the phone number, and submitRegister sends the
 * remaining fields. Each call reads input from the RegisterView and reports back to it. The userId
 * returned by step one is kept in a field and sent with step two.
 */
package com.fennorix.psdapp.bus.other;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.common.http.ResBox;

import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.apache.http.conn.HttpHostConnectException;

public class RegisterPresenter extends BasePresenter {

	private RegisterView view = null;
	/**
	 * Only a successful regStepFirst response sets this. submitRegister sends whatever it holds at
	 * that moment.
	 */
	private String userId=null;

	public RegisterPresenter(Context context, RegisterView view) {
		super(context, view);
		this.view=view;
	}

	/**
	 * 校验图形验证码
	 */
	public void isCorrectCode(String correctCode) {
		final RequestParams request = new RequestParams();
		request.put("devtoken", Token.getDeviceId());
		request.put("code", correctCode);
		BusinessClient.post(ResBox.isCorrectCode(), request, new FastHttpResponseHandler(view) {
			@Override
			public void onStart() {
				super.onStart();
				if(view!=null){
					view.showLoadingDialog("正在验证...");
				}
		   }
			@Override
			public void onResponse(Response resp) {
				if(!resp.isSucceed()){
					view.showToastMessage("图形验证失败请重新输入");
					view.isCorrectCode(false);
				}else{
					view.isCorrectCode(true);
				}

			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				// The toast is chosen first by error type, then by status code. Status 0 is
				// reported as no phone network, 404 as service not found, and anything else gets
				// the generic text. Every branch then reports false, so the SMS step does not
				// start.
				if (error instanceof HttpHostConnectException){
					view.showToastMessage("图形验证失败,网络连不上服务器");
				}else if (error instanceof SocketTimeoutException){
					view.showToastMessage("图形验证失败,网络超时了,刷新试试!");
				}else if(statusCode==0){
					view.showToastMessage("图形验证失败,手机网络不可用");
				}else if (statusCode==404){
					view.showToastMessage("图形验证失败,没有找到服务");
				}else {
					view.showToastMessage("图形验证失败,您的手机网络有点问题 ~ ");
				}
				view.isCorrectCode(false);
			}
		});
	}
	public void regStepFirst(){
		// The picture-code flag is checked again here, so the SMS step is refused while the last
		// check was false or has not yet succeeded.
		if(!view.getIsCorrectCode())
		{
			view.showToastMessage("验证码错误");
		}else if (StringUtil.isEmpty(view.getPhone())) {
			view.showToastMessage("请输入手机号码");
		} else {
			final String phone = view.getPhone();
			final RequestParams request = ResBox.createRequest();
			request.put("phone", phone);
			BusinessClient.post(ResBox.regStep1(),request, new FastHttpResponseHandler(view) {
				@Override
				public void onResponse(Response resp) {
					if (resp.isSucceed()) {
						//下一个按钮，倒计时1分钟
						view.onFirstOver();
						view.setSmsCheckCode(resp.getString("smsCode"));
						userId=resp.getString("userId");
					} else{
						view.showToastMessage(resp.getResMsg());
					}
				}
			});
		}
	}
	public void submitRegister() {
		
		// Checks stop at the first failure, in this order: empty phone, empty SMS code, empty
		// password, password length, empty name, spaces. Length must be 6 to 20 inclusive, so
		// "abc12" (5 characters) is rejected and "abc123" passes.
		if(StringUtil.isEmpty(view.getPhone())){
			view.showToastMessage("手机号码不能为空");
		}else if(StringUtil.isEmpty(view.getSmsCheckCode())){
			view.showToastMessage("短信验证码不能为空");
		}else if(StringUtil.isEmpty(view.getPassword())){
			view.showToastMessage("密码不能为空");
		}else if(view.getPassword().length() < 6){
			view.showToastMessage("密码不能低于6位");
		}else if (view.getPassword().length() > 20) {
			view.showToastMessage("密码不能大于20位");
		}else if(StringUtil.isEmpty(view.getTrueName())){
			view.showToastMessage("姓名不能为空");
		}else if ((view.getPassword().toString()).contains(" ")){
			view.showToastMessage("密码不能包含空格");
		}else{
			final String phone = view.getPhone();
			final RequestParams request = ResBox.createRequest();
			request.put("userId", userId);
			request.put("phone", phone);
			request.put("smsCode", view.getSmsCheckCode());
			request.put("password", view.getPassword());
			request.put("trueName",view.getTrueName());
			BusinessClient.post(ResBox.regStep2(), request, new FastHttpResponseHandler(view) {
				@Override
				public void onResponse(Response resp) {
					if (resp.isSucceed()) {
						 //注册完成
						view.onRegisterOver();
					}else{
						view.showToastMessage(resp.getResMsg());
						// A failed step two shows the server message as a toast and also passes
						// the response to failure, which picks a dialog by response code.
						view.failure(resp);
					}
				}
			});
		}
	}
}
