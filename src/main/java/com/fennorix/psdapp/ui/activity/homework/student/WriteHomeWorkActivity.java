/*
 * Runs the student screen for answering one homework, identified by the "relId" intent extra. The
 * question is shown as HTML in a WebView, and answers are entered in an AnswerCardView panel with
 * an optional options strip below it. Every navigation or exit first calls
 * answerCardView.commitAnswer() and records the pending action in operationType. The Handler given
 * to the answer card then carries out that action when it receives a message with what 0. The
 * presenter is only created in onReady, after both answer-area web views report ready, so
 * presenter calls depend on that ordering.
 */
package com.fennorix.psdapp.ui.activity.homework.student;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.util.ScreenUtils;
import com.fennorix.android.util.DensityUtils;
import com.fennorix.android.util.StringUtils;
import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.data.api.HomeWorkApi;
import com.fennorix.psdapp.bean.homework.student.HomeWork;
import com.fennorix.psdapp.bean.homework.student.Question;
import com.fennorix.psdapp.contract.homework.student.HomeWorkView;
import com.fennorix.psdapp.common.util.HtmlUtils;
import com.fennorix.psdapp.common.util.ImageUploader;
import com.fennorix.psdapp.common.constant.EventMessage;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.presenter.homework.HomeWorkPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.common.dialog.ConfirmDailog;
import com.fennorix.psdapp.ui.view.homework.student.AnswerCardView;
import com.fennorix.psdapp.ui.view.homework.student.ScantronView;

import java.util.List;

