/*
 * Composes a teacher's notice from a title, a body, the patriarch and student check boxes, a
 * chosen set of students and up to six images, then sends it through InformPresenter. The images
 * list starts with an add tile (type 0) at index 0. Camera, gallery and image-edit results add,
 * replace or remove entries, dropping the tile when a seventh entry appears and restoring it after
 * a deletion. Student ids and the class id come back from ChoiceStudentActivity. On submit, any
 * images are uploaded first with ImageUploader and the returned path is passed to sendInform, and
 * the presenter reports back through onSendSucceeded or onSendFailed.
 */
package com.fennorix.psdapp.ui.activity.message.inform;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonListAdapter;
import com.fennorix.android.adapter.CommonViewHolder;
import com.fennorix.android.util.NetworkUtils;
import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.view.message.SendResultListener;
import com.fennorix.psdapp.bean.common.ImageInfo;
import com.fennorix.psdapp.common.util.ImageLoader2;
import com.fennorix.psdapp.common.util.ImageUploader;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.presenter.message.InformPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.common.camera.EditImageActivity;
import com.fennorix.psdapp.ui.activity.common.camera.SelectImageActivity;
import com.fennorix.psdapp.ui.activity.message.ChoiceStudentActivity;
import com.fennorix.psdapp.ui.view.common.TagsGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class NewTeacherMesageActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, SendResultListener {

	private Button submitButton;
	private TextView titleView;
	private TagsGridView imageGrid;
	private LinearLayout rightArrowLayout;
	private EditText titleEdit;
	private CheckBox patriarchCheck;
	private CheckBox studentCheck;
	private EditText contentEdit;
	/**
	 * Image last opened in EditImageActivity; the 1001 result updates or removes this same entry.
	 */
	private ImageInfo currentImage;
	private RelativeLayout sourcePanel;

	/** adapter for displaying images */
	private CommonListAdapter<ImageInfo> imageAdapter = null;
	/** display images */
	private List<ImageInfo> images = new ArrayList<ImageInfo>();
	/** image from camera */
	private String cameraPath = null;
	private InformPresenter presenter;
	/**
	 * Set only from ChoiceStudentActivity results and sent back to that screen so earlier picks
	 * are kept; submit is refused while it is empty.
	 */
	private String studentIds;
	private String classId;
	private int patriarchSelected;
	private int studentSelected;
	private ImageLoader2 imageLoader = null;
	/**
	 * Path from the last successful upload; it stays empty until an upload succeeds and is passed
	 * as it stands to sendInform.
	 */
	private String uploadedPath = "";
	private String messageTitle = "";
	private String messageContent = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_teachermessage);
		this.initViews();
		if (savedInstanceState != null) {
			// Restored after initViews so that a camera result arriving after a recreation can
			// still find the file named by cameraPath.
			cameraPath = savedInstanceState.getString("cameraPath");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Kept across recreation because the camera app may run long enough for this activity to
		// be destroyed before its result arrives.
		outState.putString("cameraPath", cameraPath);
	}

	/** init page views */
	private void initViews() {
		imageLoader = new ImageLoader2(getApplicationContext(),
				256, 256, ImageLoader2.IMAGE_MODE);
		this.titleView = (TextView) findViewById(R.id.tv_com_title);
		this.titleView.setText("发通知");
		this.submitButton = (Button) findViewById(R.id.but_submit);
		this.submitButton.setText("发送");
		this.submitButton.setVisibility(View.VISIBLE);
		this.rightArrowLayout = (LinearLayout) findViewById(R.id.lin_arrow_right_blue);
		this.titleEdit = (EditText) findViewById(R.id.et_message_title);
		this.patriarchCheck = (CheckBox) findViewById(R.id.check_patriarch);
		this.studentCheck = (CheckBox) findViewById(R.id.check_student);
		this.contentEdit = (EditText) findViewById(R.id.et_messagetext);
		this.sourcePanel = (RelativeLayout) findViewById(R.id.selectPicSourcePanel);
		this.sourcePanel.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		rightArrowLayout.setOnClickListener(this);
		bindClickListener(R.id.but_addcamera, this);
		bindClickListener(R.id.but_addpic, this);
		bindClickListener(R.id.but_cancel, this);
		this.imageGrid = (TagsGridView) findViewById(R.id.gv_new_message);
		this.imageAdapter = new SendImageAdapter(this, images);
		imageGrid.setAdapter(this.imageAdapter);
		imageGrid.setOnItemClickListener(this);
		// The add tile: a type 0 entry is drawn as the add icon and opens the source panel instead
		// of the image editor.
		ImageInfo addInfo = new ImageInfo();
		addInfo.setType(0);
		addInfo.setId(1l);
		this.imageAdapter.addItem(addInfo);
		this.presenter = new InformPresenter(this, this);
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.selectPicSourcePanel:
			sourcePanel.setVisibility(View.GONE);
			break;
		case R.id.but_addcamera:
			sourcePanel.setVisibility(View.GONE);
			// A fresh target file is made before each capture; the camera writes the photo there
			// through EXTRA_OUTPUT, and the 10001 result reads it back by this path.
			cameraPath = ImageUploader.createImagePath();
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(cameraPath)));
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, 10001);
			break;
		case R.id.but_addpic:
			intent = new Intent(this, SelectImageActivity.class);
			// The add tile counts in getCount, so with the tile and two images getCount is 3 and 7
			// - 3 = 4 more may be picked, reaching the six-image cap.
			int count = 7 - imageAdapter.getCount();
			intent.putExtra("count", count);
			startActivityForResult(intent, 1002);
			sourcePanel.setVisibility(View.GONE);
			break;
		case R.id.but_cancel:
			sourcePanel.setVisibility(View.GONE);
			break;
		case R.id.but_submit:
			messageTitle = titleEdit.getText().toString();
			messageContent = contentEdit.getText().toString();
			// Recipient flags go to the presenter as 1 when checked, else 0.
			patriarchSelected = patriarchCheck.isChecked() ? 1 : 0;
			studentSelected = studentCheck.isChecked() ? 1 : 0;
			// Checks run in order (text, then a recipient kind, then chosen students), and the
			// first one that fails shows its message and stops the send.
			if (StringUtils.isEmpty(messageTitle)
					|| StringUtils.isEmpty(messageContent)) {
				showMessage("请将信息填写完整");
				return;
			}
			if (!studentCheck.isChecked() && !patriarchCheck.isChecked()) {
				showMessage("请选择接收者");
				return;
			}
			if (StringUtils.isEmpty(studentIds)) {
				showMessage("请选择学生");
				// break leaves the switch before hideKeyboard, so this case ends the same way as
				// the returns above.
				break;
			} else {
				// More than one entry means at least one real image, because the add tile is only
				// absent when six images are present.
				if (images.size() > 1) {
					final String[] filenames;
					// With the add tile removed at the cap, every entry is uploaded. Otherwise
					// entry 0, the add tile, is skipped.
					if (images.get(0).getType() != 0) {
						filenames = new String[images.size()];
						for (int i = 0; i < filenames.length; i++) {
							filenames[i] = images.get(i).getUrl();
						}
					} else {
						filenames = new String[images.size() - 1];
						for (int i = 0; i < filenames.length; i++) {
							filenames[i] = images.get(i + 1).getUrl();
						}
					}
					// The notice is sent only from inside the upload callback, after the upload
					// succeeds, so that sendInform gets the new path.
					ImageUploader.uploadImages(new FastHttpResponseHandler() {
						@Override
						public void onStart() {
							super.onStart();
							showLoading("正在上传图片");
						}

						@Override
						public void onResponse(Response response) {
							dismissLoading();
							if (response.isSucceed()) {
								// The single path string from the upload response is stored and
								// handed to sendInform as its last argument.
								uploadedPath = response.getString("path");
								presenter.sendInform(messageTitle, studentIds,
										studentSelected, patriarchSelected,
										messageContent, classId, uploadedPath);
								showLoading("正在发送通知");
							} else {
								showMessage("上传图片失败");
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							// A transport failure only hides the loading indicator; no message is
							// shown and nothing is sent.
							dismissLoading();
						};

					}, filenames);
				} else {
					// With only the add tile in the list there is nothing to upload, so the notice
					// goes straight to the presenter.
					showLoading("正在发送通知");
					presenter.sendInform(messageTitle, studentIds,
							studentSelected, patriarchSelected,
							messageContent, classId, uploadedPath);
				}
			}
			NetworkUtils.hideKeyboard(this);
			break;
		case R.id.lin_arrow_right_blue:
			Intent intent5 = new Intent(this, ChoiceStudentActivity.class);
			intent5.putExtra("studentids", studentIds);
			intent5.putExtra("classid", classId);
			// Request 1003 returns the chosen student ids and class id; the current ones are
			// passed in so the picker can start from them.
			startActivityForResult(intent5, 1003);
			break;
		default:
			break;
		}
	}

	/** on item click listener */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ImageInfo data = imageAdapter.getItem(position);
		// Tapping the add tile opens the camera or gallery choice; tapping an image opens it for
		// editing under request 1001.
		if (data.getType() == 0) {
			NetworkUtils.hideKeyboard(this);
			sourcePanel.setVisibility(View.VISIBLE);
		} else {
			NetworkUtils.hideKeyboard(this);
			currentImage = data;
			Intent intent = new Intent(getApplicationContext(),
					EditImageActivity.class);
			intent.putExtra("url", data.getUrl());
			startActivityForResult(intent, 1001);
		}

	}

	@Override
	public void onSendFailed() {
		// Presenter callback: the form stays open so the user can try again.
		dismissLoading();
		showMessage("发送失败");
	}

	@Override
	public void onSendSucceeded() {
		dismissLoading();
		// RESULT_OK tells the calling screen that a notice was sent.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery picks are appended as local images (type 1). At seven entries the entry at index
		// 0, the add tile, is dropped and any remaining picks are ignored. Example: tile, five
		// images and two picks, so the first pick makes seven, the tile goes and the second pick
		// is discarded.
		if (requestCode == 1002
				&& resultCode == RESULT_OK && data != null) {
			String[] images = data.getExtras().getStringArray("images");
			for (String path : images) {
				ImageInfo image = new ImageInfo();
				image.setType(1);
				image.setUrl(path);
				this.images.add(image);
				if (this.images.size() == 7) {
					this.images.remove(0);
					break;
				}
			}
			imageAdapter.notifyDataSetChanged();
		} else if (requestCode == 1001 && currentImage != null) {
			if (RESULT_OK == resultCode) {
				currentImage.setUrl(data.getStringExtra("url"));
				imageAdapter.notifyDataSetChanged();
			} else if (301 == resultCode) {
				images.remove(currentImage);
				if (images.size() == 5 && images.get(0).getType() != 0) {
					addAddButton();
				}
				imageAdapter.notifyDataSetChanged();
			}

		}
		// Taken only when the camera actually wrote the file; the add tile is dropped at seven
		// entries, as for gallery picks.
		if (requestCode == 10001
				&& resultCode == RESULT_OK && new File(cameraPath).isFile()) {
			ImageInfo image = new ImageInfo();
			image.setType(1);
			image.setUrl(cameraPath);
			images.add(image);
			if (images.size() == 7) {
				images.remove(0);
			}
			imageAdapter.notifyDataSetChanged();
		}
		if (requestCode == 1003 && resultCode == RESULT_OK) {
			String students = data.getStringExtra("studentids");
			studentIds = students;
			classId = data.getStringExtra("classid");
		}
		// Result code 52100 from the picker updates the students and class id just as RESULT_OK
		// does.
		if (requestCode == 1003
				&& resultCode == 52100) {
			studentIds = data.getStringExtra("studentids");
			classId = data.getStringExtra("classid");
		}
	}

	/** image adapter */
	private class SendImageAdapter extends CommonListAdapter<ImageInfo> {
		/**
		 * Square cell size, rebuilt in getView and read in bindItem.
		 */
		RelativeLayout.LayoutParams layoutParams;

		public SendImageAdapter(Context context, List<ImageInfo> dataList) {
			super(context, dataList, R.layout.item_image);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Cell side = (grid width - gap * (columns - 1) - left and right padding) / columns.
			// For example, width 720, gap 10, 3 columns and 20 padding on each side give (720 - 20
			// - 40) / 3 = 220.
			GridView gridView = (GridView) parent;
			final int itemPadding = (int) getResources().getDimension(
					R.dimen.DIMEN_10PX);
			final int column = gridView.getNumColumns();
			int columnWidth = (gridView.getWidth()
					- itemPadding
					* (column - 1)
					- gridView.getPaddingLeft() - gridView
					.getPaddingRight()) / column;
			layoutParams = new RelativeLayout.LayoutParams(columnWidth,
					columnWidth);
			return super.getView(position, convertView, parent);
		}

		@Override
		public void bindItem(CommonViewHolder holder, final ImageInfo info) {
			holder.getView(R.id.iv_imageContent).setLayoutParams(layoutParams);
			ImageView deleteButton = (ImageView) holder
					.getView(R.id.img_circle_delete);
			ImageView image = (ImageView) holder.getView(R.id.iv_imageContent);
			if (info.getType() == 3) {
				imageLoader.displayImage(image, ResBox.getInstance()
						.appCompressResource(info.getKey(), 200));
				deleteButton.setVisibility(View.VISIBLE);
			} else if (info.getType() == 1) {
				imageLoader.displayImage(image, "file://" + info.getUrl());
				deleteButton.setVisibility(View.VISIBLE);
			} else {
				image.setImageResource(R.drawable.img_add);
				deleteButton.setVisibility(View.GONE);
			}
			deleteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// After a removal, five entries with no add tile means the list was at the
					// cap, so the tile is restored and more images can be added.
					imageAdapter.removeItem(info);
					if (images.size() == 5
							&& images.get(0).getType() != 0) {
						addAddButton();
					}
					imageAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * Inserts at index 0 because the gallery and camera handlers drop index 0 when they remove the
	 * tile.
	 */
	private void addAddButton() {
		ImageInfo addInfo = new ImageInfo();
		addInfo.setType(0);
		addInfo.setId(1l);
		images.add(0, addInfo);
	}
}
