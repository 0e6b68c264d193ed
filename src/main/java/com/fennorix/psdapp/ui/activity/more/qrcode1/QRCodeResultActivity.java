/*
 * Takes the scanned text from the "result" extra, passes it to QrResultPresenter, and carries out
 * whichever QrResultView callback it gets back. A homework code triggers a server lookup whose
 * response chooses the next screen by user identity, homework type and upload state. A video code
 * or user code opens the matching screen and closes this one. A URL code reveals a button that
 * loads the address inside an embedded WebView, and plain content is shown as text.
 */
package com.fennorix.psdapp.ui.activity.more.qrcode1;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.loopj.android.http.RequestParams;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.view.more.qrcode.QrResultView;
import com.fennorix.psdapp.bean.more.qrcode.QrCode;
import com.fennorix.psdapp.common.enums.HomeworkType;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.presenter.more.qrcode.QrResultPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.homework.student.DoElectronicHomeworkActivity;
import com.fennorix.psdapp.ui.activity.homework.student.DoPaperHomeworkAndAnswerActivity;
import com.fennorix.psdapp.ui.activity.homework.student.DoReadingActivity;
import com.fennorix.psdapp.ui.activity.homework.student.DoSpokenHomeworkActivity;
import com.fennorix.psdapp.ui.activity.homework.student.ElectronicHomeworkReportActivity;
import com.fennorix.psdapp.ui.activity.homework.student.MineReadingActivity;
import com.fennorix.psdapp.ui.activity.homework.student.SpokenHomeworkReportActivity;
import com.fennorix.psdapp.ui.activity.homework.teacher.ClassHomeworkInfoNewActivity;
import com.fennorix.psdapp.ui.activity.kehai.CollegeStudentInfoActivity;
import com.fennorix.psdapp.ui.activity.more.user.UserInfoActivity;
import com.fennorix.psdapp.ui.activity.more.video.NewWeVideoPlayActivity;

public class QRCodeResultActivity extends BaseActivity implements QrResultView {

