/*
 * Drives the login screen. It fills the username and password fields from the launching intent,
 * from saved preferences or from a password-reset result, and hands login, registration and ticket
 * login to a LoginPresenter. The presenter calls back through the LoginView methods to show or
 * dismiss a dialog, save the account or navigate. A receiver registered in onCreate and
 * unregistered in onDestroy forwards a broadcast ticket to the presenter. onResume refills the
 * fields on each return unless onActivityResult has just filled them, and the account text is
 * written to one preferences file both on request and whenever the activity finishes.
 */
package com.fennorix.psdapp.cbusiness.login;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fennorix.android.third.piwik.Tracker;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.PsdApplication;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.teacher.home.activity.TeacherHomeActivity;
import com.fennorix.psdapp.cbusiness.common.MainActivity;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.registeraccount.StudentAndParenstRegisterActivity;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.kehai.KeHaiIntent;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
		LoginView {

	@BindView(R.id.clear_pwd)
	Button mBtnClearPwd;
	@BindView(R.id.clear_user_name)
	Button mBtnClearUserName;
	@BindView(R.id.btn_login)
	Button mBtnLogin;
	@BindView(R.id.btn_register)
	Button mBtnRegister;
	@BindView(R.id.password_login)
	EditText mEditPwd;

	@BindView(R.id.user_name_login)
	EditText mEditUserName;

	@BindView(R.id.ll_kehai_login)
	LinearLayout mLlKHLogin;

	/**
	 * Username length captured just before each edit; afterTextChanged compares it with the new
	 * length to decide whether to clear the password.
	 */
	private int userNameLength = 0;
	/**
	 * Time in milliseconds of the back press that showed the exit hint; it starts at zero, so the
	 * first press always shows the hint.
	 */
	private long lastBackPressTime;
	private LoginPresenter presenter = null;
	private Intent intent;
	private String broadcastAction = "my_broadcase";
	private TextView tvUploadBanhaiTeacher;

	private IntentFilter intentFilter;

	private KehaiLoginReceiver kehaiReceiver;

	/**
	 * Set by onActivityResult, which runs before the following onResume, so that onResume does not
	 * overwrite the reset account with intent or saved values; onResume clears it again.
	 */
	private boolean accountFilledFromResult = false;



	/**
	 * 上下文
	 */
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		recordFunctionStat("400012");
		context = this;
		presenter = new LoginPresenter(getApplicationContext(), this);
		intentFilter = new IntentFilter();
		intentFilter.addAction(broadcastAction);
		kehaiReceiver = new KehaiLoginReceiver();
		// The ticket comes from this app's AccreditService; from Android 13 on, other apps' broadcasts are kept out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(kehaiReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(kehaiReceiver, intentFilter);
		}
		intent = getIntent();

		setupViews();

	}

	private void setupViews() {
		mBtnRegister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mBtnRegister.getPaint().setAntiAlias(true);
		tvUploadBanhaiTeacher = (TextView) findViewById(R.id.tv_up_load_banhai_teacher);
		// An app name of "status" marks authorization mode, where the alternate login entry is
		// hidden; INVISIBLE keeps its space in the layout.
		if("status".equals(AuthorizedLoginConstant.getInfo().getAppName())){
			mLlKHLogin.setVisibility(View.INVISIBLE);
		}else{
			mLlKHLogin.setVisibility(View.VISIBLE);
		}
		tvUploadBanhaiTeacher.setOnClickListener(this);
		setClickListenerById(R.id.rr_login, this);
		setClickListenerById(R.id.bt_break, this);
		setClickListenerById(R.id.clear_pwd, this);
		setClickListenerById(R.id.btn_login, this);
		setClickListenerById(R.id.btn_register, this);
		setClickListenerById(R.id.clear_user_name, this);
		setClickListenerById(R.id.ll_kehai, this);

		mEditUserName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
										  int arg2, int arg3) {
				userNameLength = mEditUserName.getText().length();
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (mEditUserName.getText().length() > 0) {
					setVisibilityById(R.id.clear_user_name, View.VISIBLE);
				} else {
					setVisibilityById(R.id.clear_user_name, View.GONE);
				}
				// Any change in username length empties the password, e.g. typing into "abc" gives
				// 3 versus 4 and clears it; an edit that keeps the length, such as replacing "ab"
				// with "cd", leaves the password as it is.
				if (userNameLength != mEditUserName.getText().length()) {
					mEditPwd.setText("");
					setVisibilityById(R.id.clear_pwd, View.GONE);
				}
			}

		});
		mEditPwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
										  int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (mEditPwd.getText().length() > 0) {
					setVisibilityById(R.id.clear_pwd, View.VISIBLE);
				} else {
					setVisibilityById(R.id.clear_pwd, View.GONE);
				}
			}

		});

	}

	private void loadSavedAccount() {
		SharedPreferences sp = getApplicationContext().getSharedPreferences(
				"KEY_SHARE_LOGINDATA", Context.MODE_PRIVATE);
		// Missing keys read as empty strings, which leave the fields blank and the clear buttons
		// hidden.
		String login_username = sp.getString("USER_NAME", "");
		String login_userpwd = sp.getString("USER_PWD", "");
		// The username must be set before the password, because the username watcher clears the
		// password whenever the username length changes.
		mEditUserName.setText(login_username);
		mEditPwd.setText(login_userpwd);
		if (!Util.isEmpty(login_username))
			mBtnClearUserName.setVisibility(View.VISIBLE);
		if (!Util.isEmpty(login_userpwd))
			mBtnClearPwd.setVisibility(View.VISIBLE);
	}

	@SuppressLint("ApplySharedPref")
	public void saveLoginAccount() {
		SharedPreferences sp = getApplicationContext().getSharedPreferences(
				"KEY_SHARE_LOGINDATA", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("USER_NAME", mEditUserName.getText()
				.toString());
		edit.putString("USER_PWD", mEditPwd.getText().toString());
		// commit writes synchronously, which is why the apply-lint warning is suppressed on this
		// method.
		edit.commit();
	}

	public void fillAccountFromIntent() {
		// With no username extra the saved account is loaded; with a username but no password
		// nothing changes; only when both are present are they shown.
		String userName = intent.getStringExtra("USER_NAME");
		String userPwd = intent.getStringExtra("USER_PWD");
		if (Util.isEmpty(userName)) {
			loadSavedAccount();
		} else if (!Util.isEmpty(userPwd)) {
			mEditUserName.setText(userName);
			mEditPwd.setText(userPwd);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:

				// Two presses within 2000 ms exit: a press at t=0 shows the hint, one at t=1500
				// finishes, while one at t=2500 shows the hint again and restarts the window.
				if (System.currentTimeMillis() - lastBackPressTime > 2000) {
					Util.toastMessage(this, "再按一次退出程序");
					lastBackPressTime = System.currentTimeMillis();
				} else {//退出时重置授权常量
					String status = AuthorizedLoginConstant.getInfo().getAppName();
					// Leaving while in authorization mode cancels it by resetting the shared
					// authorization constant before finishing.
					if("status".equals(status)){
						showToast2("取消授权");
						AuthorizedLoginConstant.reset();
					}
					finish();
				}
				handled = true;
				break;
		}
		// Only the back key is consumed here; every other key goes to the default handling.
		return handled ? handled : super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps the newest intent so the next onResume reads its extras instead of those of the
		// intent that first created the activity.
		this.intent = intent;
	}

	/**
	 * 封装Button的点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 忘记密码
			case R.id.rr_login:
				// Request code 10002 is matched in onActivityResult to copy the reset phone number
				// and new password into the fields.
				startActivityForResult(new Intent(getApplicationContext(),
						ForgetPasswordActivity.class), 10002);
				break;
			// 清空密码
			case R.id.clear_pwd:
				mEditPwd.setText("");
				break;
			// 清空用户名和密码
			case R.id.clear_user_name:
				mEditUserName.setText("");
				mEditPwd.setText("");
				break;
			// 登录
			case R.id.btn_login:
				ABAppUtil.hideSoftInput(this);
				presenter.login2();
				break;
			// 注册
			case R.id.btn_register:
                   presenter.openRegister();;
				break;
			case R.id.tv_up_load_banhai_teacher:
				openUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.fennorix.teacher");
				break;

			case R.id.ll_kehai:
				KeHaiIntent.getInstance().launchStudentApp(this);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1006 returning result 1005 goes straight to MainActivity and closes this
		// screen.
		if (requestCode == 1006
				&& resultCode == 1005) {
			Intent intent = new Intent(LoginActivity.this,
					MainActivity.class);
			startActivity(intent);
			finish();
		} else if (requestCode == 10002
				&& data != null) {
			// 获取到用户名和密码给登录界面显示
			mEditUserName.setText(data.getStringExtra("phoneReg"));
			mEditPwd.setText(data.getStringExtra("newPassword"));
			accountFilledFromResult = true;
		}
	}

	@Override
	public void navigateToAuthorizedLogin() {
		startIntentAndFinish(new Intent(LoginActivity.this,
				AuthorizedLoginActivity.class));
	}

	@Override
	public String getUserName() {
		return mEditUserName.getText().toString();
	}

	@Override
	public String getPassword() {
		return mEditPwd.getText().toString();
	}

	@Override
	public void saveAccount() {
		saveLoginAccount();
	}

	@Override
	public String getAuthorizeStatus() {
		return AuthorizedLoginConstant.getInfo().getAppName();
	}

	@Override
	public void showAdError() {
		dismissBlockingDialog();
	}

	@Override
	public void showLoading() {
		showBlockingDialog("登录中...");
	}

	@Override
	public void navigateToMain() {
		recordFunctionStat("400013");
		// User identity 1 opens the teacher home screen; any other value opens MainActivity.
		startActivityAndFinish(Token.getUserIdentity() == 1 ? TeacherHomeActivity.class : MainActivity.class);
	}

	@Override
	public void navigateToJoinClass() {
		Intent intent = new Intent(LoginActivity.this,
				JoinClassActivity.class);
		intent.putExtra("type",
				0);
		// Unlike the main navigation, this starts JoinClassActivity without finishing the login
		// screen.
		intent.putExtra("jump_type", 1005);
		startIntent(intent);
	}

	@Override
	public void navigateToRegister() {
		recordFunctionStat("400007");
		startActivityByClass(StudentAndParenstRegisterActivity.class);
	}
	/**
	 * Reports a screen view and the current user id to the tracker, then saves whatever is in the
	 * fields, so every path that finishes this activity, whether back or navigation, persists the
	 * typed account.
	 */
	@Override
	public void finish() {
		//销毁时进行埋点上报
		Tracker tracker = ((PsdApplication)getApplication()).getTracker();
		tracker.trackScreenView("ActionCode", "101");
		tracker.setUserId(Token.getUserId());

		super.finish();
		saveLoginAccount();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!accountFilledFromResult) {
			fillAccountFromIntent();
		}
		accountFilledFromResult = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; the receiver lives exactly as long as the
		// activity.
		unregisterReceiver(kehaiReceiver);
		dismissLoadingDialog();
	}

	class KehaiLoginReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// The ticket is handed to the presenter unchanged, and it is null when the broadcast
			// carries no ticket extra.
			String ticket = intent.getStringExtra("ticket");
			presenter.loginWithTicket(ticket);
		}
	}

}
