/*
 * Shows one course's name, grade and brief, fetched by the course ID passed in the intent. The
 * title is filled from the intent's course name right away, so it shows before the request
 * returns. On success all three fields are replaced by the server's values; a failed response only
 * shows the server's message as a toast.
 */
package com.fennorix.psdapp.bus.tchGroup;

import android.os.Bundle;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;

public class TchCourseDetailsActivity extends BanhaiActivity {

	private String courseID = null;
	private String courseName = null;
	private TextView tv_title = null;
	private TextView tv_time = null;
	private TextView tv_content = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tchcourse_details);

		// Both extras are put on the intent by TchCourseActivity; a missing one arrives as null.
		courseID = getIntent().getStringExtra("KEY_COURSE_ID");
		courseName = getIntent().getStringExtra("KEY_COURSE_NAME");
		initView();
		tv_title.setText(courseName);
		loadDataFromService();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_content = (TextView) findViewById(R.id.tv_content);
	}

	private void loadDataFromService() {
		RequestParams requestParams = ResBox.createRequest();
		requestParams.put("courseID", courseID);
		// The request carries the course ID and the current session token.
		requestParams.put("token", Token.getTokenJson());
		BusinessClient.post(ResBox.tchGroupCourseinfo(), requestParams, new FastHttpResponseHandler(this) {

			@Override
			public void onResponse(Response response) {
				if (!response.isSucceed()) {
					Util.toastMessage(TchCourseDetailsActivity.this, response.getResMsg());
				} else {
					tv_title.setText(response.getString("courseName"));
					// The grade name is what fills the time view.
					tv_time.setText(response.getString("gradeName"));
					tv_content.setText(response.getString("brief"));
				}
			}
		});
	}
}
