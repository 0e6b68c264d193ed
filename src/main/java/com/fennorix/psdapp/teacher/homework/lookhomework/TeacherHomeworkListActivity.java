/*
 * Shows a teacher's homework screen: a header with the teacher's own current homework and a short
 * list of homework, above a list of class homework, with an empty view covering the loading and
 * error states. onCreate builds the views and asks HomeWorkOfTeacherPresenter to load. The
 * presenter answers through the TeacherHomeworkListView methods, and showHomeworks reads
 * presenter.selfHomework and the presenter's class list to fill the screen. Pull-to-refresh, the
 * empty view's button and one event code all trigger the same reload, while header clicks open the
 * setting, detail or full-list screens.
 */
package com.fennorix.psdapp.teacher.homework.lookhomework;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.common.view.record.PlayUtil;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.enums.HomeworkType;
import com.fennorix.psdapp.teacher.homework.arrangehomework.AllArrangedHomeworkActivity;
import com.fennorix.psdapp.teacher.homework.arrangehomework.HomeworkOfTeacherNew;
import com.fennorix.psdapp.teacher.homework.arrangehomework.SettingHomeworkActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师作业
 */
public class TeacherHomeworkListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LoadMoreListView.OnLoadMoreListener,TeacherHomeworkListView{

	private RefreshListViewL listView;
	private HomeworkOfTeacherClassAdapter classAdapter;
	private HomeworkOfTeacherAdapter homeworkAdapter;
	private View headView;
	private TextView titleView;
	private ImageView typeIcon;
	private HomeWorkOfTeacherPresenter presenter;
	/**
	 * Backing list of the header adapter; it is cleared and refilled in place, so the instance
	 * handed to homeworkAdapter is never replaced.
	 */
	private List<HomeworkOfTeacherNew> homeworks = new ArrayList<>();
	/**
	 * 空白页显示对象
	 */
	private MEmptyView emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_of_teacher_new);
        // Order matters: initList creates presenter and listView, which initHeadView and
        // initEmptyView use, and loading starts only after every view exists.
        initTitle();
		initList();
		initHeadView();
		initEmptyView();
		presenter.loadHomework();
	}

	private void initEmptyView(){
		emptyView = (MEmptyView)findViewById(R.id.load_view);
		// listView is bound here; the showBindView calls in the callbacks rely on this binding.
		emptyView.setBindView(listView);
		emptyView.setOnButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retrying from the error state shows the loading state first, then reloads.
				emptyView.showLoading();
				presenter.loadHomework();
			}
		});
	}

	private void initTitle() {

		setTextById(R.id.tv_com_title, getResources().getString(R.string.homework_c));
	}

	private void initList() {
		presenter = new HomeWorkOfTeacherPresenter(this);
		// The class adapter is built over the presenter's classHomeworkList; showHomeworks only
		// notifies it, so that list must be current when the presenter calls back.
		classAdapter = new HomeworkOfTeacherClassAdapter(this, presenter.classHomeworkList);

		listView = (RefreshListViewL) findViewById(R.id.lv_class_homework);
		listView.setAdapter(classAdapter);
		listView.setOnLoadMoreListener(this);
		listView.setOnRefresh(this);
	}

	private void initHeadView() {
		// Inflated with no parent, then attached as the list header through setHeadeView at the
		// end of this method.
		headView = LayoutInflater.from(this).inflate(R.layout.lv_head_homework_teacher, null);
		typeIcon = (ImageView) headView.findViewById(R.id.iv_homework_type);
		TextView nextCorrectTV = (TextView) headView.findViewById(R.id.tv_next_correct);
		nextCorrectTV.setOnClickListener(this);
		TextView correctHomeworkTV = (TextView) headView.findViewById(R.id.tv_correct_homework);
		correctHomeworkTV.setOnClickListener(this);
		MyListview headListView = (MyListview) headView.findViewById(R.id.lv_head_teacher_homework);
		headView.findViewById(R.id.tv_more_homework).setOnClickListener(this);
		RoundImageView headRIV = (RoundImageView) headView.findViewById(R.id.iv_homework_teacher_head);
		Picasso.with(this).load(R.drawable.icon_homework_teacher_my_head).into(headRIV);
		titleView = (TextView) headView.findViewById(R.id.tv_head_title_teacher_homework);

		homeworkAdapter = new HomeworkOfTeacherAdapter(this, homeworks);
		headListView.setAdapter(homeworkAdapter);
		listView.setHeadeView(headView);
		headView.findViewById(R.id.rl_homework_teacher_title).setOnClickListener(this);
	}

	@Override
	public void showHomeworks(List<HomeworkOfTeacherNew> homeworks) {

		// Leaves any loading or error state for the content, then refills the header list.
		emptyView.showBindView();

		this.homeworks.clear();
		this.homeworks.addAll(homeworks);
		homeworkAdapter.notifyDataSetChanged();
		headView.setVisibility(View.VISIBLE);
		setVisibilityById(R.id.rl_no_homework, View.GONE);
		titleView.setText(presenter.selfHomework.getName());
		classAdapter.notifyDataSetChanged();
		setHomeworkTypeIcon(typeIcon, presenter.selfHomework.getHomeworkType());
		// With a current homework the header details show; otherwise the arrange-homework prompt
		// replaces them.
		if (presenter.selfHomework.isExistHomework()) {
			setVisibilityById(R.id.ll_head_homework, View.VISIBLE);
			setVisibilityById(R.id.ll_arrange_homework, View.GONE);
		} else {
			setVisibilityById(R.id.ll_head_homework, View.GONE);
			setVisibilityById(R.id.ll_arrange_homework, View.VISIBLE);
		}
	}

	/**
	 * Maps homework type codes to icons; several codes share one icon, and an unknown code leaves
	 * the previous icon in place.
	 */
	private void setHomeworkTypeIcon(ImageView imageView, int type) {
		switch (type) {
		case 2240000:
			imageView.setImageResource(R.drawable.icon_homework_teacher_home);
			break;
		case 2240100:
			imageView.setImageResource(R.drawable.icon_homework_teacher_home);
			break;
		case 2241000:
			imageView.setImageResource(R.drawable.icon_homework_teacher_ownorangized);
			break;
		case 2241100:
			imageView.setImageResource(R.drawable.icon_homework_teacher_title);
			break;
		case 2241110:
			imageView.setImageResource(R.drawable.icon_homework_teacher_title);
			break;
		case 2241111:
			imageView.setImageResource(R.drawable.icon_homework_teacher_title);
			break;
		case 2242100:
			imageView.setImageResource(R.drawable.icon_homework_teacher_zzt);
			break;
		default:
			break;
		}
	}


	@Override
	public void showLoadError() {
		emptyView.showError();
	}

	@Override
	public void showLoading() {
		emptyView.showLoading();
	}

	@Override
	public void stopLoadMore() {
		// Ends the pull-to-refresh indicator, since this list does no separate paging.
		listView.stopRefresh();
	}

	@Override
	public void showNoHomework() {
		// Hides the whole header and shows the no-homework panel, and also ends any running
		// refresh.
		emptyView.showBindView();
		headView.setVisibility(View.GONE);
		listView.stopRefresh();
		setVisibilityById(R.id.rl_no_homework, View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// One Intent serves every branch; for ids not handled here it is simply discarded.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_next_correct: //作业设置
			intent.setClass(this, SettingHomeworkActivity.class);
            intent.putExtra("homeworkId", Util.toString(presenter.selfHomework.getHomeworkId()));
            intent.putExtra("homeworkName", presenter.selfHomework.getName());
			// For the VIDEO_ZZT type the extra is 0 instead of getGetType(); both correction
			// entries pass the same extras to SettingHomeworkActivity.
			if(presenter.selfHomework.getHomeworkType() ==  HomeworkType.VIDEO_ZZT.getSessionCode()){
				intent.putExtra("homeworkType", 0);
			}else {
                intent.putExtra("homeworkType", presenter.selfHomework.getGetType());
			}
			intent.putExtra("isP", false);
			startActivity(intent);
			break;
		case R.id.tv_correct_homework: //批改作业
			intent.setClass(this, SettingHomeworkActivity.class);
            intent.putExtra("homeworkId", Util.toString(presenter.selfHomework.getHomeworkId()));
            intent.putExtra("homeworkName", presenter.selfHomework.getName());
			if(presenter.selfHomework.getHomeworkType() ==  HomeworkType.VIDEO_ZZT.getSessionCode()){
				intent.putExtra("homeworkType", 0);
			}else {
                intent.putExtra("homeworkType", presenter.selfHomework.getGetType());
			}
			intent.putExtra("isP", false);
			startActivity(intent);
			break;
			case R.id.tv_more_homework: // 更多
				intent.setClass(this, AllArrangedHomeworkActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_homework_teacher_title://联动
				intent.setClass(this, OrdinaryHomeworkDetailActivity.class);
				// This branch uses the keys homeworkid, type and homeworkname with string values,
				// unlike the setting branches, and passes the homework type as an int.
				intent.putExtra("homeworkid", Util.toString(presenter.selfHomework.getHomeworkId()));
				intent.putExtra("type", Util.toString(presenter.selfHomework.getGetType()));
				intent.putExtra("homeworkname", Util.toString(presenter.selfHomework.getName()));
				intent.putExtra("homeworkType", presenter.selfHomework.getHomeworkType());
				startActivity(intent);
				break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		presenter.loadHomework();
	}

	//更改班级刷新作业
	public void onEventMainThread(EduEvent eduEvent){
		int event = eduEvent.getCode();
		// Only code 12020 reloads; every other event code is ignored.
		switch(event) {
			case 12020:
				presenter.loadHomework();
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops playback started through PlayUtil whenever the screen is paused.
		PlayUtil.stop();
	}

	@Override
	public void onLoadMore() {
		// Nothing is loaded page by page here; the call only clears the load-more indicator.
		listView.onLoadMoreComplete();
	}
}
