/*
 * Takes the scanned QR text from the "result" extra and passes it to CaptrueResultPresenter, which
 * calls back exactly one view method on this activity. That method shows a message, reveals a web
 * link button, or opens a homework, video or user screen. The homework branch first asks the
 * server which homework screen applies. Most launching branches finish this activity, so Back does
 * not return to the scan result.
 */
package com.fennorix.psdapp.bus.qrCode;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.loopj.android.http.RequestParams;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.homeWork.HomeworkDetailOfStudentActivity;
import com.fennorix.psdapp.bus.homeWork.newstudenthomework.NewStudentHomeWork;
import com.fennorix.psdapp.bus.homeWork.studenthomeworkinfo.HomeWorkFinishActivity;
import com.fennorix.psdapp.bus.homeWork.teacherclasshomework.ClassHomeworkInfoActivity;
import com.fennorix.psdapp.bus.question.CollegeStudentInfoActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.video.NewWeVideoPlayActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.user.UserInfoActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.qrcode1.QrCode;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;

public class CaptrueResultActivity extends BanhaiActivity implements CaptrueResultView {
	private CaptrueResultPresenter presenter = null;
	/**
	 * Request code for every homework screen started from the server response in toHomeWork.
	 */
	private static final int TO_UPLOAD_HOME = 1002;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode_result);
		String result = getIntent().getStringExtra("result");
		Log.d("result", result);
		// Any exception while the presenter parses the scan is printed and swallowed, so the
		// activity stays on whatever the presenter managed to show before failing.
		try {
			presenter = new CaptrueResultPresenter(this);
			presenter.process(result);
		} catch(Exception e) {
			e.printStackTrace();
		}



	}

	@Override
	public void toHomeWork(final QrCode qrCode) {
		// Asks the server for the homework's getType and isUploadAnswer values, keyed by the QR
		// object id plus the current user id and token.
		RequestParams params = new RequestParams();
		params.put("relId",qrCode.getObjectId());
		params.put("userID",Token.getUserId());
		params.put("token",Token.getTokenJson());
		BusinessClient.post(ResBox.getTypeByHomeworkID(),params,new FastHttpResponseHandler(){

			@Override
			public void onResponse(Response response) {
				if(response.isSucceed()){
					// The activity finishes before the next screen starts, so the result screen is
					// gone once the homework screen opens.
					CaptrueResultActivity.this.finish();
					String getType = response.getString("getType");
					String isUploadAnswer = response.getString("isUploadAnswer");
					Intent intent;
					// The identity is compared as a string, so "1" picks the teacher screen and
					// every other value picks a student screen.
					if ("1".equals(String.valueOf(Token.getUserIdentity()))) {
						// 教师
						intent = new Intent(CaptrueResultActivity.this, ClassHomeworkInfoActivity.class);
						intent.putExtra("relId", qrCode.getObjectId());
						intent.putExtra("type",getType);
					} else {
						// 学生
						if("0".equals(getType)){
							intent = new Intent(CaptrueResultActivity.this,HomeworkDetailOfStudentActivity.class);
							intent.putExtra("HOMEWORK_ID", qrCode.getObjectId());
						}else {
							//isUploadAnswer 0为未做
							if ("0".equals(isUploadAnswer)) {
								// 未完成
								intent = new Intent(CaptrueResultActivity.this, NewStudentHomeWork.class);

							} else {
								// 已完成
								intent = new Intent(CaptrueResultActivity.this, HomeWorkFinishActivity.class);
							}
							intent.putExtra("HOMEWORK_ID", qrCode.getObjectId());
						}
					}
					CaptrueResultActivity.this.startActivityForResult(intent, TO_UPLOAD_HOME);
				}else{
					// On a failed request the activity stays open and only shows a toast.
					CaptrueResultActivity.this.showToastMessage("网络错误，请检查网络");
				}
			}
		});

	}

	@Override
	public void toPlayVideo(QrCode qrCode) {
		Intent intent = new Intent(this, NewWeVideoPlayActivity.class);
		intent.putExtra("questionId",qrCode.getObjectId());
		Log.d("aaaa",qrCode.getObjectId());
		startActivity(intent);
		finish();
	}

	@Override
	public void openWebBrowser(final String url) {
		// Nothing is loaded yet: the URL is shown on a button, and the WebView only loads it after
		// the user taps.
		final Button button = (Button)findViewById(R.id.accessUrl);
		button.setText("访问网址:" + url);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebView wv = (WebView)findViewById(R.id.webView);
				wv.setVisibility(View.VISIBLE);
				button.setVisibility(View.GONE);
				// JavaScript is enabled, and QrWebClient is set so that later link clicks stay
				// inside this WebView.
				wv.getSettings().setJavaScriptEnabled(true);
				wv.setWebViewClient(new QrWebClient());

				wv.loadUrl(url);
			}
		});
	}

	@Override
	public void showText(String content) {
		setText(R.id.tv_content, content);
	}

	@Override
	public void toUserInfo(QrCode qrCode) {
		// userSort "0" opens UserInfoActivity and "1" opens CollegeStudentInfoActivity. Any other
		// non-empty value finishes without opening anything, and a null or empty value leaves this
		// screen open.
		String userSort=qrCode.getUserSort();
		if(userSort!=null&&!"".equals(userSort)){
			if("0".equals(userSort)){
				Intent intent = new Intent(this, UserInfoActivity.class);
				intent.putExtra("KEY_USER_ID", qrCode.getObjectId());
				startActivity(intent);
			}
			if("1".equals(userSort)){
				Intent intent = new Intent(this, CollegeStudentInfoActivity.class);
				intent.putExtra("collegstudentid", qrCode.getObjectId());
				startActivity(intent);
			}
			finish();
		}
	}

	/**
	 * Loads every requested URL back into the same view and returns true, so navigation never
	 * leaves the app.
	 */
	private class QrWebClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
