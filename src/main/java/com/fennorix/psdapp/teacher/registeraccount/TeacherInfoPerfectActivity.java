/*
 * Lets a teacher pick a subject or a textbook version from a list loaded from the server, and
 * returns the choice to the calling screen. The "choice_type" extra sets the mode: 101 asks
 * TeacherInfoPerfectPresenter for a department's subjects, 103 asks for the book versions of a
 * department and subject, and any other value leaves the list empty. Loaded results come back
 * through the TeacherInfoPerfectInterface callbacks, which fill itemNames for the adapter and keep
 * the full objects for the click handler. A tap returns the chosen name and id through setResult
 * and finishes the activity.
 */
package com.fennorix.psdapp.teacher.registeraccount;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.BookVersion;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.student.homework.bean.Subject;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师 
 * 学科，版本选择界面
 */
public class TeacherInfoPerfectActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, TeacherInfoPerfectInterface {

	private ListView listView;
	private TextView titleText;
	/**
	 * Display names shown by the adapter. MyAdapter is built over this same list, so appending
	 * here and then calling notifyDataSetChanged updates the view.
	 */
	private List<String>                 itemNames     =new ArrayList<String>();
	private List<Subject>                 subjects;
	private List<BookVersion>                 bookVersions;
	/**
	 * 101 for subject mode and 103 for book version mode; it is read once from the intent and used
	 * again in onItemClick.
	 */
	private int                 choiceType;
	private MyAdapter adapter;
	private TeacherInfoPerfectPresenter presenter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_info_perfect);
		initViews();
		initData();
	}
	
	private void initViews(){
		listView     = (ListView) this.findViewById(R.id.lv_userinfo);
		titleText    = (TextView) this.findViewById(R.id.tv_com_title);
	}

	private  void initData(){
		presenter = new TeacherInfoPerfectPresenter(this);
		presenter.attachView(this);
		Intent intent = getIntent();
		choiceType    = intent.getIntExtra("choice_type",0);	
		switch (choiceType) {
		case 101:
			titleText.setText("学科选择");
			String departmentId=intent.getStringExtra("departmentId");
		 // Without a departmentId no request is sent and the list stays empty.
		 if(!TextUtils.isEmpty(departmentId)){
			 presenter.requestSubjects(departmentId);}
			break;
		case 103:
			titleText.setText("教材版本选择");
			String departmentId2=intent.getStringExtra("departmentId");
			String subjectId=intent.getStringExtra("subjectId");
			 // Both ids are required; if either is empty no request is sent.
			 if(!TextUtils.isEmpty(departmentId2)&&!TextUtils.isEmpty(subjectId)){
				 presenter.requestBookVersions(departmentId2, subjectId);}
			break;
		default:
			break;
		}
		adapter       = new MyAdapter();
		listView.setAdapter(adapter); 
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		// position indexes subjects or bookVersions directly, which relies on itemNames having
		// been filled in the same order from the same list. A tap on an empty list does nothing.
		switch (choiceType) {
		case 101:
			if(!Util.isEmpty(this.subjects))
			{
				Intent intent = new Intent();
				intent.putExtra("subjectName", subjects.get(position).getSubjectName());
				intent.putExtra("subjectId", subjects.get(position).getSubjectId());
				// Result code 0 is used in both modes; the caller tells them apart by the extra
				// keys, subjectName and subjectId or bookName and bookId.
				this.setResult(0, intent);
				finish();
			}
			break;
		case 103:
			if(!Util.isEmpty(this.bookVersions))
			{
				Intent intent = new Intent();
				intent.putExtra("bookName", bookVersions.get(position).getBookVersionName());
				intent.putExtra("bookId", bookVersions.get(position).getBookVersionId());
				this.setResult(0, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}
	class MyAdapter extends CommonAdapter<String> {

		public MyAdapter() {
			super(TeacherInfoPerfectActivity.this.getApplicationContext(), itemNames,
					R.layout.item_userinfo_choice);
		}

		@Override
		public void convert(int position, ViewHolder holder, String item) {

			TextView textView = (TextView) holder.getView(R.id.tv_listView);
			textView.setText(itemNames.get(position));
		}
	}

	/****************
	 * View层接口
	 ************/
	@Override
	public void onSubjectsLoaded(List<Subject> result) {
		// Names are appended rather than replaced, so each call adds to whatever is already
		// listed.
		for(int i=0;i<result.size();i++){
			itemNames.add(result.get(i).getSubjectName());
		}
		this.subjects = result;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onSubjectsFailed() {
		showToast("加载数据失败");
	}

	@Override
	public void onBookVersionsLoaded(List<BookVersion> result) {
		for(int i=0;i<result.size();i++){
			itemNames.add(result.get(i).getBookVersionName());
		}
		this.bookVersions = result;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onBookVersionsFailed() {
		showToast("加载数据失败");
	}

	@Override
	protected void onDestroy() {
		if (presenter != null) {
			// Pairs with the attachView call in initData.
			presenter.detachView();
		}
		super.onDestroy();
	}


}
