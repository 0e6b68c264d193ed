/*
 * Password-change screen: the user enters the current password and the new one twice, and the new
 * password is sent to the server only when all three are filled and the two new entries match. One
 * inner listener handles both the submit click and press-and-hold reveal buttons that unmask a
 * field while pressed. On a success code the device token is deleted on the server, the local
 * session is logged out, the login screen opens, a logout broadcast goes out and this screen
 * closes. A wrong old password gets its own toast; any other response code shows nothing.
 */
package com.fennorix.psdapp.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;

/**
 * 修改密码
 *
 */
public class UpdatePasswordActivity extends BaseActivity {

    private TextView titleView;//标题
    private Button oldLookVisButton;// 原密码显示或隐藏按钮
    private Button newLookVisButton;// 新密码显示或隐藏按钮
    private Button newTwoLookVisButton;// 重新密码显示或隐藏按钮
    private EditText oldPasswordEdit;// 原密码框
    private EditText newPasswordEdit;// 新密码框
    private EditText newTwoPasswordEdit;// 重新密码框
    private Button submitButton;
    private String oldPassword;
    private String newPassword;
    private String newTwoPassword;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatepassword);
        initViews();
    }


    private void initViews() {
        UpdatePassWordListener updatePassWordListener = new UpdatePassWordListener();
        titleView = (TextView) findViewById(R.id.tv_com_title);
        titleView.setText("修改密码");
        oldPasswordEdit = (EditText) findViewById(R.id.old_password);
        oldLookVisButton = (Button) findViewById(R.id.old_look_visible);
        newPasswordEdit = (EditText) findViewById(R.id.new_password);
        newLookVisButton = (Button) findViewById(R.id.new_look_visible);
        newTwoPasswordEdit = (EditText) findViewById(R.id.newtwo_password);
        newTwoLookVisButton = (Button) findViewById(R.id.newtwo_look_visible);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(updatePassWordListener);
        oldLookVisButton.setOnTouchListener(updatePassWordListener);
        newLookVisButton.setOnTouchListener(updatePassWordListener);
        newTwoLookVisButton.setOnTouchListener(updatePassWordListener);
    }

    /**
     * Sends the user id, old and new passwords and the token JSON; the result only changes the
     * screen inside the response handler.
     */
    private void updatePassword(String oldPaw, String newPaw) {
        RequestParams parms = new RequestParams();
        parms.add("userID", Token.getUserId());
        parms.add("oldPassword", oldPaw);
        parms.add("newPassword", newPaw);
        parms.add("token", Token.getTokenJson());
        BusinessClient.post(ResBox.getInstance().updatePaw(), parms, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response res) {
                String rescode = res.getResCode();
                // Two codes count as success; any other code besides the wrong-password code is
                // ignored without a message.
                if ("100001".equals(rescode)) {
                    showToast("原始密码错误");
                } else if ("000000".equals(rescode) || "000".equals(rescode)) {
                    showToast("修改密码成功");
                    // The device token request is built here while Token still holds the user id
                    // and key, before Token.logout runs.
                    deleteDeviceToken();
                    Token.logout(getApplicationContext());
                    Intent intent = new Intent(UpdatePasswordActivity.this, LoginActivity.class);
                    UpdatePasswordActivity.this.startActivity(intent);
                    // Notifies other receivers of this action so they can react to the logout;
                    // sent after the login screen has been started.
                    sendLogoutBroadcast();
                    UpdatePasswordActivity.this.finish();
                    reportEvent("400004");
                }
            }
        });
    }

    class UpdatePassWordListener implements View.OnClickListener, View.OnTouchListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_submit:
                    oldPassword = oldPasswordEdit.getText().toString();
                    newPassword = newPasswordEdit.getText().toString();
                    newTwoPassword = newTwoPasswordEdit.getText().toString();
                    // All three fields must be filled before the match check; for example old "a",
                    // new "b", repeat "c" fails with the mismatch toast and nothing is sent.
                    if (StringUtils.isEmpty(oldPassword) || StringUtils.isEmpty(newPassword) || StringUtils.isEmpty(newTwoPassword)) {
                        showToast("请填写完整");
                    } else {
                        if (!(newPassword.equals(newTwoPassword))) {
                            showToast("两次密码输入不一样");
                        } else if (newPassword.equals(newTwoPassword)) {
                            updatePassword(oldPassword, newPassword);
                        }
                    }
                    break;
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Press-and-hold reveal: ACTION_DOWN below shows plain text and ACTION_UP here masks
            // it again, so a password is visible only while the button is held.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (v.getId() == R.id.old_look_visible) {// 原密码
                    oldPasswordEdit.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    keepCursorAtEnd(oldPasswordEdit);
                    oldLookVisButton.setBackgroundResource(R.drawable.gone_look);
                } else if (v.getId() == R.id.new_look_visible) {//新密码
                    newPasswordEdit.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    keepCursorAtEnd(newPasswordEdit);
                    newLookVisButton.setBackgroundResource(R.drawable.gone_look);
                } else if (v.getId() == R.id.newtwo_look_visible) {//重新密码
                    newTwoPasswordEdit.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    keepCursorAtEnd(newTwoPasswordEdit);
                    newTwoLookVisButton.setBackgroundResource(R.drawable.gone_look);
                }
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (v.getId() == R.id.old_look_visible) {// 原密码
                    oldPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    keepCursorAtEnd(oldPasswordEdit);
                    oldLookVisButton.setBackgroundResource(R.drawable.vis_llok);
                } else if (v.getId() == R.id.new_look_visible) {
                    newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    keepCursorAtEnd(newPasswordEdit);
                    newLookVisButton.setBackgroundResource(R.drawable.vis_llok);
                } else if (v.getId() == R.id.newtwo_look_visible) {

                    newTwoPasswordEdit.setTransformationMethod
                            (HideReturnsTransformationMethod.getInstance());
                    keepCursorAtEnd(newTwoPasswordEdit);
                    newTwoLookVisButton.setBackgroundResource(R.drawable.vis_llok);
                }
            }
            // Returning false leaves the touch unconsumed, so the button still gets its normal
            // handling after this one.
            return false;
        }
    }

    /**
     * 保持光标在末尾
     *
     * @param edit
     */
    private void keepCursorAtEnd(EditText edit) {
        // Switching the transformation method can move the cursor, so the selection is set back to
        // the end of the text; this only happens when the text is Spannable.
        edit.postInvalidate();
        CharSequence text = edit.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    /**
     * 发送退出登录的广播
     */
    private void sendLogoutBroadcast() {
        Intent intent = new Intent();
        // Receivers elsewhere must register for this exact action string to hear it.
        intent.setAction("com.edu.action.broadcast.logout");
        getApplicationContext().sendBroadcast(intent);
    }

    @Override
    public void deleteDeviceToken() {
        RequestParams params = new RequestParams();
        params.put("userID", Token.getUserId());
        params.put("sessionToken", Token.getTokenKey());
        BusinessClient.post(ResBox.getInstance().deleteDeviceTokenInfo(), params, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response res) {

            }
        });
    }
}
