/*
 * Shows one question with its answers and lets the user post an answer, optionally with pictures
 * taken by camera or picked from the album. onCreate reads the question id and flags from the
 * Intent, builds the views, then asks QuestionDetailPresenter to load; the presenter calls back
 * fillQuestionInfo for the header and fillData for the answer list. Picked images are kept in the
 * shared datas list, which onActivityResult fills, ImageAdpter shows and the send handler uploads.
 * A send with images uploads them first and passes the returned path to presenter.submitComment;
 * onSubmitOver then clears the draft and reloads. The back button returns REPLY_COUNT_PLUS, the
 * number of answers added here, to the caller.
 */
package com.fennorix.psdapp.bus.question;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.entity.ImageInfo;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.ABFileUtil;
import com.fennorix.android.util.DisplayUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.SwipeBackActivity;
import com.fennorix.psdapp.bus.adapter.MCommonAdapter;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.bus.photo.AddImageUtils;
import com.fennorix.psdapp.bus.photo.SelectImageActivity;
import com.fennorix.psdapp.bus.photo.ZoomImageActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.user.UserInfoActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.view.NewTagsGridView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListView;
import com.fennorix.psdapp.view.TagsGridView;
import com.fennorix.psdapp.view.UserHeadImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 问题详情
 */
