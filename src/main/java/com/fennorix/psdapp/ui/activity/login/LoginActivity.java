/*
 * Login screen that collects a username and password and leaves the login and register decisions
 * to LoginPresenter, which calls back through the LoginView methods here to read the fields, save
 * credentials, or move to the main, join-class, register or select-children screens. Field values
 * come from the launching intent or from credentials saved in SharedPreferences, and are refilled
 * on every onResume. Every finish() writes the current fields back to SharedPreferences. Changing
 * the username's length clears the password, and the back key needs two presses within two seconds
 * to exit.
 */
package com.fennorix.psdapp.ui.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;

import com.fennorix.android.util.NetworkUtils;
import com.fennorix.android.util.StringUtils;
import com.fennorix.android.third.piwik.Tracker;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.view.login.LoginView;
import com.fennorix.psdapp.PsdApplication;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.presenter.login.LoginPresenter;
import com.fennorix.psdapp.ui.activity.common.MainActivity;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.joinclass.JoinClassActivity;
import com.fennorix.psdapp.ui.activity.more.child.SelectChildrenActivity;

/**
 * 用户登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginView {

    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * toast.
     */
    private long lastBackPressTime;

    /**
     * These fields are assigned by LoginActivity$$ViewBinder and must be set before initListeners
     * dereferences them in onCreate.
     */
    @Bind(R.id.user_name_login)
    EditText mEditUserName;
    @Bind(R.id.password_login)
    EditText mEditPwd;

    @Bind(R.id.clear_user_name)
    Button mBtnClearUserName;
    @Bind(R.id.clear_pwd)
    Button mBtnClearPwd;

    @Bind(R.id.btn_register)
    Button mBtnRegister;
    @Bind(R.id.btn_login)
    Button mBtnLogin;

    /**
     * Username length before the latest edit, recorded in beforeTextChanged and compared in
     * afterTextChanged.
     */
    private int lastUserNameLength = 0;
    private LoginPresenter presenter = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        showToast("400012");
        // The presenter gets this activity as its LoginView and calls the view methods below.
        presenter = new LoginPresenter(getApplicationContext(), this);
        initListeners();
        // Kept so fillFromIntent, run from onResume, can read it; onNewIntent replaces it.
        intent = getIntent();
    }

    private void initListeners() {
        mBtnRegister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mBtnRegister.getPaint().setAntiAlias(true);
        bindClickListener(R.id.rr_login, this);
        bindClickListener(R.id.bt_break, this);
        bindClickListener(R.id.clear_pwd, this);
        bindClickListener(R.id.btn_login, this);
        bindClickListener(R.id.btn_register, this);
        bindClickListener(R.id.clear_user_name, this);

        mEditUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastUserNameLength = mEditUserName.getText().length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mEditUserName.getText().length() > 0) {
                    setVisibilityById(R.id.clear_user_name, View.VISIBLE);
                } else {
                    setVisibilityById(R.id.clear_user_name, View.GONE);
                }
                // Any length change clears the password and hides its clear button, e.g. typing
                // into "ab" (2 to 3 characters). A same-length replacement, such as swapping one
                // selected letter, keeps the password.
                if (lastUserNameLength != mEditUserName.getText().length()){
                    mEditPwd.setText("");
                    setVisibilityById(R.id.clear_pwd, View.GONE);
                }
            }
        });
        mEditPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mEditPwd.getText().length() > 0) {
                    setVisibilityById(R.id.clear_pwd, View.VISIBLE);
                } else {
                    setVisibilityById(R.id.clear_pwd, View.GONE);
                }
            }
        });

    }

    /**
     * Reads the last saved pair, defaulting to empty strings, and shows each clear button only for
     * a non-empty value. The username is set first because its watcher would wipe a password that
     * was set before it.
     */
    private void restoreSavedLogin(){
        SharedPreferences settings1 = getApplicationContext().getSharedPreferences("KEY_SHARE_LOGINDATA",0);
        String username=settings1.getString("USER_NAME","");
        String userpwd=settings1.getString("USER_PWD","");
        mEditUserName.setText(username);
        mEditPwd.setText(userpwd);

        if(!StringUtils.isEmpty(username)){
            mBtnClearUserName.setVisibility(View.VISIBLE);

        }
        if(!StringUtils.isEmpty(userpwd)){
            mBtnClearPwd.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 保存登陆数据
     */
    public void saveLogin()
    {
        // commit() writes synchronously, and both keys are overwritten with the current field
        // text, even when it is empty.
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("KEY_SHARE_LOGINDATA",0).edit();
        editor.putString("USER_NAME",mEditUserName.getText().toString());
        editor.putString("USER_PWD", mEditPwd.getText().toString());
        editor.commit();
    }


    private Intent intent;
    /**
     * Three cases: no username extra restores the saved pair; username and password extras fill
     * both fields; a username extra without a password leaves the fields as they are.
     */
    public void fillFromIntent(){
        String username = intent.getStringExtra("USER_NAME");
        String userpwd = intent.getStringExtra("USER_PWD");
        if(StringUtils.isEmpty(username))
        {
            restoreSavedLogin();
        }
        else if(!StringUtils.isEmpty(userpwd))
        {
            mEditUserName.setText(username);
            mEditPwd.setText(userpwd);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second press within 2000 ms exits: one 1500 ms after the toast finishes, one 2500
            // ms after shows the toast again and restarts the window.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                StringUtils.showToast(LoginActivity.this, "再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                this.finish();
            }
            // The back key is always consumed, so the default back handling never runs.
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the stored intent changes; the fields are refilled when the next onResume calls
        // fillFromIntent.
        this.intent = intent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // presenter.login() is called right after this, whatever the network check finds.
                NetworkUtils.checkNetwork(this);
                presenter.login();

                break;
            case R.id.btn_register:
                presenter.register();
                break;
            case R.id.clear_pwd:
                mEditPwd.setText("");
                break;
            case R.id.clear_user_name:
                // The password is cleared explicitly here as well as by the username watcher.
                mEditUserName.setText("");
                mEditPwd.setText("");
                break;
            case R.id.rr_login:
                // Started with request code 10002; onActivityResult acts only on 1006, so this
                // result causes no action here.
                startActivityForResult(new Intent(getApplicationContext(), ForgetPasswordActivity.class), 10002);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the children selection from toSelectChildren (1006) ending with result 1005 opens
        // MainActivity and closes this screen.
        if (1006 == requestCode
                && 1005 == resultCode) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public String getUserName() {
        // Read at call time, so the presenter always gets the current field text.
        return mEditUserName.getText().toString();
    }

    @Override
    public String getPassword() {
        return mEditPwd.getText().toString();
    }

    @Override
    public void onLoadFailed() {
        showMessage("加载数据失败，请重试");
    }

    @Override
    public void saveLoginInfo() {
        saveLogin();
    }

    @Override
    public void toMainActivity() {
        showToast("400013");
        startActivityAndFinish(MainActivity.class);
    }

    @Override
    public void toJoinClass() {
        Intent intent = new Intent(this, JoinClassActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("jump_type", 1005);// 跳到加入班级
        startIntent(intent);
    }

    @Override
    public void toRegister() {
        showToast("400007");
        startActivityByClass(UserRegisterSelectIdentityActivity.class);

    }

    @Override
    public void toSelectChildren() {
        // Its result returns to onActivityResult under request code 1006.
        NetworkUtils.checkNetwork(this);
        startActivityForResult(new Intent(this, SelectChildrenActivity.class),
                1006);
    }

    /**
     * Every finish() records a tracker screen view and the current user id, then saves the field
     * contents, so credentials are stored on each exit that calls finish(), including the double
     * back press.
     */
    @Override
    public void finish() {
        Tracker tracker = ((PsdApplication) getApplication()).getTracker();
        tracker.trackScreenView("ActionCode", "101");
        tracker.setUserId(Token.getUserId());
        super.finish();
        //保存登陆数据
        saveLogin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so the fields are filled on first show as well as on
        // each return.
        fillFromIntent();
    }
}
