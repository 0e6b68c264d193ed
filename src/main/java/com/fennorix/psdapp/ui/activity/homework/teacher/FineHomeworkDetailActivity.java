/*
 * Shows a fine homework's detail to a teacher, with actions to preview it, collect it or assign
 * it. initViews reads the "homeworkType" and "objectid" extras, binds the views and asks the
 * presenter for the detail. The detail arrives through showDetail and replaces the empty
 * placeholder. Preview routes by the homeworkType from the intent to the spoken, reading or
 * general electronic preview screen. Assigning instead sends the loaded detail's own type. The
 * presenter performs collecting and answers with onCollectSuccess or onAlreadyCollected.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.util.ConvertUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.iview.homework.teacher.FineHomeworkDetailView;
import com.fennorix.psdapp.bean.homework.teacher.TeaHomeWorkDetail;
import com.fennorix.psdapp.common.enums.HomeworkType;
import com.fennorix.psdapp.presenter.homework.FineHomeworkDetailPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;

/**
 * @Description:    精品作业详情
 *
 */
public class FineHomeworkDetailActivity extends BaseActivity implements View.OnClickListener,FineHomeworkDetailView{
	private TextView workNameText=null;  //作业名  	       
	private TextView timeText=null;//时间
	private TextView sectionText=null;//章节
	private TextView introText=null;//简介
	private TextView titleText=null;//标题
	private Button imgSubmitButton=null;
	private Button lookButton=null;//查看作业
	private Button submitButton=null;//布置作业	
	private String objectId = "";//作业id	
	private RelativeLayout collectLayout;		
	
	private LinearLayout detailLayout ;
	private FineHomeworkDetailPresenter presenter;

	/**
	 * This starts as an empty object so that the name lookups in onClick and openPreview do not
	 * hit null before showDetail arrives; until then they send whatever the empty object's getters
	 * return.
	 */
	private TeaHomeWorkDetail detail=new TeaHomeWorkDetail();

	/**
	 * This is set from the intent, defaulting to 0 when the extra is missing; openPreview compares
	 * it with HomeworkType session codes.
	 */
	private int homeworkType = 0;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homeworkdetail_ofteach);
		recordEvent("100302");
		initViews();
	}

	private void initViews() {
		//获取上级页面传递的作业类型
		homeworkType = this.getIntent().getIntExtra("homeworkType", 0);
		// The extra key is lowercase "objectid", and the value is sent on as "homeworkId" to the
		// assign screen and as "homeworkPlatformId" to the preview screens.
		objectId = this.getIntent().getStringExtra("objectid");
		this.titleText=(TextView) findViewById(R.id.tv_com_title);		
		this.titleText.setText("作业详情");

		imgSubmitButton=(Button) findViewById(R.id.but_img_submit);
		this.workNameText=(TextView) findViewById(R.id.tv_work_name);
		collectLayout =(RelativeLayout) findViewById(R.id.relativeLayout_collect);
		this.timeText=(TextView) findViewById(R.id.tv_time);
		this.sectionText=(TextView) findViewById(R.id.tv_section);
		this.introText=(TextView) findViewById(R.id.tv_work_intro);
		this.lookButton=(Button) findViewById(R.id.but_look);
		this.submitButton=(Button) findViewById(R.id.but_submit);
		this.detailLayout = (LinearLayout) findViewById(R.id.linearLayout);
		imgSubmitButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		lookButton.setOnClickListener(this);
		this.detailLayout.setOnClickListener(this);
		presenter = new FineHomeworkDetailPresenter(this, this);
		// Loading starts after all listeners are set, so a click can arrive before showDetail has
		// filled in detail.
		presenter.loadDetail(objectId);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{

		case R.id.but_submit:
			// Assigning opens ArrangeFineHomeworkActivity with request code 0x3e9; its type comes
			// from detail.getGetType() converted by ConvertUtil.toInt, not from the intent's
			// homeworkType, and "isP" is always true here.
			Intent intent=new Intent(FineHomeworkDetailActivity.this,ArrangeFineHomeworkActivity.class);
			intent.putExtra("homeworkId", this.objectId);
			intent.putExtra("homeworkName", detail.getName());
			intent.putExtra("homeworkType", ConvertUtil.toInt((Object) detail.getGetType()));
			intent.putExtra("isP",true);
			FineHomeworkDetailActivity.this.startActivityForResult(intent, 0x3e9);
			break;
		// Tapping the detail area does the same as the look button and opens the preview.
		case R.id.linearLayout:
			this.openPreview();
			break;
		case R.id.but_img_submit:
			presenter.collect(this.objectId);
			break;
		case R.id.but_look:
			this.openPreview();
			break;
		default:
			break;
		}
	}

	/**
	 * 预览作业
	 */
	public void openPreview() {
		// Spoken and reading types each get their own screen keyed by homeworkPlatformId, and
		// reading also gets the int extra type 1. Any other value, including the default 0, falls
		// through to ElectronicHomeworkPreviewActivity, which has no "type" extra and so loads by
		// platform id.
		if (this.homeworkType == HomeworkType.ELECTRON_FINE_VOICE_SPOKEN.getSessionCode()) {
			Intent spokenIntent = new Intent(FineHomeworkDetailActivity.this, SpokenHomeworkPreviewActivity.class);
			spokenIntent.putExtra("homeworkPlatformId", this.objectId);
			startActivity(spokenIntent);
		} else if (homeworkType == HomeworkType.ELECTRON_FINE_READ.getSessionCode()) {
			Intent readinIntent = new Intent(FineHomeworkDetailActivity.this, ReadingPreviewActivity.class);
			readinIntent.putExtra("homeworkPlatformId", this.objectId);
			readinIntent.putExtra("type",1);
			startActivity(readinIntent);
		} else {
			Intent intent = new Intent(FineHomeworkDetailActivity.this, ElectronicHomeworkPreviewActivity.class);
			intent.putExtra("homeworkPlatformId",this.objectId);
			intent.putExtra("homeworkName", detail.getName());
			startActivity(intent);
		}
	}
	

	@Override
	public void showDetail(TeaHomeWorkDetail detail) {
		// A null detail is ignored and the previous one is kept.
		if(detail!=null)
		{
			this.detail=detail;
			this.workNameText.setText(detail.getName());
			this.sectionText.setText(detail.getChaptername());	
			this.introText.setText(detail.getHomeworkDescribe());									
		}		
	}


	@Override
	public void onAlreadyCollected() {
		this.showMessage("您已经收藏过了");
	}	

	@Override
	public void onCollectSuccess() {
		// The collect banner shows for 1500 ms before the posted Runnable hides it; new Handler()
		// binds to the calling thread's looper, which is the UI thread here.
		this.collectLayout.setVisibility(View.VISIBLE);
		Handler handler = new Handler();
		Runnable r = new Runnable() {
			public void run() {
				collectLayout.setVisibility(View.GONE);
			}
		};
		handler.postDelayed(r, 1500);
		showMessage("收藏作业成功");
	}	
}
