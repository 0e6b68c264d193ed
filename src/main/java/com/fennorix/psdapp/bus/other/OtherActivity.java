/*
 * Builds the "more" tab page. It shows the signed-in user's avatar and name from Token, hides the
 * school entry for identity value 1, and sends each tapped entry to its own activity. The page
 * registers with the default EventBus so that onEventMainThread can reload the avatar when an
 * event of type 12002 arrives. The settings screen is started for a result, and a RESULT_OK return
 * opens the login screen and closes this page.
 */
package com.fennorix.psdapp.bus.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.MainTabActivity;
import com.fennorix.psdapp.bus.clazz.MyClassActivity;
import com.fennorix.psdapp.bus.example.exampleActivity;
import com.fennorix.psdapp.bus.helper.EduEvent;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.bus.helper.UiUtils;
import com.fennorix.psdapp.bus.main.UserSettingActivity;
import com.fennorix.psdapp.bus.qrCode.CaptureActivity;
import com.fennorix.psdapp.bus.school.AddressBookActivity;
import com.fennorix.psdapp.bus.school.ClassAddressBookActivity;
import com.fennorix.psdapp.bus.weiVideo.TeachingVideo;
import com.fennorix.psdapp.busFront.LoginActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.user.UserInfoActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.view.RoundImageView;

import de.greenrobot.event.EventBus;

/**
 * 其他页面Activity
 */
public class OtherActivity extends MainTabActivity implements View.OnClickListener{

    //请求码
    private static final int TO_BACK = 10001;
    private Button btn_back;
    private TextView tv_com_title;
	private LoaderImage userFaceloaderImage;
	private RelativeLayout btn_page_school;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other);
		initView();
		// Registration comes after initView, so userFaceloaderImage already exists when an avatar
		// event is delivered.
		EventBus.getDefault().register(this);
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		// One call attaches this activity as the click listener of all eight entry views, and
		// onClick tells them apart by view id.
		UiUtils.setOnClickListener(this, this, R.id.btn_page_school,
				R.id.btn_page_saoyisao,R.id.btn_page_setting, R.id.rel_exam,R.id.rel_myself_info,
		        R.id.tv_classcircle,R.id.tv_myclass,R.id.tv_video);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.GONE);
		tv_com_title = (TextView) findViewById(R.id.tv_com_title);
		tv_com_title.setText("更多");

		userFaceloaderImage = new LoaderImage(getApplicationContext(), LoaderImage.userHeadImageOptions);
		// The avatar address is built from the current user id, so the image follows whichever
		// account Token holds when the page is created.
		userFaceloaderImage.loadWithtouCache((RoundImageView) findViewById(R.id.user_image),ResBox.resourceUserHead(Token.getUserId()));
		TextView tv_userName=(TextView) findViewById(R.id.tv_username);
		tv_userName.setText(Token.getTrueName());
		btn_page_school = (RelativeLayout) findViewById(R.id.btn_page_school);
		// 身份为1时隐藏该入口
		if(Token.getUserIdentity()==1){
			btn_page_school.setVisibility(View.GONE);
		}else {
			btn_page_school.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent;
        switch (view.getId()){
			case R.id.tv_video://教学视频
				 intent = new Intent(this, TeachingVideo.class);
			     startActivity(intent);
			     break;
			case R.id.tv_myclass://我的班级
				// Identity values 0 and 3 open the class address book with type extra "4", and
				// value 1 opens the school address book. Any other value opens nothing but still
				// sends the action code below.
				if (Token.getUserIdentity() == 0 || Token.getUserIdentity() == 3) {
					intent = new Intent(this, ClassAddressBookActivity.class);
					intent.putExtra("type", "4");
					startActivity(intent);
				} else if (Token.getUserIdentity() == 1) {
					intent = new Intent(this, AddressBookActivity.class);
					startActivity(intent);
				}
				//我的班级
				sendActioncode("300001");
			    break;
			case R.id.rel_myself_info://个人信息
				 Intent in_myinfo = new Intent(this, UserInfoActivity.class);
				 in_myinfo.putExtra("KEY_USER_ID", Token.getUserId());
				 in_myinfo.putExtra("KEY_USER_NAME",Token.getTrueName());
				 startActivity(in_myinfo);
				 break;
			case R.id.tv_classcircle://班级圈
				 intent = new Intent(this, MyClassActivity.class);
				 startActivity(intent);
			     break;
			case R.id.btn_page_school:
				 Intent in_example = new Intent(this, exampleActivity.class);
				 // The school entry opens exampleActivity with an empty user id and a fixed
				 // display name.
				 in_example.putExtra("UserId","");
				 in_example.putExtra("UserName","榜样");
				 startActivity(in_example);
				 break;
			case R.id.btn_page_saoyisao://扫描二维码
				 intent = new Intent(this, CaptureActivity.class);
			     startActivity(intent);
				 sendActioncode("300004");
			     break;
			case R.id.btn_page_setting://设置
				 intent = new Intent(this, UserSettingActivity.class);
			     // The request code TO_BACK lets onActivityResult recognise the return from
			     // settings.
			     startActivityForResult(intent,TO_BACK);
				 break;
			default:
			     break;
        }
	}


	/**
	 * EventBus calls this on the main thread for every posted EduEvent. Only type 12002 reloads
	 * the avatar, into the same view that initView filled.
	 */
	public void onEventMainThread(EduEvent event) {
		//个人信息界面，修改头像，刷新头像
		if(event.getType()==12002){
			userFaceloaderImage.loadWithtouCache((RoundImageView)findViewById(R.id.user_image), ResBox.resourceUserHead(Token.getUserId()));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and RESULT_OK must match, otherwise the page stays as it is.
		// finish() removes this page, so going back from login does not return here.
		if ((requestCode==TO_BACK)&&(resultCode==RESULT_OK)){
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}
}
