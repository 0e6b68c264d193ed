/*
 * Lets a signed-in user change their password using three input fields, each with an eye button
 * that shows its text while held, plus a submit button. One ButtonListener handles the submit
 * click and the eye-button touches. On submit it checks that all fields are filled and that the
 * two new entries match, then presenter posts the old and new passwords with the user id and
 * token. On a success code the activity removes the push device token on the server, logs out
 * through Token, opens LoginActivity, broadcasts the logout action and finishes.
 */
package com.fennorix.psdapp.bus.main;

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
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.busFront.LoginActivity;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;

public class UpdatePasswordActivity extends BanhaiActivity {

    private EditText old_password;
    private EditText new_password;
    private EditText newtwo_password;
    private Button btn_submit;
    private TextView tv_com_title;

    /**
     * Snapshots of the three fields, taken only when submit is clicked.
     */
    private String old_pwd;
    private String new_pwd;
    private String newtwo_pwd;
    private Button old_look_visible;
    private Button new_look_visible;
    private Button newtwo_look_visible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatepassword);
        // Must follow setContentView, because initview looks up every view in that layout.
        initview();
    }

    private void initview() {
        // One instance is both the click listener for submit and the touch listener for the three
        // eye buttons, and it tells them apart by view id.
        ButtonListener buttonListener = new ButtonListener();
        tv_com_title = (TextView) findViewById(R.id.tv_com_title);
        tv_com_title.setText("修改密码");
        old_password = (EditText) findViewById(R.id.old_password);//原始密码
        old_look_visible = (Button) findViewById(R.id.old_look_visible);//眼睛

        new_password = (EditText) findViewById(R.id.new_password);//新密码
        new_look_visible = (Button) findViewById(R.id.new_look_visible);//眼睛

        newtwo_password = (EditText) findViewById(R.id.newtwo_password);//再次输入
        newtwo_look_visible = (Button) findViewById(R.id.newtwo_look_visible);//眼睛

        btn_submit = (Button) findViewById(R.id.btn_submit);


        //监听
        btn_submit.setOnClickListener(buttonListener);
        // A touch listener rather than a click listener, so that pressing and releasing can be
        // handled separately: the text is readable only while the eye is held down.
        old_look_visible.setOnTouchListener(buttonListener);
        new_look_visible.setOnTouchListener(buttonListener);
        newtwo_look_visible.setOnTouchListener(buttonListener);

    }

    class ButtonListener implements View.OnClickListener, View.OnTouchListener {


        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_submit) {
                //原始密码
                old_pwd = old_password.getText().toString();

                //新密码
                new_pwd = new_password.getText().toString();


                newtwo_pwd = newtwo_password.getText().toString();


                if (!Util.isEmpty(old_pwd) && !Util.isEmpty(new_pwd) && !Util.isEmpty(newtwo_pwd)) {
                    // The comparison is an exact String.equals, so it is case- and
                    // whitespace-sensitive; for example "abc1" against "abc1 " shows the mismatch
                    // toast and sends no request.
                    if (!new_pwd.equals(newtwo_pwd)) {
                        showToastMessage("两次密码输入不一样");
                    } else if (new_pwd.equals(newtwo_pwd)) {
                        // Only the first new entry is sent; the second serves only as
                        // confirmation.
                        presenter(old_pwd, new_pwd);
                    }

                } else {
                    showToastMessage("请填写完整");
                }
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // On release, the field goes back to masked dots and the eye icon returns to the
            // closed drawable.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (v.getId() == R.id.old_look_visible) {

                    old_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Editshow moves the cursor back to the end after the transformation method
                    // has been swapped.
                    Editshow(old_password);
                    old_look_visible.setBackground(getResources().getDrawable(R.drawable.gone_look));

                }

                if (v.getId() == R.id.new_look_visible) {

                    new_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    Editshow(new_password);
                    new_look_visible.setBackground(getResources().getDrawable(R.drawable.gone_look));

                }

                if (v.getId() == R.id.newtwo_look_visible) {

                    newtwo_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    Editshow(newtwo_password);
                    newtwo_look_visible.setBackground(getResources().getDrawable(R.drawable.gone_look));

                }
            }


            // On press, HideReturnsTransformationMethod shows the plain characters and the eye
            // icon switches to its open drawable.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (v.getId() == R.id.old_look_visible) {

                    old_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    Editshow(old_password);
                    old_look_visible.setBackground(getResources().getDrawable(R.drawable.vis_llok));

                }

                if (v.getId() == R.id.new_look_visible) {

                    new_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    Editshow(new_password);
                    new_look_visible.setBackground(getResources().getDrawable(R.drawable.vis_llok));

                }

                if (v.getId() == R.id.newtwo_look_visible) {

                    newtwo_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    Editshow(newtwo_password);
                    newtwo_look_visible.setBackground(getResources().getDrawable(R.drawable.vis_llok));
                }
            }
            // Returning false leaves the event unconsumed, so the button keeps its normal touch
            // handling.
            return false;
        }
    }

    /**
     * Posts the change asynchronously; the outcome is handled only in onResponse, and response
     * codes other than the ones checked below produce no feedback.
     */
    private void presenter(String oldPsd, String newPer) {
        RequestParams params = new RequestParams();
        params.add("userID", Token.getUserId());
        params.add("oldPassword", oldPsd);
        params.add("newPassword", newPer);
        params.add("token", Token.getTokenJson());
        BusinessClient.post(ResBox.updatePaw(), params, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {
                // Result codes are compared as strings: "100001" shows the wrong-original-password
                // toast, and either "000000" or "000" counts as success.
                if ("100001".equals(response.getResCode())) {
                    showToastMessage("原始密码错误");
                } else if ("000000".equals(response.getResCode()) || "000".equals(response.getResCode())) {
                    showToastMessage("修改密码成功");
                    // deleteDeviceTokenInfo reads the user id and key from Token, so it is called
                    // before Token.logout.
                    deleteDeviceTokenInfo();
                    Token.logout(getApplicationContext());
                    Intent intent = new Intent(UpdatePasswordActivity.this, LoginActivity.class);
                    startActivity(intent);
                    // Lets any receiver registered for this action react to the logout.
                    sendLogoutBroadcast();
                    UpdatePasswordActivity.this.finish();

                    // finish does not stop this method, so the action code is still sent after it.
                    sendActioncode("400004");

                }
            }
        });
    }


    /**
     * 刷新输入框并将光标移到末尾
     */
    private void Editshow(EditText editText) {
        // Forces a redraw; then, if the text is Spannable, the selection is collapsed to its
        // length, so eight characters put the cursor at index 8.
        editText.postInvalidate();
        CharSequence text = editText.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());

        }
    }

    /**
     * 退出发送广播
     */
    private void sendLogoutBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.edu.action.broadcast.logout");
        getApplicationContext().sendBroadcast(intent);
    }

    /**
     * 删除推送设备令牌
     */
    public void deleteDeviceTokenInfo() {
        // Fire-and-forget: the response handler is empty, so logout continues whatever the server
        // returns.
        RequestParams params = new RequestParams();
        params.put("userID", Token.getUserId());
        params.put("sessionToken", Token.getTokenKey());
        BusinessClient.post(ResBox.deleteDeviceTokenInfo(), params, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {

            }
        });
    }

}
