/*
 * Lists the user's exams page by page in a pull-to-refresh list, showing each exam's name, a score
 * or status label, and its creation time. ExamScoreInfoPresenter loads a page number and answers
 * through fillData, and currPage decides whether that answer replaces or extends the list. Tapping
 * a row opens a teacher or student detail screen, chosen by the user identity, and passes the exam
 * as an extra.
 */
package com.fennorix.psdapp.bus.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.mvp.ISimpleListView;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.FatActivity;
import com.fennorix.psdapp.entity.ExamInfo;
import com.fennorix.psdapp.presenter.ExamScoreInfoPresenter;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListView;

import java.util.List;

/**
 * 积分成绩信息列表
 */
public class ExamListActivity extends FatActivity implements ISimpleListView,
		RefreshListView.IOnRefreshListener, RefreshListView.IOnLoadMoreListener {
	public static final String TAG = "ScoreExamListActivity";

	private RefreshListView listView = null;
	private CommonAdapter<ExamInfo> adapter = null;
	/**
	 * The page last requested: reset to 1 by onResume and onRefresh, raised by onLoadMore, and
	 * read again in fillData when the reply arrives.
	 */
	private Integer currPage = 1;
	private ExamScoreInfoPresenter presenter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_examlist);
		adapter = new ExamListAdapter();
		// The presenter is created after initView but before onResume, which is the first place it
		// is used.
		initView();
		// 服务
		presenter = new ExamScoreInfoPresenter(this);
	}

	private void initView() {
		listView = (RefreshListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnLoadMoreListener(this);
		listView.setOnRefreshListener(this);
		listView.setEmptyView(findViewById(R.id.rl_empty_msg)); // 设置空View
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions include header rows, so the header count is subtracted to get the
				// adapter index; with one header, position 1 is item 0.
				ExamInfo examInfo = adapter.getItem(position
						- listView.getHeaderViewsCount()); // 对应试卷
				Intent i = null;
				// 如果是老师身份，跳转老师的界面
				if (Token.getUserIdentity() == 1) {
		        	 i = new Intent(ExamListActivity.this,
		        			 ExamDetailOfTeacherActivity.class);
				}else {
		        	 i = new Intent(ExamListActivity.this,
		        			 ExamDetailOfStudentActivity.class);
				}
				// The detail screen gets the whole ExamInfo, plus its examSubID under the key
				// HOMEWORK_ID.
				i.putExtra("OBJ_EXAMINFO", examInfo);
				i.putExtra("HOMEWORK_ID", examInfo.getExamSubID());
				startActivity(i);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from page 1 each time the screen returns to the front, so fillData replaces the
		// list.
		currPage = 1;
		presenter.loadUserExamList(currPage);
	}

	@Override
	public void onRefresh() {
		currPage = 1;
		presenter.loadUserExamList(currPage);
	}

	@Override
	public void onLoadMore() {
		// The page number rises before the request, so fillData sees a page above 1 and appends.
		currPage++;
		presenter.loadUserExamList(currPage);
	}

	@Override
	public void fillData(List datas) {
		// Stops the refresh indicator every time; load-more is finished with true when the page
		// came back empty and with false otherwise.
		listView.onRefreshComplete();
		if (Util.isEmpty(datas)) { // 列表为空
			listView.onLoadMoreComplete(true);
		} else {
			listView.onLoadMoreComplete(false);
		}
		// Page 1 replaces the data and later pages append; a refresh followed by one load-more
		// gives setData for page 1, then addData for page 2.
		if (currPage == 1) {
			adapter.setData(datas);
		} else {
			adapter.addData(datas);
		}
	}

	private class ExamListAdapter extends CommonAdapter<ExamInfo> {
		public ExamListAdapter() {
			super(getApplicationContext(), null, R.layout.item_examinfo);
		}

		@Override
		public void convert(int position, ViewHolder helper, ExamInfo item) {
			helper.setText(R.id.tv_examName, item.getExamName());
			// The identity is compared as text. For identity 0 the label is the personal score, or
			// a gray not-scored label when that is empty. For every other identity it is the
			// subject score, or a gray not-reviewed label while isChecked is "0".
			if ("0".equals(String.valueOf(Token.getUserIdentity()))) {
				if (Util.isEmpty(item.getPersonalScore())) {
					helper.setText(R.id.tv_totalScore, "未评分");
					((TextView) helper.getView(R.id.tv_totalScore)).setTextColor(getResources().getColor(R.color.gray));
				}else {
					helper.setText(R.id.tv_totalScore,item.getPersonalScore());
					((TextView) helper.getView(R.id.tv_totalScore)).setTextColor(getResources().getColor(R.color.theme_main_blue));
				}
			}else {
				if ("0".equals(item.getIsChecked())) {
					helper.setText(R.id.tv_totalScore, "未批阅");
					((TextView) helper.getView(R.id.tv_totalScore)).setTextColor(getResources().getColor(R.color.gray));
				}else {
					helper.setText(R.id.tv_totalScore, item.getSubjectScore());
					((TextView) helper.getView(R.id.tv_totalScore)).setTextColor(getResources().getColor(R.color.theme_main_blue));
				}
				
			}
			// The creation time is shown through Util.formatDateTime.
			helper.setText(R.id.tv_createTime,
					Util.formatDateTime(item.getCreatTime()));
		}
	}
}
