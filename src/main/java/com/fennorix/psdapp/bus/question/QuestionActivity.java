/*
 * Shows a paged list of questions that can be filtered by subject, with a subject picker overlay,
 * links to write a new question, to the user's own questions, to question details and to
 * reporting. QuestionPresenter is given this activity as its view; each request names currPage and
 * SubjectID, and results come back through fillData, which uses currPage to decide between
 * replacing, appending or rolling back. currPage and SubjectID are shared state changed by
 * onStart, the subject picker, refresh, load-more and the retry button. A session broadcast, an
 * event and the new-question result all reload page 1. Opening a detail screen remembers the row
 * in CHANGE_POSITION so onActivityResult can add the returned count to that row's answer number.
 */
package com.fennorix.psdapp.bus.question;

import com.fennorix.psdapp.cbusiness.myinfo.more.question.ReportActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.question.QuestionDetailActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.mvp.ISearchListView;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.MainTabActivity;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.cbusiness.camera.ZoomImageActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.question.MyQuestionActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.question.NewQuestionActivity;
import com.fennorix.psdapp.common.constant.SubjectData;
import com.fennorix.psdapp.cbusiness.bean.ChatMessage;
import com.fennorix.psdapp.cbusiness.bean.HomeworkSubject;
import com.fennorix.psdapp.cbusiness.bean.Question;
import com.fennorix.psdapp.cbusiness.myinfo.more.question.QuestionPresenter;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;
import com.fennorix.psdapp.cbusiness.common.view.NewTagsGridView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListView;
import com.fennorix.psdapp.common.widget.UserHeadImage;


import java.util.ArrayList;
import java.util.List;

/**
 * 问题广场
 * 
 */
