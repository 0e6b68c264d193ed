/*
 * Shows a fill-in-the-blank question in a WebView, using an HTML page from the assets and a custom
 * on-screen keyboard. When the page finishes loading, showContent reads the question model from
 * the "topic" argument and sends its content to the page. FillJavaScript calls back currQuestion,
 * needUploadImage, blankClick and saveUserAnswer. Each key entered is echoed into the current
 * blank through javascript:showUserAnswer and recorded in the model. The model's answers then go
 * to the host activity through saveAnswer.
 */
package com.fennorix.psdapp.student.newhomework.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.fennorix.android.util.Log;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.homework.FillJavaScript;
import com.fennorix.psdapp.student.homework.bean.UserAnswer;
import com.fennorix.psdapp.student.homework.viewinterface.FillJavaScriptCallBack;
import com.fennorix.psdapp.student.keyboardwidget.CustomKeyBoardView;
import com.fennorix.psdapp.student.keyboardwidget.interfaces.KeyBoardCallBack;
import com.fennorix.psdapp.student.keyboardwidget.keyboardmanger.KeyBoardType;
import com.fennorix.psdapp.student.newhomework.interfacecallback.OnTopicUserAnswerChangeListener;
import com.fennorix.psdapp.student.newhomework.model.topic.FillInTopicModel;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FillInTopicFragment extends BaseTopicFragment implements
		FillJavaScriptCallBack {

	public static final String TAG = FillInTopicFragment.class.getName();

	private WebView wvTopic;
	/**
	 * Set only in showContent, so it stays null until the page has loaded or onResume has run;
	 * saveUserAnswer checks for that.
	 */
	private FillInTopicModel fillInTopicModel;
	private OnTopicUserAnswerChangeListener listener;
	// 自定义键盘
	private CustomKeyBoardView mCustomKeyBoard;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Below API 23 the listener comes from this overload, and from API 23 on the Context
		// overload sets it. Either cast throws ClassCastException if the host does not implement
		// OnTopicUserAnswerChangeListener.
		if(Build.VERSION.SDK_INT < 23)
			listener = (OnTopicUserAnswerChangeListener) activity;
	}

	@TargetApi(23)
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		listener = (OnTopicUserAnswerChangeListener) context;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fillin_topic, null);
		wvTopic = (WebView) view.findViewById(R.id.wv_topic);

		// The keyboard must be found before the page is set up, because showContent (run from
		// onPageFinished) hides it and restyles it.
		initCustomKeyBoard(view);

		setWvTopic();

		return view;
	}

	private void initCustomKeyBoard(View view) {
		mCustomKeyBoard = (CustomKeyBoardView) view
				.findViewById(R.id.custom_key_board);

		// Both callbacks do the same three things: echo the text into the current blank, store it
		// at the model's current index, and report all answers.
		mCustomKeyBoard.setCallBack(new KeyBoardCallBack() {

			@Override
			public void getCommonText(String text) {
				// Backslashes are escaped first and then single quotes, so the text fits inside
				// the single-quoted JavaScript string literal. For example a'b\c becomes a\'b\\c.
				// Doing the quotes first would double the backslash added before each quote.
				String newText = text.replace("\\", "\\\\").replace("'", "\\'");
				wvTopic.loadUrl("javascript:showUserAnswer("
						+ fillInTopicModel.getCurrIndex() + "," + "'" + newText
						+ "'" + ")");
				fillInTopicModel.recordAnswer(text);

				saveAnswer();
			}

			@Override
			public void getFractionLatText(String text) {

				// Here the answer is recorded before the page is updated; the text is escaped in
				// the same way as in getCommonText.
				fillInTopicModel.recordAnswer(text);
				String newText = text.replace("\\", "\\\\").replace("'", "\\'");
				wvTopic.loadUrl("javascript:showUserAnswer("
						+ fillInTopicModel.getCurrIndex() + "," + "'" + newText
						+ "'" + ")");

				saveAnswer();
			}
		});
	}

	/**
	 * Sends an empty string while every blank is unanswered. Once any blank has a non-null,
	 * non-empty ret, it sends the whole list as JSON. For example [ret "", ret "5"] sends both
	 * entries, empty one included.
	 */
	private void saveAnswer() {
		if (listener != null) {
			String answer = "";
			Gson gson = new Gson();
			for (UserAnswer a : fillInTopicModel.getUserAnswers()) {
				// A blank with no answer adds nothing; the loop keeps looking for a filled one.
				if (a.getRet() == null || "".equals(a.getRet())) {

				} else {
					answer = gson.toJson(fillInTopicModel.getUserAnswers());
					break;
				}
			}
			listener.onAnswerChanged(fillInTopicModel.getQuestionId(), answer);
		}
	}

	@SuppressLint({ "JavascriptInterface", "AddJavascriptInterface",
			"SetJavaScriptEnabled" })
	public void setWvTopic() {
		if (wvTopic != null) {

			WebSettings webSettings = wvTopic.getSettings();

			wvTopic.setLayerType(View.LAYER_TYPE_HARDWARE, null); // 开启硬件加速
			if (Build.VERSION.SDK_INT >= 19) {}

			// FillJavaScript gets this fragment as its callback, so calls from the page under the
			// name BHWEB come back to the FillJavaScriptCallBack methods here.
			wvTopic.addJavascriptInterface(new FillJavaScript(this), "BHWEB");
			webSettings.setJavaScriptEnabled(true);
			wvTopic.loadUrl("file:///android_asset/fillin/fill.html");
			// The page's JavaScript functions only exist after the asset has loaded, so the
			// content is first pushed from onPageFinished.
			wvTopic.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					showContent();
				}

			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (wvTopic != null) {
			wvTopic.onResume();
		}
		// showContent also runs on every resume, so the content, hidden keyboard and analysis are
		// sent to the page again.
		showContent();
	}

	private void showContent() {
		// Re-reads the model from the arguments each time, replacing the field.
		fillInTopicModel = (FillInTopicModel) getArguments().getSerializable(
				"topic");
		mCustomKeyBoard.setVisibility(View.GONE);
		// Index -1 selects the common keyboard with no secondary keyboard.
		setKeyboardStyle(-1);
		// createTopicContent's result is placed directly as the argument of the page's showContent
		// call.
		wvTopic.loadUrl("javascript:showContent("
				+ fillInTopicModel.createTopicContent(getActivity()
						.getApplicationContext()) + ")");
		
		//显示答案和解析
		if (fillInTopicModel.isReport()) {
			// Only in report mode is the analysis serialised to JSON and sent to the page.
			Gson gson = new Gson();
			wvTopic.loadUrl("javascript:showAnalysis("
					+ gson.toJson(fillInTopicModel.createTopicAnalysis()) + ")");
		}
		
	}

	/**
	 * Picks a main keyboard and an optional secondary keyboard from the stored answer for the
	 * blank at index. The subject id must parse as an integer, or Integer.valueOf throws
	 * NumberFormatException.
	 */
	public void setKeyboardStyle(int index) {
		int subjectId = Integer.valueOf(fillInTopicModel.getSubjectId());
		KeyBoardType keyBoardType1 = KeyBoardType.COMMON_KEY_BOARD; // 主键盘
		KeyBoardType keyBoardType2; // 副键盘
		if (-1 != index) {
			String answer =fillInTopicModel.getLeftAnswerByIndex(index);
			// With a non-empty answer, subject 10010 gets the Chinese keyboard, 10012 the English
			// keyboard, and any other subject the common one.
			if(!Util.isEmpty(answer)) {
				//不为空
				switch (subjectId) {
					case 10010:
						keyBoardType1 = KeyBoardType.CHINESE_KEY_BOARD;
						break;
					case 10011:
						keyBoardType1 = KeyBoardType.COMMON_KEY_BOARD;
						break;
					case 10012:
						keyBoardType1 = KeyBoardType.ENGLISH_KEY_BOARD;
						break;
					default:
						keyBoardType1 = KeyBoardType.COMMON_KEY_BOARD;
						break;
				}
			}
			
			
			Log.d("运算符", "下标: "+ index + " |  答案: "+ answer);
				// matches() tests the whole answer. So ">" gives SINGLE_OPERATOR_01 and "÷" gives
				// SINGLE_OPERATOR_02, while "1>2" matches neither. "12" and "3.5" give
				// SINGLE_NUMBER, and each of these cases replaces the main keyboard with
				// SINGLE_KEY_BOARD.
				if (isMatcherStr(answer, "[><=]")) {
					// >
					keyBoardType1 = KeyBoardType.SINGLE_KEY_BOARD;
					keyBoardType2 = KeyBoardType.SINGLE_OPERATOR_01;
				}else if (isMatcherStr(answer, "[\\+\\-\\×\\÷]")) {
					// +， -， ×， ÷
					keyBoardType1 = KeyBoardType.SINGLE_KEY_BOARD;
					keyBoardType2 = KeyBoardType.SINGLE_OPERATOR_02;
				} else if (isMatcherStr(answer, "^([0-9]{1,}[.][0-9]*)$") || isMatcherStr(answer, "^[0-9]*$") || isMatcherStr(answer, "^-[1-9]d*$")){
					//数字
					keyBoardType1 = KeyBoardType.SINGLE_KEY_BOARD;
					keyBoardType2 = KeyBoardType.SINGLE_NUMBER;
				} else {
					// No pattern matched, so the main keyboard stays the one chosen from the
					// subject and there is no secondary one.
					keyBoardType2 = null;
				}
				
		} else {
			keyBoardType2 = null;
		}
		mCustomKeyBoard.showKeyBoard(keyBoardType1, keyBoardType2);
	}
	
	/**
	 * 判断是否符合格式
	 * */
	public boolean isMatcherStr(String str,String matcheStr) {
		// The pattern is compiled on every call; the result is true only if the entire string
		// matches.
		Pattern pattern = Pattern.compile(matcheStr);
		Matcher matcher = pattern.matcher(str);
		if(matcher.matches()){
			//符合
			return true;
		}else{
			return false;
		}  
		
	}

	@Override
	public void currQuestion(final int index) {
		// Updates the current index, the keyboard style and the view, and runs on the UI thread
		// because it touches views.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				fillInTopicModel.setCurrIndex(index);
				setKeyboardStyle(index);
				List<UserAnswer> userAswers = fillInTopicModel.getUserAnswers();
				if (!Util.isEmpty(userAswers)) {
					// The stored answer is put into the keyboard's input only when the index is
					// inside the answer list. Otherwise the input keeps its previous text.
					if (fillInTopicModel.getCurrIndex() >= 0
							&& fillInTopicModel.getCurrIndex() < userAswers
									.size()) {
						UserAnswer userAnswer = userAswers.get(fillInTopicModel
								.getCurrIndex());
						mCustomKeyBoard.setAnswerInputText(userAnswer.getRet());
					}
				}
				// The slide-in animation plays only when the keyboard is hidden, so switching
				// between blanks leaves a visible keyboard in place.
				if (mCustomKeyBoard.getVisibility() == View.GONE) {
					mCustomKeyBoard.setVisibility(View.VISIBLE);
					mCustomKeyBoard.slideIn(mCustomKeyBoard);
				}

			}
		});
	}

	@Override
	public void needUploadImage(final int index) {
		// Sends the stored image URL for that blank to the page's showImageAnswer, on the UI
		// thread.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				wvTopic.loadUrl("javascript:showImageAnswer(" + index + ",'"
						+ fillInTopicModel.getBoxImageUrlByIndex(index) + "')");
			}
		});

	}

	@Override
	public void blankClick() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Clicking outside a blank hides the keyboard without animation; currQuestion
				// shows it again.
				mCustomKeyBoard.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void saveUserAnswer() {
		// The model is null until showContent has run, and saveAnswer would dereference it.
		if (fillInTopicModel != null)
			saveAnswer();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (wvTopic != null) {
			wvTopic.onPause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (wvTopic != null) {
			wvTopic.destroy();
		}
	}

	@Override
	public void stopMedia() {
		// Pausing the WebView stops media the page is playing.
		if (wvTopic != null)
			wvTopic.onPause();
	}

}
