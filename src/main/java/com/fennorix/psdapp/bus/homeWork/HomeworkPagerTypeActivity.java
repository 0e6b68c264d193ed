/*
 * Shows a homework one question at a time and collects the student's answers before submitting
 * them through HomeworkPagerPresenter. Each loaded question is cached in homeworks by its 1-based
 * page number. The shared datas list backs the answer grid for the page on screen, and onClick
 * copies datas into the current question before changing page so edits survive navigation. The
 * first successful load fixes mHomework, which sets the page count and viewType: 0 while answers
 * can be edited, 1 once answers are uploaded, 2 once they are also checked. Question text appears
 * either as image tiles or as HTML in a WebView whose img tags open a zoom screen through a
 * JavaScript bridge.
 */
package com.fennorix.psdapp.bus.homeWork;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.fennorix.psdapp.common.http.Token;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.PhotoActivity;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.adapter.HoweworkAnswerAdapter;
import com.fennorix.psdapp.student.homework.bean.ExamSelect;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.cbusiness.camera.ZoomImageActivity;
import com.fennorix.psdapp.busFront.ImageDetailsActivity;
import com.fennorix.psdapp.cbusiness.common.view.dialog.ConfirmDailog;
import com.fennorix.psdapp.entity.AnswerUi;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class HomeworkPagerTypeActivity extends BanhaiActivity implements IHoweworkPagerView,View.OnClickListener{
	/** UI */
	public static final String[] UISTR = { "A", "B", "C", "D", "E" , "F","G","H","I","J","K"};
	private ScrollView scrollView;
	private WebView webView;
	private LinearLayout ll_imags;
	private Button next,pre,btn_over_answer;
	private GridView gridView;
	private HoweworkAnswerAdapter adapter;
	private LoaderImage loaderImage;
	/** 数据 */
	private Map<Integer, HomeworkDetailInfo> homeworks = new HashMap<Integer, HomeworkDetailInfo>();
	/**
	 * Set by the first successful load. While it is null, next stays disabled and submission is
	 * refused.
	 */
	private Homework mHomework;
	private String homeworkId;
	/**
	 * 1-based page number of the question on screen.
	 */
	private int mIndex = 1;
	private HomeworkPagerPresenter presenter;
	/**
	 * The adapter holds this same list, so it is changed in place and each change is followed by
	 * notifyDataSetChanged.
	 */
	private List<AnswerUi> datas = new ArrayList<AnswerUi>();
	private LinearLayout.LayoutParams params;
	/**
	 * Screen width in pixels, from which the quarter and fifth column widths below are derived.
	 */
	private int wWidth = 0;
	private int itemWidth4;
	private int itemWidth5;
	private int viewType = 0;
	/**
	 * The photo last tapped in the grid, removed when the detail screen returns result 301.
	 */
	private AnswerUi mAnswerUi;
	public static final int TO_OPENIMAGE = 0x146;
	private HomeworkDetailInfo hw;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_page_type);
		homeworkId = getIntent().getStringExtra("HOMEWORK_ID");
		presenter = new HomeworkPagerPresenter(this);
		loaderImage = new LoaderImage(this);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		initView();
		// Runs before any load, so both buttons start disabled: mIndex is 1 and mHomework is null.
		showBtn();
		presenter.loadHomework(homeworkId, mIndex);
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		wWidth = dm.widthPixels;
		// Height -1 is MATCH_PARENT. showGridView changes params.width later.
		params = new LinearLayout.LayoutParams(wWidth,-1);
		itemWidth4 = wWidth/4;
		itemWidth5 = wWidth/5;
		
		ll_imags = (LinearLayout) findViewById(R.id.ll_imags);
		webView = (WebView) findViewById(R.id.webView);
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
		next = (Button) findViewById(R.id.btn_next_homework);
		next.setOnClickListener(this);
		pre = (Button) findViewById(R.id.btn_previous_homework);
		pre.setOnClickListener(this);
		btn_over_answer = (Button) findViewById(R.id.btn_over_answer);
		// Identity 1 never sees the answer area or the submit button. Other users get the submit
		// button only when the isDone extra is "1"; otherwise the tx_answer view is shown instead.
		if(Token.getUserIdentity() == 1){
			findViewById(R.id.linearLayout7).setVisibility(View.GONE);
			btn_over_answer.setVisibility(View.GONE);
		}else{
			if("1".equals(getIntent().getExtras().getString("isDone"))){
				btn_over_answer.setVisibility(View.VISIBLE);
			} else {
				btn_over_answer.setVisibility(View.GONE);
				findViewById(R.id.tx_answer).setVisibility(View.VISIBLE);
			}
		}
		btn_over_answer.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.grid);
		gridView.setStretchMode(GridView.NO_STRETCH);
		adapter = new HoweworkAnswerAdapter(this, datas);
		adapter.setListener(new HoweworkAnswerAdapter.OnAddPhotoClickListener() {
			@Override
			public void onAddPhoto() {
				//拍照
				Intent intent = new Intent(HomeworkPagerTypeActivity.this, PhotoActivity.class);
				// Request code 1 is the one onActivityResult treats as a new photo.
				startActivityForResult(intent, 1);
			}
			@Override
			public void onClickPhoto(AnswerUi answerUi, int position) {
				mAnswerUi = answerUi;
				String resPath = answerUi.getKey();
				Intent intent = new Intent(HomeworkPagerTypeActivity.this, ImageDetailsActivity.class);
				// Only an editable question (viewType 0) lets the detail screen edit the photo.
				if(viewType == 0)
					intent.putExtra("IS_EDIT", true);
				intent.putExtra("image_path", ResBox.appServiceResource(resPath,false));
				startActivityForResult(intent, TO_OPENIMAGE);
			}
		});
		gridView.setLayoutParams(params);
		gridView.setAdapter(adapter);
		
		/** js通信 */
		webView.addJavascriptInterface(new JavascriptInterface(this),
				"imagelistner");
		// Replaces the client set above. After every page load it runs addImageClickListner, so
		// images in the newly loaded HTML get click handlers.
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				view.getSettings().setJavaScriptEnabled(true);
				super.onPageFinished(view, url);
				addImageClickListner();
			}
		});
	}
	/**
	 * Must run after the page has loaded, which is why onPageFinished calls it. img tags added
	 * later get no handler.
	 */
	private void addImageClickListner() {
		// 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，在还是执行的时候调用本地接口传递url过去
		webView.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objs.length;i++)  " + "{"
				+ "    objs[i].onclick=function()  " + "     { "
				+ "         window.imagelistner.openImage(this.src);  "
				+ "     }  " + "}" + "})()");
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The key returned by PhotoActivity becomes a new unselected photo entry, the form the
		// presenter sends as answerUrl.
		if(requestCode == 1 && resultCode == RESULT_OK){
			String key = data.getStringExtra("key");
			AnswerUi answerUi = new AnswerUi();
			answerUi.setType(2);
			answerUi.setKey(key);
			answerUi.setSelected(false);
			datas.add(answerUi);
			showGridView();
			adapter.notifyDataSetChanged();
		}else if(requestCode == TO_OPENIMAGE && resultCode == 301){
			datas.remove(mAnswerUi);
			showGridView();
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * The grid is one row with a column per entry. Up to four entries use quarter-width columns in
	 * a screen-wide grid. Beyond that each column is a fifth of the screen and the grid grows past
	 * it; for example, width 1080 with 6 entries gives 216-pixel columns and a 1296-pixel grid.
	 */
	private void showGridView(){
		if(datas.size() <= 4){
			params.width = wWidth;
			gridView.setColumnWidth(itemWidth4);
		}else{
			params.width = itemWidth5*datas.size();
			gridView.setColumnWidth(itemWidth5);
		}
		gridView.setNumColumns(datas.size());
	}
	@Override
	public void onLoadHomeworkFailed(int index) {
		// Clears the grid only if the failed page is still the one on screen, but the failure text
		// is shown in any case.
		if(mIndex == index){
			datas.clear();
			showGridView();
			adapter.notifyDataSetChanged();
		}
		webView.loadData("<h3>加载失败......</h3>", "text/html;charset=UTF-8",null);
	}

	@Override
	public void onLoadSuc(HomeworkDetailInfo homeworkDetailInfo, int index,
			Homework homework) {
		// Only the first successful load sets mHomework and the view mode; later pages reuse them.
		if(mHomework == null){
			mHomework = homework;
			mHomework.setHomeworkId(homeworkId);
			showBtn();
			if(homework.isUploadAnswer()){
				//设置了可以上传答案
				viewType = 1;
				if(homework.isCheck())
					viewType = 2;
				adapter.setViewType(viewType);
			}
		}
		homeworks.put(index, homeworkDetailInfo);
		showHomework(homeworkDetailInfo);
	}

	@Override
	public void onBeforeLoad(int index) {
		// Clears the grid only when the page being loaded is still the current one.
		if(mIndex == index){
			datas.clear();
			showGridView();
			adapter.notifyDataSetChanged();
		}
		// A cached page keeps its content, and the loading text appears only for pages not yet
		// loaded.
		hw = homeworks.get(index);
		if (null == hw) {
			webView.loadData("<h3>正在加载......</h3>", "text/html;charset=UTF-8",
					null);
		}
	}

	@Override
	public void answerSuc() {
		showToastMessage("完成作业");
		// Tells the calling screen that the homework was submitted.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void answerFailed() {
		showToastMessage("上传作业答案失败");
	}

	private void showHomework(HomeworkDetailInfo homeworkDetailInfo){
		// Content starting with /uploads is a comma-separated list of image paths, not HTML. Each
		// path becomes a tile, and tapping one gives the zoom screen all URLs plus the tapped
		// index.
		if(homeworkDetailInfo.getContent().startsWith("/uploads")){
			scrollView.setVisibility(View.VISIBLE);
			ll_imags.removeAllViews();
			webView.setVisibility(View.GONE);
			String[] imgs = homeworkDetailInfo.getContent().split(",");
			final String[] urls = new String[imgs.length];
			for(int i = 0; i < urls.length; i++){
				urls[i] = ResBox.appServiceResource(imgs[i],false);
				View view = getLayoutInflater().inflate(R.layout.item_img, null);
				ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
				final int finalI = i;
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(HomeworkPagerTypeActivity.this,ZoomImageActivity.class);
						intent.putExtra("urls", urls);
						intent.putExtra("index", finalI);
						startActivity(intent);
					}
				});
				ll_imags.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				loaderImage.load(imageView, urls[i]);
			}
		}else{
			scrollView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			StringBuilder selectContent = new StringBuilder();
			if (homeworkDetailInfo.getExamSelects() != null
					&& homeworkDetailInfo.getExamSelects().size() > 0) {
				List<ExamSelect> list = homeworkDetailInfo.getExamSelects();
				for (int i = 0; i < list.size(); i++) {
					// An option id picks its letter from UISTR, so id 0 shows as A and id 2 as C.
					// Ids must lie in 0..10.
					selectContent.append("<p>" + UISTR[Integer.valueOf(list.get(i).getId())]
							+ "    " + list.get(i).getContent().replace("<p>", "") + "</p>");
				}
			}
			// The base URL lets relative links in the content resolve.
			webView.loadDataWithBaseURL(
					"http://www.homework.example/",
					"<h3>" + homeworkDetailInfo.getTitle() + "</h3>" + homeworkDetailInfo.getContent() + selectContent.toString(),
					"text/html",
					"UTF-8", null);
		}
		
		// A question seen before is rebuilt from its saved answers, while a first visit builds
		// defaults from the server data.
		datas.clear();
		// Choice questions get four options with indexes 0 to 3 and type showTypeId-1, so type ids
		// 1 and 2 give types 0 and 1.
		if(homeworkDetailInfo.getShowTypeId() <= 2){
			if(homeworkDetailInfo.getAnswerUiList().size() == 0){
				for (int i = 0; i < 4; i++) {
					AnswerUi answerUi = new AnswerUi();
					answerUi.setType(homeworkDetailInfo.getShowTypeId()-1);
		        	answerUi.setIndex(i);
		        	datas.add(answerUi);
				}
				// Once answers are uploaded, the user's saved options are selected again; for
				// example, "0,2" selects the first and third. Blank parts are skipped.
				if(viewType > 0){
					String selectPotionStr = homeworkDetailInfo.getUserAnswerOption();
					String[] selects = selectPotionStr.split(",");
					if(selects != null && selects.length > 0){
						for(String s : selects){
							if(s.trim().length() == 0)
								continue;
							AnswerUi answerUi = datas.get(Util.toInteger(s));
							if(answerUi != null){
								answerUi.setSelected(true);
								// In checked mode the user's picks get colour 1 when the answer is
								// right and colour 2 when it is wrong.
								if(viewType == 2){
									if(homeworkDetailInfo.isAnswerRight())
										answerUi.setColor(1);
									else
										answerUi.setColor(2);
								}
							}
						}
					}
					// Then the correct options from thisQuestionIsAnswer are selected and given
					// colour 1, replacing a wrong pick's colour.
					if(viewType == 2){
						String[] rightStr = homeworkDetailInfo.getThisQuestionIsAnswer().split(",");
						if(rightStr != null && rightStr.length > 0){
							for(String s : rightStr){
								AnswerUi answerUi = datas.get(Util.toInteger(s));
								if(answerUi != null)
									answerUi.setSelected(true);
								answerUi.setColor(1);
							}
						}
					}
				}
			}else
				datas.addAll(homeworkDetailInfo.getAnswerUiList());
		}else{
			// While editable, a photo question starts with a single selected type-2 entry, the
			// add-photo placeholder. Otherwise the uploaded photos from imgList are listed as
			// unselected entries.
			if(homeworkDetailInfo.getAnswerUiList().size() == 0){
				if(viewType == 0){
					AnswerUi answerUi = new AnswerUi();
					answerUi.setType(2);
					answerUi.setSelected(true);
					datas.add(answerUi);
				}else{
					if(homeworkDetailInfo.getImgList() != null){
						for(String key : homeworkDetailInfo.getImgList()){
							AnswerUi answerUi = new AnswerUi();
							answerUi.setType(2);
							answerUi.setSelected(false);
							answerUi.setKey(key);
							datas.add(answerUi);
						}
					}
				}
			}else
				datas.addAll(homeworkDetailInfo.getAnswerUiList());
		}
		showGridView();
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onClick(View v) {
		// Saves the grid into the current question before any button acts, so answers survive
		// paging and the page on screen is included when submitting. The list receives the same
		// AnswerUi objects, not copies.
		hw  = homeworks.get(mIndex);
		if(hw != null){
			hw.getAnswerUiList().clear();
			hw.getAnswerUiList().addAll(datas);
		}
		switch (v.getId()) {
		case R.id.btn_next_homework :
			// There is no bounds check here; the enabled state set by showBtn keeps mIndex within
			// 1..countSize.
			mIndex++;
			showBtn();
			loadHomework();
			break;
		case R.id.btn_previous_homework :
			mIndex--;
			showBtn();
			loadHomework();
			break;
		case R.id.btn_over_answer :
			if(mHomework != null){
				// Complete homework is submitted at once. Otherwise the user must confirm
				// submitting with unanswered questions.
				if(isAnswer()){
					presenter.answer(homeworkId, homeworks.values());
				}else{
					ConfirmDailog.newInstance("提示", "亲,还有未完成的题是否提交?", new ConfirmDailog.OnConfirmListener() {
						@Override
						public void onConfirm() {
							presenter.answer(homeworkId, homeworks.values());
						}
						@Override
						public void onCancel() {
						}
					}).show(getFragmentManager(), "con2");
				}
			}else{
				// Without a loaded summary there is nothing to submit, so the screen closes.
				showToastMessage("作业加载失败,不能正常提交作业");
				finish();
			}
			break;
		}
	}
	/** Whether every question of the homework has been loaded and answered. */
	private boolean isAnswer(){
		// Pages never opened are absent from homeworks, so fewer entries than countSize means
		// unanswered questions.
		if(homeworks.values().size() != mHomework.getCountSize())
			return false;
		for (HomeworkDetailInfo detailInfo : homeworks.values()) {
			boolean isAn = false;
			// A choice question counts as answered once any option is selected.
			if(detailInfo.getShowTypeId() <= 2){
				for(AnswerUi answerUi : detailInfo.getAnswerUiList()){
					if(answerUi.isSelected()){
						isAn = true;
						break;
					}
				}
			}else{
				// A photo question counts as answered once it has an unselected entry, which is an
				// uploaded photo.
				StringBuilder sb = new StringBuilder();
				for(AnswerUi answerUi : detailInfo.getAnswerUiList()){
					if(!answerUi.isSelected()){
						isAn = true;
						break;
					}
				}
			}
			if(!isAn)
				return false;
		}
		return true;
	}
	/**
	 * Previous is enabled from page 2 on. Next needs a loaded summary and a page below countSize;
	 * for example, countSize 3 enables next on pages 1 and 2.
	 */
	private void showBtn(){
		if(mIndex > 1)
			pre.setEnabled(true);
		else
			pre.setEnabled(false);
		if(mHomework == null)
			next.setEnabled(false);
		else if(mIndex < mHomework.getCountSize())
			next.setEnabled(true);
		else
			next.setEnabled(false);
	}
	
	/**
	 * Cached pages are redrawn without a request. Uncached pages go to the presenter, whose
	 * callbacks then fill the screen.
	 */
	private void loadHomework(){
		hw = homeworks.get(mIndex);
		if(hw == null)
			presenter.loadHomework(homeworkId, mIndex);
		else
			showHomework(hw);
	}
	
	/**
	 * Exposed to page script as imagelistner. Only the annotated openImage method can be called
	 * from JavaScript.
	 */
	public class JavascriptInterface{
		private Context context;
		public JavascriptInterface(Context context) {
			this.context = context;
		}
		@android.webkit.JavascriptInterface
		public void openImage(String img) {
			Intent intent = new Intent();
			intent.putExtra("urls", new String[] { img });
			intent.putExtra("index", 0);
			intent.setClass(context, ZoomImageActivity.class);
			context.startActivity(intent);
			System.out.println(img);
		}

	}
}
