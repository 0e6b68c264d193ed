/*
 * Shows one question loaded by the "QUESTION_ID" intent extra: its title, HTML body, creator,
 * creator avatar and time, and a list of answers. loadDataFromServer posts the id and fills the
 * header views from the reply. It parses "queMoreList" and "resultList" into inner entity lists,
 * and renders answers into ll_listPanel when there are any. The send button posts the trimmed
 * input as an answer or a follow-up, chosen by the isCommenting and isAsking flags. A successful
 * send goes through submitOver, which hides the keyboard, clears the input and reloads the
 * question.
 */
package com.fennorix.psdapp.bus.question;

import com.fennorix.psdapp.cbusiness.myinfo.more.question.QuestionDetailActivity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.widget.UserHeadImage;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.entity.Entity;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuestionDetailFinalActivity_bak extends BanhaiActivity {
	private static final String TAG = "QuestionDetailActivity";
	private TextView tv_questionName = null;
	private TextView tv_questionDetail = null;
	private TextView tv_creatorName = null;
	private TextView tv_creatorTime = null;
	private LinearLayout ll_listPanel;
	private TextView tv_noAnswerWarn = null;
	private UserHeadImage iv_userface = null;
	private EditText et_editComment;
	private Button btn_send;
	private List<QueMoreInfo> queMoreList;
	private List<AnswerInfo> answerList;

	/**
	 * Picks the send target: isCommenting is checked first, so when it is true the input is always
	 * posted as an answer.
	 */
	private boolean isCommenting = true;
	private boolean isAsking = false;
	private String mQuestionID;
	private LoaderImage loaderImage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questiondetail_bak);
		// Used both for the first load and for each later post and reload; when the extra is
		// absent it is null and is sent as is.
		mQuestionID = this.getIntent().getStringExtra("QUESTION_ID");
		initView();
		
		loaderImage = new LoaderImage(getApplicationContext());
		loadDataFromServer(this.mQuestionID);
		btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String currStr = et_editComment.getText().toString().trim();
				// The input is trimmed first, so whitespace-only text counts as empty and gets the
				// prompt.
				if (currStr.equals("")) {
					Util.toastMessage(QuestionDetailFinalActivity_bak.this,"请输入内容");
				} else {
					if (isCommenting) {
						doSendComment(currStr);
					} else if (isAsking) {
						doSendAsk(currStr);
					}
				}
			}
		});
	}

	private void initView() {
		this.tv_questionName = (TextView) findViewById(R.id.tv_aqname);
		this.tv_questionDetail = (TextView) findViewById(R.id.tv_aqdetail);
		this.tv_creatorName = (TextView) findViewById(R.id.tv_creatorName);
		this.tv_creatorTime = (TextView) findViewById(R.id.tv_createTime);
		this.ll_listPanel = (LinearLayout) findViewById(R.id.ll_list_panel);
		this.tv_noAnswerWarn = (TextView) findViewById(R.id.tv_noanswer_warn);
		this.et_editComment = (EditText) findViewById(R.id.et_editcomment);
		this.btn_send = (Button) findViewById(R.id.btn_send);
		iv_userface = (UserHeadImage) findViewById(R.id.iv_userface);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		ABAppUtil.hideSoftInput(this);
		return super.onTouchEvent(event);
	}

	private void doSendComment(String comment) {
		RequestParams params = ResBox.createRequest();
		params.put("userID", Token.getUserId());
		params.put("aqID", mQuestionID);
		params.put("resultDetail", comment);
		params.put("token", Token.getTokenJson());
		BusinessClient.post(ResBox.answerQuestion(), params,
				new FastHttpResponseHandler(this) {
					@Override
					public void onResponse(Response response) {
						Util.toastMessage(QuestionDetailFinalActivity_bak.this,response.getResMsg());
						if (response.isSucceed()) {
							// Reloads only on success; the server message is shown as a toast
							// either way.
							submitOver();
						}
					}
				});
	}

	private void doSendAsk(String ask) {
		RequestParams params = ResBox.createRequest();
		params.put("userID", Token.getUserId());
		params.put("aqID", mQuestionID);
		params.put("content", ask);
		params.put("token", Token.getTokenJson());
		BusinessClient.post(ResBox.askMoreQuestion(), params,
				new FastHttpResponseHandler(this) {
					@Override
					public void onResponse(Response response) {
						Util.toastMessage(QuestionDetailFinalActivity_bak.this,response.getResMsg());
						if (response.isSucceed()) {
							submitOver();
						}
					}
				});
	}

	private void submitOver() {
		// peekDecorView can return null before the window exists; the keyboard is hidden only when
		// there is a view to take a window token from.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		this.et_editComment.setText("");
		loadDataFromServer(mQuestionID);
	}

	private void loadDataFromServer(String aqID) {
		RequestParams params = ResBox.createRequest();
		params.put("aqID", aqID);
		params.put("token", Token.getTokenJson());
		BusinessClient.post(ResBox.searchQuestionByID(), params,
				new FastHttpResponseHandler(this) {
					@SuppressWarnings("unchecked")
					@Override
					public void onResponse(Response response) {
						if (response.isSucceed()) {
							Map<String, Object> useResult = response.getData();
							// The body is treated as HTML and rendered with Html.fromHtml below.
							String content = Util.toString(useResult.get("aqDetail"));
							
							loaderImage.load(iv_userface, ResBox.resourceUserHead(Util.toString(useResult.get("creatorID"))));
							
							// String concatenation turns a missing field into the text "null".
							tv_questionName.setText("" + useResult.get("aqName"));
							tv_questionDetail.setText(Html.fromHtml(content));
							tv_creatorName.setText("" + useResult.get("creatorName"));
							// createTime must arrive as epoch milliseconds; a missing or
							// non-numeric value makes parseLong throw NumberFormatException.
							tv_creatorTime
									.setText(dateToMillionTime(Long.parseLong(""+ useResult.get("createTime"))));
							// Follow-ups are parsed into queMoreList, but this handler does not
							// render them.
							List<Map<String, Object>> queList = (List<Map<String, Object>>) useResult.get("queMoreList");
							if (queList != null && queList.size() > 0) {
								queMoreList = new ArrayList<QueMoreInfo>();
								for (Map<String, Object> currMap : queList) {
									QueMoreInfo currInfo = new QueMoreInfo();
									currInfo.qMoreID = "" + currMap.get("qMoreID");
									currInfo.qMoreDetail = ""+ currMap.get("qMoreDetail");
									currInfo.createTime = Long.parseLong(""+ currMap.get("createTime"));
									queMoreList.add(currInfo);
								}
							}
							List<Map<String, Object>> resultList = (List<Map<String, Object>>) useResult
									.get("resultList");
							// Answers are rendered only when the list is non-empty, so for a
							// question without answers the no-answer warning stays visible and old
							// rows are not cleared.
							if (resultList != null && resultList.size() > 0) {
								answerList = new ArrayList<AnswerInfo>();
								for (Map<String, Object> currMap : resultList) {
									AnswerInfo currInfo = new AnswerInfo();
									currInfo.resultID = "" + currMap.get("resultID");
									currInfo.creatorID = "" + currMap.get("creatorID");
									currInfo.creatorName = "" + currMap.get("creatorName");
									currInfo.resultDetail = "" + currMap.get("resultDetail"); 
									currInfo.createTime = Long.parseLong("" + currMap.get("createTime"));
									currInfo.isUse = "" + currMap.get("isUse");
									answerList.add(currInfo);
								}
								refreshAnswerListUI(answerList);
							}
						}else{
							Util.toastMessage(QuestionDetailFinalActivity_bak.this,response.getResMsg());
						}

					}
				});
	}

	public void refreshQueListUI(List<QueMoreInfo> list) {
		tv_noAnswerWarn.setVisibility(View.GONE);
		// Clears the shared panel before inflating, so this and refreshAnswerListUI replace each
		// other's rows.
		ll_listPanel.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (QueMoreInfo info : list) {
			View rootView = inflater.inflate(R.layout.item_quemore, null);
			((TextView) rootView.findViewById(R.id.tv_qMoreDetail)).setText(info.qMoreDetail);
			((TextView) rootView.findViewById(R.id.tv_createTime)).setText(dateToMillionTime(info.createTime));
			ll_listPanel.addView(rootView);
		}
	}

	/**
	 * Hides the no-answer warning, then rebuilds the panel with one row per answer: name,
	 * formatted time, text and avatar from the creator id.
	 */
	public void refreshAnswerListUI(List<AnswerInfo> list) {
		tv_noAnswerWarn.setVisibility(View.GONE);
		ll_listPanel.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (AnswerInfo info : list) {
			View rootView = inflater.inflate(R.layout.item_answer, null);
			((TextView) rootView.findViewById(R.id.tv_creatorName)).setText(info.creatorName);
			((TextView) rootView.findViewById(R.id.tv_createTime)).setText(dateToMillionTime(info.createTime));
			((TextView) rootView.findViewById(R.id.tv_resultDetail)).setText(info.resultDetail);
			UserHeadImage userHeadImage = (UserHeadImage) rootView.findViewById(R.id.iv_userface);
			loaderImage.load(userHeadImage, ResBox.resourceUserHead(Util.toString(info.creatorID)));
			ll_listPanel.addView(rootView);
		}
	}

	/**
	 * Formats epoch milliseconds in the device time zone; "kk" is Android's 1–24 hour field.
	 */
	public String dateToMillionTime(long millionTime) {
		String datetime = DateFormat.format("yyyy-MM-dd kk:mm:ss", millionTime).toString();
		return datetime;
	}

	/**
	 * Holds one follow-up parsed from a queMoreList entry.
	 */
	public class QueMoreInfo extends Entity {
		public String qMoreID;
		public String qMoreDetail;
		public long createTime;
	}

	/**
	 * Holds one answer parsed from a resultList entry; isUse is kept as the server's raw text.
	 */
	public class AnswerInfo extends Entity {

		public String resultID;
		public String creatorID;
		public String creatorName;
		public String resultDetail;
		public long createTime;
		public String isUse;
	}
}
