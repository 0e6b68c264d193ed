/*
 * Shows a fixed grid of subjects. Tapping one returns that subject's id as the "subjectId" extra
 * with RESULT_OK and closes the screen. Each time the screen resumes, it also posts a request for
 * the main user's unanswered exams and parses the reply into ExamUnfinished objects.
 */
package com.fennorix.psdapp.bus.exam;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.entity.ExamUnfinished;
import com.fennorix.psdapp.entity.Subject;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.view.RoundView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExamTypeActivity extends BanhaiActivity implements
		AdapterView.OnItemClickListener {

	private GridView subjectGridView = null;
	private CommonAdapter<Subject> adapter = null;
	private Button but_unfinished = null;
	private ExamUnfinished examUnfinished = null;
	/**
	 * Stays 1 here and is passed to loadUnfinishedExamList on every resume.
	 */
	private int currPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_type);
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume follows onCreate and every return to the screen, so the request is repeated
		// each time. A new examUnfinished object is created on each resume.
		loadUnfinishedExamList(currPage);
		examUnfinished = new ExamUnfinished();
	}

	
	private void initView(){
		subjectGridView = (GridView) findViewById(R.id.subjectGridView);
		// Twelve circle colours chosen by grid position. With nine subjects, positions 0 to 8 use
		// the first nine.
		final int[] colors = new int[]{
				Color.parseColor("#58c5bf"),Color.parseColor("#60c7e4"),
				Color.parseColor("#85d075"),Color.parseColor("#e87e90"),
				Color.parseColor("#dbad71"),Color.parseColor("#889ba8"),
				Color.parseColor("#50998c"),Color.parseColor("#5e5099"),
				Color.parseColor("#99508e"),Color.parseColor("#e87e90"),
				Color.parseColor("#dbad71"),Color.parseColor("#889ba8")
		};
		subjectGridView.setOnItemClickListener(this);
		// convert colours each cell's circle by its position and writes the subject name.
		adapter = new CommonAdapter<Subject>(this.getApplicationContext(), getSubjectData(), R.layout.item_score_subject) {

			@Override
			public void convert(int position, ViewHolder helper, Subject item) {
				RoundView roundView = (RoundView) helper.getView(R.id.roundView);
				roundView.setBgColor(colors[position]);
				helper.setText(R.id.tv_subject, item.getName());
			}
		};
		subjectGridView.setAdapter(adapter);
		but_unfinished = (Button) findViewById(R.id.but_unfinished);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// Any exception while building the result is printed, and the activity then stays open
			// with no result set.
			Subject subject = adapter.getItem(position);
	        Intent intent = new Intent();
			intent.putExtra("subjectId", subject.getId());
			setResult(Activity.RESULT_OK, intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The list order is the grid order, and it is also the order the colours follow. The ids do
	 * not follow that order.
	 */
	private List<Subject> getSubjectData(){
		List<Subject> data =  new ArrayList<Subject>();
		Subject subject = new Subject();
		subject.setId("10010");
		subject.setName("语文");
		data.add(subject);
		
		subject = new Subject();
		subject.setId("10011");
		subject.setName("数学");
		data.add(subject);

		subject = new Subject();
		subject.setId("10012");
		subject.setName("英语");
		data.add(subject);

		subject = new Subject();
		subject.setId("10014");
		subject.setName("物理");
		data.add(subject);

		subject = new Subject();
		subject.setId("10013");
		subject.setName("生物");
		data.add(subject);

		subject = new Subject();
		subject.setId("10016");
		subject.setName("地理");
		data.add(subject);

		subject = new Subject();
		subject.setId("10015");
		subject.setName("化学");
		data.add(subject);

		subject = new Subject();
		subject.setId("10018");
		subject.setName("政治");
		data.add(subject);

		subject = new Subject();
		subject.setId("10017");
		subject.setName("历史");
		data.add(subject);
		return data;
	}
	
	public void loadUnfinishedExamList(int currPage) {
		// The request carries the main user's id rather than the current user's id.
		RequestParams params = ResBox.createRequest();
		params.put("userID", Token.getMainUserId());
		params.put("token", Token.getTokenJson());
		BusinessClient.post(ResBox.getNoAnswerExamListByStudent(), params, new FastHttpResponseHandler() {
			private List<ExamUnfinished> data = null;
			
			@Override
			public void onResponse(Response response) {
				if (response.isSucceed()) {
					// Each entry's four fields are written onto the shared examUnfinished field,
					// and that same instance is appended, so data holds one object repeated with
					// the last entry's values.
					List<Map<String, String>> mlist = response.getListData("examList");
					data = new ArrayList<ExamUnfinished>(mlist.size());
					for (Map<String, String> currMap : mlist) {
						examUnfinished.setExamSubID(currMap.get("examSubID"));
						examUnfinished.setPagerId(currMap.get("pagerId"));
						examUnfinished.setExamName(currMap.get("examName"));
						examUnfinished.setExamTime(currMap.get("examTime"));
						data.add(examUnfinished);
					}
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});

	}
}