public class WriteHomeWorkActivity extends BaseActivity implements View.OnClickListener,
		HomeWorkView, ImageUploader.ImageUploadListener, AnswerCardView.ParamsHeightListener,
		AnswerCardView.WebViewLoadListener, AnswerCardView.FractionVisibleListener, AnswerCardView.AnswerCardListener,
		ScantronView.BtnSubmitClickListener, ScantronView.ScantronItemClickListener {

	/**
	 * Title label, seeded with topicName in initAnswerViews and updated by setTopicName.
	 */
	private TextView tvTopicName;
	private TextView tvTotalTopic;
	private TextView tvCurrentTopic;
	private Button btnOpenAnswer;
	private Button btnCloseAnswer;
	private RelativeLayout optLayout;
	private WebView answerContentWebView;
	private WebView optWebView;
	private View answerCardLayout;
	private View answerCardBgLayout;
	private AnswerCardView answerCardView;
	private Button btnBackQuestion;// 上一题
	private Button btnNextQuestion;// 下一题

	/**
	 * Captured from the scantron's submit click in onbtnClick. It stays null until then, so the
	 * submit-result paths check it or run after it is set.
	 */
	private Button submitButton; //交卷button
	private ScantronView scantronView;
	private TextView tvAnswerCard;
	private String relId;
	private String topicName = "";
	private int dimen50px;
	private int screenHeight;
	/**
	 * Null until the presenter delivers a question. Every height change to the question WebView is
	 * skipped while it is null.
	 */
	private Question currentQuestion;
	private HomeWorkPresenter presenter;
	/**
	 * Last answer-card height given to setPanelHeights. The question area is sized as screenHeight
	 * - 4*dimen50px - cardHeight.
	 */
	private int cardHeight;
	private ImageUploader imageUploader;
	/**
	 * Pending action for the handler: 1 previous question, 2 next question, 3 open the scantron, 4
	 * and 5 close the screen (toolbar back and hardware back).
	 */
	private int operationType;
	private Handler handler;

	/**
	 * The presenter is not created here. initPresenter runs later from onReady, once the answer
	 * card reports that both of its web views have loaded.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_home_work);
		dimen50px = (int) getResources().getDimension(R.dimen.DIMEN_50PX);
		screenHeight = ScreenUtils.getScreenHeight(this);
		relId = getIntent().getStringExtra("relId");
		initAnswerViews();
		initOptLayout();
	}

	/**
	 * Binds the question header, the question WebView and the answer card, and registers this
	 * activity as the card's listener for size, load, fraction and answer events.
	 */
	private void initAnswerViews() {
		tvTopicName = (TextView) findViewById(R.id.tv_topic_name);
		tvTopicName.setText(topicName);
		tvTotalTopic = (TextView) findViewById(R.id.tv_total_topic);
		tvCurrentTopic = (TextView) findViewById(R.id.tv_current_topic);
		btnOpenAnswer = (Button) findViewById(R.id.btn_open_answer);
		btnCloseAnswer = (Button) findViewById(R.id.btn_close_answer);
		btnOpenAnswer.setOnClickListener(this);
		btnCloseAnswer.setOnClickListener(this);
		answerCardLayout = findViewById(R.id.rel_answer_card);
		answerCardBgLayout = findViewById(R.id.rel_answer_card_bg);
		answerContentWebView = (WebView) findViewById(R.id.wv_answer_content);
		answerContentWebView.requestFocus();
		answerContentWebView.getSettings().setJavaScriptEnabled(true);
		answerCardView = (AnswerCardView) findViewById(R.id.acv_answer_card);
		answerCardView.setParamsHeightListener(this);
		answerCardView.setWebViewLoadListener(this);
		answerCardView.setFractionVisibleListener(this);
		answerCardView.setListener(this);
		// Runs the action recorded in operationType once the answer card has handled commitAnswer.
		// Cases 1 to 3 use presenter, which exists only after onReady.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 0 :
						switch (operationType) {
							case 1 :
								presenter.switchQuestion(false);// 上一题
								break;
							case 2 :
								presenter.switchQuestion(true);// 下一题
								break;
							case 3 :
								scantronView.setVisibility(View.VISIBLE);
								presenter.loadScantronItems();
								scantronView.setNotifyChanged(10000);
								break;
							case 4 :
								finish();
								break;
							case 5 :
								finish();
								break;
						}
						break;
				}
			}
		};
		// The card gets this handler so the action waits until the answer commit has been handled.
		answerCardView.setHandler(handler);
		btnBackQuestion = (Button) findViewById(R.id.btn_back_question);
		btnNextQuestion = (Button) findViewById(R.id.btn_next_question);
		// The back button starts hidden for the first question. setBackVisible and showNavButtons
		// reveal it later.
		btnBackQuestion.setVisibility(View.GONE);
		btnBackQuestion.setOnClickListener(this);
		btnNextQuestion.setOnClickListener(this);
		initScantron();
	}

	/**
	 * Called only from onReady. It creates the uploader and presenter and starts loading the
	 * homework for relId.
	 */
	private void initPresenter() {
		imageUploader = new ImageUploader(this);
		presenter = new HomeWorkPresenter(this);
		presenter.loadHomeWork(relId);
	}

	private void initScantron() {
		scantronView = (ScantronView) findViewById(R.id.sv_scantron);
		scantronView.setBtnSubmitClickListener(this);
		scantronView.setOnScantronItemClickListener(this);
		tvAnswerCard = (TextView) findViewById(R.id.tv_answer_card);
		tvAnswerCard.setOnClickListener(this);
		scantronView.setTvCardName(topicName);
	}

	/**
	 * Builds the options strip in code, in drawing order: a 30px shade, a 2dp top line at
	 * topMargin 30, the options WebView inset by 30px + 2dp on top and 2dp at the bottom, and a
	 * 2dp bottom line. Its height is half the screen minus DIMEN_120PX minus 10dp.
	 */
	private void initOptLayout() {
		optLayout = (RelativeLayout) findViewById(R.id.rel_opt);
		View viewTop = new View(this);
		viewTop.setBackgroundColor(Color.parseColor("#0099ff"));
		View viewBottom = new View(this);
		viewBottom.setBackgroundColor(Color.parseColor("#0099ff"));
		View shadeView = new View(this);
		shadeView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 30));
		shadeView.setBackgroundResource(R.drawable.icon_homework_opt_shade);
		RelativeLayout.LayoutParams TopLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 2f));
		TopLp.topMargin = 30;
		viewTop.setLayoutParams(TopLp);
		RelativeLayout.LayoutParams BottomLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 2f));
		BottomLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		viewBottom.setLayoutParams(BottomLp);
		optWebView = new WebView(this);
		RelativeLayout.LayoutParams webLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		webLp.setMargins(0, DensityUtils.dp2px(this, 2f) + 30, 0, DensityUtils.dp2px(this, 2f));
		optWebView.setLayoutParams(webLp);
		RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				screenHeight/2 - (int) getResources().getDimension(R.dimen.DIMEN_120PX) - DensityUtils.dp2px(
						this, 10));
		optLayout.setLayoutParams(llp);
		optLayout.addView(shadeView);
		optLayout.addView(viewTop);
		optLayout.addView(optWebView);
		optLayout.addView(viewBottom);
		optLayout.setVisibility(View.INVISIBLE);
		// The card receives this WebView so it can load the options content into it.
		answerCardView.setmSelWebViewl(optWebView);
	}

	/**
	 * Places the strip from the card's reported top. With top 100 and dimen50px 50, the values are
	 * 170 and 220, and the bottom margin is 220 - 100 = 120, which always reduces to top + 20.
	 */
	@Override
	public void layoutOptBar(int top) {
		int oneDp50px = 20 + top + dimen50px;
		int threeDp50px=oneDp50px + dimen50px;

		setPanelHeights(oneDp50px,threeDp50px);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) optLayout.getLayoutParams();
		lp.bottomMargin = threeDp50px - dimen50px*2;
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		optLayout.setLayoutParams(lp);
	}

	/**
	 * For pos 0 the card takes screenHeight - 4*dimen50px, otherwise half the screen. With
	 * screenHeight 1920 and dimen50px 50, that is 1720 or 960.
	 */
	@Override
	public void resizeAnswerCard(int pos) {
		int hight=(pos == 0 ? (screenHeight - dimen50px * 4) : screenHeight/2);
		setPanelHeights(ViewGroup.LayoutParams.MATCH_PARENT, hight);
	}

	/**
	 * Sizes the background to current + dimen50px and the card to current + 2*dimen50px, so the
	 * card is one dimen50px taller.
	 */
	@Override
	public void resizeAnswerArea(int current) {
		setPanelHeights(current + dimen50px, current +dimen50px*2);
	}

	/**
	 * Stores cardHeight, then shrinks the question view to whatever the card leaves free. With
	 * 1920, 50 and 960 that is 760. Layout params are created when a view has none yet.
	 */
	private void setPanelHeights(int acvHeight, int cardHeight) {
		this.cardHeight = cardHeight;
		if(currentQuestion != null) {
			setAnswerContentHeight(screenHeight - dimen50px * 4 - this.cardHeight);
		}
		RelativeLayout.LayoutParams bgLayLp = (RelativeLayout.LayoutParams) answerCardBgLayout.getLayoutParams();
		if(bgLayLp == null) {
			bgLayLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, acvHeight);
		} else {
			bgLayLp.height = acvHeight;
		}
		answerCardBgLayout.setLayoutParams(bgLayLp);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) answerCardLayout.getLayoutParams();
		if(layoutParams == null) {
			layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, cardHeight);
		} else {
			layoutParams.height = cardHeight;
		}
		answerCardLayout.setLayoutParams(layoutParams);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		scantronView.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_next_question :
				operationType = 2;
				answerCardView.commitAnswer();
				break;
			case R.id.btn_back_question :
				operationType = 1;
				answerCardView.commitAnswer();
				break;
			case R.id.tv_answer_card :
				operationType = 3;
				answerCardView.commitAnswer();
				break;

			case R.id.btn_open_answer :
				showAnswerCard();
				break;
			case R.id.btn_close_answer :
				hideAnswerCard();
				break;
		}
	}

	/**
	 * Collapsing the card gives the question view the full height. Expanding it restores the
	 * height left over by cardHeight.
	 */
	public void hideAnswerCard() {
		btnOpenAnswer.setVisibility(View.VISIBLE);
		answerCardLayout.setVisibility(View.INVISIBLE);
		if(currentQuestion != null) {
			setAnswerContentHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}

	public void showAnswerCard() {
		answerCardLayout.setVisibility(View.VISIBLE);
		btnOpenAnswer.setVisibility(View.INVISIBLE);
		if(currentQuestion != null) {
			setAnswerContentHeight(screenHeight - dimen50px * 4 - this.cardHeight);
		}
	}

	@Override
	public void showHtmlMessage(String html, int operation) {
		answerCardView.setVisibility(View.INVISIBLE);
		String content = "<h3>" + html + "</h3>";
		answerContentWebView.loadData(content, "text/html;charset=UTF-8", null);
		if(operation == 2) {
			answerCardView.setQuestion(null);
		}
	}

	@Override
	public void showQuestion(Question currentQuestion) {
		if(currentQuestion == null) {
			this.currentQuestion = currentQuestion;
			return;
		}
		tvAnswerCard.setVisibility(View.VISIBLE);
		answerCardView.setVisibility(View.VISIBLE);
		optLayout.setVisibility(View.INVISIBLE);
		String url;
		// A question whose main question id is not "0" gets its non-empty big-question text
		// prepended in a paragraph ahead of its own formatted content.
		if(!"0".equals(currentQuestion.getMainQusId())) {
			if(!StringUtils.isEmpty(currentQuestion.getBigQuestionContent())) {
				url = "<p>" + currentQuestion.getBigQuestionContent() + "</p>" + HtmlUtils.formatContent(currentQuestion.getContent());
			} else {
				url = HtmlUtils.formatContent(currentQuestion.getContent());
			}
		} else {
			url = HtmlUtils.formatContent(currentQuestion.getContent());
		}
		// A base URL is given, so relative references in the question HTML resolve against it.
		answerContentWebView.loadDataWithBaseURL("http://www.homework.example/", url, "text/html", "UTF-8",
				null);
		answerCardLayout.setVisibility(View.VISIBLE);
		btnOpenAnswer.setVisibility(View.INVISIBLE);
		// Set before the height call and before the card update, so the null guards elsewhere now
		// pass.
		this.currentQuestion = currentQuestion;
		setAnswerContentHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		answerCardView.setQuestion(currentQuestion);
	}

	private void setAnswerContentHeight(int mode) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) answerContentWebView.getLayoutParams();
		layoutParams.height = mode;
		answerContentWebView.setLayoutParams(layoutParams);
	}

	@Override
	public void onSubmitResult(int errorCode, String errorMsg, String homeworkAnswerID) {
		showToast(errorMsg);
		dismissLoadingDialog();
		switch (errorCode) {
			case 0 :
				if(submitButton != null) {
					submitButton.setText("交卷并查看结果");
					submitButton.setEnabled(true);
				}
				break;
			case 1 :
				EventMessage eventMessage = new EventMessage(12019);
				EventBus.getDefault().post(eventMessage);
				HomeWorkApi.clearHomeWork(relId, Token.getMainUserId());
				HomeWork home = new HomeWork();
				home.setQuestionBeanList(presenter.getQuestionList());
				home.setDataImgs(scantronView.getImgList());
				home.setHomeWorkNmae(topicName);
				Intent intent = new Intent(this, LookAtHomeWorkActivity.class);
				intent.putExtra("homework", home);
				Intent homeworkkIntent = new Intent();
				homeworkkIntent.putExtra("haID", homeworkAnswerID);
				// -1 is Activity.RESULT_OK. The caller receives the new answer id under "haID".
				setResult(-1, homeworkkIntent);
				startActivity(intent);
				finish();
				break;
		}
	}

	@Override
	public void setTotalTopics(int totalTopics) {
		tvTotalTopic.setText("/" + totalTopics);
	}

	@Override
	public void setCurrentTopic(int currentTopic) {
		tvCurrentTopic.setText("" + currentTopic);
	}

	@Override
	public void setScantronItems(List<Question> list) {
		scantronView.setItemData(list);
	}

	@Override
	public void setTopicName(String topicName) {
		this.topicName = topicName;
		tvTopicName.setText(this.topicName);
		scantronView.setTvCardName(this.topicName);
	}

	@Override
	public void showScantron() {
		scantronView.setVisibility(View.VISIBLE);
		presenter.loadScantronItems();
		scantronView.setNotifyChanged(10000);
	}

	@Override
	public void setBackVisible(int isFirst) {
		switch (isFirst) {
		case 0:
			btnBackQuestion.setVisibility(View.GONE);
			break;
		case 1:
			btnBackQuestion.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemChanged(int newIndex) {

	}

	@Override
	public void onbtnClick(View view) {
		submitButton = (Button) view;
		ConfirmDailog.newInstance("提示", "请确认本次作业中的所有题目均已添加答案", "确认提交", "返回修改", new ConfirmDailog.ConfirmDialogListener() {
			@Override
			public void onConfirm() {
				submitHomework();
			}
			@Override
			public void onCancel() {
			}
		}).show(getFragmentManager(), "123");
	}


	/**
	 * 提交作业
	 */
	private void submitHomework() {
		// When there are images, submission continues in onImagesUploaded with the uploaded ids.
		// Otherwise the homework is submitted right away with an empty id string.
		if(scantronView.getImgList().size() > 0) {
			//先上传图片
			imageUploader.setImageList(scantronView.getImgList());
			imageUploader.startUpload();
		} else {
			//无图片时直接提交作业
			showLoadingDialog("正在上传作业...");
			presenter.submitHomeWork(relId, "");
		}
		submitButton.setText("正在提交作业");
		submitButton.setEnabled(false);
	}

	@Override
	public void onScantronItemClick(View view, int position) {
		showHtmlMessage("正在加载题目...", 0);
		answerCardView.setVisibility(View.INVISIBLE);
		presenter.loadQuestion(position);
		setCurrentTopic(position);
		scantronView.hide();
	}

	@Override
	public void onImageUploadProgress(int progress) {
		updateLoadingDialog("正在上传第" + progress + "张图片...");
	}

	@Override
	public void onImagesUploaded(String imgIds) {
		dismissLoadingDialog();
		showLoadingDialog("正在上传作业...");
		presenter.submitHomeWork(relId, imgIds);
	}

	@Override
	public void onHomeworkUploadFailed(String errorMsg) {
		dismissLoadingDialog();
		showToast(errorMsg);
		showToast("作业上传失败");
		submitButton.setText("交卷并查看结果");
		submitButton.setEnabled(true);
	}

	@Override
	public void showAnswerAreaLoading() {
		showLoadingDialog("正在加载答题区域请等待...");
	}

	@Override
	public void onReady(boolean opt, boolean ans) {
		if(opt && ans) {
			dismissLoadingDialog();
			initPresenter();
		}
	}

	@Override
	protected void onDestroy() {
		// presenter is null if the answer area never became ready.
		super.onDestroy();
		if(this.presenter != null) {
			this.presenter.release(relId);
		}
	}

	@Override
	public void hideNavButtons() {
		btnBackQuestion.setVisibility(View.GONE);
		btnNextQuestion.setVisibility(View.GONE);
	}

	@Override
	public void showNavButtons() {
		btnBackQuestion.setVisibility(View.VISIBLE);
		btnNextQuestion.setVisibility(View.VISIBLE);
	}

	@Override
	public void back(View view) {
		operationType = 4;
		answerCardView.commitAnswer();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is consumed and turned into a commit followed by finish.
		// Repeated events go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			operationType = 5;
			answerCardView.commitAnswer();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void hideOptLayout() {
		optLayout.setVisibility(View.INVISIBLE);
		if (currentQuestion != null)
			setAnswerContentHeight(screenHeight - dimen50px * 4 - this.cardHeight);
	}

	@Override
	public void showOptLayout() {
		// With the strip shown, the question view ends near the strip's current top:
		// optLayout.getTop() - 4*dimen50px + 30.
		optLayout.setVisibility(View.VISIBLE);
		if (currentQuestion != null)
			setAnswerContentHeight(optLayout.getTop() - dimen50px * 4 + 30);
	}
}
