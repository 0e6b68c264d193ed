/*
 * Drives the account registration screen in three server steps: checking a picture captcha,
 * requesting an SMS code for the phone number, then submitting the full registration. Each public
 * method reads its inputs from the RegisterView, validates them locally, posts form parameters
 * through ApiHttpClient and reports back through view callbacks from anonymous response handlers.
 * The only state kept between calls is the user id returned by the SMS step, so requestSmsCode
 * must succeed before register sends a non-null userId.
 */
package com.fennorix.psdapp.parents.registeraccount;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.net.SocketTimeoutException;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.conn.HttpHostConnectException;

public class RegisterPresenter extends BasePresenter {
	private RegisterView view = null;
	/**
	 * Set only by a successful SMS request and posted unchanged by register; it stays null until
	 * then.
	 */
	private String userId = null;

	public RegisterPresenter(Context context,
			RegisterView view) {
		super(context, view);
		this.view = view;
	}

	
	/**
	 * Sends the device token with the typed captcha, and each outcome ends in an onCaptchaVerified
	 * call: true only when the response reports success, false on a rejected code or a transport
	 * failure.
	 */
	public void verifyCaptcha(final String word) {
        RequestParams params = new RequestParams();
        params.put("devtoken", Token.getDeviceId());
        params.put("code", word);
        ApiHttpClient.post(context, ResBox.getInstance().isCorrectCode(),
                params, new HttpResponseHandler() {
                    @Override
                    public void onRequestSuccess(HttpResponse response) {
                    }
                    @Override
                    public void onStart() {
                        super.onStart();
                        if ( null != view ) {
                            view.showLoading("正在验证...");
                        }
                    }
                    @Override
                    public void onResponse(HttpResponse hResponse) {
                        // The result is judged here from isSucceed, so this callback reports
                        // rejection as well as acceptance, while onRequestSuccess is left empty.
                        boolean valid = hResponse.isSucceed();
                        if ( !valid ) {
                            view.showToast( "图形验证失败请重新输入" );
                            view.onCaptchaVerified(false);
                        } else {
                            view.onCaptchaVerified(true);
                        }
                    }

                    @Override
                    public void onFailure(int code, Header[] arg1, byte[] arg2,
                                          Throwable arg3) {
                        // Exception types are tested before status codes, so a timeout shows the
                        // timeout message whatever the code is; with neither known exception, code
                        // 0 is treated as the phone having no network and 404 as a missing
                        // service.
                        if (arg3 instanceof HttpHostConnectException) {
                            view.showToast("图形验证失败,网络连不上服务器");
                        } else if (arg3 instanceof SocketTimeoutException) {
                            view.showToast("图形验证失败,网络超时了,刷新试试!");
                        } else if (code == 0) {
                            view.showToast("图形验证失败,手机网络不可用");
                        } else if (code == 404) {
                            view.showToast("图形验证失败,没有找到服务");
                        } else {
                            view.showToast("图形验证失败,您的手机网络有点问题 ~ ");
                        }
                        // Whichever message was shown, the captcha is then reported as not
                        // verified.
                        view.onCaptchaVerified(false);
                    }

                });
    }
	
	/**
	 * 请求短信验证码
	 */
	public void requestSmsCode() {
	    // Checks run in order, captcha state first and then phone; either failure calls
	    // showSmsCodeError with null and shows a toast, and no request is sent.
	    if ( !view.isCaptchaValid() ) {
	        view.showSmsCodeError( null );
	        view.showToast("验证码错误");
        } else if (StringUtil.isEmpty(view.getPhone())) {
            view.showSmsCodeError(null);
            view.showToast("请输入手机号码");
        } else {
            String phone = view.getPhone();
            RequestParams params = ResBox.createRequest();
            params.put("phone", phone);
            
            ApiHttpClient.post(context,ResBox.getInstance().regStep1(),params,new HttpResponseHandler() {
                @Override
                public void onRequestSuccess(HttpResponse hResponse) {
                    // The response carries the SMS code itself, which is written into the form,
                    // and the user id that register later posts.
                    view.fillSmsCode(
                            hResponse.getString("smsCode"));
                    userId = hResponse.getString("userId");
                    view.onSmsCodeSent();
                }

                @Override
                public void onRequestFail(HttpResponse hResponse) {
                    // Result code "-2" is passed on as a null response; every other failure passes
                    // the full response.
                    if (hResponse.getResCode().equals("-2")) {
                        view.showSmsCodeError(null);
                    } else {
                        view.showSmsCodeError(hResponse);
                    }
                }

            });
        }
	}

	/**
	 * 注册
	 */
	public void register() {
		// Checks stop at the first failure, in field order; a password must be 6 to 20 characters
		// inclusive and contain no space, so "abc12" (length 5) is rejected as too short and a
		// 21-character one as too long.
		if(StringUtil.isEmpty(view.getPhone())) {
			view.showToast("手机号码不能为空");
		}else if(StringUtil.isEmpty(view.getSmsCode())) {
			view.showToast("短信验证码不能为空");
		}else if(StringUtil.isEmpty(view.getPassword())) {
			view.showToast("密码不能为空");
		}else if(view.getPassword().length()<6) {
			view.showToast("密码不能低于6位");
		}else if(view.getPassword().length()>20) {
		    view.showToast("密码不能大于20位");
		}else if(view.getPassword().contains(" ")) {
			view.showToast("密码不能包含空格");
		} else {
			String phone = view.getPhone();
			RequestParams params = ResBox.createRequest();
			// userId comes from the earlier SMS step and is null if that step never succeeded.
			params.put("userId", userId);
			params.put("phone", phone);
			params.put("smsCode", view.getSmsCode());
			params.put("password", view.getPassword());
			params.put("trueName", view
            .getTrueName());

			ApiHttpClient.post(context,ResBox.getInstance().regStep2(), params,new HttpResponseHandler(view) {
				
				@Override
				public void onRequestSuccess(HttpResponse hResponse) {
					view.onRegisterSuccess();
				}

				@Override
				public void onRequestFail(HttpResponse hResponse) {
				    view.showRegisterError( hResponse );
				}

			});
		}
	}

}
