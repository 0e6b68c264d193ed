/*
 * Base for tab-root screens. The back key needs two presses within two seconds to close the
 * screen. Certain login results trigger a logout that clears the token, broadcasts the logout and
 * reopens the login screen.
 */
package com.fennorix.psdapp.cbusiness.common.base;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.login.LoginActivity;
import com.fennorix.psdapp.common.http.Token;

public class MainTabActivity extends BaseActivity {
	private long lastBackPressTime = 0L;

	private static int requestCodeLogin =11001;
	protected int requestCodeRelogin =0;

	private ImageView animImage = null;
	private AnimationDrawable loadingAnimation = null;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			result = true;
			// lastBackPressTime starts at 0, so the first press always shows the toast. A press at
			// 10000 ms then 11500 ms finishes, while 10000 then 12500 shows the toast again and
			// restarts the window.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Util.toastMessage(this, "再按一次退出程序");
				lastBackPressTime = System.currentTimeMillis();
			} else {
				finish();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==requestCodeLogin){
			if(resultCode==301002){
				logout2();
			}
		}
		if(requestCode==requestCodeRelogin){
			if(resultCode==300 && data.getExtras().getBoolean("")){
				logout2();
			}
		}
	}

	public void logout2() {
		// Clears the stored token first, then tells other receivers through a broadcast on the
		// logout action before the login screen opens.
		Token.logout(getApplicationContext());
		sendLogoutBroadcast();
		Intent it = new Intent(this,LoginActivity.class);
		startActivityForResult(it, requestCodeRelogin);
		finish();
	}
	private void sendLogoutBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.edu.action.broadcast.logout");
		getApplicationContext().sendBroadcast(intent);
	}



	@Override
	public void showLoadingDialog(String msg) {
	}

	@Override
	public void dismissLoadingDialog() {
		super.dismissLoadingDialog();
		if(animImage!=null){
			animImage.setVisibility(View.GONE);
		}
		if(loadingAnimation!=null){
			loadingAnimation.stop();
		}
		if(animImage!=null){
			animImage.setVisibility(View.GONE);
		}
	}



}
