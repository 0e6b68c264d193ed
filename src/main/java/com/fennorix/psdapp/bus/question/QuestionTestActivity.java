/*
 * Shows the signed-in student's unit tests in a paged pull-to-refresh list and opens a test when
 * it is tapped. loadDataFromServer fetches page currPage ten items at a time. A refresh, the empty
 * view's retry button and a successful return from ExerciseActivity reset to page 1 and replace
 * the list, while load-more moves to the next page and appends to it. Failures roll currPage back
 * so the same page is requested again. currPage, the adapter and the empty view are shared between
 * the listeners and the network callback.
 */
package com.fennorix.psdapp.bus.question;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.loopj.android.http.RequestParams;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.adapter.QuestionTestAdapter;
import com.fennorix.psdapp.entity.UnitTestInfo;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListView;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * @desc 单元测试 
 */
public class QuestionTestActivity extends BanhaiActivity implements
		AdapterView.OnItemClickListener, RefreshListView.IOnLoadMoreListener,
		RefreshListView.IOnRefreshListener {

	public static final String TAG = "UnitTestActivity";

	private static final int CONN_ERR = 1001;
	/**
	 * Request code for ExerciseActivity; onActivityResult reloads only for this code together with
	 * RESULT_OK.
	 */
	private static final int TO_DEATIL = 1002;
	private MEmptyView empty_view;
	private RefreshListView listView = null; // 问题列表view
	private QuestionTestAdapter adapter = null;
	private List<UnitTestInfo> testList = null;

	/**
	 * 1-based page number sent to the server; it is raised before a load-more and lowered again
	 * when that request fails.
	 */
	private int currPage = 1; // 当前页码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questiontest);
		initView();
		loadDataFromServer();
	}

	private void initView() {

		listView = (RefreshListView) findViewById(R.id.listView);
		// The adapter starts with null data, which is why the failure path checks getData for
		// null.
		adapter = new QuestionTestAdapter(getApplicationContext(), null);
		listView.setAdapter(adapter);
		listView.setOnLoadMoreListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);

		empty_view = (MEmptyView) findViewById(R.id.empty_view);
		empty_view.setBindView(listView);
		// Retry from the empty view shows the loading state and reloads page 1.
		empty_view.setOnButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				empty_view.showLoading();
				onRefresh();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The list position counts header rows, so they are subtracted to get the adapter index:
		// with one header, tapping position 1 gives item 0.
		UnitTestInfo unitTestInfo = adapter
				.getItem(position - listView.getHeaderViewsCount());
		// Answered tests (isAnswered "1") open PracticeInfoActivity with the name under
		// homeworkname. All other tests open ExerciseActivity for a result, with the name under
		// subjectName.
		if ("1".equals(unitTestInfo.getIsAnswered())) {
			Intent intent = new Intent(QuestionTestActivity.this,
					PracticeInfoActivity.class);
			intent.putExtra("QUESTION_TIME_ID",
					unitTestInfo.getQuestionTeamID());
			intent.putExtra("noteid", unitTestInfo.getNotesID());// 笔记id
			intent.putExtra("homeworkname", unitTestInfo.getTestName());
			startActivity(intent);
		} else {
			Intent intent = new Intent(QuestionTestActivity.this,
					ExerciseActivity.class);
			intent.putExtra("QUESTION_TIME_ID",
					unitTestInfo.getQuestionTeamID());
			intent.putExtra("noteid", unitTestInfo.getNotesID());// 笔记id
			intent.putExtra("subjectName", unitTestInfo.getTestName());
			startActivityForResult(intent, TO_DEATIL);
		}
	}

	@Override
	public void onLoadMore() {
		currPage++;
		listView.onRefreshComplete();
		loadDataFromServer();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ((requestCode == TO_DEATIL) && (resultCode == Activity.RESULT_OK)) {
			currPage = 1;
			loadDataFromServer();
		}
	}

	@Override
	public void onRefresh() {
		currPage = 1;
		listView.onRefreshComplete();
		loadDataFromServer();

	}

	private void loadDataFromServer() {

		RequestParams params = ResBox.createRequest();
		params.put("studentId", Token.getUserId());
		// Filter fields are sent empty and the page size is fixed at 10.
		params.put("createTime", "");
		params.put("questionTeamName", "");

		params.put("gradeID", "");
		params.put("subjectID", "");
		params.put("currPage", String.valueOf(currPage));
		params.put("pageSize", "10");
		params.put("token", Token.getTokenJson());

		Log.d("aaaa",
				ResBox.loadUnitTestList() + "?studentId="
						+ Token.getUserId() + "&createTime=" + ""
						+ "&questionTeamName=" + "" + "&gradeID=" + ""
						+ "&subjectID=" + "" + "&currPage=" + String.valueOf(currPage)
						+ "&pageSize=" + "10");
		BusinessClient.post(ResBox.loadUnitTestList(), params,
				new FastHttpResponseHandler() {
					@Override
					public void onResponse(Response response) {
						if (!response.isSucceed()) {
							// If rows are already shown, they are kept and a toast appears;
							// otherwise the empty view switches to its error state.
							if (adapter != null && adapter.getData() != null
									&& adapter.getData().size() != 0) {
								showToastMessage("请求数据失败");
							} else {
								empty_view.showError();
							}
							if (currPage > 1) {
								currPage--;
							}
							listView.onRefreshComplete();
							listView.onLoadMoreComplete(false);
						} else {
							List<Map<String, String>> mlist = response
									.getListData("list");
							// The list is cleared only for page 1, so a refresh replaces the rows
							// and load-more appends to them.
							if (currPage == 1) {
								adapter.clearData();
							}
							// true is passed to onLoadMoreComplete when the page is empty and
							// false otherwise; null is replaced by an empty list so the loop below
							// is skipped.
							if (mlist == null || mlist.isEmpty()) {
								listView.onLoadMoreComplete(true);
								mlist = Collections.emptyList();
							} else {
								listView.onLoadMoreComplete(false);
							}
							// Map keys are the server's field names and differ from some setters:
							// for example, questionTeamName goes to setTestName and country goes
							// to setCounty.
							for (Map<String, String> currMap : mlist) {
								UnitTestInfo unitTestInfo = new UnitTestInfo();
								unitTestInfo.setNotesID(currMap
										.get("notesID"));
								unitTestInfo.setNotesTime(currMap
										.get("notesTime"));
								unitTestInfo.setIsAnswered(Util.toString(currMap
										.get("isAnswered")));
								unitTestInfo.setAnswerTime(currMap
										.get("answerTime"));
								unitTestInfo.setQuestionTeamID(currMap
										.get("questionTeamID"));
								unitTestInfo.setTestName(currMap
										.get("questionTeamName"));
								unitTestInfo.setProvience(currMap
										.get("provience"));
								unitTestInfo.setCity(currMap.get("city"));
								unitTestInfo.setCounty(currMap
										.get("country"));
								unitTestInfo.setGradeID(currMap
										.get("gradeID"));
								unitTestInfo.setGradename(currMap
										.get("gradename"));
								unitTestInfo.setSubjectID(currMap
										.get("subjectID"));
								unitTestInfo.setSubjectname(currMap
										.get("scubjectname"));
								unitTestInfo.setCreatetime(currMap
										.get("createTime"));
								unitTestInfo.setConnetID(currMap
										.get("connetID"));
								unitTestInfo.setLabelName(currMap
										.get("labelName"));
								unitTestInfo.setQuestionTeamMark(currMap
										.get("questionTeamMark"));
								unitTestInfo.setCreatorId(currMap.get("creatorID"));
								adapter.addData(unitTestInfo);
							}
							// Runs on every successful response, including an empty first page.
							empty_view.showBindView();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] bytes, Throwable throwable) {
						super.onFailure(statusCode, headers, bytes, throwable);
						// A transport failure always shows the error view, even when rows are
						// present, and rolls back a load-more page.
						empty_view.showError();
						if (currPage > 1) {
							currPage--;
						}
					}
				});

	}

}
