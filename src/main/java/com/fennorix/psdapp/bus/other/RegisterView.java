/*
 * Defines what RegisterPresenter needs from the registration screen: the typed phone, SMS code,
 * password and name, the stored picture-code result, and a callback for each step's outcome.
 */
package com.fennorix.psdapp.bus.other;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.common.http.Response;

public interface RegisterView extends IBaseView{
	
	public void setSmsCheckCode(String smsCode);
	
	public String getPhone();
	
	public String getSmsCheckCode();
	
	public String getPassword();

	public String getTrueName();
	
	public void onFirstOver();
	
	public void onRegisterOver();

	public void alreadyRegister();

	/**
	 * 图形验证码校验结果
	 */
	public void isCorrectCode(boolean isCorrectCode);
    /**
     * 图形验证码是否正确
     */
	public boolean getIsCorrectCode();

	public void failure(Response response);
}
