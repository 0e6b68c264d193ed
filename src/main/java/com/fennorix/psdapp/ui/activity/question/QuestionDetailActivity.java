/*
 * Shows one question with its answers and lets the user post an answer with optional images.
 * onCreate reads the question id and an own-question flag from the launching Intent, builds the
 * header and lists, then asks QuestionAnswerPresenter to load the question; the QuestionDetailView
 * callbacks (showQuestion, showAnswers, onAnswerAdded, onAnswerSucceed, onAnswerNotExist) fill the
 * screen. Images from the camera, album picker or paint board collect in selectedImages and show
 * in SelectedImageAdapter; on send they are uploaded first through ImageUploader and the returned
 * path is passed to submitAnswer. A successful answer clears the input and reloads the question,
 * and the bt_break control returns the number of answers added here.
 */
package com.fennorix.psdapp.ui.activity.question;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.SimpleListAdapter;
import com.fennorix.android.adapter.SimpleViewHolder;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.BitmapFileWriter;
import com.fennorix.android.util.DensityUtils;
import com.fennorix.android.util.NetworkUtils;
import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.view.question.QuestionDetailView;
import com.fennorix.psdapp.bean.common.ImageInfo;
import com.fennorix.psdapp.bean.question.AnswerInfo;
import com.fennorix.psdapp.common.image.ImageLoader2;
import com.fennorix.psdapp.common.image.ImageUploader;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.presenter.question.QuestionAnswerPresenter;
import com.fennorix.psdapp.ui.activity.common.PaintBoardActivity;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.common.camera.SelectImageActivity;
import com.fennorix.psdapp.ui.activity.common.camera.ZoomImageActivity;
import com.fennorix.psdapp.ui.activity.kehai.CollegeStudentInfoActivity;
import com.fennorix.psdapp.ui.activity.more.user.UserInfoActivity;
import com.fennorix.psdapp.ui.view.common.NewTagsGridView;
import com.fennorix.psdapp.ui.view.common.RefreshListView;
import com.fennorix.psdapp.ui.view.common.UserHeadImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 问题详情页Activity
 */
public class QuestionDetailActivity extends BaseActivity implements OnClickListener, QuestionDetailView{

	/**
	 * Loads the question creator's head at 180x180 in avatar style.
	 */
	private ImageLoader2 avatarLoader = null;
	/**
	 * Built with no size, used by ImageUrlAdapter for the question and answer image thumbnails.
	 */
	private ImageLoader2 urlImageLoader = null;
	/**
	 * Created in onCreate only after initViews, so its callbacks into this activity find the views
	 * ready.
	 */
	private QuestionAnswerPresenter presenter = null;
	private RefreshListView listView = null;
	private AnswerAdapter answerAdapter = null;
	private TextView titleText = null, detailText = null;
	private UserHeadImage userHead = null;
	private TextView creatorNameText = null, createTimeText = null;
	/**
	 * Holds the grid of images picked for the answer; made visible when an image is added, hidden
	 * when the last one is deleted or after an answer succeeds.
	 */
	private RelativeLayout imagePanel;
	private ImageView reportIcon = null;
	/**
	 * Lives in the activity layout, not in the list header, so it stays in place while the answers
	 * scroll.
	 */
	private EditText commentEdit;
	
	/**
	 * Set by showQuestion; until then it holds an empty string, so the equals calls on it in the
	 * send branch never meet null.
	 */
	private String creatorId = "";
	/**
	 * Raw state string from showQuestion; AnswerAdapter treats "1" specially, hiding each row's
	 * accept layout and showing the seal on the used answer.
	 */
	private String questionState;
	private String questionId;
	
	private TextView answerCountText;
	private TextView sameCountText;
	private TextView titleView;
	
	private NewTagsGridView tagsGrid;
	private GridView gridView;
	
	private Button answerButton;
	
	
	/**
	 * Screen width in pixels, the base for every thumbnail size computed in this class.
	 */
	private int screenWidth;
	/**
	 * Read from the "isself" extra, default false; for a question not in state "1" it decides
	 * whether each answer row shows its accept layout.
	 */
	private boolean isSelf;//是否是自己提出的问题
	
	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		recordEvent("200001");
		setContentView(R.layout.activity_questiondetail);
		// Cached once here; updateGridColumns and both image adapters derive their sizes from it.
		screenWidth = DensityUtils.getScreenSize(getApplicationContext()).x;
		//获取传递参数
		Intent intent = getIntent();
		questionId = intent.getStringExtra("QUESTION_ID");
		isSelf = intent.getBooleanExtra("isself", false);
		
