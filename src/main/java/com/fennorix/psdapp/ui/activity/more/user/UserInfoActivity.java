/*
 * Shows another user's profile from the "KEY_USER_ID" and "KEY_USER_NAME" extras. The passed-in
 * name and the avatar appear at once; loadUserInfo2 then posts the id and token, and the reply
 * overwrites the name, school, identity and phone. The chat, avatar and dial buttons act on the
 * shared fields userId, userName and phone, so dialling uses whatever phone the reply last set.
 * When the id is the logged-in user's own id, the chat and dial buttons are hidden.
 */
package com.fennorix.psdapp.ui.activity.more.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.image.ImageLoader2;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.common.camera.ZoomImageActivity;
import com.fennorix.psdapp.ui.activity.message.chat.ChatActivity;
import com.fennorix.psdapp.ui.view.common.CircleImageView;

import java.util.List;
import java.util.Map;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

	private Button chatButton = null;
	private TextView displayNameView = null;
	private TextView userNameView;
	private TextView identityView = null;
	private TextView schoolView = null;
	private CircleImageView avatarView = null;
	private ImageLoader2 imageLoader;

	private String userId = null;
	private String userName = null;
	/**
	 * Starts empty so that dialling before the reply arrives builds "tel:" with no number instead
	 * of "tel:null".
	 */
	private String phone = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_new_info);

		Intent i = getIntent();
		userId = i.getStringExtra("KEY_USER_ID");
		userName = i.getStringExtra("KEY_USER_NAME");
		bindViews();
		loadUserInfo2();
		
		hideActionsIfSelf();
		
		showToast("300102");
	}

	private void bindViews() {
		chatButton = (Button) findViewById(R.id.bt_send);
		displayNameView = (TextView) findViewById(R.id.tv_Name);
		userNameView = (TextView) findViewById(R.id.tv_user_name);
		identityView = (TextView) findViewById(R.id.tv_identity);
		schoolView = (TextView) findViewById(R.id.tv_schoolName);
		avatarView = (CircleImageView) findViewById(R.id.iv_userface);
		chatButton.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		
		bindClickListener(R.id.bt_phone, this);
		
		displayNameView.setText(userName);
		userNameView.setText(userName);
		imageLoader = new ImageLoader2(this,ImageLoader2.USER_HEAD);
		imageLoader.loadImage(avatarView, ResBox.getInstance().resourceUserHead(userId));
	}

	private void hideActionsIfSelf() {
		// Calling equals on Token's id means a missing KEY_USER_ID extra counts as not the same
		// user.
		if(Token.getUserId().equals(userId)){
			chatButton.setVisibility(View.GONE);
			findViewById(R.id.bt_phone).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_send:
			Intent i = new Intent(this, ChatActivity.class);
			i.putExtra("sessionId", userId);
			i.putExtra("sessionName", userName);
			i.putExtra("sessionType", 0);
			startActivity(i);
			// The profile closes once the chat opens, so backing out of the chat skips this
			// screen.
			finish();
			showToast("300103");
			break;
		case R.id.iv_userface:
			Intent ii=new Intent(this,ZoomImageActivity.class);
			ii.putExtra("url", ResBox.getInstance().resourceUserHead(userId));
			startActivity(ii);
			break;
		case R.id.bt_phone:
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
			break;
		default:
			break;
		}
	}

	private void loadUserInfo2() {
		RequestParams params = ResBox.createRequest();
		params.put("userId", userId);
		params.put("token", Token.getTokenJson());
		BusinessClient.post(ResBox.getInstance().loadUserInfo(), params, new FastHttpResponseHandler() {
			@Override
			public void onResponse(Response res) {
				if (!res.isSucceed()) {
					showMessage("加载用户信息失败.");
					return;
				}
				
				// The name from the reply replaces the one from the intent, and later chat
				// launches pass this newer value.
				userName = res.getString("trueName");
				phone = res.getString("bindphone");
				displayNameView.setText(userName);
				userNameView.setText(userName);
				schoolView.setText(res.getString("schoolName"));

				String type = res.getString("type");
				// The type code picks the identity label: "0" student, "1" teacher, "3" parent,
				// "8" principal. Any other value clears the label.
				if ("0".equals(type))
					identityView.setText("学生");
				else if ("1".equals(type))
					identityView.setText("老师");
				else if ("3".equals(type))
					identityView.setText("家长");
				else if ("8".equals(type))
					identityView.setText("校长");
				else
					identityView.setText("");
				
				// 加载班级信息.
				List<Map<String,String>> dataSet = res.getListData("userClass");
				// Class names are joined with ", " and the trailing separator is cut: classes A
				// and B give "A, B, ", which becomes "A, B".
				StringBuilder cl = new StringBuilder();
				for(Map<String,String> map : dataSet)
					cl.append(map.get("className") + ", ");
				if (cl.length() >= 2)
					cl.delete(cl.length() - 2, cl.length());
			}
			
		});
	}
}
