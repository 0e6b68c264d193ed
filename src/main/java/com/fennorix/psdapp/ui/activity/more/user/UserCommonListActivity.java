/*
 * Shows one list of choices picked by the "choice_type" extra and sends the tapped entry back to
 * the caller. Gender (100) and school stage (102) use fixed labels and ids filled in here. Subject
 * (101) and textbook version (103) ask UserChoicePresenter to load them, and onDataLoaded swaps
 * them into the two parallel lists. A tap records the label and id and asks the presenter to save
 * the id for that type. returnChoice then returns label, id and type with result code 300 and
 * closes.
 */
package com.fennorix.psdapp.ui.activity.more.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.presenter.profile.UserChoicePresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.view.profile.choice.ChoiceListView;

import java.util.ArrayList;
import java.util.List;

public class UserCommonListActivity extends BaseActivity
		implements AdapterView.OnItemClickListener,ChoiceListView {

	private ListView listView;
	private TextView titleView;
	
	private UserChoicePresenter presenter;
	private ChoiceAdapter adapter;

	private int choiceType;
	private String choiceData; // The value of the choice.
	private String choicedId; // The id of the choice value.

	/**
	 * itemLabels and itemIds are parallel: the label at a position pairs with the id at the same
	 * position. The adapter shows itemLabels, so both lists must always change together.
	 */
	private List<String> itemLabels = new ArrayList<>();
	private List<String> itemIds = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_common_list);
		bindViews();
		initChoices();
	}

	private void bindViews() {
		listView = (ListView) findViewById(R.id.lv_userinfo);
		titleView = (TextView) findViewById(R.id.tv_com_title);
	}

	private void initChoices() {
		presenter = new UserChoicePresenter(this);
		Intent intent = getIntent();
		// An absent extra gives 0, which matches no case and leaves the list empty.
		choiceType = intent.getIntExtra("choice_type", 0);
		switch (choiceType) {
		case 100:
			itemLabels.add("男");
			itemLabels.add("女");
			itemIds.add("1");
			itemIds.add("2");
			titleView.setText("性别");
			break;
		case 101:
			titleView.setText("学科选择");
			String departmentId = intent.getStringExtra("departmentId");
			// Without a departmentId no request is made, and the subject list stays empty.
			if(!TextUtils.isEmpty(departmentId))
				presenter.loadSubjects(departmentId);
			break;
		case 102:
			titleView.setText("学段");
			itemLabels.add("小学部");
			itemLabels.add("初中部");
			itemLabels.add("高中部");
			itemIds.add("20201");
			itemIds.add("20202");
			itemIds.add("20203");
			break;
		case 103:
			titleView.setText("教材版本选择");
			String versionId = intent.getStringExtra("versionId");
			String subjectId = intent.getStringExtra("subjectId");
			if (!TextUtils.isEmpty(versionId) && !TextUtils.isEmpty(subjectId))
				presenter.loadBookVersions(versionId, subjectId);
		default:
			break;
		}
		adapter = new ChoiceAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// For example, tapping the second gender row gives the label "女" and the id "2", and "2"
		// is what the presenter saves.
		choiceData = itemLabels.get(position);
		choicedId = itemIds.get(position);
		switch (choiceType) {
		case 100: // 性别
			if (TextUtils.isEmpty(choicedId)) {
				choicedId = "0";
			}
			presenter.updateSex(choicedId);
			break;
		case 101: // 学科
			presenter.updateSubject(choicedId);
			break;
		case 102: // 学段
			presenter.updateDepartment(choicedId); // 设置学段！
			break;
		case 103: // 版本
			presenter.updateBookVersion(choicedId);
		default:
			break;
		}
	}

	@Override
	public void returnChoice() {
		Intent intent = new Intent();
		intent.putExtra("choice_data", choiceData);
		intent.putExtra("choiced_id", choicedId);
		intent.putExtra("choice_type", choiceType);
		// 300 is the result code the caller checks together with its own request code.
		setResult(300, intent);
		finish();
	}

	@Override
	public void onUpdateFailed() {
		showMessage("修改失败");
		
	}

	@Override
	public void onDataLoaded(List<String> labels, List<String> ids) {
		if (labels != null && ids != null) {
			// Both lists are cleared and refilled in place rather than replaced, because the
			// adapter was built on itemLabels and convert reads itemLabels directly.
			itemLabels.clear();
			itemIds.clear();
			itemLabels.addAll(labels);
			itemIds.addAll(ids);
			adapter.notifyDataSetChanged();
		}		
	}

	@Override
	public void onLoadFailed() {
		showMessage("加载数据失败");
		
	}

	@Override
	public void onEmptyData() {
		showMessage("没有数据");
	}

	class ChoiceAdapter extends BaseListAdapter<String> {

		public ChoiceAdapter() {
			super(getApplicationContext(), itemLabels,
					R.layout.item_userinfo_choice);
		}

		@Override
		public void convert(int position, ViewHolder viewHolder, String t) {
			TextView itemView = (TextView) viewHolder.getView(R.id.tv_listView);
			itemView.setText(itemLabels.get(position));
		}
	}

}
