/*
 * Lets a user join or switch a class by typing an 8-character invite code. When the text reaches
 * eight characters the presenter looks the class up. A match fills a card with the class logo,
 * master name, school and class name, plus a join button that is enabled only while the class is
 * not yet joined. Pressing join asks the presenter to enter the class. On success the class is
 * stored in Token and the local ClassInfo table according to the intent's type, and the user is
 * then sent to login or logged out. Back either returns to a fresh login task or just closes the
 * screen.
 */
package com.fennorix.psdapp.cbusiness.login;

import android.animation.ObjectAnimator;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;
import com.fennorix.android.util.Log;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.student.myinfo.classes.MyClassInfoActivity;

import org.litepal.crud.DataSupport;

public class JoinClassActivity extends BaseActivity implements View.OnClickListener, JoinClassView {
	private ImageView cancelImage;
	private TextView stateText;
	private EditText joinCodeInput;
	private LinearLayout containerLayout;
	private ImageView classLogo;
	private TextView masterNameText;
	private TextView schoolNameText;
	private TextView classNameText;
	private Button joinButton;
	private TextView phoneText;
	private LoaderImage imageLoader;
	private JoinClassPresenter presenter;
	/**
	 * Last class returned by a lookup, set in onJoinClassFound and kept after a later miss.
	 */
	private JoinClass currentClass = null;
	private ProgressBar loadingBar;
	/**
	 * Set together with currentClass and passed to enterClass when join is pressed.
	 */
	private String classId;
	/**
	 * From the "type" extra, default 0; 0 and 2 title the screen as joining, any other value as
	 * switching, and onJoinSuccess branches on it.
	 */
	private int joinType;
	/**
	 * From the "jump_type" extra; 1004 and 1005 make back open login for users whose identity is
	 * not 1.
	 */
	private int jumpType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_class);
		initViews();
		initData();
		bindListeners();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		joinCodeInput = (EditText) findViewById(R.id.et_join_enter);
		stateText = (TextView) findViewById(R.id.tv_join_state);
		cancelImage = (ImageView) findViewById(R.id.iv_join_cancel);
		phoneText = (TextView) findViewById(R.id.tv_call_phone);
		SpannableString string = new SpannableString("服务热线：400-0000-000");
		// Index 5 skips the five-character "服务热线：" prefix, so only the phone number is colored.
		string.setSpan(new ForegroundColorSpan(Color.parseColor("#0099ff")), 5, string.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		phoneText.setText(string);
		phoneText.setOnClickListener(this);
		containerLayout = (LinearLayout) findViewById(R.id.ll_joinclass_container);
		classLogo = (ImageView) findViewById(R.id.iv_addclass);
		masterNameText = (TextView) findViewById(R.id.tv_join_name);
		schoolNameText = (TextView) findViewById(R.id.tv_join_school);
		classNameText = (TextView) findViewById(R.id.tv_join_class);
		joinButton = (Button) findViewById(R.id.btn_joinclass);
		loadingBar = (ProgressBar) findViewById(R.id.pb_joinclass_loading);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		imageLoader = new LoaderImage(this, LoaderImage.classHeadOptions);
		presenter = new JoinClassPresenter(this, this);
		joinType = getIntent().getIntExtra("type", 0);
		jumpType = getIntent().getIntExtra("jump_type", 0);
		if (joinType == 0 || joinType == 2) {
			setTextById(R.id.tv_com_title, "加入班级");
		} else {
			setTextById(R.id.tv_com_title, "调换班级");
		}
		// The card, clear icon and status stay hidden until the user types.
		containerLayout.setVisibility(View.INVISIBLE);
		cancelImage.setVisibility(View.INVISIBLE);
		stateText.setVisibility(View.INVISIBLE);
		loadingBar.setVisibility(View.GONE);
	}

	/**
	 * 绑定控件监听事件
	 */
	private void bindListeners() {
		joinCodeInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				cancelImage.setVisibility(View.VISIBLE);
				stateText.setVisibility(View.VISIBLE);
				// Empty text clears the status; any other text shows the 8-character hint, which
				// afterTextChanged may then replace.
				if (joinCodeInput.getText().toString().equals("")) {
					stateText.setText("");
				}else {
                    stateText.setText("请输入8位班级加入码");
                }
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// Hidden here and shown again in the next two callbacks, so each edit ends with
				// both visible.
				cancelImage.setVisibility(View.INVISIBLE);
				stateText.setVisibility(View.INVISIBLE);
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				cancelImage.setVisibility(View.VISIBLE);
				stateText.setVisibility(View.VISIBLE);
				String code = joinCodeInput.getText().toString();
				// The lookup fires whenever the text becomes exactly 8 characters long, for
				// example on the eighth typed character or when a ninth is deleted.
				if (code.length() == 8) {
					stateText.setText("检测中...");
					presenter.joinByInviteCode(code);
				}
			}
		});
		cancelImage.setOnClickListener(this);
		joinButton.setOnClickListener(this);
		containerLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_join_cancel:
			// Clearing the text runs the watcher, which shows the icon and status again, so the
			// next two lines must follow to hide them.
			joinCodeInput.setText("");
			cancelImage.setVisibility(View.INVISIBLE);
			stateText.setVisibility(View.INVISIBLE);
			// The card is hidden at once so it no longer receives clicks.
			animateView(containerLayout, 1);
			containerLayout.setVisibility(View.INVISIBLE);
			break;
		case R.id.tv_call_phone:
			dialPhone("400-0000-000");
			break;
		case R.id.ll_joinclass_container:
			Intent intent = new Intent(this, MyClassInfoActivity.class);
			// currentClass is set in onJoinClassFound, the same place that makes the card visible.
			intent.putExtra("classId", currentClass.getClassId());
			intent.putExtra("join", "join");
			startActivity(intent);
			break;
		case R.id.btn_joinclass:
			presenter.enterClass(classId);
			break;
		}
	}

	@Override
	public void onJoinClassFound(JoinClass joinClass) {
		stateText.setText("班级可加入");
		currentClass = null;
		currentClass = joinClass;
		containerLayout.setVisibility(View.VISIBLE);
		animateView(containerLayout, 0);
		classId = joinClass.getClassId();
		// Without a logo URL the default class head is shown; otherwise the URL is resolved
		// through ResBox before loading.
		if (!Util.isEmpty(joinClass.getLogoUrl())) {
			imageLoader.displayImageDefault(classLogo, ResBox.getInstance().getAudioUrl(joinClass.getLogoUrl()));
		} else {
			classLogo.setImageResource(R.drawable.ic_class_head);
		}
		masterNameText.setText(joinClass.getMasterName());
		schoolNameText.setText(joinClass.getSchoolName());
		classNameText.setText(joinClass.getClassName());
		// "0" enables the join button and "1" shows it disabled as joined; any other value leaves
		// the button as it was.
		if (currentClass.getIsReadyIn().equals("0")) {
			// 可加入
			setJoinButton(R.drawable.shape_points_button, getResources().getColor(R.color.white), "确认加入", true);
		} else if (currentClass.getIsReadyIn().equals("1")) {
			// 已加入
			setJoinButton(R.drawable.shape_joinclass_button, getResources().getColor(R.color.black), "已加入", false);
		}
	}

	/**
	 * The clickable flag is applied through setEnabled, which also greys the button in most
	 * themes.
	 */
	private void setJoinButton(int background, int textColor, String string, boolean clickable) {
		joinButton.setBackgroundResource(background);
		joinButton.setTextColor(textColor);
		joinButton.setText(string);
		joinButton.setEnabled(clickable);
	}

	@Override
	public void onJoinClassNotFound() {
		stateText.setText("未匹配到班级");
		// The card is hidden, but currentClass and classId keep the previous match.
		containerLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void showNetworkError() {
		Toast.makeText(this, "网络出错了", Toast.LENGTH_SHORT).show();
		stateText.setText("出错，请重新输入");
	}

	@Override
	public void back(View v) {
		showAdError();
	}

	private void showAdError() {
		// Identity 1 with no stored ClassInfo rows goes to login; other users go to login only for
		// jump types 1004 and 1005, and everyone else just closes.
		if (Token.getUserIdentity() == 1) {
			if (DataSupport.findAll(ClassInfo.class).size() == 0) {
				// 跳转到登录页面
				jumpToLogin();
			} else {
				finish();
			}
		} else {
			if (jumpType == 1004 || jumpType == 1005) {
				jumpToLogin();
			} else {
				finish();
			}
		}
	}

	/**
	 * 跳转到登录页面
	 */
	private void jumpToLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		// NEW_TASK with CLEAR_TASK empties the back stack, so login becomes the only screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// After the exit rule runs, the key still reaches the default handling below.
			showAdError();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onJoinSuccess() {
		Log.d("11", "11");
		// Identity 1 users also broadcast an EduEvent with code 12017 over EventBus.
		if (Token.getUserIdentity() == 1) {
			EduEvent eduEvent = new EduEvent(12017);
			eduEvent.setCode(12017);
			EventBus.getDefault().post(eduEvent);
		}
		loadingBar.setVisibility(View.GONE);
		// Type 0 saves the class and opens login. Type 1 saves only for identities 0 and 3, then
		// logs out. Type 2 (a teacher's join) saves the class with the user, then logs out. Other
		// types, or a null currentClass for types 0 and 1, only hide the loading bar.
		if (joinType == 0) {
			if (currentClass != null) {
				this.saveClassInfo(currentClass);
				showToast2("加入班级成功，班级信息改变，需要重新登录");
				finish();
				startActivity(new Intent(this, LoginActivity.class));
			}
		} else if (joinType == 1) {
			if (currentClass != null) {
				if (Token.getUserIdentity() == 0 || Token.getUserIdentity() == 3) {
					this.saveClassInfo(currentClass);
				}
				showToast2("调换班级成功，班级信息改变，需要重新登录");
				logout();
			}
		} else if (joinType == 2) {
			showToast2("加入班级成功，班级信息改变，需要重新登录");
			saveClassWithUser(currentClass);
			logout();
		}
	}

	@Override
	public void showJoinError(String msg) {
		loadingBar.setVisibility(View.GONE);
		showToast2("加入班级失败");
	}

	@Override
	public void showJoiningProgress() {
		loadingBar.setVisibility(View.VISIBLE);
	}

	/**
	 * show 0 fades the view in over 1500 ms, and any other value fades it out over 1000 ms.
	 */
	public void animateView(View view, int show) {
		if (show == 0) {
			ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(1500).start();
		} else {
			ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).setDuration(1000).start();
		}

	}

	/**
	 * Stores the class id and school name in Token, then keeps the ClassInfo table describing this
	 * class. An empty table gets one new row; otherwise classID and name are overwritten in every
	 * existing row. The grade name is what is saved as the row's name.
	 */
	public void saveClassInfo(JoinClass jc) {
		Token.setClassId(jc.getClassId());
		Token.setSchoolName(jc.getSchoolName());
		// 保存班级名称
		if (DataSupport.findAll(ClassInfo.class).size() == 0) {
			ClassInfo classInfo = new ClassInfo();
			classInfo.setClassID(jc.getClassId());
			classInfo.setName(jc.getGradeName());
			classInfo.save();
		} else {
			ContentValues values = new ContentValues();
			values.put("classID", jc.getClassId());
			values.put("name", jc.getGradeName());
			DataSupport.updateAll(ClassInfo.class, values);
		}
	}

	/**
	 * Always inserts a new ClassInfo row tagged with the main user id and never updates existing
	 * rows.
	 */
	private void saveClassWithUser(JoinClass jc) {
		ClassInfo info = new ClassInfo();
		info.setUserId(Token.getMainUserId());
		info.setClassID(jc.getClassId());
		info.setName(jc.getGradeName());
		info.save();
	}
}
