/*
 * The "me" page: it shows the version string, the user's head image and true name from Token, and
 * shows or hides entries by Token.getUserIdentity(). Each button is routed to its activity. It
 * registers with EventBus in onCreate and unregisters in onDestroy. An event of type 12002 reloads
 * the head image without cache, and so does every onResume. Logout posts the device-token
 * deletion, clears Token, opens LoginActivity, broadcasts a logout action and finishes.
 */
package com.fennorix.psdapp.bus.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.clazz.MyClassActivity;
import com.fennorix.psdapp.bus.exam.NewExamActivity;
import com.fennorix.psdapp.bus.example.exampleActivity;
import com.fennorix.psdapp.bus.helper.EduEvent;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.bus.helper.UiUtils;
import com.fennorix.psdapp.bus.other.AboutActivity;
import com.fennorix.psdapp.bus.qrCode.CaptureActivity;
import com.fennorix.psdapp.bus.school.AddressBookActivity;
import com.fennorix.psdapp.bus.school.ClassAddressBookActivity;
import com.fennorix.psdapp.bus.teacherexam.TeacherExamActivity;
import com.fennorix.psdapp.bus.weiVideo.TeachingVideo;
import com.fennorix.psdapp.busFront.LoginActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.user.UserInfoActivity;
import com.fennorix.psdapp.busFront.profile.SuggestFinalActivity;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.view.RoundImageView;

import de.greenrobot.event.EventBus;

/**
 * 我
 */
