/*
 * Shows an exam one question at a time: a WebView renders the question's title and content, and a
 * one-row GridView below it holds the answer cells, which are option cells for choice questions
 * and photo cells otherwise. The presenter loads each question by its 1-based index and calls back
 * onBeforeLoad, onLoadSuc or onLoadExamFailed. Loaded questions are cached in exams, so paging
 * back to one shows it without reloading. Before every button action, the current cells are copied
 * into the cached question, so edits survive paging and are sent by presenter.answer. The first
 * successful load stores the Exam, which sets the answer mode and the upper bound for the next
 * button.
 */
package com.fennorix.psdapp.bus.exam;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.PhotoActivity;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.adapter.HoweworkAnswerAdapter;
import com.fennorix.psdapp.busFront.ImageDetailsActivity;
import com.fennorix.psdapp.entity.AnswerUi;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamPagerTypeActivity extends BanhaiActivity implements IExamPagerView, View.OnClickListener {
	/**
	 * Request code for opening an image; a result code of 301 from that screen removes the tapped
	 * photo.
	 */
	public static final int TO_OPENIMAGE = 326;
	private ExamPagerPresenter presenter;
	private String examId;
	private Exam exam;
	/**
	 * Cache of loaded questions keyed by 1-based question index; its values are what gets
	 * submitted.
	 */
	private Map<Integer, ExamDetailInfo> exams = new HashMap<Integer, ExamDetailInfo>();
	/**
	 * Index of the question on screen, starting at 1; callbacks for other indexes only fill the
	 * cache.
	 */
	private int mIndex = 1;
	private Button next;
	private Button pre;

	private WebView webView;

	private Button btn_over_answer;

	private GridView gridView;

	private LinearLayout.LayoutParams params;

	private int itemWidth4;

	private int itemWidth5;

	private HoweworkAnswerAdapter adapter;

	private List<AnswerUi> datas = new ArrayList<AnswerUi>();

	private int wWidth = 0;// 屏幕宽度

	/**
	 * 0 while answering, 1 once answers are uploaded, 2 once they are also checked; set only from
	 * the first loaded Exam and passed on to the adapter.
	 */
	private int viewType = 0;

	/**
	 * Photo cell last tapped, removed from datas if the image screen returns 301.
	 */
	private AnswerUi mAnswerUi;

	private ExamDetailInfo hw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_page_type);
		examId = getIntent().getStringExtra("HOMEWORK_ID");
		presenter = new ExamPagerPresenter(this);
		initView();
		// Runs before any load so pre and next both start disabled, because exam is still null.
		showBtn();
		presenter.loadExam(examId, mIndex);
	}

	private void initView() {
		// 获取屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		wWidth = dm.widthPixels;

		// The grid starts at the full screen width; showGridView widens it when there are more
		// than four cells, so the row scrolls sideways.
		params = new LinearLayout.LayoutParams(wWidth, LinearLayout.LayoutParams.FILL_PARENT);

		// For example, a 1080-pixel screen gives 270-pixel cells for up to four items and
		// 216-pixel cells for five or more.
		itemWidth4 = wWidth / 4;
		itemWidth5 = wWidth / 5;

		webView = (WebView) findViewById(R.id.webView);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Opens links inside the WebView rather than handing them to another app.
				view.loadUrl(url);
				return true;
			}
		});
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");

		next = (Button) findViewById(R.id.btn_next_homework);
		next.setOnClickListener(this);
		pre = (Button) findViewById(R.id.btn_previous_homework);
		pre.setOnClickListener(this);
		btn_over_answer = (Button) findViewById(R.id.btn_over_answer);
		// The launching intent must carry extras; an isDone of "1" shows the submit button, and
		// any other value hides it and shows tx_answer instead.
		if ("1".equals(getIntent().getExtras().getString("isDone"))) {
			btn_over_answer.setVisibility(View.VISIBLE);
		} else {
			btn_over_answer.setVisibility(View.GONE);
			findViewById(R.id.tx_answer).setVisibility(View.VISIBLE);
		}
		btn_over_answer.setOnClickListener(this);

		gridView = (GridView) findViewById(R.id.grid);
		gridView.setStretchMode(GridView.NO_STRETCH);

		adapter = new HoweworkAnswerAdapter(this, datas);
		adapter.setListener(new HoweworkAnswerAdapter.OnAddPhotoClickListener() {

			@Override
			public void onAddPhoto() {
				Intent intent = new Intent(ExamPagerTypeActivity.this, PhotoActivity.class);
				startActivityForResult(intent, 1);
			}

			@Override
			public void onClickPhoto(AnswerUi answerUi, int position) {
				mAnswerUi = answerUi;
				String resPath = answerUi.getKey();
				Intent intent = new Intent(ExamPagerTypeActivity.this, ImageDetailsActivity.class);
				// Only in answering mode may the image screen edit the photo.
				if (viewType == 0) {
					intent.putExtra("IS_EDIT", true);
				}
				intent.putExtra("image_path", ResBox.appServiceResource(resPath, false));
				startActivityForResult(intent, TO_OPENIMAGE);
			}
		});

		gridView.setLayoutParams(params);
		gridView.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A new photo comes back as a key and is appended as an unselected type-2 cell.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// 传入的是一个圖片id
			String key = data.getStringExtra("key");
			AnswerUi answerUi = new AnswerUi();
			answerUi.setType(2);
			answerUi.setKey(key);
			answerUi.setSelected(false);
			datas.add(answerUi);
			showGridView();
			adapter.notifyDataSetChanged();
		} else if (requestCode == TO_OPENIMAGE && resultCode == 301) {
			datas.remove(mAnswerUi);
			showGridView();
			adapter.notifyDataSetChanged();
		}
	}

	private void showGridView() {
		// The column count equals the cell count, so all cells sit in one row. Up to four cells
		// share the screen width; more cells get a fifth of it each and widen the grid, e.g. 6
		// cells on 1080 pixels make a 1296-pixel grid.
		if (datas.size() <= 4) {
			params.width = wWidth;
			gridView.setColumnWidth(itemWidth4);
		} else {
			params.width = itemWidth5 * datas.size();
			gridView.setColumnWidth(itemWidth5);
		}
		gridView.setNumColumns(datas.size());
	}

	@Override
	public void onLoadExamFailed(int index) {
		// Clears the grid only when the failure belongs to the question on screen; the failure
		// message is shown either way.
		if (mIndex == index) {
			datas.clear();
			showGridView();
			adapter.notifyDataSetChanged();
		}
		webView.loadData("<h3>" + "加载失败......" + "<h3>", "text/html;charset=UTF-8", null);
	}

	@Override
	public void onLoadSuc(ExamDetailInfo homeworkDetailInfo, int index, Exam exam) {
		// Only the first successful load sets exam and viewType; later loads reuse them.
		if (this.exam == null) {
			this.exam = exam;
			this.exam.setExamId(examId);
			showBtn();
			if (exam.isUploadAnswer()) {// 已提交作业
				viewType = 1;
				if (exam.isCheck()) {// 已完成批改
					viewType = 2;
				}
				adapter.setViewType(viewType);
			}
		}
		// Cached even if the user has paged away, so a later visit to that index shows it without
		// a request.
		exams.put(index, homeworkDetailInfo);
		if (mIndex == index) {
			showHomework(homeworkDetailInfo);
		}
	}

	@Override
	public void onBeforeLoad(int index) {
		if (mIndex == index) {
			datas.clear();
			showGridView();
			adapter.notifyDataSetChanged();
		}
		// The loading message appears only if this index is not cached yet.
		hw = exams.get(index);
		if (hw == null) {
			webView.loadData("<h3>" + "正在加载......" + "<h3>", "text/html;charset=UTF-8", null);
		}
	}

	@Override
	public void answerSuc() {
		showToastMessage("完成作业");
		finish();
	}

	@Override
	public void answerFailed() {
		showToastMessage("上传作业答案失败");
	}

	private void showHomework(ExamDetailInfo examDetailInfo) {
		webView.loadData("<h3>" + examDetailInfo.getTitle() + "<h3>" + examDetailInfo.getContent(), "text/html;charset=UTF-8", null);
		datas.clear();
		// Show type ids up to 2 are choice questions. With no saved cells, four option cells are
		// built with the type id minus one, e.g. show type 1 gives type 0.
		if (examDetailInfo.getShowTypeId() <= 2) {// 选择题
			if (examDetailInfo.getAnswerUiList().size() == 0) {
				for (int i = 0; i < 4; i++) {
					AnswerUi answerUi = new AnswerUi();
					answerUi.setType(examDetailInfo.getShowTypeId() - 1);
					answerUi.setIndex(i);
					datas.add(answerUi);
				}
				if (viewType > 0) {
					// Each comma-separated stored answer is read as a position among the four
					// cells, e.g. "0,2" selects the first and third. Once checked, picked options
					// are coloured 1 if the whole answer was right, otherwise 2.
					String[] selects = examDetailInfo.getUserAnswerOption().split(",");
					if (selects != null && selects.length > 0) {
						for (String s : selects) {
							AnswerUi answerUi = datas.get(Util.toInteger(s));
							if (answerUi != null) {
								answerUi.setSelected(true);
								if (viewType == 2) {
									if (examDetailInfo.isAnswerRight()) {
										answerUi.setColor(1);
									} else {
										answerUi.setColor(2);
									}
								}
							}
						}
					}
					// After checking, the correct options are also selected and coloured 1, so a
					// correct option that was also picked in a wrong answer ends up coloured 1.
					if (viewType == 2) {
						String[] rightStr = examDetailInfo.getThisQuestionIsAnswer().split(",");
						if (rightStr != null && rightStr.length > 0) {
							for (String s : rightStr) {
								AnswerUi answerUi = datas.get(Util.toInteger(s));
								if (answerUi != null) {
									answerUi.setSelected(true);
								}
								answerUi.setColor(1);
							}
						}
					}
				}
			} else {
				datas.addAll(examDetailInfo.getAnswerUiList());
			}
		} else {
			if (examDetailInfo.getAnswerUiList().size() == 0) {
				// When answering a non-choice question with no saved cells, the grid starts with
				// one selected type-2 cell that has no key. After submission, cells are built from
				// the stored image keys instead.
				if (viewType == 0) {
					AnswerUi answerUi = new AnswerUi();
					answerUi.setType(2);
					answerUi.setSelected(true);
					datas.add(answerUi);
				} else {
					if (examDetailInfo.getImgList() != null) {
						for (String key : examDetailInfo.getImgList()) {
							AnswerUi answerUi = new AnswerUi();
							answerUi.setType(2);
							answerUi.setSelected(false);
							answerUi.setKey(key);
							datas.add(answerUi);
						}
					}
				}
			} else {
				datas.addAll(examDetailInfo.getAnswerUiList());
			}
		}
		showGridView();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Saves the on-screen cells into the cached question before submitting or paging, so the
		// answers are kept and included in exams.values().
		hw = exams.get(mIndex);
		if (hw != null) {
			hw.getAnswerUiList().clear();
			hw.getAnswerUiList().addAll(datas);
		}
		switch (v.getId()) {
		case R.id.btn_over_answer:
			// Submits every cached question; questions never visited are not in the map.
			presenter.answer(examId, exams.values());
			break;
		case R.id.btn_previous_homework:
			// Because pre and next are disabled at the ends, mIndex stays between 1 and the exam's
			// question count.
			mIndex--;
			showBtn();
			loadHomework();
			break;
		case R.id.btn_next_homework:
			mIndex++;
			showBtn();
			loadHomework();
			break;
		}
	}

	private void showBtn() {
		if (mIndex > 1) {
			pre.setEnabled(true);
		} else {
			pre.setEnabled(false);
		}
		// Until the first question loads the count is unknown, so next stays disabled.
		if (exam == null) {
			next.setEnabled(false);
		} else if (mIndex < exam.getCountSize()) {
			next.setEnabled(true);
		} else {
			next.setEnabled(false);
		}
	}

	private void loadHomework() {
		// A cached question is shown at once; any other goes through the presenter, whose
		// callbacks update the screen.
		hw = exams.get(mIndex);
		if (hw == null) {
			presenter.loadExam(examId, mIndex);
		} else {
			showHomework(hw);
		}
	}
}