public class QuestionDetailActivity extends SwipeBackActivity implements
		QuestionDetailView, View.OnClickListener {
	private static final String TAG = "QuestionDetailActivity";
	private String mQuestionID;
	private int mWidth;
	/**
	 * Request codes given to startActivityForResult; onActivityResult uses them to tell camera
	 * results from album results.
	 */
	private static final int TO_CAMEIA = 1001;
	private static final int TO_PHOTO = 1002;
	private static final int TO_ZOOM_PHOTO = 204;
	private static final int TO_OPENIMAGE=1003;
	/**
	 * Starts as a fixed temp file set in onCreate, and gets a fresh path each time the camera
	 * opens; a camera result that comes back OK adds this path as a pending image.
	 */
	private String capturePath = null;// 发送时候通过相机拿到得路径
	/**
	 * Loads square avatars for answer rows and the pending-image thumbnails, sized in onCreate to
	 * 28% of the screen width.
	 */
	private LoaderImage loaderImage = null;
	/**
	 * Loads the asker's avatar at 180x180 with the user-head options.
	 */
	private LoaderImage userHeadLoaderImage = null;
	/**
	 * Default-sized loader used by GridAdapter for images attached to the question and to answers.
	 */
	private LoaderImage loaderImageAnswer = null;

	private QuestionDetailPresenter presenter = null;
	private RefreshListView listView = null;
	private QuestionAnswerAdapter adapter = null;
	private TextView tv_aqname = null; // 问题名称
	private TextView tv_aqdetail = null; // 问题描述
	private UserHeadImage iv_head_serface = null; // 头像
	private TextView tv_creatorName = null; // 提问人
	private TextView tv_createTime = null; // 提问时间
	private RelativeLayout selectPicSourcePanel = null; // 图片选择来源
	private ImageView img_compile = null;
	private Button bt_send = null;
	/**
	 * Incremented once per answer added through addToFirst and sent back as the "count" extra when
	 * the screen closes.
	 */
	private int REPLY_COUNT_PLUS = 0; // 新增回答数
	private String headDimImgs ="";					//头部动态添加图片
	/**
	 * Holds the "path" string from the last image upload, which is passed to submitComment;
	 * onRestart and image-less sends reset it to empty.
	 */
	private String dimImgs = "";//""动态添加图片
	/**
	 * Scratch value overwritten with the image list of whichever answer row convert is binding.
	 */
	private String imgRes = "";

	private static Handler handler = new Handler();
	/**
	 * Pending images for the answer being written, and the same list object that backs imgadapter;
	 * album and camera entries are type 1 and hold a local file path.
	 */
	private List<ImageInfo> datas = new ArrayList<ImageInfo>();
	private EditText et_editcomment;

	private TextView tv_result_num,tv_with_question;
	private Button but_answer;
	/**
	 * usedNum comes from fillQuestionInfo; the value "1" makes every answer row hide the accept
	 * panel and show the seal only on the accepted answer.
	 */
	private String resutltNum="",sameNum="",usedNum;
	/**
	 * From the Intent; when true and no answer is accepted yet, each answer row shows the accept
	 * panel.
	 */
	private boolean isself;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sendActioncode("200001");
		setContentView(R.layout.activity_questiondetail);
		// Screen width in pixels; both grid adapters divide it into square cells.
		mWidth = DisplayUtil.getScreenSize(getApplicationContext()).x;// 获取分辨率宽度

		this.mQuestionID = getIntent().getStringExtra("QUESTION_ID");
		this.isself=getIntent().getBooleanExtra("isself",false);
		this.resutltNum=getIntent().getStringExtra("resutltNum");
		this.sameNum=getIntent().getStringExtra("sameNum");
		// Thumbnail side is 28% of the screen width, for example 1080 px gives (int)302.4 = 302
		// px.
		int imageHeight = (int) (DisplayUtil.getScreenSize(
				getApplicationContext()).x * 0.28f);
		int imageWidth = imageHeight;
		loaderImage = new LoaderImage(getApplicationContext(), imageHeight,
				imageWidth);
		userHeadLoaderImage = new LoaderImage(getApplicationContext(), 180, 180,
				LoaderImage.userHeadImageOptions);
		loaderImageAnswer = new LoaderImage(getApplicationContext());
		capturePath = ABFileUtil.getAppTmpPath() + "/TMP.jpg";
		// Views must exist before the presenter is created and loads, because its callbacks write
		// straight into the header views.
		initView();
		presenter = new QuestionDetailPresenter(getApplicationContext(), this);
		presenter();
		
		// bt_break is handled in onClick, where the answer count is handed back before finishing.
		setOnClickListener(R.id.bt_break,this);		
	}

	private void presenter() {
		this.presenter.loadQuestionDetail(this.mQuestionID);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Clears the last upload path so a screen the user comes back to does not resend old image
		// paths.
		this.dimImgs = "";
	}

	private void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int intent=dm.widthPixels;
		params = new RelativeLayout.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
		// Quarter of the screen width, for example 1080 / 4 = 270 px.
		itemWidth = intent/4;
		View headView = LayoutInflater
				.from(this).inflate(R.layout.head_questiondetail, null);
		tv_result_num = (TextView) headView.findViewById(R.id.tv_result_num);
		tv_with_question = (TextView) headView
				.findViewById(R.id.tv_with_question);
		but_answer = (Button) headView.findViewById(R.id.but_answer);
		gridView = (NewTagsGridView) headView.findViewById(R.id.forum_aimg);
		tv_aqname = (TextView) headView.findViewById(R.id.tv_aqname);
		tv_aqdetail = (TextView) headView.findViewById(R.id.tv_aqdetail);

		tv_creatorName = (TextView) headView.findViewById(R.id.tv_creatorName);
		tv_createTime = (TextView) headView.findViewById(R.id.tv_createTime);
		// The input box and send button belong to the activity layout, not the header.
		et_editcomment = (EditText) findViewById(R.id.et_editcomment);
		bt_send=(Button) findViewById(R.id.btn_send);
		img_compile = (ImageView) headView.findViewById(R.id.img_report);
		img_compile.setBackground(getResources().getDrawable(R.drawable.write));
		img_compile.setVisibility(View.GONE);
		iv_head_serface = (UserHeadImage) headView.findViewById(R.id.iv_userface);

		listView = (RefreshListView) findViewById(R.id.listView);
		// Load-more is off; the whole answer list arrives in one fillData call.
		listView.isShowLoadmore(false);

		selectPicSourcePanel = (RelativeLayout) findViewById(R.id.selectPicSourcePanel);
		relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
		tv_com_title = (TextView) findViewById(R.id.tv_com_title);
		tv_com_title.setText("答疑详情");

		gv_new_message = (TagsGridView) findViewById(R.id.gv_new_message);
		// The adapter shares the datas list, so any change to datas shows after
		// notifyDataSetChanged.
		imgadapter = new ImageAdpter(this, this.datas);
		gv_new_message.setAdapter(imgadapter);

		/* ------------------绑定监听事件------------------ */
		selectPicSourcePanel.setOnClickListener(this);
		this.but_answer.setOnClickListener(this);
		setOnClickListener(R.id.but_addcamera, this);// 相机
		setOnClickListener(R.id.but_addpic, this);// 相册
		setOnClickListener(R.id.but_cancel, this);// 取消
		setOnClickListener(R.id.btn_upload_question, this);// 提交问题
		setOnClickListener(R.id.btn_subpic, this);// 添加图片

		/* ------------------绑定listView------------------ */
		adapter = new QuestionAnswerAdapter();
		// Header is added before setAdapter, which older ListView versions require for headers to
		// appear.
		listView.addHeaderView(headView);
		listView.setAdapter(adapter);

		findViewById(R.id.btn_send).setOnClickListener(this);
	}

	@Override
	public void back(View v) {
		super.back(v);
		ABAppUtil.hideSoftInput(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Returns the count of answers posted here so the caller can update its reply number.
		case R.id.bt_break:
			Intent intent = new Intent();
			intent.putExtra("count", REPLY_COUNT_PLUS);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.selectPicSourcePanel:
			selectPicSourcePanel.setVisibility(View.GONE);
			break;
		case R.id.but_addcamera:// 通过相机选择照片
			selectPicSourcePanel.setVisibility(View.GONE);
			Intent getImageByCamera = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			// Each capture gets its own temp file; onActivityResult later reads this same field to
			// find the photo.
			capturePath = AddImageUtils.getTempImagePath();
			// "output" is the key of MediaStore.EXTRA_OUTPUT, so the camera writes the full image
			// to this file instead of returning a thumbnail.
			getImageByCamera.putExtra("output",
					Uri.fromFile(new File(capturePath)));
			getImageByCamera.putExtra(
					MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(getImageByCamera, TO_CAMEIA);
			break;
		case R.id.but_addpic:// 通过相册选择照片
			Intent intent1 = new Intent(this, SelectImageActivity.class);
			// The album may return 7 minus the current count, for example 2 pending images allow
			// up to 5 more.
			intent1.putExtra("count", 7-imgadapter.getCount());
			startActivityForResult(intent1, TO_PHOTO);
			selectPicSourcePanel.setVisibility(View.GONE);
			break;
		case R.id.but_cancel:// 选择图片面板取消按钮
			selectPicSourcePanel.setVisibility(View.GONE);
			break;
		case R.id.btn_subpic:
			// 显示图片选择面板
			selectPicSourcePanel.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_send:
			// Three branches: pending images are uploaded and then sent, even when the text is
			// empty; no images and empty text only shows a toast; otherwise the text goes out with
			// an empty image path.
			final String content = et_editcomment.getText().toString();
			if (this.datas.size() > 0) {
				// Local file paths are collected in the same order as datas.
				String[] images = new String[datas.size()];
				for (int i = 0; i < images.length; i++) {
					ImageInfo image = datas.get(i);
					images[i] = image.getUrl();
				}
				AddImageUtils.uploadpsd(
						new FastHttpResponseHandler() {

							public void onStart() {
								super.onStart();
								showLoadingDialog("正在上传图片");
							}

							@Override
							public void onResponse(Response response) {
								if (response.isSucceed()) {
									cancelLoadingDialog();
									// The server's "path" value becomes the answer's image list;
									// the upload dialog is swapped for the answer dialog, which
									// onSubmitOver later cancels.
									dimImgs = response.getString("path");
									presenter.submitComment(
											mQuestionID, content,
											dimImgs);
									showLoadingDialog("正在回答问题");
								} else {
									cancelLoadingDialog();
									showToastMessage("上传图片失败");
								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] body,
									Throwable error) {
								cancelLoadingDialog();
								showToastMessage("上传图片失败");
							}

						}, images);
			} else if(Util.isEmpty(content)){
				showToastMessage("请填写回答内容");
			} else {
				// No images to upload, so dimImgs is cleared and the answer goes out without images.
				this.dimImgs = "";
				showLoadingDialog("正在回答问题");
				this.presenter.submitComment(this.mQuestionID, content, this.dimImgs);

			}
				// Runs on every send branch, including the empty-text toast.
				ABAppUtil.hideSoftInput(this);
			break;
			case R.id.but_answer:
				// Focus is forced onto the input box before the keyboard is shown, so the keyboard
				// targets it.
				et_editcomment.setFocusable(true);
				et_editcomment.setFocusableInTouchMode(true);
				et_editcomment.requestFocus();
				InputMethodManager imm = (InputMethodManager) et_editcomment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(et_editcomment, InputMethodManager.SHOW_FORCED);
			default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each album path is appended as a type 1 image; once the list reaches 7, the entry at the
		// adapter's last position is removed and the loop stops.
		if(requestCode==TO_PHOTO&&resultCode==RESULT_OK&&data!=null){
			// Reveals the pending-images panel that onSubmitOver and the last delete hide again.
			relativeLayout.setVisibility(View.VISIBLE);
			String[] images=data.getExtras().getStringArray("images");
			for (String path:images) {
				ImageInfo imageInfo = new ImageInfo();
				imageInfo.setType(1);
				imageInfo.setUrl(path);
				datas.add(imageInfo);
				if(datas.size()==7){
					datas.remove(imgadapter.getCount()-1);
					break;
				}
			}
			imgadapter.notifyDataSetChanged();
		}else if(requestCode==TO_CAMEIA&&tempImageInfo !=null){
			relativeLayout.setVisibility(View.VISIBLE);
			if(RESULT_OK==resultCode)
			{
				AddImageUtils.clearTempFile(tempImageInfo.getUrl());
				tempImageInfo.setUrl(data.getStringExtra("url"));
				imgadapter.notifyDataSetChanged();
			}else if(301==resultCode)
			{
				datas.remove(tempImageInfo);
				imgadapter.notifyDataSetChanged();
			}
		}
		// Separate if, so a camera result that comes back OK also appends capturePath as a new
		// local image.
		if (requestCode==TO_CAMEIA&&resultCode==RESULT_OK) {
			relativeLayout.setVisibility(View.VISIBLE);
			ImageInfo imageInfo = new ImageInfo();
			imageInfo.setType(1);
			imageInfo.setUrl(capturePath);
			datas.add(imageInfo);
			imgadapter.notifyDataSetChanged();
		}
	}	

	@Override
	public void fillQuestionInfo(String aqName, String aqDetail, String createTime, final String creatorID,
			String creatorName, String imgUri, String usedNum, String resutltNum, final String sameNum) {
		// convert reads usedNum, so answer rows bound after this call follow the new value.
		this.usedNum=usedNum;
		this.tv_result_num.setText(resutltNum+"回答");
		this.tv_with_question.setText(sameNum+"同问");
		// The asker is blocked with a toast; others post aqID, userId and token to the
		// same-question service, and a success response replaces the count with "sameQueNum".
		this.tv_with_question.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (creatorID.equals(Token.getUserId())){
					showToastMessage("不能同问自己的问题");
				}else{
					final RequestParams params = new RequestParams();
					params.put("aqID", mQuestionID);
					params.put("userId", Token.getUserId());
					params.put("token", Token.getTokenJson());
					BusinessClient.post(ResBox.sameQuestion(),params,new FastHttpResponseHandler() {
						@Override
						public void onResponse(Response response) {
							if(!response.isSucceed()) {
								// Any response that is not a success is reported as already asked.
								showToastMessage("已同问");
							}else {
								String sameQueNum = response.getString("sameQueNum");
								tv_with_question.setText(sameQueNum+"同问");

							}

						}
					});
				}

			}
		});
		this.tv_aqname.setText(aqName);
		// Detail is rendered as HTML; an empty value leaves the text blank.
		if(Util.isEmpty(aqDetail)) {
			this.tv_aqdetail.setText("");
		}else {
			this.tv_aqdetail.setText(Html.fromHtml(aqDetail));
		}
		this.tv_creatorName.setText(creatorName);
		this.tv_createTime.setText(createTime);
		userHeadLoaderImage.loadWithtouCache(iv_head_serface,
				ResBox.resourceUserHead(creatorID), new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String s, View view) {
						// The default avatar is shown while loading and again if loading fails.
						UserHeadImage img = (UserHeadImage) view;
						img.setImageResource(R.drawable.def_user);
					}

					@Override
					public void onLoadingFailed(String s, View view,
							FailReason failReason) {
						UserHeadImage img = (UserHeadImage) view;
						img.setImageResource(R.drawable.def_user);
					}

					@Override
					public void onLoadingComplete(String s, View view,
							Bitmap bitmap) {

					}

					@Override
					public void onLoadingCancelled(String s, View view) {

					}
				});
		setText(R.id.tv_commonTitle, creatorName + "的问题");

		// Splits the comma list, for example "a.jpg,b.jpg" gives two cells; null gives an empty
		// array.
		String[] strarray =imgUri==null?new String[0]:imgUri.split(",");// 将分割好的数组遍历出来.
		List<String> lsimage=new ArrayList<>();
		for (int i = 0; i < strarray.length; i++) {
			lsimage.add(strarray[i]);
		}
	
		// A null or empty list hides the grid; otherwise a new GridAdapter is built and stored in
		// the shared gridAdapter field.
		if(imgUri==null||"".equals(imgUri)){
			gridView.setVisibility(View.GONE);
		}else{
			gridView.setVisibility(View.VISIBLE);
			gridAdapter = new GridAdapter(getApplicationContext(), lsimage,R.layout.item_image,strarray);
			gridView.setAdapter(gridAdapter);
		}

		// Channel "0" makes a click open the asker's UserInfoActivity page.
		iv_head_serface.setOnClickListener(new UserFaceOnClickListener(creatorID, creatorName,"0"));
	}

	@Override
	public void fillData(List datas) {
		this.adapter.setData(datas);
	}

	@Override
	public void addToFirst(AnswerInfo answerInfo) {
		REPLY_COUNT_PLUS++;
		// Newly posted answers go to the top of the list.
		this.adapter.addToFirst(answerInfo);// 刚发的放在第一条
	}

	@Override
	public void onSubmitOver() {
		cancelLoadingDialog();
		ABAppUtil.hideSoftInput(this);
		((EditText) findViewById(R.id.et_editcomment)).setText("");
		// The pending images and text are cleared, the panel hidden, and the question reloaded so
		// the list shows the server's state.
		datas.clear();
		imgadapter.notifyDataSetChanged();
		relativeLayout.setVisibility(View.GONE);
		presenter();
	}

	@Override
	public void loadfail() {
		showToastMessage("回答不存在");
	}

	/**
	 * Channel "0" opens UserInfoActivity with id and name; any other channel opens
	 * CollegeStudentInfoActivity with the id only.
	 */
	private class UserFaceOnClickListener implements View.OnClickListener {

		private String userId = null;
		private String userName = null;
		private String sourceChannel =null;

		public UserFaceOnClickListener(String userId, String userName,String sourceChannel) {
			this.userId = userId;
			this.userName = userName;
			this.sourceChannel = sourceChannel;
		}

		@Override
		public void onClick(View v) {
			if ("0".equals(sourceChannel)) {
				Intent intent = new Intent(QuestionDetailActivity.this,UserInfoActivity.class);
				intent.putExtra("KEY_USER_ID", this.userId);
				intent.putExtra("KEY_USER_NAME", this.userName);
				startActivity(intent);
			}else {
				Intent intents = new Intent(QuestionDetailActivity.this,CollegeStudentInfoActivity.class);
				intents.putExtra("collegstudentid",this.userId);
				startActivity(intents);
			}
		}
	}

	/**
	 * Opens ZoomImageActivity with the given keys and start index, only when the clicked view is
	 * an ImageView.
	 */
	private class ImageOnClickListener implements View.OnClickListener {
		private String url = null;
		private int postion;
		private String[] keys = null;

		public ImageOnClickListener(String url, String[] Keys,int postion) {
			this.url = url;
			this.keys = Keys;
			this.postion = postion;
		}

		@Override
		public void onClick(View v) {
			if (v instanceof ImageView) {
				Intent intent = new Intent(QuestionDetailActivity.this, ZoomImageActivity.class);
				intent.putExtra("urls", keys);
				intent.putExtra("index", postion);
				startActivity(intent);
			}
		}
	}

	private class QuestionAnswerAdapter extends
			CommonAdapter<AnswerInfo> {

		public QuestionAnswerAdapter() {
			// Starts with no data; fillData fills it through setData.
			super(getApplicationContext(), null,
					R.layout.item_question_useranswer);
		}

		@Override
		public void convert(int position, ViewHolder helper, final AnswerInfo item) {
			TextView tvCollStudentMark = (TextView)helper.getView(R.id.tv_coll_student_mark);
			Button but_checked=(Button)helper.getView(R.id.but_checked);
			ImageView img_seal=(ImageView)helper.getView(R.id.img_seal);
			RelativeLayout relativeLayout=(RelativeLayout)helper.getView(R.id.relativeLayout);
			// With an accepted answer, the seal marks only the row whose getIsUse is "1" and no
			// row offers accepting; otherwise the panel follows isself.
			if("1".equals(usedNum)){
				if("1".equals(item.getIsUse())){
					img_seal.setVisibility(View.VISIBLE);
				}else{
					img_seal.setVisibility(View.GONE);
				}
				relativeLayout.setVisibility(View.GONE);
			}else{

					if (isself) {
						relativeLayout.setVisibility(View.VISIBLE);
					} else {
						relativeLayout.setVisibility(View.GONE);
					}

			}
			RelativeLayout img_report=(RelativeLayout) helper.getView(R.id.img_report);
			UserHeadImage iv_userface = (UserHeadImage) helper
					.getView(R.id.iv_userfaces);
			// Channel "0" loads the normal user head and hides the student mark; any other channel
			// loads a different head URL and shows the mark.
			if ("0".equals(item.getSourceChannel())){
				tvCollStudentMark.setVisibility(View.GONE);
				loaderImage.load(iv_userface, ResBox.resourceUserHead(item.getCreatorID())
						, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String s, View view) {
								UserHeadImage img = (UserHeadImage) view;
								img.setImageResource(R.drawable.def_user);
							}

							@Override
							public void onLoadingFailed(String s, View view,
														FailReason failReason) {
								UserHeadImage img = (UserHeadImage) view;
								img.setImageResource(R.drawable.def_user);
							}

							@Override
							public void onLoadingComplete(String s, View view,
														  Bitmap bitmap) {

							}

							@Override
							public void onLoadingCancelled(String s, View view) {

							}
						});
			}else {
				tvCollStudentMark.setVisibility(View.VISIBLE);
				loaderImage.load(iv_userface,ResBox.getKehaiHead(item.getCreatorID())
						, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String s, View view) {
								UserHeadImage img = (UserHeadImage) view;
								img.setImageResource(R.drawable.def_user);
							}

							@Override
							public void onLoadingFailed(String s, View view,
														FailReason failReason) {
								UserHeadImage img = (UserHeadImage) view;
								img.setImageResource(R.drawable.def_user);
							}

							@Override
							public void onLoadingComplete(String s, View view,
														  Bitmap bitmap) {

							}

							@Override
							public void onLoadingCancelled(String s, View view) {

							}
						});
			}
			iv_userface.setOnClickListener(new UserFaceOnClickListener(item.getCreatorID(),
					item.getCreatorName(),item.getSourceChannel()));
			// A detail made only of two quote characters is shown as blank text.
			if (item.getResultDetail().equals("\"\"")){
				helper.setText(R.id.tv_aqdetail, "");
			}else {
				helper.setText(R.id.tv_aqdetail, item.getResultDetail());
			}

			helper.setText(R.id.tv_creatorName, item.getCreatorName());
			helper.setText(R.id.tv_createTime,
					Util.formatDateTime(item.getCreateTime()));
            NewTagsGridView gridView =(NewTagsGridView)helper.getView(R.id.forum_aimg);
			imgRes= item.getImageUris();
			// Same split as the header, for example "x,y,z" gives three cells; a null or empty
			// list hides the row's grid.
			String[] strarray =imgRes==null?new String[0]:imgRes.split(",");// 将分割好的数组遍历出来.
			List<String> lsimage=new ArrayList<String>();
			for (int i = 0; i < strarray.length; i++) {
				lsimage.add(strarray[i]);
			}
			 if(imgRes==null||"".equals(imgRes)){
				 gridView.setVisibility(View.GONE);
			 }else{
				 gridView.setVisibility(View.VISIBLE);
				 // Each bound row overwrites the shared gridAdapter field with its own adapter.
				 gridAdapter = new GridAdapter(getApplicationContext(), lsimage,R.layout.item_image,strarray);
				 gridView.setAdapter(gridAdapter);
			 }
			img_report.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(QuestionDetailActivity.this,ReportActivity.class);
					intent.putExtra("objectid",item.getResultID());
					// Report type "2" is sent with the answer's result id.
					intent.putExtra("type","2");
					startActivity(intent);
				}
			});
			but_checked.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Accepts this answer for the current user through the presenter.
					presenter.useAnswer(item.getResultID(), Token.getUserId());
				}
			});
		}
	}
	private TextView tv_com_title;
	private GridAdapter gridAdapter;
	private MCommonAdapter<ImageInfo> imgadapter;
	private TagsGridView gv_new_message;
	private RelativeLayout relativeLayout;
	private ImageInfo tempImageInfo;
	private NewTagsGridView gridView;

	private class GridAdapter extends CommonAdapter<String> {
		RelativeLayout.LayoutParams params;
		String[] strarrays;
		public GridAdapter(Context CONTEXT, List<String> list, int layoutResid, String[] strarray) {
			super(CONTEXT, list, layoutResid);
			strarrays = strarray;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridView gv = (GridView) parent;
			int space = (int) getResources().getDimension(R.dimen.DIMEN_20PX);
			int numColumns = gv.getNumColumns();
			// Cell side is the screen width minus gaps between columns and one gap on each edge,
			// divided by columns; for example 1080 px, 3 columns and a 20 px space give (1080 - 40
			// - 40) / 3 = 333.
			int width = (QuestionDetailActivity.this.mWidth - (numColumns - 1) * space - space- space) / numColumns;
			params = new RelativeLayout.LayoutParams(width, width);
			// params must be set before super.getView, because convert reads it while binding.
			return super.getView(position, convertView, parent);
		}

		@Override
		public void convert(final int position,ViewHolder helper, String item) {
			ImageView imageView = (ImageView) helper.getView(R.id.iv_imageContent);
			imageView.setLayoutParams(params);
			// Thumbnails use the false form of appServiceResource; the zoom list below uses the
			// true form for every entry.
			loaderImageAnswer.loadWithtouCache(imageView, ResBox.appServiceResource(item, false));
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(QuestionDetailActivity.this,ZoomImageActivity.class);
					// Passes every image of this grid with the tapped position so the zoom screen
					// starts there.
					String[]urls=new String[strarrays.length];
					for(int i =0;i<strarrays.length;i++)
					{
						urls[i]=ResBox.appServiceResource(strarrays[i], true);
					}
					intent.putExtra("urls", urls);
					intent.putExtra("index", position);
					startActivity(intent);
				}
			});


		}
	}
	/**
	 * Set to a quarter of the screen width in initView.
	 */
	int itemWidth=0;
	RelativeLayout.LayoutParams params;
	private class ImageAdpter extends MCommonAdapter<ImageInfo> {
		RelativeLayout.LayoutParams params;

		public ImageAdpter(Context context, List<ImageInfo> datas) {
			super(context, datas, R.layout.item_image);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			GridView gv = (GridView) parent;
			int space = (int) getResources().getDimension(R.dimen.DIMEN_10PX);
			int numColumns = gv.getNumColumns();
			// Cell side is the screen width minus gaps between columns and the grid's own padding,
			// divided by columns; for example 1080 px, 4 columns, a 10 px space and no padding
			// give (1080 - 30) / 4 = 262.
			int width = (QuestionDetailActivity.this.mWidth-(numColumns - 1)* space - gv.getPaddingLeft() - gv.getPaddingRight())/numColumns;
			params = new RelativeLayout.LayoutParams(width,width);
			return super.getView(position, convertView, parent);
		}

		@Override
		public void convert(com.fennorix.psdapp.bus.adapter.ViewHolder viewHelper, final ImageInfo item) {
			viewHelper.getView(R.id.iv_imageContent).setLayoutParams(params);
			final ImageView img_circle_delete = (ImageView) viewHelper.getView(R.id.img_circle_delete);
			final ImageView imageView = (ImageView) viewHelper.getView(R.id.iv_imageContent);
			if (item.getType() == 3) {
				loaderImage.load(imageView,ResBox.appServiceResource(item.getKey(), true));
				img_circle_delete.setVisibility(View.VISIBLE);
			} else if (item.getType() == 1) {
				loaderImage.load(imageView, "file://"+item.getUrl());
				img_circle_delete.setVisibility(View.VISIBLE);
			}
			img_circle_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Removes the image from the draft; when none are left the panel is hidden.
					imgadapter.removeDatas(item);
					imgadapter.notifyDataSetChanged();
					if(imgadapter.getCount()<1)
						relativeLayout.setVisibility(View.GONE);
				}
			});


		}
	}
}
