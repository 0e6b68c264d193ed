/*
 * Shows one question with its asker, text, images and answers, and lets the user write an answer
 * with up to six attached images taken from the camera, a gallery picker or the paint board.
 * onCreate sets up the image loaders and views, then asks QuestionDetailPresenter to load the
 * question; the presenter reports back through the QuestionDetailView callbacks, which fill the
 * header and the answer list. Picked images go into selectedImages, the list handed to
 * ImageAdpter, through onActivityResult. Sending first uploads those images with AddImageUtils and
 * then passes the returned path to presenter.submitAnswer. On success the form is reset and the
 * question reloaded.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.question;

import android.Manifest;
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

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.ABFileUtil;
import com.fennorix.android.util.DisplayUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ImageInfo;
import com.fennorix.psdapp.cbusiness.camera.SelectImageActivity;
import com.fennorix.psdapp.cbusiness.camera.ZoomImageActivity;
import com.fennorix.psdapp.cbusiness.common.PaintBoardActivity;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.NewTagsGridView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListView;
import com.fennorix.psdapp.cbusiness.myinfo.more.user.UserInfoActivity;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.AddImageUtils;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.widget.UserHeadImage;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QuestionDetailActivity extends BaseActivity implements
		OnClickListener, QuestionDetailView {
	// 答疑ID
	private String questionId;
	/**
	 * Screen width in pixels, read in onCreate; sizes the pending-image columns (a third of it)
	 * and the GridAdapter cells.
	 */
	private int screenWidth;
	/**
	 * 临时图片
	 */
	private String tempImagePath = null;
	/**
	 * 缩略图下载对象
	 */
	private LoaderImage thumbLoader = null;

	/**
	 * 用户头像
	 */
	private LoaderImage headLoader = null;

	/**
	 * 回答列表
	 */
	private RefreshListView answerList = null;

	/**
	 * Rows for the answers; starts empty and is filled by showAnswerList and addAnswer.
	 */
	private QuestionAnswerAdapter answerAdapter = null;
	/**
	 * Created in onCreate after initViews, so its callbacks always find the views already looked
	 * up.
	 */
	private QuestionDetailPresenter presenter = null;
	/**
	 * 问题名称
	 */
	private TextView questionNameText = null;

	/**
	 * 问题描述
	 */
	private TextView questionDetailText = null;

	private UserHeadImage creatorHead = null;

	/**
	 * Header label showing the answer count from the server, followed by "回答".
	 */
	private TextView answerCountText;
	/**
	 * 创建者姓名
	 */
	private TextView creatorNameText = null;

	/**
	 * 创建时间
	 */
	private TextView createTimeText = null;

	/**
	 * Header grid of the question's own images, hidden when the question has none.
	 */
	private NewTagsGridView imageTagsGrid;

	/**
	 * Reassigned for the question header and again for every answer row that has images, so it
	 * holds whichever adapter was built last.
	 */
	private GridAdapter gridAdapter;

	/**
	 * Panel for choosing an image source; btn_subpic shows it, and every choice, cancel or tap on
	 * the panel hides it.
	 */
	private RelativeLayout sourcePanel = null;
	/**
	 * Container of the pending answer images; shown when an image is added, hidden when the last
	 * one is deleted or after a successful answer.
	 */
	private RelativeLayout imagePanel;
	private TextView titleText;
	
	private Button answerButton;
	private TextView sameQuestionText;
	/**
	 * Question status from showQuestionDetail; "1" makes answer rows show the adopted seal and
	 * hide the adopt controls.
	 */
	private String questionStatus;
	private EditText commentEdit;
	private ImageView reportIcon;
	/**
	 * Read from the "isself" extra; on questions whose status is not "1" it decides whether each
	 * row shows its adopt button.
	 */
	private boolean isSelf;
	/**
	 * Counts answers added through addAnswer while the screen is open, and is returned as "count"
	 * when bt_break closes it.
	 */
	private int answerCount = 0;
	/**
	 * Server path from the last successful image upload; cleared in onRestart and before a
	 * text-only answer so an old upload is not sent again.
	 */
	private String uploadedPath = "";
	private GridView imageGridView;

	private MCommonAdapter<ImageInfo> imageAdapter;
	/**
	 * Overwritten by each answer row's convert call with that row's image list.
	 */
	private String imageUris = "";
	RelativeLayout.LayoutParams listLayoutParams;
	/**
	 * Set to a quarter of the screen in initViews, then reset to a third every time
	 * ImageAdpter.getView runs.
	 */
	int columnWidth = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Records a usage statistic under a fixed function id before the layout is set.
        recordFunctionStat("200001");
		setContentView(R.layout.activity_questiondetail);
		this.screenWidth = DisplayUtil.getScreenSize(this.getApplicationContext()).x;
		this.questionId = getIntent().getStringExtra("QUESTION_ID");
		this.isSelf = getIntent().getBooleanExtra("isself", false);
		// Thumbnail loader size is 28% of screen width, e.g. 1080 px gives (int)302.4 = 302 px
		// square.
		int size = (int) (DisplayUtil.getScreenSize(this.getApplicationContext()).x * 0.28f);
		this.thumbLoader = new LoaderImage(this.getApplicationContext(), size,
				size);
		this.headLoader = new LoaderImage(this.getApplicationContext(), 180,
				180, LoaderImage.userHeadOptions);
		this.gridImageLoader = new LoaderImage(this.getApplicationContext());
		// Default capture path; the camera action replaces it with a fresh path from
		// AddImageUtils.newJpgPath before each shot.
		tempImagePath = ABFileUtil.getEmpDir() + "/TMP.jpg";
		initViews();
		this.presenter = new QuestionDetailPresenter(this.getApplicationContext(),this);
		// Views and presenter must both exist before this first load, hence the order above.
		loadData();
		this.setClickListenerById(R.id.bt_break, this);
	}

	/**
	 * Also called from onOperationSucceeded, so a new answer is shown by reloading the whole
	 * question.
	 */
	private void loadData() {
		this.presenter.loadQuestionDetail(questionId);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs when the activity returns from being stopped, such as after the camera or a picker.
		this.uploadedPath = "";
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
        // This local width from DisplayMetrics shadows the screenWidth field; only
        // listLayoutParams and columnWidth use it here.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        listLayoutParams = new RelativeLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.FILL_PARENT);
        columnWidth = screenWidth/4;
		LayoutInflater localInflater = LayoutInflater.from(this);
		// Inflated with no parent and added as the list header below; most header widgets are
		// looked up in it, while the comment box, list and panels come from the activity layout.
		View headView = localInflater.inflate(R.layout.head_questiondetail,
				null);
		this.answerCountText = (TextView) headView
				.findViewById(R.id.tv_result_num);
		this.sameQuestionText = (TextView) headView
				.findViewById(R.id.tv_with_question);
		this.answerButton = (Button) headView.findViewById(R.id.but_answer);
		// For user identity 3 the answer button and the parent hint row are hidden and the
		// alternative hint text is shown.
		if (Token.getUserIdentity() == 3) {
			this.answerButton.setVisibility(View.GONE);
			findViewById(R.id.rl_parent_question_hint).setVisibility(View.GONE);
			findViewById(R.id.tv_parent_question_hint).setVisibility(View.VISIBLE);
		}

		this.imageTagsGrid = (NewTagsGridView) headView
				.findViewById(R.id.forum_aimg);
		this.questionNameText = (TextView) headView
				.findViewById(R.id.tv_aqname);
		this.questionDetailText = (TextView) headView
				.findViewById(R.id.tv_aqdetail);
		this.creatorNameText = (TextView) headView
				.findViewById(R.id.tv_creatorName);
		this.createTimeText = (TextView) headView
				.findViewById(R.id.tv_createTime);
		this.commentEdit = (EditText) findViewById(R.id.et_editcomment);
		this.reportIcon = (ImageView) headView.findViewById(R.id.img_report);
		this.creatorHead = (UserHeadImage) headView
				.findViewById(R.id.iv_userface);
		this.answerList = (RefreshListView) findViewById(R.id.listView);
		this.answerList.setRefreshEnabled(false);
		this.sourcePanel = (RelativeLayout) findViewById(R.id.selectPicSourcePanel);

		this.imagePanel = (RelativeLayout) findViewById(R.id.relativeLayout);

		this.titleText = (TextView) findViewById(R.id.tv_com_title);
		this.titleText.setText("答疑详情");

		imageGridView = (GridView) findViewById(R.id.gv_new_message);
		// selectedImages is initialised where it is declared, so it already exists when initViews
		// runs.
		imageAdapter = new ImageAdpter(this,selectedImages);
		imageGridView.setAdapter(imageAdapter);
		
		this.sourcePanel.setOnClickListener(this);

		this.answerButton.setOnClickListener(this);

		this.reportIcon.setOnClickListener(this);

		this.setClickListenerById(R.id.but_addcamera, this);
		this.setClickListenerById(R.id.but_addpaintboard, this);
		this.setClickListenerById(R.id.but_addpic, this);
		this.setClickListenerById(R.id.but_cancel, this);

		this.setClickListenerById(R.id.btn_subpic, this);

		this.answerAdapter = new QuestionAnswerAdapter();
		this.answerList.addHeaderView(headView);
		this.answerList.setAdapter(this.answerAdapter);

		this.findViewById(R.id.btn_send).setOnClickListener(this);
	}

	public void back(View view) {
		super.back(view);
		ABAppUtil.hideSoftInput(this);
	}

	@Override
	public void onClick(View v) {

		// Dispatches every click wired in onCreate and initViews by view id.
		switch (v.getId()) {
		case R.id.bt_break:
			// Hands answerCount back to the caller so it can update its own count.
			Intent data = new Intent();
			data.putExtra("count", this.answerCount);
			this.setResult(RESULT_OK, data);
			this.finish();
			break;
		case R.id.but_addcamera:
			// Needs storage and camera permissions; on grant it picks a new file path and starts
			// the capture with request code 1001, whose result handler reads that same
			// tempImagePath.
			AndPermission.with(this).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA) .onGranted(new Action() {
	            @Override
	            public void onAction(List<String> permissions) {
	        		QuestionDetailActivity.this.sourcePanel.setVisibility(View.GONE);
	        		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    			QuestionDetailActivity.this.tempImagePath = AddImageUtils
	    					.newJpgPath();
	    			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
	    					QuestionDetailActivity.this.tempImagePath)));
	    			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
	    			startActivityForResult(intent, 1001);
	            }
	        }).onDenied(new Action() {
	            @Override
	            public void onAction(List<String> permissions) {
	                showToast2("没有拍照权限，请检查手机权限");
	            }
	        }).start();
			break;
		case R.id.but_addpic:
			AndPermission.with(this).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE).onGranted(new Action() {
	            @Override
	            public void onAction(List<String> permissions) {
	        		Intent intent = new Intent(QuestionDetailActivity.this,
	    					SelectImageActivity.class);
	    			// Limits the picker to the remaining slots, e.g. with 2 images already pending
	    			// it may return at most 6 - 2 = 4.
	    			intent.putExtra("count",
	    					6 - QuestionDetailActivity.this.imageAdapter.getCount());
	    			startActivityForResult(intent, 1002);
	    			QuestionDetailActivity.this.sourcePanel.setVisibility(View.GONE);
	            }
	        }).onDenied(new Action() {
	            @Override
	            public void onAction(List<String> permissions) {
	                showToast2("没有读写文件权限，请检查手机权限");
	            }
	        }).start();
			
			break;
		case R.id.selectPicSourcePanel:
			this.sourcePanel.setVisibility(View.GONE);
			break;
		case R.id.but_addpaintboard:

			// The paint board is opened without a permission request; its result arrives under
			// request code 1004.
			Intent paintBoardAdd = new Intent(this, PaintBoardActivity.class);
			startActivityForResult(paintBoardAdd, 1004);
			this.sourcePanel.setVisibility(View.GONE);
			break;
		case R.id.but_cancel:
			this.sourcePanel.setVisibility(View.GONE);
			break;
		case R.id.btn_subpic:
			this.sourcePanel.setVisibility(View.VISIBLE);
			ABAppUtil.hideSoftInput(this);
			break;
		case R.id.btn_send:
			// creatorId is "" until showQuestionDetail runs, so this check blocks only after the
			// question has loaded; the early return also skips hiding the keyboard.
			if (this.creatorId.equals(Token.getMainUserId())) {
				this.showToast2("不能回答自己的问题");
				return;
			}
			final String detail = ((EditText) this
					.findViewById(R.id.et_editcomment)).getText().toString();
			// With images attached the text may be empty; only the text-only branch below requires
			// content.
			if (this.selectedImages.size() > 0) {
				// Collects the local file paths of the pending images for the upload.
				String[] urls = new String[this.selectedImages.size()];
				for (int i = 0; i < urls.length; i++) {
					urls[i] = this.selectedImages.get(i).getUrl();
				}
				AddImageUtils.uploadImages(new FastHttpResponseHandler() {
					public void onStart() {
						super.onStart();
						showLoadingDialog("正在上传图片");
					}

					// On success the upload dialog closes, the returned "path" is kept, and the
					// answer is submitted under a new loading dialog, which onOperationSucceeded
					// later closes.
					public void onResponse(Response rsp) {
						if (rsp.isSucceed()) {
							dismissLoadingDialog();
							QuestionDetailActivity.this.uploadedPath = rsp
									.getString("path");
							QuestionDetailActivity.this.presenter.submitAnswer(
									QuestionDetailActivity.this.questionId,
									detail, QuestionDetailActivity.this.uploadedPath);
							showLoadingDialog("正在回答问题");
						} else {
							dismissLoadingDialog();
							showToast2("上传图片失败");
						}
					}

					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						dismissLoadingDialog();
						showToast2("上传图片失败");
					}
				}, urls);

			} else {
				if (Util.isEmpty(detail)) {
					showToast2("请填写回答内容");
				} else {
					showLoadingDialog("正在回答问题");
					// No images, so the path of an earlier upload is cleared and not sent again.
					uploadedPath = "";
					presenter.submitAnswer(questionId, detail,
							uploadedPath);
				}
			}
			// Hides the keyboard as soon as the send starts, without waiting for the upload or
			// submit result.
			ABAppUtil.hideSoftInput(this);
			break;
		case R.id.img_report:
			Intent intent = new Intent(this, ReportActivity.class);
			// Reports the question with type "1"; answer rows report with type "2" and their
			// result id.
			if (!TextUtils.isEmpty(questionId)) {
				intent.putExtra("objectid", questionId);
			}
			intent.putExtra("type", "1");
			startActivity(intent);
			break;
		case R.id.but_answer:
			// The comment box is made focusable before requesting focus, then the keyboard is
			// forced open on it.
			commentEdit.setFocusable(true);
			commentEdit.setFocusableInTouchMode(true);
			commentEdit.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) commentEdit
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(commentEdit, InputMethodManager.SHOW_FORCED);
			break;
		}

	}

	/**
	 * Lays the pending images out as one row of num fixed columns, each a third of the screen.
	 * Example: width 1080 and num 3 gives columns of 360 px with 20 px gaps and a total width of
	 * (360 + 20) * 3 = 1140 px, wider than the screen.
	 */
	private void setGridColumns(int num) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((screenWidth/3+20)*num, LinearLayout.LayoutParams.WRAP_CONTENT);
		imageGridView.setLayoutParams(layoutParams);
		imageGridView.setColumnWidth(screenWidth/3);
		imageGridView.setHorizontalSpacing(20);
		imageGridView.setStretchMode(GridView.NO_STRETCH);
		imageGridView.setNumColumns(num);
		imageGridView.setLayoutParams(layoutParams);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code -1 is RESULT_OK. Gallery picks are added as local images (type 1); when the
		// list reaches seven, one entry is removed and the remaining paths are skipped, keeping at
		// most six.
		if ((requestCode == 1002) && (resultCode == -1) && (data != null)) {
			
			this.imagePanel.setVisibility(View.VISIBLE);
			Bundle extras = data.getExtras();
			String[] imgpaths = extras.getStringArray("images");
			for (String s : imgpaths) {
				ImageInfo img = new ImageInfo();
				img.setType(1);
				img.setUrl(s);
				selectedImages.add(img);
				if (selectedImages.size() == 7) {
					selectedImages.remove(imageAdapter.getCount() - 1);
					break;
				}
			}
			setGridColumns(selectedImages.size());
			imageAdapter.notifyDataSetChanged(); 
		}
		// Paint-board images use the same cap, but at seven the oldest entry (index 0) is dropped
		// and the loop continues with the next path.
		if (requestCode == 1004 && resultCode == -1 && data != null) {
			this.imagePanel.setVisibility(View.VISIBLE);
			Bundle extras = data.getExtras();
			String[] imgpaths = extras.getStringArray("images");
			for (String s : imgpaths) {
				ImageInfo img = new ImageInfo();
				img.setType(1);
				img.setUrl(s);
				selectedImages.add(img);
				if (selectedImages.size() == 7) {
					selectedImages.remove(0);
				}
			}
			setGridColumns(selectedImages.size());
			imageAdapter.notifyDataSetChanged(); 
		}
		// The camera writes to the EXTRA_OUTPUT file, so the result Intent is not checked; the
		// image is read from tempImagePath and the oldest entry is dropped when there are seven.
		if ((requestCode == 1001) && (resultCode == -1)) {
			this.imagePanel.setVisibility(View.VISIBLE);
			ImageInfo img = new ImageInfo();
			img.setType(1);
			img.setUrl(tempImagePath);
			selectedImages.add(img);
			if (selectedImages.size() == 7) {
				selectedImages.remove(0);
			}
			setGridColumns(selectedImages.size());
			imageAdapter.notifyDataSetChanged(); 
		}
	}

	/**
	 * Fills the header from the presenter's data and stores status and creatorUserId, which the
	 * answer rows and the send check read later.
	 */
	@Override
	public void showQuestionDetail(String questionID, String detailMsg,
			String createTime, String creatorUserId, String creatorName,
			String imageUris, String status, String resultNum, String sameCount) {
		this.questionStatus = status;
		this.creatorId = creatorUserId;
		this.answerCountText.setText(resultNum + "回答");
		this.sameQuestionText.setText(sameCount + "同问");
		this.sameQuestionText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses Token.getUserId() here, while the send check compares against
				// Token.getMainUserId().
				if (creatorUserId.equals(Token.getUserId())) {
					showToast2("不能同问自己的问题");
					return;
				}
				OKRequestParams params = ResBox.commonMapRequestParams();
				params.put("aqID", questionId);
				params.put("userId", Token.getMainUserId());
				params.put("token", Token.getTokenJson());
				// Posts the "same question" request; success shows the server's new "sameQueNum",
				// and any failure is shown as "already asked".
				OkHttp3Utils.post(
						ResBox.getInstance().sameQuestion(),
						params,
						new OkHttpDefaultHttpResponseHander() {
							@Override
							public void onRequestSuccess(HttpResponse rsp) {
								String queNum = rsp.getString("sameQueNum");
								sameQuestionText.setText(queNum + "同问");
							}

							@Override
							public void onRequestFail(final HttpResponse rsp) {
								super.onRequestFail(rsp);
								showToast2("已同问");
							}
						});
			}
		});

		// The name label receives the first argument, questionID.
		this.questionNameText.setText(questionID);
		if (Util.isEmpty(detailMsg)) {
			this.questionDetailText.setText("");
		} else {	
			// The description is rendered as HTML markup when present.
			this.questionDetailText
			.setText(Html.fromHtml(detailMsg));
		}	
		this.creatorNameText.setText(creatorName);
		this.createTimeText.setText(createTime);
		// The default head is set when loading starts and again on failure, so it stays until the
		// real image arrives.
		this.headLoader.displayImageWithListener(this.creatorHead,
				ResBox.getInstance().resourceUserHead(creatorUserId),
				new ImageLoadingListener() {

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						((UserHeadImage) view)
								.setImageResource(R.drawable.def_user);

					}

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						((UserHeadImage) view)
								.setImageResource(R.drawable.def_user);
					}
				});

		this.setTextById(R.id.tv_commonTitle, creatorName + "的问题");
		// The comma-separated list feeds both the grid cells and the zoom URLs, e.g. "a,b,c" gives
		// three cells; a null list gives none.
		String[] split = imageUris == null ? new String[0] : imageUris.split(",");
		ArrayList<String> imgList = new ArrayList<String>();
		for (int i = 0; i < split.length; i++) {
			imgList.add(split[i]);
		}

		if (imageUris != null && !"".equals(imageUris)) {
			this.imageTagsGrid.setVisibility(View.VISIBLE);
			this.gridAdapter = new GridAdapter(
					this.getApplicationContext(), imgList, R.layout.item_image,split);
			this.imageTagsGrid.setAdapter(this.gridAdapter);
		} else {
			this.imageTagsGrid.setVisibility(View.GONE);

		}
		// Channel "0" lets a tap on the asker's head open the profile.
		this.creatorHead.setOnClickListener(new UserFaceOnClickListener(
				creatorUserId, creatorName, "0"));
	}

	@Override
	public void showAnswerList(List list) {
		// Replaces all rows with the presenter's list.
		this.answerAdapter.setData(list);
	}

	@Override
	public void addAnswer(AnswerInfo answer) {
		// Counts the answer for the "count" result and appends it without a reload.
		this.answerCount++;
		this.answerAdapter.addItem(answer);
	}

	@Override
	public void onOperationSucceeded() {
		// Closes the submit dialog and clears the text box and pending images; uploadedPath is
		// left as it is.
		dismissLoadingDialog();
		ABAppUtil.hideSoftInput(this);
		((EditText) findViewById(R.id.et_editcomment)).setText("");
		selectedImages.clear();
		imageAdapter.notifyDataSetChanged(); 
		imagePanel.setVisibility(View.GONE);
		loadData();
	}

	@Override
	public void onRequestFailed() {
		this.showToast2("回答不存在");
	}

	/**
	 * Starts with no data; rows appear once showAnswerList calls setData.
	 */
	private class QuestionAnswerAdapter extends CommonAdapter<AnswerInfo> {
		public QuestionAnswerAdapter() {
			super(QuestionDetailActivity.this.getApplicationContext(), null,
					R.layout.item_question_useranswer);
		}

		@Override
		public void convert(int index, ViewHolder viewHolder, final AnswerInfo item) {
			TextView textCollStudentMark = (TextView) viewHolder
					.getView(R.id.tv_coll_student_mark);
			Button butChecked = (Button) viewHolder.getView(R.id.but_checked);

			ImageView imgState = (ImageView) viewHolder
					.getView(R.id.img_seal);
			RelativeLayout relateLayout = (RelativeLayout) viewHolder
					.getView(R.id.relativeLayout);
			butChecked.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Adopts this answer as the current user, through the presenter.
					QuestionDetailActivity.this.presenter.adoptAnswer(item.getResultID(),Token.getUserId());
				}
			});
			// On status "1" only adopted answers (isUse "1") show the seal and nobody gets the
			// adopt area; otherwise the adopt area appears only when isSelf is set.
			if ("1".equals(QuestionDetailActivity.this.questionStatus)) {
				if ("1".equals(item.getIsUse())) {
					imgState.setVisibility(View.VISIBLE);
				} else {
					imgState.setVisibility(View.GONE);
				}
				relateLayout.setVisibility(View.GONE);
			} else {
				if (QuestionDetailActivity.this.isSelf) {
					relateLayout.setVisibility(View.VISIBLE);
				} else {
					relateLayout.setVisibility(View.GONE);
				}
			}
			RelativeLayout img_report = (RelativeLayout) viewHolder
					.getView(R.id.img_report);
			final UserHeadImage face = (UserHeadImage) viewHolder
					.getView(R.id.iv_userfaces);
			// Channel "0" authors load their head from resourceUserHead and hide the mark; any
			// other channel uses getKehaiHead and shows the mark.
			if ("0".equals(item.getSourceChannel())) {
				textCollStudentMark.setVisibility(View.GONE);
				QuestionDetailActivity.this.thumbLoader.displayImageWithListener(face,
						ResBox.getInstance().resourceUserHead(item.getCreatorID()),
						new ImageLoadingListener() {

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
								((UserHeadImage) view)
										.setImageResource(R.drawable.def_user);
							}

							@Override
							public void onLoadingStarted(String imageUri, View view) {
								((UserHeadImage) view)
										.setImageResource(R.drawable.def_user);
							}
						});
			} else {
				textCollStudentMark.setVisibility(View.VISIBLE);
				QuestionDetailActivity.this.thumbLoader
						.displayImageWithListener(face,
								ResBox.getInstance().getKehaiHead(
										item.getCreatorID()),
								new ImageLoadingListener() {

									@Override
									public void onLoadingCancelled(String imageUri,
											View view) {
									}

									@Override
									public void onLoadingComplete(String imageUri,
											View view, Bitmap loadedImage) {
									}

									@Override
									public void onLoadingFailed(String imageUri,
											View view, FailReason failReason) {
										((UserHeadImage) view)
												.setImageResource(R.drawable.def_user);
									}

									@Override
									public void onLoadingStarted(String imageUri,
											View view) {
										((UserHeadImage) view)
												.setImageResource(R.drawable.def_user);
									}
								});
			}
			face.setOnClickListener(new UserFaceOnClickListener(item
					.getCreatorID(), item.getCreatorName(),
					item.getSourceChannel()));
			// A detail equal to the two-character text "" (two quote marks) is shown as empty.
			if (item.getResultDetail().equals("\"\"")) {
				viewHolder.setText(R.id.tv_aqdetail, "");
			} else {
				viewHolder.setText(R.id.tv_aqdetail, item.getResultDetail());
			}

			viewHolder.setText(R.id.tv_creatorName, item.getCreatorName());
			viewHolder.setText(R.id.tv_createTime, Util.formatDateTime(item.getCreateTime()));
			NewTagsGridView imageTagsGrid = (NewTagsGridView) viewHolder
					.getView(R.id.forum_aimg);
			// Same splitting as the header: a null or empty list hides the row's image grid,
			// otherwise each URL becomes a cell.
			QuestionDetailActivity.this.imageUris = item.getImageUris();
			String[] split = QuestionDetailActivity.this.imageUris == null ? new String[0]
					: QuestionDetailActivity.this.imageUris.split(",");
			ArrayList<String> imgList = new ArrayList<String>();
			for (int i = 0; i < split.length; i++) {
				imgList.add(split[i]);
			}

			if (QuestionDetailActivity.this.imageUris != null
					&& !"".equals(QuestionDetailActivity.this.imageUris)) {
				imageTagsGrid.setVisibility(View.VISIBLE);
				QuestionDetailActivity.this.gridAdapter = new GridAdapter(
						QuestionDetailActivity.this
								.getApplicationContext(), imgList,
						R.layout.item_image,split);
				imageTagsGrid.setAdapter(QuestionDetailActivity.this.gridAdapter);
			} else {
				imageTagsGrid.setVisibility(View.GONE);
			}
			img_report.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(QuestionDetailActivity.this,
							ReportActivity.class);
					intent.putExtra("objectid", item.getResultID());
					intent.putExtra("type", "2");
					QuestionDetailActivity.this.startActivity(intent);
				}
			});
		}
	}

	/**
	 * Grid adapter for the pending answer images, built over selectedImages.
	 */
	private class ImageAdpter extends MCommonAdapter<ImageInfo> {
		RelativeLayout.LayoutParams itemLayoutParams;
		public ImageAdpter(Context context,List<ImageInfo> imgList) {
			super(context, imgList, R.layout.item_image);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Sets the cell size before the base class builds the row, and convert applies it to
			// the image, e.g. 1080 / 3 = 360 px squares.
			columnWidth = screenWidth / 3;
			itemLayoutParams = new RelativeLayout.LayoutParams(columnWidth, columnWidth);
			return super.getView(position, convertView, parent);
		}

		@Override
		public void convert(MCommonViewHolder userViewHolder, final ImageInfo item) {
			userViewHolder.getView(R.id.iv_imageContent).setLayoutParams(itemLayoutParams);

			// 设置图片是否可以删除
			final ImageView checkedView = (ImageView) userViewHolder
					.getView(R.id.img_circle_delete);
			final ImageView imageView = (ImageView) userViewHolder
					.getView(R.id.iv_imageContent);
			// 上传成功的图片
			if (item.getType() == 3) {
				QuestionDetailActivity.this.thumbLoader.displayImageDefaultListener(
						imageView,
						ResBox.getInstance().appCompressResource(
								item.getKey(), 200));
				checkedView.setVisibility(View.VISIBLE);
			} 
			else if (item.getType() == 1) {
				// 上传过程中和未上传的图片
				QuestionDetailActivity.this.thumbLoader.displayImageDefaultListener(
						imageView, "file://" + item.getUrl());
				checkedView.setVisibility(View.VISIBLE);
			}
			checkedView
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Deleting the last image also hides the image panel.
							imageAdapter.remove(item);
							imageAdapter.notifyDataSetChanged();
							if (imageAdapter.getCount() < 1) {
								imagePanel.setVisibility(View.GONE);
							}
						}
					});

		}

	}

	/**
	 * Opens a user's profile only when the channel is "0"; for other channels a tap does nothing.
	 */
	private class UserFaceOnClickListener implements OnClickListener {
		private String userId = null;

		private String userName = null;

		private String sourceChannel = null;

		public UserFaceOnClickListener(String userId, String userName,
				String sourceChannel) {
			this.userId = userId;
			this.userName = userName;
			this.sourceChannel = sourceChannel;
		}

		@Override
		public void onClick(View v) {
			if ("0".equals(this.sourceChannel)) {
				Intent intent = new Intent(QuestionDetailActivity.this,
						UserInfoActivity.class);
				intent.putExtra("KEY_USER_ID", this.userId);
				intent.putExtra("KEY_USER_NAME", this.userName);
				QuestionDetailActivity.this.startActivity(intent);
			}
		}
	}

	/**
	 * Loader for question and answer image cells, created in onCreate.
	 */
	private LoaderImage gridImageLoader;
	/**
	 * Images waiting to be sent with the next answer, filled in onActivityResult and cleared after
	 * a successful answer.
	 */
	private List<ImageInfo> selectedImages = new ArrayList<ImageInfo>();
	/**
	 * Asker's id, empty until showQuestionDetail sets it; btn_send compares it to the current
	 * user.
	 */
	private String creatorId = "";
	/**
	 * Shows server images in a fixed-column grid and opens them in ZoomImageActivity; imageUrls is
	 * the full list passed to the zoom view.
	 */
	private class GridAdapter extends CommonAdapter<String> {
		RelativeLayout.LayoutParams itemLayoutParams;
		String[] imageUrls;

		public GridAdapter(Context context, List<String> imgList, int resourceId,
				String []imageUrls) {
			super(context, imgList, resourceId);
			this.imageUrls = imageUrls;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Cell width = (screenWidth - (n - 1) * space - 2 * space) / n, which leaves a gap
			// between cells and a margin at each side. Example: 1080 px, 3 columns and a 20 px
			// space give (1080 - 40 - 40) / 3 = 333 px.
			GridView grid = (GridView) parent;
			int space = (int) getResources().getDimension(R.dimen.DIMEN_20PX);
			int numColumns = grid.getNumColumns();
			int width = (screenWidth - (numColumns - 1) * space - space - space) / numColumns;
			itemLayoutParams = new RelativeLayout.LayoutParams(width, width);
			return super.getView(position, convertView, parent);
		}

		@Override
		public void convert(final int position, ViewHolder contentViewHoder, String content) {
			ImageView imageContent = (ImageView) contentViewHoder
					.getView(R.id.iv_imageContent);
			imageContent.setLayoutParams(itemLayoutParams);
			
			// Cells show copies compressed to 80, while the zoom view gets every URL compressed to
			// 600, starting at the tapped position.
			gridImageLoader.displayImageDefault(imageContent,
					ResBox.getInstance().appCompressResource(content, 80));
			imageContent.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(
							QuestionDetailActivity.this,
							ZoomImageActivity.class);
					String[] s = new String[imageUrls.length];
					for(int i = 0;i<imageUrls.length;i++){
						s[i]=ResBox.getInstance().appCompressResource(imageUrls[i],600);
					}
					intent.putExtra("urls", s);
					intent.putExtra("index", position);
					QuestionDetailActivity.this.startActivity(intent);
				}
			});
		}
	}

}
