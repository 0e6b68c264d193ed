/*
 * Lets a signed-in user change their password using three masked fields, each with a
 * press-and-hold reveal button, and a submit button. One ButtonListener handles both the submit
 * click and the reveal touches. On submit the fields are checked locally, then
 * requestUpdatePassword posts the old and new password with the user id and token. A success code
 * logs the user out, opens the login screen on a fresh task, broadcasts the logout and closes this
 * screen; a failure shows the server's message.
 */
package com.fennorix.psdapp.cbusiness.registeraccount;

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

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.login.LoginActivity;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

/**
 * 密码修改
 *
 */
public class UpdatePasswordActivity extends BaseActivity {

	private EditText oldPasswordEdit;//旧密码
	private EditText newPasswordEdit;//新密码
	private EditText newTwoPasswordEdit;//再次输入的新密码
	private Button oldVisibleButton;
	private Button newVisibleButton;
	private Button newTwoVisibleButton;
	private TextView titleView;
	private Button submitButton;//提交
	/**
	 * Copies of the field text taken when submit is clicked, overwritten on every click.
	 */
	private String oldPassword;
    private String newPassword;
    private String newPasswordConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updatepassword);
		initViews();
	}
	/**
	 * 初始化控件
	 */
	private void initViews() {
		// One listener instance serves the submit click and the touch events of all three reveal
		// buttons, telling them apart by view id.
		ButtonListener listener = new ButtonListener();
		titleView = (TextView) findViewById(R.id.tv_com_title);
		titleView.setText("修改密码");
		oldPasswordEdit = (EditText) findViewById(R.id.old_password);
		oldVisibleButton=(Button) findViewById(R.id.old_look_visible);
		newPasswordEdit = (EditText) findViewById(R.id.new_password);
		newVisibleButton=(Button) findViewById(R.id.new_look_visible);
		newTwoPasswordEdit = (EditText) findViewById(R.id.newtwo_password);
		newTwoVisibleButton=(Button) findViewById(R.id.newtwo_look_visible);
		submitButton=(Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(listener);
		oldVisibleButton.setOnTouchListener(listener);
        newVisibleButton.setOnTouchListener(listener);
        newTwoVisibleButton.setOnTouchListener(listener);
	}

	class ButtonListener implements View.OnClickListener,View.OnTouchListener{
		/**
		 * Only the submit button is registered for clicks, so the switch has just that case.
		 * Checks run in order: any blank field stops with a fill-everything-in toast, then a
		 * new/confirmation mismatch stops with its own toast, and only otherwise is the request
		 * sent; for example "abc" and "abd" show the mismatch toast and send nothing.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_submit:// 提交修改密码
			    oldPassword = oldPasswordEdit.getText().toString();
                newPassword = newPasswordEdit.getText().toString();
                newPasswordConfirm = newTwoPasswordEdit.getText().toString();
				if (Util.isEmpty(oldPassword)
						|| Util.isEmpty(newPassword)
						|| Util.isEmpty(newPasswordConfirm)) {
					showToast2("请填写完整");
				}  else if(!newPassword.equals(newPasswordConfirm)){
					showToast2("两次密码输入不一样");
				}else if (newPassword.equals(newPasswordConfirm)) {
					// Only the old and new password go to the server; the confirmation is checked
					// here and not sent.
					requestUpdatePassword(oldPassword, newPassword);
				}
				break;
			}
		}

		/**
		 * Reveal lasts while the finger is down: ACTION_DOWN switches the matching field to plain
		 * text and swaps its icon, ACTION_UP masks it again and restores the other icon. Returning
		 * false leaves the event to the button's own touch handling.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if(v.getId()==R.id.old_look_visible){
                    // Changing the transformation method can move the cursor, so each branch puts
                    // it back at the end of the text.
                    oldPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    moveCursorToEnd(oldPasswordEdit);
                    oldVisibleButton.setBackgroundResource(R.drawable.gone_look);
                }else if(v.getId()==R.id.new_look_visible){
                    newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    moveCursorToEnd(newPasswordEdit);
                    newVisibleButton.setBackgroundResource(R.drawable.gone_look);
                }else if(v.getId()==R.id.newtwo_look_visible){
                    newTwoPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    moveCursorToEnd(newTwoPasswordEdit);
                    newTwoVisibleButton.setBackgroundResource(R.drawable.gone_look);
                }
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if(v.getId()==R.id.old_look_visible){
                    oldPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    moveCursorToEnd(oldPasswordEdit);
                    oldVisibleButton.setBackgroundResource(R.drawable.vis_llok);
                }else if(v.getId()==R.id.new_look_visible){
                    newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    moveCursorToEnd(newPasswordEdit);
                    newVisibleButton.setBackgroundResource(R.drawable.vis_llok);
                }else if(v.getId()==R.id.newtwo_look_visible){
                    newTwoPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    moveCursorToEnd(newTwoPasswordEdit);
                    newTwoVisibleButton.setBackgroundResource(R.drawable.vis_llok);
                }
            }
			return false;
		}
	}

	/**
	 * 请求密码修改网络请求
	 *
	 * @param oldPassword
	 * @param newPassword
	 */
	private void requestUpdatePassword(String oldPassword, String newPassword) {
		OKRequestParams params = ResBox.commonMapRequestParams();
		params.put("userID", Token.getUserId());
		params.put("oldPassword", oldPassword);
		params.put("newPassword", newPassword);
        params.put("token", Token.getTokenJson());
		// The result arrives through the handler below; in onRequestSuccess, codes other than the
		// ones checked leave the screen as it is with no message.
		OkHttp3Utils.post(ResBox.getInstance().updatePaw(), params,
				new OkHttpDefaultHttpResponseHander() {

					@Override
					public void onRequestSuccess(HttpResponse res) {
						if ("100001".equals(res.getResCode())) {
							showToast2("原始密码错误");
						} else if ("000000".equals(res.getResCode())||"000".equals(res.getResCode())) {
							showToast2("修改密码成功");
                            Token.logout(getApplicationContext());
                            Intent intent = new Intent(UpdatePasswordActivity.this,LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            sendLogoutBroadcast();
							finish();
							recordFunctionStat("400004");
						}
					}

					@Override
					public void onRequestFail(HttpResponse res) {
						// The default failure handling runs first, then the server's message is
						// shown as a toast.
						super.onRequestFail(res);
						showToast2(res.getResMsg());
					}
				});
	}

    /**
     * 将光标移动到输入值的末尾
     *
     * @param editText
     */
    private void moveCursorToEnd(EditText editText) {
        // postInvalidate asks for a redraw so the new transformation shows. The cursor is moved
        // only when the text is Spannable, as EditText text normally is, and the selection is set
        // to its length, for example 6 for a six-character password.
        editText.postInvalidate();
        CharSequence charSequence = editText.getText();
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
    }

    /**
     * 退出账号发送广播
     */
    private void sendLogoutBroadcast(){
        // Sends an implicit broadcast with this action and no extras, so any receiver registered
        // for it learns the user has logged out.
        Intent intent = new Intent();
        //发送广播
        intent.setAction("com.edu.action.broadcast.logout");
        getApplicationContext().sendBroadcast(intent);
    }
}
