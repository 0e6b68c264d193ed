/*
 * Shows another user's profile from the KEY_USER_ID and KEY_USER_NAME extras and lets the viewer
 * message or call them. The name and avatar are drawn at once from the extras. A single GET
 * request then replaces the name and fills in school, identity and the bound phone used by the
 * call button. When the shown user is the signed-in user, the message and call buttons are hidden.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.camera.ZoomImageActivity;
import com.fennorix.psdapp.cbusiness.chat.ChatActivity;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.CircleImageView;
import com.fennorix.psdapp.cbusiness.login.AppUser;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.LoaderImage;

/**
 * 用户信息展示界面
 */

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    private Button sendButton = null;
    private TextView nameView = null;
    private TextView identityView = null;
    private TextView schoolView = null;
    private CircleImageView avatarView = null;
    private String userId = null;
    private String userName = null;
    /**
     * Starts empty, so tapping call before the profile loads passes "" to dialPhone; it is later
     * filled from the userInfo bound phone.
     */
    private String phone = "";
    private LoaderImage imageLoader;
    private TextView userNameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_new_info);
        // Extras must be read before initViews, which shows userName and builds the avatar URL
        // from userId.
        userId = getIntent().getStringExtra("KEY_USER_ID");
        userName = getIntent().getStringExtra("KEY_USER_NAME");
        initViews();
        loadUserInfo();
        hideIfSelf();
        recordFunctionStat("300102");
    }

    private void initViews() {
        sendButton = (Button) findViewById(R.id.bt_send);
        nameView = (TextView) findViewById(R.id.tv_Name);
        userNameView = (TextView) findViewById(R.id.tv_user_name);
        identityView = (TextView) findViewById(R.id.tv_identity);
        schoolView = (TextView) findViewById(R.id.tv_schoolName);
        avatarView = (CircleImageView) findViewById(R.id.iv_userface);
        sendButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        setClickListenerById(R.id.bt_phone,this);
        nameView.setText(userName);
        userNameView.setText(userName);
        imageLoader = new LoaderImage(this, LoaderImage.userHeadOptions);
        // The avatar comes from a URL derived from userId, independent of the profile request.
        imageLoader.displayImageDefault(avatarView, ResBox.getInstance().resourceUserHead(userId));
    }

    private void hideIfSelf() {
        // equals on a null userId returns false, so the buttons stay visible in that case.
        if (Token.getUserId().equals(userId)) {
            sendButton.setVisibility(View.GONE);
            findViewById(R.id.bt_phone).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_send://发消息
                // Opens a chat keyed by userId with sessionType 0, then finishes this profile so
                // it is not left under the chat.
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("sessionId", userId);
                intent.putExtra("sessionName", userName);
                intent.putExtra("sessionType", 0);
                startActivity(intent);
                finish();
                recordFunctionStat("300103");
                break;
            case R.id.iv_userface:
                Intent intentFace = new Intent(this, ZoomImageActivity.class);
                // The zoom screen receives the same avatar URL as the small image.
                intentFace.putExtra("url", ResBox.getInstance().resourceUserHead(userId));
                startActivity(intentFace);
                break;
            case R.id.bt_phone://打电话
                dialPhone(phone);
                break;
        }
    }

    /**
     * 展示用户信息
     */
    private void loadUserInfo() {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("userId", userId);
        OkHttp3Utils.get(ResBox.getInstance().getUserInfoById(), params, new OkHttpDefaultHttpResponseHander() {

            @Override
            public void onRequestSuccess(HttpResponse response) {

                UserBasicInfo userBasicInfo = response.getAsClass("userInfo", UserBasicInfo.class);
                SchoolBasicInfo userSchoolInfo = response.getAsClass("schoolInfo", SchoolBasicInfo.class);
                // Both userInfo and schoolInfo must parse; otherwise nothing on screen changes and
                // the name from the extras stays.
                if (userBasicInfo != null && userSchoolInfo != null) {
                    userName = userBasicInfo.getTrueName();
                    // userInfo is parsed a second time, as AppUser, only to read the bound phone.
                    phone = response.getAsClass("userInfo", AppUser.class).getBindphone();
                    nameView.setText(userName);
                    userNameView.setText(userName);
                    schoolView.setText(userSchoolInfo.getSchoolName());
                    int type = userBasicInfo.getType();
                    // Type 0 shows 学生, 1 shows 老师, and any other value blanks the label.
                    if (type == 0) {
                        identityView.setText("学生");
                    } else if (type == 1) {
                        identityView.setText("老师");
                    } else {
                        identityView.setText("");
                    }
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                // On failure the screen keeps the name and avatar set from the extras.
                showToast2("加载用户信息失败.");
            }
        });
    }

}
