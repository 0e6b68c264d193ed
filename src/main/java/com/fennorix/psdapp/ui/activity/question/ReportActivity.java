/*
 * Sends a report about the object named by the intent extras "objectid" and "type", or, for the
 * user's own question, shows 编辑 and sends nothing. Either cancel view closes the screen. The
 * report button records an event and posts the object id, type, user id and token; success shows a
 * tip and closes, while a failed response shows an error tip and leaves the screen open.
 */
package com.fennorix.psdapp.ui.activity.question;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;

public class ReportActivity extends BaseActivity implements View.OnClickListener{
	private TextView reportView;
	private String objectId;
	private String reportType;
	private TextView cancelView;
	private boolean isMyQuestion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		initViews();
	}

	private void initViews() {
		objectId = getIntent().getStringExtra("objectid");
		reportType = getIntent().getStringExtra("type");
		cancelView =  (TextView)findViewById(R.id.tv_cancel);
		reportView = (TextView)findViewById(R.id.tv_report);
		cancelView.setOnClickListener(this);

		reportView.setOnClickListener(this);
		bindClickListener(R.id.ll_cancel, this);
		// A missing extra counts as false, so the button reports.
		isMyQuestion = getIntent().getBooleanExtra("ismyquestion", false);
		// Only the button text changes to 编辑; the program has no edit screen, so on the user's own
		// question a tap files no report.
		if(isMyQuestion){
			reportView.setText("编辑");
		}
	}

	@Override
	public void onClick (View v) {
		switch (v.getId()) {
		case  R.id.tv_cancel:
			finish();
			break;
		case R.id.ll_cancel:
			finish();
			break;
		case R.id.tv_report:
			if (isMyQuestion) {
				break;
			}
			// 举报埋点
			recordEvent("200002");
			submitReport(objectId, reportType);
			break;
		default:
			break;
		}
	}

	private void submitReport(String objectId, String reportType) {
		RequestParams params = new RequestParams();
		params.put("objectID", objectId);
		params.put("reportType", reportType);
		params.put("userID", Token.getUserId());
		params.put("token", Token.getTokenJson());
		// The screen closes only when the response reports success, so after a failure the user
		// can tap again to resend.
		BusinessClient.post(ResBox.getInstance().reportAndComplaints(), params,  new FastHttpResponseHandler() {

			@Override
			public void onResponse(Response resp) {
				if (!resp.isSucceed()) {
					ReportActivity.this.showTip("网络连接错误");
					return ;
				}
				ReportActivity.this.showTip("举报成功,等待审核");
				finish();
			}

		});
	}
}
