/*
 * Shows and edits the logged-in user's own profile. onCreate binds views, shows or hides rows by
 * the identity stored in Token, loads the avatar and asks UserInfoPresenter for the profile, which
 * returns through onUserInfoLoaded and is kept in userInfo. Tapping a row opens
 * UserCommonListActivity with request code 200 and a matching choice_type, plus ids from userInfo
 * once it has loaded. A result with code 300 is written to the matching text view and to userInfo;
 * subject and stage also go into Token. Returned choices are ignored until the profile loads, and
 * a failed load disables the editable rows.
 */
package com.fennorix.psdapp.ui.activity.more.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.common.UserInfo;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.image.ImageLoader2;
import com.fennorix.psdapp.presenter.more.user.UserInfoPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.common.CircleImageView;
import com.fennorix.psdapp.view.more.user.UserInfoView;

public class UserInfoNewActivity extends BaseActivity implements
		View.OnClickListener,UserInfoView {
	private TextView trueNameView;
	private TextView usernameView;
	private TextView sexView;
	private TextView identityView;
	private TextView schoolView;
	private TextView phoneView;
	private TextView loginView;
	private TextView subjectView;
	private TextView versionView;
	private TextView departmentView;

	private TextView parentView; // 储存家长手机号码，只有学生用户才显示！

	private LinearLayout sexLayout;
	private LinearLayout subjectLayout;
	private LinearLayout versionLayout;
	private LinearLayout departmentLayout;
	private LinearLayout parentLayout;

	private CircleImageView avatarView;
	private ImageLoader2 imageLoader;
	
	private UserInfoPresenter presenter;
	/**
	 * Null until onUserInfoLoaded receives a non-null profile. hasUserInfo guards every read and
	 * write of it in this class.
	 */
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info_new);
		bindViews();
		initHeader();
		setListeners();
	}

	private void bindViews() {
		avatarView = (CircleImageView) findViewById(R.id.iv_userface);
		trueNameView = (TextView) findViewById(R.id.tv_user_name);
		usernameView = (TextView) findViewById(R.id.tv_username);
		sexView = (TextView) findViewById(R.id.tv_usersex);
		identityView = (TextView) findViewById(R.id.tv_useridentity);
		schoolView = (TextView) findViewById(R.id.tv_userschool);
		phoneView = (TextView) findViewById(R.id.tv_usertellphone);
		loginView = (TextView) findViewById(R.id.tv_userlogin);
		parentView = (TextView) findViewById(R.id.tv_userparent);
		subjectView = (TextView) findViewById(R.id.tv_usersubject);
		versionView = (TextView) findViewById(R.id.tv_userversion);
		departmentView = (TextView) findViewById(R.id.tv_userdepartment);
		
		sexLayout = (LinearLayout) findViewById(R.id.ll_usersex);
		parentLayout = (LinearLayout) findViewById(R.id.ll_userparent);
		subjectLayout = (LinearLayout) findViewById(R.id.ll_usersubject);
		versionLayout = (LinearLayout) findViewById(R.id.ll_userversion);
		departmentLayout = (LinearLayout) findViewById(R.id.ll_userdepartment);
	}

	private void initHeader() {
		setTextById(R.id.tv_com_title, "个人信息");
		
		// Identity 0 hides the stage, subject and version rows and shows the parent row; identity
		// 1 does the reverse. Any other identity leaves the layout's defaults and the identity
		// text unchanged.
		if(Token.getUserIdentity() == 0) { // 说明是学生
			updateLayoutVisibility(View.GONE, View.GONE, View.GONE,View.VISIBLE, "学生");
		} else if (Token.getUserIdentity() == 1) { // 说明是老师
			updateLayoutVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, "老师");
		}
		imageLoader = new ImageLoader2(this,ImageLoader2.USER_HEAD);
		imageLoader.loadImage(avatarView, ResBox.getInstance().resourceUserHead(Token.getMainUserId()));
		presenter = new UserInfoPresenter(this);
		presenter.loadUserInfo();
	}

	private void updateLayoutVisibility(int department, int subject, int version,
			int parent, String identity) {
		versionLayout.setVisibility(department);
		subjectLayout.setVisibility(subject);
		departmentLayout.setVisibility(version);
		parentLayout.setVisibility(parent);
		identityView.setText(identity);
	}

	private void setListeners() {
		sexLayout.setOnClickListener(this);
		subjectLayout.setOnClickListener(this);
		versionLayout.setOnClickListener(this);
		departmentLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The intent is built before the switch so each row's case only has to add its extras.
		Intent intent = new Intent(this, UserCommonListActivity.class);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.ll_usersex:
			intent.putExtra("choice_type", 100);
			break;	
		case R.id.ll_userdepartment:
			intent.putExtra("choice_type", 102);
			// The stage and subject rows both pass the current departmentId, but the list screen
			// reads it only when loading subjects.
			if (hasUserInfo())
				intent.putExtra("departmentId", userInfo.getDepartmentId());
			break;
		case R.id.ll_usersubject:
			intent.putExtra("choice_type", 101);
			if (hasUserInfo())
				intent.putExtra("departmentId", userInfo.getDepartmentId());
			break;
		case R.id.ll_userversion:
			intent.putExtra("choice_type", 103);
			if (hasUserInfo()) {
				intent.putExtra("versionId", userInfo.getBookVersionId());
				intent.putExtra("subjectId", userInfo.getSubjectId());
			}
			break;
		default:
			break;
		}
		startActivityForResult(intent, 200);
	}
	
	private boolean hasUserInfo() {
		return userInfo != null;

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes must match: 200 is the request code sent from onClick, and 300 is the result
		// code UserCommonListActivity sets in returnChoice.
		if (requestCode == 200
				&& resultCode == 300 && data != null) {
			applyChoice(data.getStringExtra("choice_data"),
					data.getStringExtra("choiced_id"),
					data.getIntExtra("choice_type", 0));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void applyChoice(String choiceData, String choicedId,
			int choiceType) {
		if (!hasUserInfo())
			return;
		switch (choiceType) {
		case 100: // 性别
			sexView.setText(choiceData);
			// The label is mapped back to a stored code: "男" gives "1", "女" gives "2", anything
			// else "0". The id returned by the list is not used here.
			String sex = "0";
			if (choiceData.equals("男")) {
				sex = "1";
			} else if (choiceData.equals("女")) {
				sex = "2";
			}
			userInfo.setSex(sex);
			break;
		case 101: // 学科
			subjectView.setText(choiceData);
			userInfo.setSubjectId(choicedId);
			userInfo.setSubject(choiceData);
			// Subject and stage are also written to Token, while a version choice only updates
			// userInfo.
			Token.setSubjectID(choicedId);
			break;
		case 102: // 学段
			departmentView.setText(choiceData);
			userInfo.setDepartmentId(choicedId);
			userInfo.setDepartment(choiceData);
			Token.setDepartment(choicedId);
			break;
		case 103: // 版本
			versionView.setText(choiceData);
			userInfo.setBookVersionId(choicedId);
			userInfo.setBookVersion(choiceData);
		default:
			break;	
		}
	}

	@Override
	public void onUserInfoLoaded(UserInfo info) {
		if (info != null) {
			userInfo = info;
			trueNameView.setText(info.getTrueName());
			usernameView.setText(info.getTrueName());
			// The stored codes "1" and "2" are shown as "男" and "女"; any other value is shown as
			// "未选择".
			String sex = info.getSex();
			if (sex.equals("1"))
				sex = "男";
			else if (sex.equals("2"))
				sex = "女";
			else
				sex = "未选择";
			sexView.setText(sex);
			schoolView.setText(info.getSchoolName());
			phoneView.setText(info.getBindphone());
			loginView.setText(info.getPhoneReg());
			// The rows filled in here match the rows made visible in initHeader, keyed on the same
			// identity value.
			if (Token.getUserIdentity() == 0) { // 学生
				parentView.setText(info.getParentPhoneReg());
			} else if (Token.getUserIdentity() == 1) { // 老师
				subjectView.setText(info.getSubject());
				versionView.setText(info.getBookVersion());
				departmentView.setText(info.getDepartment());
			}
		}		
	}

	@Override
	public void onLoadFailed() {
		showMessage("加载失败");
		// With no profile loaded, choices could not be applied, so the four rows that open the
		// list are disabled.
		sexLayout.setEnabled(false);
		departmentLayout.setEnabled(false);
		subjectLayout.setEnabled(false);
		versionLayout.setEnabled(false);
	}
}