public class QuestionActivity extends MainTabActivity implements
		ISearchListView<Question>, RefreshListView.IOnLoadMoreListener,
		RefreshListView.IOnRefreshListener, View.OnClickListener {

	public static final int CONN_ERR = 1001;
	/**
	 * Request code for NewQuestionActivity; a RESULT_OK reply reloads the list from page 1.
	 */
	private static final int TO_ADD_QUESTION = 101;
	/**
	 * 刷新数据
	 */
	private static final int DATA_CHANGE = 100;
	/**
	 * 列表控件
	 */
	private RefreshListView listView = null;
	/**
	 * 列表适配器
	 */
	private QuestionListAdapter adapter = null;
	/**
	 * 接收到新消息
	 */
	private NewMessageBroadcastReceiver newQuestionReceiver = null;
	/**
	 * 页面MVP
	 */
	private QuestionPresenter presenter = null;
	private GridAdapter gridAdapter;
	/**
	 * Adapter index (header views already subtracted) of the question last opened in the detail
	 * screen, read by onActivityResult.
	 */
	private int CHANGE_POSITION;
	/**
	 * Page number, starting at 1: onLoadMore raises it before requesting, refresh and subject
	 * changes reset it, and fillData lowers it again when a later page fails.
	 */
	private int currPage;
	public static final String TAG = "QuestionActivity";
	private Button but_write;
	private RelativeLayout relativeLayout;
	private RelativeLayout relativeLayout1;
	/**
	 * Screen width in pixels from the default display, used by GridAdapter to size the image
	 * thumbnails.
	 */
	private int wWidth;
	int firstX;
	int firstY;
	int lastX;
	int lastY;
	/** 标记屏幕的宽度 */
	int screenWidth;
	/** 标记屏幕的高度 */
	int screenHeight;
	private LoaderImage loaderImage = null;
	private Button but_submit;
	private ListView sublistview;
	private SubListAdapter subListAdapter;
	private ImageView img_my_question;
	/**
	 * Shared by every row: convert overwrites it with the current question's image list before
	 * splitting it.
	 */
	private String imgRes = "";
	/**
	 * Subject filter sent with every request; it starts as "", the same id as the prepended "全部"
	 * entry.
	 */
	private String SubjectID = "";
	boolean iscilck = false;
	/** 没有数据异常处理 页面处理 */
	 private MEmptyView empty_view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		wWidth = dm.widthPixels;
		// setSubData must run before initView, because initView builds SubListAdapter over the
		// list it fills.
		setSubData();
		initView();

		currPage = 1;
		// The presenter is created after initView; the listeners set there only read it when
		// triggered, and the first load comes from onStart.
		presenter = new QuestionPresenter(this);
		DisplayMetrics dmbtn = getResources().getDisplayMetrics();

		screenWidth = dmbtn.widthPixels;
		screenHeight = dmbtn.heightPixels - 50;

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloads page 1 every time the activity starts, using the current subject.
		currPage = 1;
		presenter.loadQuestions(currPage, SubjectID);
	}

	private List<HomeworkSubject> list = new ArrayList<HomeworkSubject>();


	private void setSubData() {
		// The entry added at index 0 makes the first picker row "全部" with an empty subject id,
		// ahead of the subjects from SubjectData.
		list.addAll(SubjectData.getSubjectList());
		HomeworkSubject examSubject = new HomeworkSubject();
		examSubject.setSubjectId("");
		examSubject.setSubjectName("全部");
		list.add(0, examSubject);
		
	}

	private void initView() {
		but_submit = (Button) findViewById(R.id.but_submit);
		but_submit.setOnClickListener(this);
		sublistview = (ListView) findViewById(R.id.listview);
		subListAdapter = new SubListAdapter(this, list);
		// Picking a subject hides the overlay, stores its id, shows its name on the button and
		// reloads from page 1.
		sublistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				relativeLayout.setVisibility(View.GONE);
				HomeworkSubject examSubject = subListAdapter.getItem(position);
				SubjectID = examSubject.getSubjectId();
				but_submit.setText(examSubject.getSubjectName());
				currPage = 1;
				presenter.loadQuestions(currPage, SubjectID);
			}
		});
		sublistview.setAdapter(subListAdapter);
		relativeLayout = (RelativeLayout) findViewById(R.id.rel_vis);
		relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		relativeLayout1.setOnClickListener(this);
		relativeLayout.setOnClickListener(this);
		img_my_question = (ImageView) findViewById(R.id.img_my_question);
		img_my_question.setOnClickListener(this);
		loaderImage = new LoaderImage(getApplication());
		but_write = (Button) findViewById(R.id.but_write);
		but_write.setOnClickListener(this);
		listView = (RefreshListView) findViewById(R.id.listView);
		adapter = new QuestionListAdapter();
		listView.setAdapter(adapter);
		listView.setOnLoadMoreListener(this);
		listView.setOnRefreshListener(this);
		
		/** 数据异常的封装 */
		empty_view = (MEmptyView)findViewById(R.id.empty_view);
		empty_view.setBindView(listView);
		// Retry from the error view asks again for the current page and subject.
		empty_view.setOnButtonClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				empty_view.showLoading();
				presenter.loadQuestions(currPage, SubjectID);
			}
		});
		

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View child,
					int position, long id) {
				toQuestionDetailActivity(position);
			}
		});

		// 开启自动接收通知广播
		newQuestionReceiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// Priority only orders this receiver among receivers of an ordered broadcast.
		intentFilter.setPriority(100);

		intentFilter.addAction("com.edu.action.broadcast.session");
		// Registered once here and unregistered in onDestroy, so the two must stay paired.
		registerReceiver(newQuestionReceiver, intentFilter);
	}

	/**
	 * An event whose code is 12004 reloads the list from page 1; other codes are ignored.
	 */
	public void onEventMainThread(EduEvent eduEvent) {
		if (eduEvent.getCode() == 12004) {
			 onRefresh();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(newQuestionReceiver);
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request; if it fails, fillData lowers it so the next
		// load-more asks for the same page again.
		currPage += 1;
		presenter.loadQuestions(currPage, SubjectID);
	}

	@Override
	public void onRefresh() {
		currPage = 1;
		presenter.loadQuestions(currPage, SubjectID);
	}

	@Override
	public void fillData(List<Question> datas) {
		// Three cases: null means the request failed, an empty list means no rows for this page,
		// anything else is a page of rows. For example, if page 3 fails, currPage goes back to 2
		// and the next load-more requests page 3 again.
		listView.onRefreshComplete();/** 刷新结果数据重置 */
		if (datas == null) {
			if (currPage > 1) {
				currPage -= 1;
			}
			// Adapter data is null only until the first setData (the adapter is built with null
			// data), so with nothing shown the full error view appears; otherwise the shown rows
			// stay and only a toast is raised.
			if (adapter.getData() != null) {
				listView.onLoadMoreComplete(false);/** 网络异常处理 */
				showToastMessage("网络请求错误");
			} else {
				empty_view.showError();
				showToastMessage("网络请求错误");
			}

		} else if (datas.size() == 0) {
			// An empty first page clears the list and shows the empty view. An empty later page
			// keeps the rows already shown and marks the end of the list.
			if (currPage == 1) {
				adapter.setData(datas);
				listView.onLoadMoreComplete(false);
				empty_view.showEmpty();
			} else {
				listView.onLoadMoreComplete(true);
			}
		} else {
			empty_view.showBindView();
			// Page 1 replaces the rows, later pages append. A later page with fewer than 10 rows
			// is taken as the last one, e.g. 7 rows passes true to onLoadMoreComplete, 10 rows
			// passes false.
			if (currPage == 1) {
				if (datas.size() != 0) {
					listView.onLoadMoreComplete(false);
					adapter.setData(datas);
				}
			} else {
				adapter.addData(datas);
				if (datas.size() < 10) {
					listView.onLoadMoreComplete(true);
				} else {
					listView.onLoadMoreComplete(false);
				}
			}
		}
	}

	@Override
	public String getSearchKey() {
		return "";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_submit:
			// The subject button toggles the picker overlay; tapping either overlay layout only
			// hides it.
			if (relativeLayout.getVisibility() == View.VISIBLE) {
				relativeLayout.setVisibility(View.GONE);
			} else {
				relativeLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.but_write:
			recordFunctionStat("200003");
			Intent intent1 = new Intent(this, NewQuestionActivity.class);
			// Waits for a result so a new question triggers a reload in onActivityResult.
			startActivityForResult(intent1, TO_ADD_QUESTION);
			break;
		case R.id.relativeLayout1:
			relativeLayout.setVisibility(View.GONE);
			break;
		case R.id.img_my_question:
			Intent intent = new Intent(this, MyQuestionActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Reloads from page 1 when the received ChatMessage has type 507001; other types are ignored.
	 */
	public class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			ChatMessage chatMsg = (ChatMessage) intent
					.getSerializableExtra("EXTRA_SESSIONMSG_OBJ");
			if (chatMsg.getType() == 507001) {
				onRefresh();
			}
		}
	}

	/**
	 * 
	 * @Description:列表项数字转换为日期
	 * @param millionTime
	 * @return
	 */
	public static String dateToMillionTime(long millionTime) {
		// 将时间戳转换为时间
		String datetime = DateFormat.format("yyyy-MM-dd kk:mm",
				millionTime).toString();
		return datetime;

	}
	/**
	 * 跳转问题详情页
	 * @param index
	 */
	private void toQuestionDetailActivity(int index) {
		// List positions count header views, so the header count is subtracted to get the adapter
		// index, e.g. position 3 with one header gives item 2.
		Question question = adapter.getItem(index
				- listView.getHeaderViewsCount());
		CHANGE_POSITION = index - listView.getHeaderViewsCount();
		Intent intent = new Intent(this, QuestionDetailActivity.class);

		boolean isself = false;
		// For identity 1 ownership is checked against the main user id, otherwise against the
		// signed-in user's id; isself tells the detail screen whether the viewer asked the
		// question.
		if (Token.getUserIdentity() == 1) {
			if (Token.getMainUserId().equals(question.getCreatorID())) {
				isself = true;
			}
		} else {
			if (Token.getUserId().equals(question.getCreatorID())) {
				isself = true;
			}
		}
		intent.putExtra("isself", isself);
		intent.putExtra("resutltNum", question.getResutltNumber());
		intent.putExtra("sameNum", question.getSameQueNumber());
		intent.putExtra("QUESTION_ID", question.getApID());
		intent.putExtra("usedNum", question.getUsedNum());
		// DATA_CHANGE is used as the request code, so the reply is handled by the first branch of
		// onActivityResult.
		startActivityForResult(intent, DATA_CHANGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The returned count is added to the stored answer number, which is kept as a string, e.g.
		// "4" plus 2 becomes "6", on the item at CHANGE_POSITION.
		if (requestCode == DATA_CHANGE && resultCode == RESULT_OK) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				int count = bundle.getInt("count");
				if (adapter != null && adapter.getCount() > 0) {
					int changeCount = Integer.parseInt(adapter.getItem(
							CHANGE_POSITION).getResutltNumber())
							+ count;
					adapter.getItem(CHANGE_POSITION).setResutltNumber(
							changeCount + "");
				}
			}
		}
		if (requestCode == TO_ADD_QUESTION && resultCode == RESULT_OK) {
			onRefresh();
		}
	}

	private class QuestionListAdapter extends CommonAdapter<Question> {
		private LoaderImage loaderImage = null;

		public QuestionListAdapter() {
			// The list starts with null data; fillData relies on this to tell "nothing loaded yet"
			// from "rows shown".
			super(getApplicationContext(), null, R.layout.item_questions);
			loaderImage = new LoaderImage(getApplicationContext());
		}

		@Override
		public void convert(final int position, ViewHolder helper,
				final Question item) {
			NewTagsGridView gridView = helper.getView(R.id.forum_aimg);
			String pictemp = "";
			imgRes = item.getImgurl();
			// The image field is a comma-separated list, e.g. "a.jpg,b.jpg" gives two thumbnails;
			// null gives none.
			String[] strarray = imgRes == null ? new String[0] : imgRes.split(",");
			List<String> lsimage = new ArrayList<String>();
			for (int i = 0; i < strarray.length; i++) {
				pictemp = strarray[i];
				lsimage.add(pictemp);
			}
			// Each row with images gets its own GridAdapter; the gridAdapter field only holds the
			// one built last.
			if (imgRes != null && !"".equals(imgRes)) {
				gridView.setVisibility(View.VISIBLE);
				gridAdapter = new GridAdapter(getApplicationContext(), lsimage,
						R.layout.item_image_dayi, strarray);
				gridView.setAdapter(gridAdapter);
			} else {
				gridView.setVisibility(View.GONE);
			}

			Button but_answer = helper.getView(R.id.but_answer);
			View img_report = helper.getView(R.id.img_report);
			UserHeadImage userHeadImage = helper.getView(R.id.iv_userface);
			helper.setText(R.id.tv_aqname, item.getAqName());
			helper.setText(R.id.tv_creatorName, item.getCreatorName());
			helper.setText(R.id.tv_createTime, dateToMillionTime(item.getCreateTime()));
			helper.setText(R.id.tv_with_question, item.getSameQueNumber()
					+ "同问");
			helper.setText(R.id.tv_result_num, item.getResutltNumber() + "回答");
			TextView aqDetail = helper.getView(R.id.tv_aqdetail);
			if (!Util.isEmpty(item.getAqDetail())) {
				aqDetail.setText(Html.fromHtml(item.getAqDetail()));
			} else {
				aqDetail.setText("");
			}
			// The default avatar is shown while loading and kept if loading fails.
			loaderImage.loadWithtouCache(userHeadImage,
					ResBox.resourceUserHead(item.getCreatorID()),
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String s, View view) {
							((UserHeadImage) view)
							.setImageResource(R.drawable.def_user);
						}

						@Override
						public void onLoadingFailed(String s, View view,
								FailReason failReason) {
							((UserHeadImage) view)
							.setImageResource(R.drawable.def_user);
						}

						@Override
						public void onLoadingComplete(String s, View view,
								Bitmap bitmap) {
						}

						@Override
						public void onLoadingCancelled(String s, View view) {
						}
					});

			// The answer button opens the same detail screen as tapping the row, passing a list
			// position so the header subtraction lands on this item.
			but_answer.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// +1 for the list header
					toQuestionDetailActivity(position+1);
				}
			});
			img_report.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(QuestionActivity.this,
							ReportActivity.class);
					intent.putExtra("objectid", item.getApID());
					// Reports name the question by its id, with type "1".
					intent.putExtra("type", "1");
					startActivity(intent);
				}
			});
		}

	}

	/**
	 * Thumbnail grid for one question; each cell is a square sized from the screen width, and
	 * tapping one opens a zoom view of all images.
	 */
	private class GridAdapter extends CommonAdapter<String> {
		RelativeLayout.LayoutParams params;
		String[] strarrays;

		public GridAdapter(Context context, List<String> mDatas,
				int itemLayoutId, String[] strarray) {
			super(context, mDatas, itemLayoutId);
			strarrays = strarray;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridView gv = (GridView) parent;
			int horizontalSpacing = (int) getResources().getDimension(
					R.dimen.DIMEN_10PX);
			// 每行item项数
			int numColumns = gv.getNumColumns();
			// 每项的宽度
			int itemWidth = (wWidth - (numColumns - 1) * horizontalSpacing
					- gv.getPaddingLeft() - gv.getPaddingRight())
					/ numColumns;

			// The square size is set before super.getView, which calls convert, where params is
			// applied. For example, a width of 1080, 3 columns, 10px spacing and 20px padding on
			// each side give (1080 - 20 - 40) / 3 = 340.
			params = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
			return super.getView(position, convertView, parent);
		}

		@Override
		public void convert(final int position, ViewHolder helper, String item) {
			ImageView imageView = helper.getView(R.id.iv_imageContent);
			imageView.setLayoutParams(params);
			loaderImage.loadWithtouCache(imageView,
					ResBox.appServiceResource(item, false));
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(QuestionActivity.this,
							ZoomImageActivity.class);
					// The zoom view gets every image of the question, resolved with true instead
					// of the thumbnail's false, plus the index of the tapped one.
					String[] urls = new String[strarrays.length];
					for (int i = 0; i < strarrays.length; i++) {
						urls[i] = ResBox.appServiceResource(strarrays[i], true);
					}
					intent.putExtra("urls", urls);
					intent.putExtra("index", position);
					startActivity(intent);

				}
			});
		}
	}

	/**
	 * Rows of the subject picker, each showing one subject name from the list built in setSubData.
	 */
	private class SubListAdapter extends CommonAdapter<HomeworkSubject> {

		public SubListAdapter(Context context, List<HomeworkSubject> datas) {
			super(context, datas, R.layout.item_choice_subject);

		}

		@Override
		public void convert(int position, ViewHolder helper, HomeworkSubject item) {
			TextView textView = helper.getView(R.id.tv_subject);
			textView.setText(item.getSubjectName());

		}

	}
}