public class OtherActivity extends BanhaiActivity implements View.OnClickListener {
	/**
	 * Assigned in onCreate with userHeadImageOptions; onResume uses it and relies on onCreate
	 * having run first.
	 */
	private LoaderImage userFaceloaderImage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_page);
		EventBus.getDefault().register(this);
		// Wires every listed button to onClick in one call; the head image is wired separately
		// below.
		UiUtils.setOnClickListener(this, this, R.id.btn_page_aboutus,
				R.id.btn_page_class, R.id.btn_page_fankui,
				R.id.btn_page_bangyang, R.id.btn_page_saoyisao,
				R.id.btn_page_school, R.id.btn_page_test, R.id.btn_page_version,
				R.id.btn_page_wei, R.id.btn_page_setting, R.id.btn_page_back);
		try {
			// Built as "版本：" + versionName + " - " + app id + version code, e.g. versionName
			// "2.1", app id "A", code 5 gives "版本：2.1 - A5"; on any exception the label keeps its
			// layout text.
			String versionName = "版本："+this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName+" - "+Token.getAppId()+Token.getVersionCode();
			TextView tv_version = (TextView) findViewById(R.id.tv_version);
			tv_version.setText(versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Identity 1 hides bangyang but shows school, identity 8 hides both, and any other
		// identity shows both.
		if (Token.getUserIdentity() == 1) {
			findViewById(R.id.btn_page_bangyang).setVisibility(View.GONE);
			findViewById(R.id.btn_page_school).setVisibility(View.VISIBLE);
		} else if (Token.getUserIdentity() == 8) {
			findViewById(R.id.btn_page_bangyang).setVisibility(View.GONE);
			findViewById(R.id.btn_page_school).setVisibility(View.GONE);
		} else {
			findViewById(R.id.btn_page_bangyang).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_page_school).setVisibility(View.VISIBLE);
		}

		userFaceloaderImage = new LoaderImage(getApplicationContext(),LoaderImage.userHeadImageOptions);
		userFaceloaderImage.load((RoundImageView) findViewById(R.id.imageView), ResBox.resourceUserHead(Token.getUserId()));
		setOnClickListener(R.id.imageView, this);
		
		((TextView) findViewById(R.id.textView)).setText(Token.getTrueName());
		
		
	}
	
	/**
	 * Main-thread EventBus callback; only type 12002 is acted on, loading the head image with a
	 * fresh loader and skipping the cache.
	 */
	public void onEventMainThread(EduEvent event) {
		if(event.getType() == 12002){
			LoaderImage userFaceloaderImage = new LoaderImage(this);
			userFaceloaderImage.setOptions(LoaderImage.userHeadImageOptions);
			userFaceloaderImage.loadWithtouCache((RoundImageView) findViewById(R.id.imageView), ResBox.resourceUserHead(Token.getUserId()));
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 个人信息
		case R.id.imageView:
			// Opens the user's own info page, passing the id and true name read from Token.
			Intent intent = new Intent(OtherActivity.this,UserInfoActivity.class);
			intent.putExtra("KEY_USER_ID", Token.getUserId());
			intent.putExtra("KEY_USER_NAME", Token.getTrueName());
			startActivity(intent);
			break;
		// 我的班级
		case R.id.btn_page_class:
			intent = new Intent(OtherActivity.this, MyClassActivity.class);
			startActivity(intent);
			break;

		// 通讯录
		case R.id.btn_page_test:
			// Identity 0 or 3 opens the class address book with type "4", identity 1 opens
			// AddressBookActivity, and any other identity does nothing.
			if (Token.getUserIdentity() == 0 || Token.getUserIdentity() == 3) {
				intent = new Intent(OtherActivity.this,ClassAddressBookActivity.class);
				intent.putExtra("type", "4");
				startActivity(intent);
			} else if (Token.getUserIdentity() == 1) {
				intent = new Intent(OtherActivity.this,AddressBookActivity.class);
				startActivity(intent);
			}
			break;
			
		// 视频教学
		case R.id.btn_page_wei:
			intent = new Intent(OtherActivity.this, TeachingVideo.class);
			startActivity(intent);
			break;
		// 意见反馈
		case R.id.btn_page_fankui:
			intent = new Intent(OtherActivity.this, SuggestFinalActivity.class);
			startActivity(intent);
			break;
		// 关于我们
		case R.id.btn_page_aboutus:
			intent = new Intent(OtherActivity.this, AboutActivity.class);
			startActivity(intent);
			break;
		// 检查版本
		case R.id.btn_page_version:
			// Shows only a fixed toast; no version check request is made.
			showToastMessage("您正在使用最新版本");
			break;
		// 校内考试
		case R.id.btn_page_school:
			// Same identity split as the address book: 0 or 3 open the student exam list, 1 opens
			// the teacher view, and others do nothing.
			if (Token.getUserIdentity() == 0 || Token.getUserIdentity() == 3) {
				intent = new Intent(OtherActivity.this, NewExamActivity.class);
				startActivity(intent);
			} else if (Token.getUserIdentity() == 1) {
				intent = new Intent(OtherActivity.this,TeacherExamActivity.class);
				startActivity(intent);
			}

			
			break;
		// 扫一扫
		case R.id.btn_page_saoyisao:
			intent = new Intent(OtherActivity.this, CaptureActivity.class);
			startActivity(intent);
			break;
		// 设置
		case R.id.btn_page_setting:
			intent = new Intent(OtherActivity.this, UserSettingActivity.class);
			startActivity(intent);
			break;
		// 榜样
		case R.id.btn_page_bangyang:
			intent = new Intent(OtherActivity.this, exampleActivity.class);
			intent.putExtra("UserId", "");
			intent.putExtra("UserName", "榜样");
			startActivity(intent);
			break;
		// 退出登录
		case R.id.btn_page_back:
			// The deletion request takes user id and token key from Token before Token.logout
			// runs, so its parameters are built first. LoginActivity is started before the
			// broadcast goes out and this page finishes.
			deleteDeviceTokenInfo();
			Token.logout(getApplicationContext());
			intent = new Intent(OtherActivity.this, LoginActivity.class);
			startActivity(intent);
			sendLogoutBroadcast();
			finish();
			break;
		}

	}

	/**
	 * 发送退出登录广播
	 */
	private void sendLogoutBroadcast() {
		Intent intent = new Intent();
		// Logout is announced through this action string, sent via the application context.
		intent.setAction("com.edu.action.broadcast.logout");
		getApplicationContext().sendBroadcast(intent);
	}
	
	
	public void deleteDeviceTokenInfo() {
		RequestParams params = new RequestParams();
		params.put("userID", Token.getUserId());
		params.put("sessionToken", Token.getTokenKey());
		// The response is ignored, so logout goes ahead whether or not the server removes the
		// device token.
		BusinessClient.post(ResBox.deleteDeviceTokenInfo(), params,
				new FastHttpResponseHandler() {
					
					@Override
					public void onResponse(Response response) {
					}
				});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the head image without cache every time the page comes to the foreground, so an
		// image changed elsewhere shows here.
		userFaceloaderImage.loadWithtouCache((RoundImageView) findViewById(R.id.imageView), ResBox.resourceUserHead(Token.getUserId()));
	}
}
