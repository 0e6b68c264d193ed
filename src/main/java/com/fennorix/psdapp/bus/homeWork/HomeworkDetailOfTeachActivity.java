/*
 * Shows one platform homework to a teacher: it reads the homework id from the launching Intent,
 * asks HomeworkDetailOfTeachPresenter for the details, and fills name, chapter and description
 * when loadsucceed arrives. Buttons collect the homework through the presenter, open it in
 * BrowseElecActivity, or start SettHomeWorkActivity to assign it. The last loaded
 * TeaHomeWorkDetail supplies the name passed to those screens. A successful collect shows a banner
 * for 1.5 seconds.
 */
package com.fennorix.psdapp.bus.homeWork;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.FatActivity;
import com.fennorix.psdapp.teacher.homework.lookhomework.TeaHomeWorkDetail;

import java.util.TimerTask;

public class HomeworkDetailOfTeachActivity extends FatActivity implements View.OnClickListener, HomeworkDetailOfTeachView{
	
	private HomeworkDetailOfTeachPresenter presenter;
	private TextView tv_work_name = null;
	private TextView tv_time = null;
	private TextView tv_section = null;
	private TextView tv_work_intro = null;
	private TextView tv_com_title = null;
	private Button but_img_submit = null;/*网上提交/收藏平台作业*/
	private Button but_look = null;/*查看平台作业*/
	private Button img_add_homework = null;/*布置作业*/
	private String objectid = "";/*平台作业id*/
	/**
	 * Starts as a fresh object, so a click made before the load finishes passes that empty
	 * detail's name to the next screen.
	 */
	private TeaHomeWorkDetail teaHomeWorkDetail = new TeaHomeWorkDetail();
	private RelativeLayout relativeLayout;
	private TimerTask merTask;
	private LinearLayout linearLayout;
	/**
	 * Request code for the assign screen started with startActivityForResult.
	 */
	private static final int TO_HOMEWORK = 1001;
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_homeworkdetail_ofteach);
		this.sendActioncode("100302");
		initview();
	}
	private void initview() {
		// Replaces the "" default and may be null if the extra is absent. It is passed on
		// unchanged. The system messages put it as "objectid", the message boxes as "HOMEWORK_ID".
		objectid = getIntent().getStringExtra("objectid");
		if (objectid == null) objectid = getIntent().getStringExtra("HOMEWORK_ID");
		tv_com_title =(TextView) findViewById(R.id.tv_com_title);
		tv_com_title.setText("作业详情");
		but_img_submit= (Button) findViewById(R.id.but_img_submit);
		tv_work_name = (TextView)findViewById(R.id.tv_work_name);
		relativeLayout =(RelativeLayout) findViewById(R.id.relativeLayout_collect);
		tv_time = (TextView)findViewById(R.id.tv_time);
		tv_section = (TextView)findViewById(R.id.tv_section);
		tv_work_intro = (TextView) findViewById(R.id.tv_work_intro);
		but_look = (Button) findViewById(R.id.but_look);
		img_add_homework = (Button) findViewById(R.id.but_submit);
		linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		but_img_submit.setOnClickListener(this);
		img_add_homework.setOnClickListener(this);
		but_look.setOnClickListener(this);
		linearLayout.setOnClickListener(this);
		// Created after all views are bound, so the callbacks that may follow the request below
		// find the views set.
		presenter = new HomeworkDetailOfTeachPresenter(this, this);
		presenter.getHomeworkPlatformDelailInfo(objectid);
	}
	
	@Override
	public void onClick(View view) {
		// One Intent is built per click; the collect and default cases leave it unused.
		Intent intent = new Intent();
		switch(view.getId()){
		case R.id.but_img_submit:
			presenter.collectHomewokPlatform(objectid);
			break;
		// The look button and the whole linearLayout open the same browser screen with the same
		// extras.
		case R.id.but_look:
			intent.setClass(HomeworkDetailOfTeachActivity.this, BrowseElecActivity.class);
			intent.putExtra("homeworkPlatformId", objectid);
			intent.putExtra("homeworkName", this.teaHomeWorkDetail.getName());
			this.startActivity(intent);
			break;
		case R.id.but_submit:
			intent.setClass(HomeworkDetailOfTeachActivity.this, SettHomeWorkActivity.class);
			intent.putExtra("homeworkId", objectid);
			intent.putExtra("homeworkName", this.teaHomeWorkDetail.getName());
			// Passes "isP" as true to the assign screen, together with the platform homework id.
			intent.putExtra("isP", true);
			startActivityForResult(intent, TO_HOMEWORK);
			break;
		case R.id.linearLayout:
			intent.setClass(HomeworkDetailOfTeachActivity.this, BrowseElecActivity.class);
			intent.putExtra("homeworkPlatformId", objectid);
			intent.putExtra("homeworkName", this.teaHomeWorkDetail.getName());
			this.startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void loadsucceed(TeaHomeWorkDetail teaHomeWorkDetaill) {
		this.teaHomeWorkDetail = teaHomeWorkDetaill;
		tv_work_name.setText(teaHomeWorkDetaill.getName());
		tv_section.setText(teaHomeWorkDetaill.getChaptername());
		tv_work_intro.setText(teaHomeWorkDetaill.getHomeworkDescribe());
	}

	@Override
	public void loadfail() {
		// Called when the detail request fails and when collecting fails or returns code 100001,
		// so the same toast shows in each case.
		showToastMessage("已经收藏过该作业");
	}
	@Override
	public void collectsucceed() {
		// Each successful collect shows the banner and posts its own hide task, so with repeated
		// taps an earlier task may hide the banner of a later collect early.
		this.relativeLayout.setVisibility(View.VISIBLE);
		// A Handler made without a Looper uses the current thread's Looper, here the one running
		// the activity's callback.
		Handler merHandler = new Handler();
		Runnable hideTask = new Runnable(){
			@Override
			public void run(){
				relativeLayout.setVisibility(View.GONE);
			}
		};
		merHandler.postDelayed(hideTask, 1500);
	}

}