		// Square thumbnail edge of 28% of screen width, e.g. 1080 px gives (int) 302.4 = 302.
		int size_thumb = (int) (DensityUtils.getScreenSize(getApplicationContext()).x * 0.28f);
		thumbLoader = new ImageLoader2(getApplicationContext(), size_thumb, size_thumb);
		avatarLoader = new ImageLoader2(getApplicationContext(), 180, 180, ImageLoader2.STYLE_AVATAR);
		urlImageLoader = new ImageLoader2(getApplicationContext());
		
		// Default temp path; the camera branch of onClick replaces it with a fresh path before
		// each capture.
		tmpImagePath = BitmapFileWriter.getRootPath() + "/TMP.jpg";
		
		// Views and adapters are built first because the presenter and loadQuestion below drive
		// callbacks that write into them.
		initViews();
		presenter = new QuestionAnswerPresenter(getApplicationContext(), this);
		loadQuestion();
		bindClickListener(R.id.bt_break, this);

	}
	//加载问题
	private void loadQuestion(){
		// Called from onCreate and again from onAnswerSucceed, so the header data is refreshed
		// after each posted answer.
		presenter.loadQuestion(questionId);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Clears the server path of the last upload whenever the activity comes back from being
		// stopped.
		uploadedPath = "";
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		//设置子项尺寸
		DisplayMetrics metrics = new DisplayMetrics();
		// Measures the real display width; the derived layoutParams spans the full width and
		// columnWidth is a quarter of it, e.g. 1080 px gives 270, though
		// SelectedImageAdapter.getView later overwrites columnWidth.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int widthPx = metrics.widthPixels;
		layoutParams=new RelativeLayout.LayoutParams(widthPx,ViewGroup.LayoutParams.MATCH_PARENT);
		columnWidth = widthPx/4;
		// 头布局设置
		LayoutInflater mInflater = LayoutInflater.from(this);
		View headView = mInflater.inflate(R.layout.head_questiondetail, null);
		answerCountText = (TextView) headView.findViewById(R.id.tv_result_num);
		sameCountText = (TextView) headView.findViewById(R.id.tv_with_question);
		answerButton = (Button) headView.findViewById(R.id.but_answer);
		// With user identity 3 the answer button and one hint are hidden and the other hint is
		// shown instead.
		if (Token.getUserIdentity() == 3) {
			answerButton.setVisibility(View.GONE);
			findViewById(R.id.rl_parent_question_hint).setVisibility(View.GONE);
			findViewById(R.id.tv_parent_question_hint).setVisibility(View.VISIBLE);
		}
		tagsGrid = (NewTagsGridView) headView.findViewById(R.id.forum_aimg);

		titleText = (TextView) headView.findViewById(R.id.tv_aqname);
		detailText = (TextView) headView.findViewById(R.id.tv_aqdetail);
		creatorNameText = (TextView) headView.findViewById(R.id.tv_creatorName);
		createTimeText = (TextView) headView.findViewById(R.id.tv_createTime);
		commentEdit = (EditText) findViewById(R.id.et_editcomment);
		reportIcon = (ImageView) headView.findViewById(R.id.img_report);
		userHead = (UserHeadImage) headView.findViewById(R.id.iv_userface);

		listView = (RefreshListView) findViewById(R.id.listView);
		// Pull-to-refresh is off; the list only grows through showAnswers and onAnswerAdded.
		listView.setRefreshEnabled(false);

		// 图片上传
		selectPicPanel = (RelativeLayout) findViewById(R.id.selectPicSourcePanel);
		imagePanel = (RelativeLayout) findViewById(R.id.relativeLayout);
		titleView = (TextView) findViewById(R.id.tv_com_title);
		titleView.setText("答疑详情");
		gridView = (GridView) findViewById(R.id.gv_new_message);

		// The picked-image adapter is built over selectedImages, the list the send and result code
		// read and change.
		selectedAdapter = new SelectedImageAdapter(this, selectedImages);
		gridView.setAdapter(selectedAdapter);
		
		selectPicPanel.setOnClickListener(this);
		answerButton.setOnClickListener(this);
		reportIcon.setOnClickListener(this);

		bindClickListener(R.id.but_addcamera, this);
		bindClickListener(R.id.but_addpaintboard, this);

		bindClickListener(R.id.but_addpic, this);
		bindClickListener(R.id.but_cancel, this);

		bindClickListener(R.id.btn_upload_question, this);
		bindClickListener(R.id.btn_subpic, this);
		
		answerAdapter = new AnswerAdapter();

		// The header inflated above becomes the first list row, so question details scroll
		// together with the answers.
		listView.addHeaderView(headView);
		listView.setAdapter(answerAdapter);
		findViewById(R.id.btn_send).setOnClickListener(this);
	}

	@Override
	public void back(View v) {
		super.back(v);
		// Hides the soft keyboard after the base back handling so it does not stay open over the
		// previous screen.
		NetworkUtils.hideKeyboard(this);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_break:
			// Hands answerCount back to the caller as "count" with RESULT_OK before closing.
			Intent intent = new Intent();
			intent.putExtra("count", answerCount);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.selectPicSourcePanel:
			selectPicPanel.setVisibility(View.GONE);
			break;
		case R.id.but_addcamera:
			selectPicPanel.setVisibility(View.GONE);
			Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 调用android自带的照相机
			// A new temp path per capture; the camera writes to it through EXTRA_OUTPUT and the
			// request-1001 result branch reads the same field.
			tmpImagePath = ImageUploader.createTempImagePath();// 生成文件路径
			intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tmpImagePath)));
			intent1.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent1, 1001);
			break;
		case R.id.but_addpic:
			Intent intent2 = new Intent(this, SelectImageActivity.class);
			// Asks the picker for only the remaining slots out of six, e.g. two already selected
			// gives 4.
			intent2.putExtra("count", 6 - selectedAdapter.getCount());
			startActivityForResult(intent2, 1002);
			selectPicPanel.setVisibility(View.GONE);
			break;
		case R.id.but_cancel:
			selectPicPanel.setVisibility(View.GONE);
			break;
		case R.id.but_addpaintboard:
			Intent intent4 = new Intent(this, PaintBoardActivity.class);
			startActivityForResult(intent4, 1004);
			selectPicPanel.setVisibility(View.GONE);
			break;
		case R.id.btn_subpic:
			selectPicPanel.setVisibility(View.VISIBLE);
			NetworkUtils.hideKeyboard(this);
			break;
		case R.id.btn_send://回复
			// Blocks answering when the loaded question's creator equals the main user id.
			if (creatorId.equals(Token.getMainUserId())) {
				showToast("不能回答自己的问题");
				return;
			}
			final String comment = commentEdit.getText().toString();
			// With images, the upload runs first and the answer is only submitted from its success
			// callback; the comment text is not checked for emptiness on this path.
			if (selectedImages.size() > 0) {
				String[] paths;
				{// 数据整理
					// Collects the local file paths of all selected images for a single upload
					// call.
					paths = new String[selectedImages.size()];
					for (int i = 0; i < paths.length; i++) {
						paths[i] = selectedImages.get(i).getUrl();
					}
				}
				ImageUploader.upload(new FastHttpResponseHandler(){
					//上传图片
					@Override
					public void onStart() {
						super.onStart();
						showLoading("正在上传图片");
					}					
					@Override
					public void onResponse(Response response) {
						if (response.isSucceed()) {
							dismissLoading();
							// The server path of the uploaded images is kept and sent with the
							// answer; onAnswerSucceed later dismisses the second loading dialog.
							uploadedPath = response.getString("path");
							presenter.submitAnswer(questionId, comment, uploadedPath);
							showLoading("正在回答问题");
						}
						else {
							dismissLoading();
							showToast("上传图片失败");
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						dismissLoading();
						// Network failure and an unsuccessful response both end the loading dialog
						// and show the same toast, and no answer is submitted.
						showToast("上传图片失败");
					}
				}, paths);
			}
			else{
				// Without images, an empty comment is refused before any request is made.
				if (StringUtils.isEmpty(comment)) {
					showToast("请填写回答内容");
				} else {
					showLoading("正在回答问题");
					presenter.submitAnswer(questionId, comment, "");
				}
			}
			// Runs right after the upload or submit is started, without waiting for its result.
			NetworkUtils.hideKeyboard(this);
			break;
		case R.id.img_report://举报问题
			// Reports the question itself with type "1"; answer rows use type "2".
			Intent tent = new Intent(this, ReportActivity.class);
			if (!TextUtils.isEmpty(questionId)) {
				tent.putExtra("objectid", questionId);
			}
			tent.putExtra("type", "1");
			startActivity(tent);
			break;
		case R.id.but_answer:
			// Makes the edit box focusable, focuses it and opens the soft keyboard with flag value
			// 2 so the user can type an answer at once.
			commentEdit.setFocusable(true);
			commentEdit.setFocusableInTouchMode(true);
			commentEdit.requestFocus();
			InputMethodManager inputManager =
		               (InputMethodManager)commentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(commentEdit, 2);
			break;
		default:
			break;
		}

	}
	
	/**
	 * Sizes the picked-image grid to one row of count columns, e.g. width 1080 and three images
	 * gives itemWidth 380, grid width 1140 and columns of 360 with 20 px gaps.
	 */
	private void updateGridColumns(int count) {
		int itemWidth = screenWidth / 3 + 20;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth * count, ViewGroup.LayoutParams.WRAP_CONTENT);
		gridView.setLayoutParams(params);
		gridView.setColumnWidth(screenWidth / 3);
		gridView.setHorizontalSpacing(20); // 间距
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setNumColumns(count);
		gridView.setLayoutParams(params);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Album result: each returned path is added as a local image (type 1).
		if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {// 本地相册
			imagePanel.setVisibility(View.VISIBLE);
			final Bundle res = data.getExtras();
			final String[] pathsdata = res.getStringArray("images");
			for (String key : pathsdata) {
				ImageInfo info = new ImageInfo();
				info.setType(1);
				info.setUrl(key);
				selectedImages.add(info);
				// Reaching seven entries drops the item at the adapter's last index and stops
				// reading further paths.
				if (selectedImages.size()==7) {
					selectedImages.remove(selectedAdapter.getCount() - 1);
					break;
				}
			}
			updateGridColumns(selectedImages.size());
			selectedAdapter.notifyDataSetChanged();
		}
		// Paint board result: same handling as the album, but on reaching seven entries the first
		// entry is dropped and the loop continues.
		if (requestCode == 1004 && resultCode == RESULT_OK && data != null) {
			imagePanel.setVisibility(View.VISIBLE);
			final Bundle res = data.getExtras();
			final String[] pathsdata = res.getStringArray("images");
			for (String key : pathsdata) {
				ImageInfo info = new ImageInfo();
				info.setType(1);
				info.setUrl(key);
				selectedImages.add(info);
				if (selectedImages.size()==7) {
					selectedImages.remove(0);
				}
			}
			updateGridColumns(selectedImages.size());
			selectedAdapter.notifyDataSetChanged();
		}
		// Camera result: the photo was written to tmpImagePath, so that path is added as a local
		// image; this branch reads no Intent data.
		if (requestCode == 1001 && resultCode == RESULT_OK) {// 拍照上传
			imagePanel.setVisibility(View.VISIBLE);
			ImageInfo info = new ImageInfo();
			info.setType(1);
			info.setUrl(tmpImagePath);
			selectedImages.add(info);
			updateGridColumns(selectedImages.size());
			selectedAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void showQuestion(String title, String detail, String time, final String cid, String creatorName,
			String imageUris, String state, String answerC,String sameCount) {
		// Stores state and creator id for later use by AnswerAdapter and the send check.
		questionState = state;
		creatorId = cid;
		answerCountText.setText(answerC + "回答");
		sameCountText.setText(sameCount + "同问");
		// Tapping the same-question count posts a same-question request with the question id, main
		// user id and token.
		sameCountText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Own questions are checked against Token.getUserId here, while the send branch
				// uses getMainUserId.
				if (cid.equals(Token.getUserId())) {
					showToast("不能同问自己的问题");
				} else {
					RequestParams rp = new RequestParams();
					rp.put("aqID", questionId);
					rp.put("userId", Token.getMainUserId());
					rp.put("token", Token.getTokenJson());
					BusinessClient.post(ResBox.getInstance().sameQuestion(), rp, new FastHttpResponseHandler() {
						@Override
						public void onResponse(Response response) {
							// An unsuccessful response is shown as already asked; on success the
							// count is replaced by the server's "sameQueNum".
							if (!response.isSucceed()) {
								showToast("已同问");
							} else {
								String sameCount = response.getString("sameQueNum");
								sameCountText.setText(sameCount + "同问");
							}
						}
					});
				}
				
			}
		});
		titleText.setText(title);
		// Detail text is parsed as HTML when present; empty or null detail clears the field.
		if (StringUtils.isEmpty(detail)) {
			detailText.setText("");
		}
		else {
			detailText.setText(Html.fromHtml(detail));
		}
		creatorNameText.setText(creatorName);
		createTimeText.setText(time);
		// The default head image is shown while loading and when loading fails.
		avatarLoader.loadImage(userHead,
				ResBox.getInstance().resourceUserHead(cid),
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						((UserHeadImage)view).setImageResource(R.drawable.def_user);
					}
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						((UserHeadImage)view).setImageResource(R.drawable.def_user);
					}
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
					}
					@Override
					public void onLoadingCancelled(String imageUri, View view) {}
		});
		setTextById(R.id.tv_commonTitle, creatorName+"的问题");
		//图片处理
		String uris[] = imageUris == null ? new String[0] : imageUris.split(",");
		List<String> urisList = new ArrayList<String>();
		for (int i = 0; i < uris.length; i++) {
			urisList.add(uris[i]);
		}
		// Null or empty URIs hide the image grid, so the single empty item that splitting "" would
		// give is never shown.
		if (imageUris == null || "".equals(imageUris)) {
			tagsGrid.setVisibility(View.GONE);
		}else{
			tagsGrid.setVisibility(View.VISIBLE);
			imageUrlAdapter = new ImageUrlAdapter(getApplicationContext(), urisList, R.layout.item_image, uris);
			tagsGrid.setAdapter(imageUrlAdapter);
		}
		// Type "0" makes a click on the creator's head open UserInfoActivity.
		userHead.setOnClickListener(new UserClickListener(cid, creatorName, "0"));
	}

	@Override
	public void showAnswers(List list) {
		// Appends the given answers to the existing rows instead of replacing them.
		answerAdapter.addData(list);
	}

	@Override
	public void onAnswerAdded(AnswerInfo info) {//添加回答成功
		// Counts answers added during this visit; bt_break returns this count to the caller.
		answerCount++;
		answerAdapter.addData(info);
	}

	@Override
	public void onAnswerSucceed() {//回答问题成功
		// Resets the answer form: keyboard hidden, text cleared, picked images removed and their
		// panel hidden, then the question is reloaded.
		dismissLoading();
		NetworkUtils.hideKeyboard(this);
		((EditText) findViewById(R.id.et_editcomment)).setText("");
		selectedImages.clear();
		selectedAdapter.notifyDataSetChanged();
		imagePanel.setVisibility(View.GONE);
		loadQuestion();
	}

	@Override
	public void onAnswerNotExist() {//当前回答不存在
		showToast("回答不存在");
	}
	
	//已回答对象头像点击事件
	private class UserClickListener implements OnClickListener {
		private String userId = null;
		private String userName = null;
		private String type = null;

		public UserClickListener(String creatorId, String creatorname, String typeChannel) {
			userId = creatorId;
			userName = creatorname;
			type=typeChannel;
		}

		@Override
		public void onClick(View arg0) {
			if ("0".equals(type)) {
				Intent intent = new Intent(QuestionDetailActivity.this, UserInfoActivity.class);
				intent.putExtra("KEY_USER_ID", userId);
				intent.putExtra("KEY_USER_NAME", userName);
				startActivity(intent);
			} else {
				Intent intent = new Intent(QuestionDetailActivity.this, CollegeStudentInfoActivity.class);
				intent.putExtra("collegstudentid", userId);
				startActivity(intent);
			}
		}
	}

	// 回答适配器
	private class AnswerAdapter extends BaseListAdapter<AnswerInfo> {
		public AnswerAdapter() {
			// Starts with a null list; rows come later through addData.
			super(getApplicationContext(), null, R.layout.item_question_useranswer);
		}

		@Override
		public void bindView(final int pos, ViewHolder vh, final AnswerInfo info) {
			TextView collegTV = (TextView) vh.getView(R.id.tv_coll_student_mark);
			Button button = (Button) vh.getView(R.id.but_checked);
			ImageView stat = (ImageView) vh.getView(R.id.img_seal);
			RelativeLayout creatorNamelayout = (RelativeLayout) vh.getView(R.id.relativeLayout);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Accepting sends the answer's result id with the current user id to the
					// presenter.
					presenter.acceptAnswer(info.getResultID(), Token.getUserId());
				}
			});
			// For a question in state "1" the accept layout is hidden and only the seal of the
			// answer whose isUse is "1" is shown.
			if ("1".equals(questionState)) {
				if ("1".equals(info.getIsUse())) {
					stat.setVisibility(View.VISIBLE);
				} else {
					stat.setVisibility(View.GONE);
				}
				creatorNamelayout.setVisibility(View.GONE);
			} else {
				// Otherwise only the asker (isSelf) sees the accept layout.
				if (isSelf) {
					creatorNamelayout.setVisibility(View.VISIBLE);
				} else {
					creatorNamelayout.setVisibility(View.GONE);
				}
			}
			RelativeLayout reportButtonLayout = (RelativeLayout) vh.getView(R.id.img_report);
			UserHeadImage creatorHead = (UserHeadImage) vh.getView(R.id.iv_userfaces);
			// Channel "0" loads the head from resourceUserHead and hides the college mark; any
			// other channel loads from getKehaiHead and shows it.
			if ("0".equals(info.getSourceChannel())) {
				collegTV.setVisibility(View.GONE);
				thumbLoader.loadImage(creatorHead,
						ResBox.getInstance().resourceUserHead(info.getCreatorID()),
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								((UserHeadImage)view).setImageResource(R.drawable.def_user);
							}
							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
								((UserHeadImage)view).setImageResource(R.drawable.def_user);
							}
							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								
							}
							@Override
							public void onLoadingCancelled(String imageUri, View view) {}
				});
				
			} else {
				collegTV.setVisibility(View.VISIBLE);
				thumbLoader.loadImage(creatorHead,
						ResBox.getInstance().getKehaiHead(info.getCreatorID()),
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								((UserHeadImage)view).setImageResource(R.drawable.def_user);
							}
							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
								((UserHeadImage)view).setImageResource(R.drawable.def_user);
							}
							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								
							}
							@Override
							public void onLoadingCancelled(String imageUri, View view) {}
				});
			}
			// The row's channel is passed as the listener type, so channel "0" opens
			// UserInfoActivity and others CollegeStudentInfoActivity.
			creatorHead.setOnClickListener(new UserClickListener(info.getCreatorID(), info.getCreatorName(), info.getSourceChannel()));
			// A detail consisting of just two double-quote characters is shown as empty text.
			if (info.getResultDetail().equals("\"\"")) {
				vh.setText(R.id.tv_aqdetail, "");
			}else {
				vh.setText(R.id.tv_aqdetail, info.getResultDetail());
			}
			vh.setText(R.id.tv_creatorName, info.getCreatorName());
			vh.setText(R.id.tv_createTime, StringUtils.formatTime(info.getCreateTime()));
			NewTagsGridView tagsView = (NewTagsGridView) vh.getView(R.id.forum_aimg);
			// The shared field is overwritten for every bound row, so it holds the last row's
			// URIs.
			answerImageUris = info.getImageUris();
			String uris[] = answerImageUris == null ? new String[0] : answerImageUris.split(",");
			List<String> urisList = new ArrayList<String>();
			for (int i = 0; i < uris.length; i++) {
				urisList.add(uris[i]);
			}
			// Same rule as the question header: null or empty URIs hide the row's image grid,
			// otherwise a fresh ImageUrlAdapter is attached.
			if (answerImageUris == null || "".equals(answerImageUris)) {
				tagsView.setVisibility(View.GONE);
			}else {
				tagsView.setVisibility(View.VISIBLE);
				imageUrlAdapter = new ImageUrlAdapter(getApplicationContext(), urisList, R.layout.item_image, uris);
				tagsView.setAdapter(imageUrlAdapter);
			}
			// Reports this answer by its result id with type "2".
			reportButtonLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent tent = new Intent(QuestionDetailActivity.this, ReportActivity.class);
					tent.putExtra("objectid", info.getResultID());
					tent.putExtra("type", "2");
					startActivity(tent);
				}
			});
		}
	}

	
	
	//图片选取列表适配器
	private class SelectedImageAdapter extends SimpleListAdapter<ImageInfo> {

		/**
		 * Square size for picked thumbnails, rebuilt in getView before bindView reads it.
		 */
		RelativeLayout.LayoutParams imageParams;
		public SelectedImageAdapter(Context context, List<ImageInfo> list) {
			super(context, list, R.layout.item_image);
		}
		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			// Thumbnails are a third of the screen width, e.g. 1080 gives 360 px squares.
			columnWidth = screenWidth / 3;
			imageParams = new RelativeLayout.LayoutParams(columnWidth,columnWidth);
			return super.getView(pos, convertView, parent);
		}
		@Override
		public void bindView(SimpleViewHolder viewHolder, final ImageInfo imageInfo) {
			viewHolder.getView(R.id.iv_imageContent).setLayoutParams(imageParams);
			ImageView ic = (ImageView) viewHolder.getView(R.id.img_circle_delete);
			ImageView image = (ImageView) viewHolder.getView(R.id.iv_imageContent);
			if (imageInfo.getType() == 3) {
				thumbLoader.displayImage(image,
						ResBox.getInstance().appCompressResource(imageInfo.getKey(), 200));
				ic.setVisibility(View.VISIBLE);
			} else if (imageInfo.getType() == 1) {
				thumbLoader.displayImage(image, "file://" + imageInfo.getUrl());
				ic.setVisibility(View.VISIBLE);
			}
			ic.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Deleting the last picked image also hides the panel.
					selectedAdapter.removeItem(imageInfo);
					selectedAdapter.notifyDataSetChanged();
					if (selectedAdapter.getCount() < 1) {
						imagePanel.setVisibility(View.GONE);
					}
				}
			});
		}
	}
	
	//问题图片网络加载列表适配器
	private class ImageUrlAdapter extends BaseListAdapter<String>{
		/**
		 * All image URLs of the question or answer, kept so a click can open the full set in the
		 * zoom viewer.
		 */
		String[] urls;
		RelativeLayout.LayoutParams imageParams ;
		public ImageUrlAdapter(Context context, List<String> list,
				int layout, String[] urls) {
			super(context, list, layout);
			this.urls = urls;
		}
		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			// The cast requires this adapter to sit in a GridView, whose column count drives the
			// size.
			GridView gridView = (GridView) parent;
			int dimens=(int) getResources().getDimension(R.dimen.DIMEN_20PX);
			int space = dimens;
			int Column = gridView.getNumColumns();
			// Width splits the screen between columns after gaps and two outer margins; with 1080
			// px, three columns and a 20 px dimension, (1080 - 40 - 40) / 3 = 333.
			int width = (screenWidth - (Column - 1) * space- dimens - dimens) / Column;
			int heigh = width;
			imageParams = new RelativeLayout.LayoutParams(width, heigh);
			return super.getView(pos, convertView, parent);
		}
		@Override
		public void bindView(final int pos, ViewHolder vh, final String t) {
			ImageView iv_imageContent = (ImageView) vh.getView(R.id.iv_imageContent);
			iv_imageContent.setLayoutParams(imageParams);
			// Thumbnails use the size-80 compressed resource.
			urlImageLoader.loadImage(iv_imageContent, ResBox.getInstance()
					.appCompressResource(t, 80));
			iv_imageContent.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(QuestionDetailActivity.this,
							ZoomImageActivity.class);
					// The zoom viewer gets every URL at size 600 plus the tapped position, so it
					// opens on the tapped image.
					String imagesResUrls[] = new String[urls.length];
					for (int i = 0; i < urls.length; i++) {
						imagesResUrls[i] = ResBox.getInstance().appCompressResource(urls[i], 600);
					}
					intent.putExtra("urls", imagesResUrls);
					intent.putExtra("index", pos);
					startActivity(intent);
				}
			});
		}
	}
	private RelativeLayout selectPicPanel = null;
	/**
	 * File the camera writes to; read by the request-1001 result branch.
	 */
	private String tmpImagePath = null;
	/**
	 * Square thumbnail loader created in onCreate, shared by the answer heads and the picked-image
	 * grid.
	 */
	private ImageLoader2 thumbLoader = null;
	private int answerCount = 0;// 问题回答数量

	private SimpleListAdapter<ImageInfo> selectedAdapter;
	private ImageUrlAdapter imageUrlAdapter;

	/**
	 * Server path returned by the last image upload; cleared in onRestart.
	 */
	private String uploadedPath = "";
	private String answerImageUris = "";
	
	/**
	 * Images chosen for the next answer, at most six after the album and paint board results are
	 * trimmed; emptied after a successful answer.
	 */
	private List<ImageInfo> selectedImages = new ArrayList<ImageInfo>();
	/**
	 * Written by initViews and by SelectedImageAdapter.getView.
	 */
	int columnWidth = 0 ; 
	RelativeLayout.LayoutParams layoutParams ;
}
