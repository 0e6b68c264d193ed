/*
 * Shows one video homework, lets the student open the video and submits the time watched. onCreate
 * turns the relId extra into a string and asks DoVideoHomeworkPresenter to load the homework; the
 * presenter answers through the DoVideoHomeworkView methods. Watch time arrives two ways:
 * showWatchProgress sets the stored total, and each EduEvent 12080 adds one session. The length of
 * the latest session is what the submit button sends.
 */
package com.fennorix.psdapp.student.homework;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import de.greenrobot.event.EventBus;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.kehai.KeHaiIntent;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.fennorix.psdapp.student.homework.videohomework.DoVideoHomeworkPresenter;
import com.fennorix.psdapp.student.homework.videohomework.DoVideoHomeworkView;
import com.fennorix.psdapp.student.homework.videohomework.VideoHomework;
import com.fennorix.psdapp.student.myinfo.more.vip.VipWebViewActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 作业详情：视频作业
 */
public class DoVideoHomeworkActivity extends BaseActivity implements View.OnClickListener,DoVideoHomeworkView {
	private DoVideoHomeworkPresenter presenter;

	private String homeworkRelId;
	private IntegralDialog     integralDialog;
	private VideoHomework      homework;
	/**
	 * Length of the latest session from event 12080; only this value, not the total, is submitted.
	 */
	private long               studyDuration  = 0;
	/**
	 * Displayed running total: the presenter's figure plus every later session.
	 */
	private long               totalStudyTime = 0;
	@BindView(R.id.page_state)
	PageStateView mPageState;
	@BindView(R.id.tv_video_title)
	TextView      mTvVideoTitle;
	@BindView(R.id.ll_video)
	LinearLayout  mLlVideo;
	@BindView(R.id.tv_subject_name)
	TextView      mTvSubjectName;
	@BindView(R.id.tv_deadlineTime)
	TextView      mTvDeadlineTime;
	@BindView(R.id.rl_to_kehai)
	RelativeLayout mRlToKeHai;
	@BindView(R.id.tv_zzt_vip)
	TextView      mTvZZTVip;
	@BindView(R.id.tv_study_time)
	TextView      mTvStudyTime;
	@BindView(R.id.btn_submit_homework)
	Button        mBtnSubmitHomework;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.color_CBFF6F));
		setContentView(R.layout.activity_do_video_homework);

		// A missing relId becomes 0 before it is turned into text.
		homeworkRelId = StringUtil.valueOf(getIntent().getLongExtra("relId", 0));
		presenter = new DoVideoHomeworkPresenter();
		presenter.attachView(this);
		presenter.loadVideoHomework(homeworkRelId);
		integralDialog = new IntegralDialog(this, 31);

		setClickListenerById(R.id.btn_submit_homework, this);
		setClickListenerById(R.id.tv_zzt_vip, this);
		setClickListenerById(R.id.rl_to_kehai, this);
	 	// Retry on the error page reloads the same homework.
	 	mPageState.setClickListener(new BtnClickListener() {
			@Override
			public void onRefresh() {   //网络连接失败-->点击重试
				presenter.loadVideoHomework(homeworkRelId);
			}
			@Override
			public void onSkip() {
			}
		});
	}

	@Override
	public void showHomework(VideoHomework homework) {
		this.homework = homework;
		mTvSubjectName.setText(homework.getSubjectName());
		mTvVideoTitle.setText(homework.getVideoTitle());
		mTvDeadlineTime.setText(homework.getDeadlineTime());
		mPageState.showSuccess();
		// Submit is hidden whenever the isDone extra is not "1".
		if (isUndone()) {
			mBtnSubmitHomework.setVisibility(View.GONE);
		}
	}

	@Override
	public void showWatchProgress(long totalTime) {
		totalStudyTime = totalTime;
		mTvStudyTime.setText(Util.formatDuration(totalTime));
		mBtnSubmitHomework.setEnabled(true);
		mBtnSubmitHomework.setBackgroundResource(R.drawable.icon_btn_reading_upload);
	}

	@Override
	public void showNoWatchRecord() {
		mBtnSubmitHomework.setEnabled(false);
	}

	@Override
	public void showLoadFail() {
		mPageState.showError();
	}

	@Override
	public void showUploadSuccess() {
		showToast2("提交作业成功");
		mBtnSubmitHomework.setEnabled(true);
		mBtnSubmitHomework.setVisibility(View.GONE);
		 EduEvent eduEvent = new EduEvent(12019);
		EventBus.getDefault().post(eduEvent);
	}

	@Override
	public void showUploadError(String errorMsg) {
		showToast2(errorMsg);
		mBtnSubmitHomework.setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_to_kehai:
				openKeHai();
				break;
			case R.id.tv_zzt_vip:
				startActivityByClass(VipWebViewActivity.class);
				break;
			case R.id.btn_submit_homework:
				// Sends the last session divided by 1000 and truncated, so 90500 becomes 90;
				// before any 12080 event this is 0. The button stays disabled until the presenter
				// reports success or an error.
				presenter.uploadWatchDuration(Util.toInteger(Long.valueOf(studyDuration / 1000)), homeworkRelId);
				mBtnSubmitHomework.setEnabled(false);
				break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			presenter.detachView();
		}
	}

	/**
	 * 播放视频
	 */
	public void openKeHai() {
		// Passes relId as an extra along with the video id. homework must already be set by
		// showHomework, since its video id is read here.
		final Map params = new HashMap();
		params.put("relId",homeworkRelId);
		runOnUiThread(new Runnable() {
			public void run() {
				KeHaiIntent.getInstance().playVideoWithExtras(DoVideoHomeworkActivity.this,
						StringUtil.valueOf(Long.valueOf(homework.getVideoId())),
						String.valueOf(0), "BWK001",
						params);
			}
		});
	}

	//判断是否是看视频还是做视频作业   true 不能做   false可以做
	public boolean isUndone() {
		return !getIntent().getStringExtra("isDone").equals("1");
	}

	public void onEventMainThread(EduEvent event) {
		if (event.getCode() == 12080) {
			// Ignores zero or negative durations. A positive one enables submit, updates the
			// displayed total and becomes the value to submit. For example, a total of 60000 plus
			// a session of 30000 displays 90000 formatted.
			long duration = Util.toLong(event.getText());
			if (duration > 0) {
				mBtnSubmitHomework.setBackgroundResource(R.drawable.icon_btn_reading_upload);
				mBtnSubmitHomework.setEnabled(true);
				mTvStudyTime.setText(Util.formatDuration(totalStudyTime + duration));
				studyDuration = duration;
				totalStudyTime += duration;
			}
		}
	}

}