	private QrResultPresenter presenter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode_result);
		Intent qrCodeResultIntent = getIntent();
		String qrCodeResult = qrCodeResultIntent.getStringExtra("result");
		// Errors from building the presenter or handling the text are only printed, and the screen
		// stays open with its bare layout.
		try {
			presenter = new QrResultPresenter(this);
			presenter.handleResult(qrCodeResult);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void showQrCodeResult(final QrCode qrCodeResult) {
		// The query sends the code's object id as relId along with the main user's id, on top of
		// the common parameters.
		RequestParams params = ResBox.commonRequestParams();

		params.put("relId", qrCodeResult.getObjectId());
		params.put("userID", Token.getMainUserId());
		ApiHttpClient.get(ResBox.getInstance().getHomeworkBaseV3(), params, new HttpResponseHandler() {

			@Override
			public void onRequestSuccess(HttpResponse response) {
				// Finishing before starting the next screen keeps this screen out of the back
				// stack beneath it.
				QRCodeResultActivity.this.finish();
				String userAttribute = response.getString("getType");
				String isUploadAnswer = response.getString("isUploadAnswer");
				String homeworkAnswerID = response.getString("homeworkAnswerID");
				String classname = response.getString("className");
				int homeworkType = response.getInt("homeworkType");
				Intent intent = null;
				// Comparing as strings treats a numeric or a text identity alike. Identity 1 goes
				// to class homework info with the id, the getType value under "type", and the
				// class name.
				if ("1".equals(String.valueOf(Token.getUserIdentity()))) {
					intent = new Intent(QRCodeResultActivity.this, ClassHomeworkInfoNewActivity.class);
					intent.putExtra("relId", qrCodeResult.getObjectId());
					intent.putExtra("type", userAttribute);
					intent.putExtra("classname", classname);
				}else {
					// For any other identity, FAMILY_SUBMIT opens the paper homework screen keyed
					// by HOMEWORK_ID. Spoken and reading types have their own pair of screens, and
					// every other type falls through to the electronic homework pair.
					if (homeworkType == HomeworkType.FAMILY_SUBMIT.getSessionCode()){
						intent = new Intent(QRCodeResultActivity.this,DoPaperHomeworkAndAnswerActivity.class);
						intent.putExtra("HOMEWORK_ID",qrCodeResult.getObjectId());
					}else if (homeworkType == HomeworkType.ELECTRON_FINE_VOICE_SPOKEN.getSessionCode()){
						// Only the exact value "0" opens the doing screen. Any other value, null
						// included, opens the report: for example, "1" opens
						// SpokenHomeworkReportActivity with homeworkAnswerID.
						if("0".equals(isUploadAnswer)){
							intent = new Intent(QRCodeResultActivity.this, DoSpokenHomeworkActivity.class);
							intent.putExtra("relId", qrCodeResult.getObjectId());
						}else {
							intent = new Intent(QRCodeResultActivity.this, SpokenHomeworkReportActivity.class);
							intent.putExtra("homeworkAnswerID", homeworkAnswerID);
						}
					}else if (homeworkType == HomeworkType.ELECTRON_FINE_READ.getSessionCode()){
						if("0".equals(isUploadAnswer)){
							intent = new Intent(QRCodeResultActivity.this, DoReadingActivity.class);
						}else{
							intent = new Intent(QRCodeResultActivity.this, MineReadingActivity.class);
						}
						// Both reading screens get both the id and the answer id, unlike the other
						// pairs, which pass only one.
						intent.putExtra("relId", qrCodeResult.getObjectId());
						intent.putExtra("homeworkAnswerID", homeworkAnswerID);
					}else {
						if ("0".equals(isUploadAnswer)) {
							intent = new Intent(QRCodeResultActivity.this, DoElectronicHomeworkActivity.class);
							intent.putExtra("relId", qrCodeResult.getObjectId());
						}else {
							intent = new Intent(QRCodeResultActivity.this, ElectronicHomeworkReportActivity.class);
							intent.putExtra("homeworkAnswerID", homeworkAnswerID);
						}
					}
				}
				QRCodeResultActivity.this.startActivityForResult(intent, 1002);
			}

			@Override
			public void onRequestFail(HttpResponse response) {
				super.onRequestFail(response);
				// Response code 100001 gets a fixed message; every other failure shows the
				// server's own message.
				if("100001".equals(response.getResCode())){
					QRCodeResultActivity.this.showToast("这份作业不是你的");
				}else {
					QRCodeResultActivity.this.showToast(response.getResMsg());
				}

			}
		});
	}

	@Override
	public void openVideoPlay(final QrCode qrCodeResult) {
		Intent videoPlay = new Intent(this,NewWeVideoPlayActivity.class);
		videoPlay.putExtra("questionId", qrCodeResult.getObjectId());
		startActivity(videoPlay);
		// Closes this screen after the video screen is launched.
		finish();
	}

	@Override
	public void showAccessUrl(final String url) {
		final Button showUrl = (Button) findViewById(R.id.accessUrl);
		showUrl.setText("访问网址:" + url);
		showUrl.setVisibility(View.VISIBLE);
		showUrl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebView webView = (WebView) QRCodeResultActivity.this.findViewById(R.id.webView);
				webView.setVisibility(View.VISIBLE);
				showUrl.setVisibility(View.GONE);
				WebSettings webSettings = webView.getSettings();
				// JavaScript runs in the page, while file access stays off.
				webSettings.setJavaScriptEnabled(true);
				webSettings.setAllowFileAccess(false);
				webView.setWebViewClient(new UrlLoadingWebClient());
				// Only http and https addresses load; any other scheme leaves the revealed WebView
				// blank.
				if (URLUtil.isNetworkUrl(url)) {
					webView.loadUrl(url);
				}
			}
		});
	}

	@Override
	public void showContent(final String content) {
		setTextById(R.id.tv_content, content);
	}

	@Override
	public void openUserInfo(QrCode qrCodeResult) {
		String userSort = qrCodeResult.getUserSort();
		// A null or empty sort does nothing and keeps the screen open. "0" opens the user info
		// screen and "1" the college student screen; any other non-empty value finishes without
		// opening anything.
		if(null != userSort && !"".equals(userSort)){
			if("0".equals(userSort)){
				Intent userRecentLoginIntent = new Intent(this, UserInfoActivity.class);
				userRecentLoginIntent.putExtra("KEY_USER_ID", qrCodeResult.getObjectId());
				startActivity(userRecentLoginIntent);
			}
			if("1".equals(userSort)){
				Intent collegeStudentInfo = new Intent(this,CollegeStudentInfoActivity.class);
				collegeStudentInfo.putExtra("collegstudentid",qrCodeResult.getObjectId());
				startActivity(collegeStudentInfo);
			}
			finish();
		}
	}

	/**
	 * Returning true for every URL stops the WebView from navigating on its own: network links are
	 * reloaded in the same view, and other schemes are ignored.
	 */
	private class UrlLoadingWebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			if (URLUtil.isNetworkUrl(url)) {
				webView.loadUrl(url);
			}
			return true;
		}
	}
}
