/*
 * Lets the user write a question and attach images, then hands the upload work to
 * QuestionAddPresenter. A grid starts with one "add" tile. Tapping it shows a panel for choosing
 * the camera or the gallery. Either result goes through a crop step that writes to capturePath,
 * and the presenter uploads that file. The presenter then calls addImage with a server key, and
 * the grid shows the image. On submit, the presenter reads the attached keys back through
 * getImageKeys. It calls setIsOk(false) when the reply arrives, and onSubmitOver on success, which
 * finishes this screen with RESULT_OK.
 */
package com.fennorix.psdapp.bus.question;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.cbusiness.bean.ImageInfo;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.ABFileUtil;
import com.fennorix.android.util.Util;
import com.fennorix.android.util.ABImageProcess;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.busFront.ImageDetailsActivity;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.cbusiness.common.view.TagsGridView;

import java.io.File;

public class QuestionAddActivity extends BanhaiActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, QuestionAddView {
	public static final int CONN_ERR = 1001;
	public static final String TAG = "AddQuestionActivity";
	private TagsGridView imageGridView = null;
	private View selectPicSourcePanel = null;
	private LoaderImage loaderImage = null;
	private QuestionAddPresenter presenter = null;
	private CommonAdapter<ImageInfo> adapter = null;
	/**
	 * Grid position of the image last opened in the details screen, kept so a removal result can
	 * drop that entry from the adapter.
	 */
	private int currOnclickImage = 0;

	/**
	 * TO_CAMEIA serves as the request code for both the camera and ImageDetailsActivity, so
	 * onActivityResult tells them apart by result code.
	 */
	private static final int TO_CAMEIA = 1001;
	private static final int TO_PHOTO = 1002;
	private static final int TO_ZOOM_PHOTO = 1004;

	/**
	 * One shared file: the camera writes here, compression rewrites it in place, crop writes its
	 * output here, and the upload reads it.
	 */
	private String capturePath = null;
	/**
	 * True while a question post is pending, so repeated taps do not send it twice; the presenter
	 * clears it through setIsOk(false).
	 */
	private boolean isOk = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_question);
		loaderImage = new LoaderImage(getApplicationContext(), 256,
				256, LoaderImage.chatImageOptions);
		capturePath = ABFileUtil.getEmpDir() + "/TMP.jpg";
		presenter = new QuestionAddPresenter(getApplicationContext(), this);
		initView();
	}

	private EditText et_questionTitle, et_questioncontent;

	private void initView() {
		imageGridView = (TagsGridView) findViewById(R.id.gv_notice_image);
		selectPicSourcePanel = findViewById(R.id.selectPicSourcePanel);
		et_questionTitle = (EditText) findViewById(R.id.et_question_title);
		et_questioncontent = (EditText) findViewById(R.id.et_question_content);
		adapter = new ImageGridViewAdapter();
		imageGridView.setAdapter(adapter);
		imageGridView.setOnItemClickListener(this);
		setOnClickListener(R.id.selectPicSourcePanel, this);
		setOnClickListener(R.id.but_addcamera, this);
		setOnClickListener(R.id.but_addpic, this);
		setOnClickListener(R.id.but_cancel, this);
		setOnClickListener(R.id.btn_upload_question, this);
		// Seeds the "add" tile: id 1 makes onItemClick open the source panel, and type 0 makes
		// getImageKeys skip it and convert draw the drawable.
		ImageInfo imageInfo = new ImageInfo();
		imageInfo.setType(0);
		imageInfo.setResource(R.drawable.ic_add_picture);
		imageInfo.setId(1);
		adapter.addData(imageInfo);
	}
	  
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ABAppUtil.hideSoftInput(this);
		ImageInfo imageInfo = adapter.getItem(position);
		// Only the seeded tile has id 1; uploaded images get a timestamp id, so they open the
		// details screen instead.
		if (imageInfo.getId() == 1) {
			selectPicSourcePanel.setVisibility(View.VISIBLE);
		} else {
			currOnclickImage = position;
			Intent intent = new Intent(getApplicationContext(), ImageDetailsActivity.class);
			intent.putExtra("IS_EDIT", true);
			intent.putExtra("image_path",
					ResBox.appServiceResource(imageInfo.getKey(), false));
			// If ImageDetailsActivity returns result code 301, onActivityResult removes the item
			// at currOnclickImage.
			startActivityForResult(intent, TO_CAMEIA);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_upload_question:
			String title = et_questionTitle.getText().toString();
			String content = et_questioncontent.getText().toString();
			// Stops only when both fields are empty, so a title alone or a body alone is enough to
			// submit.
			if (Util.isEmpty(title) && Util.isEmpty(content)) {
				Util.toastMessage(this, "请输入问题题目");
				return;
			}
			// Hides the keyboard even when the post is skipped because one is already pending.
			if (!isOk) {
				presenter.doUploadQuestion(title, content);
				isOk = true;
			}
			ABAppUtil.hideSoftInput(this);
			break;
		case R.id.selectPicSourcePanel:
			selectPicSourcePanel.setVisibility(View.GONE);
			break;
		case R.id.but_addcamera:
			selectPicSourcePanel.setVisibility(View.GONE);
			// Rebuilt each time so the camera always gets the current temp directory path.
			capturePath = ABFileUtil.getEmpDir() + "/TMP.jpg";
			Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
			// The "output" extra makes the camera save the full image to capturePath, which
			// onActivityResult then crops.
			getImageByCamera.putExtra("output", Uri.fromFile(new File(capturePath)));
			getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(getImageByCamera, TO_CAMEIA);
			break;
		case R.id.but_addpic:
			selectPicSourcePanel.setVisibility(View.GONE);
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, TO_PHOTO);
			break;
		case R.id.but_cancel:
			selectPicSourcePanel.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Camera success crops the file at capturePath, a gallery pick crops the returned URI, and
		// crop success uploads capturePath.
		if (requestCode == TO_CAMEIA && resultCode == RESULT_OK) {
			startPhotoZoom(Uri.fromFile(new File(capturePath)));
		} else if (requestCode == TO_PHOTO && resultCode == RESULT_OK && data != null) {
			Uri uri = data.getData();
			startPhotoZoom(uri);
		} else if (requestCode == TO_CAMEIA && resultCode == 301) {
			adapter.removeData(currOnclickImage);
		} else if (requestCode == TO_ZOOM_PHOTO && resultCode == RESULT_OK && data != null) {
			// Uploads the cropped file; on success the presenter calls addImage, which appends the
			// image to the grid.
			presenter.updateImageFromUri(capturePath);
		}
	}

	private void startPhotoZoom(Uri uri) {

		// Compresses the file at capturePath in place before the crop starts, even when the crop
		// source is a gallery URI.
		ABImageProcess.compressImage(new File(capturePath), capturePath, 712, 960, 85);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");

		// With return-data false, the crop result is written to the "output" URI (capturePath) and
		// is not returned as a bitmap in the Intent.
		intent.putExtra("return-data", false);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("output", Uri.fromFile(new File(capturePath)));
		intent.putExtra("scale", true);
		startActivityForResult(intent, TO_ZOOM_PHOTO);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		ABAppUtil.hideSoftInput(this);
		return super.onTouchEvent(event);
	}

	/**
	 * Renders grid tiles from ImageInfo entries; it starts with no data, and items arrive through
	 * addData.
	 */
	private class ImageGridViewAdapter extends CommonAdapter<ImageInfo> {

		private ImageGridViewAdapter() {
			super(QuestionAddActivity.this.getApplicationContext(), null, R.layout.item_image);
		}

		@Override
		public void convert(int position, ViewHolder helper, ImageInfo item) {
			// Type 0 draws the local drawable of the add tile, and type 3 loads the uploaded image
			// by its server key; other types leave the view unchanged.
			if (item.getType() == 0) {
				ImageView iv = (ImageView) helper.getView(R.id.iv_imageContent);
				iv.setImageResource(item.getResource());
			} else if (item.getType() == 3) {
				loaderImage.load((ImageView) helper.getView(R.id.iv_imageContent),
						ResBox.appServiceResource(item.getKey(), true));
			}
		}
	}

	@Override
	public void onSubmitOver() {
		this.setResult(RESULT_OK);
		this.finish();
	}

	@Override
	public void setIsOk(boolean isOk) {
		this.isOk = isOk;
	}

	@Override
	public void onProgress(int curr, int total) {
	}

	@Override
	public void addImage(ImageInfo imageInfo) {
		adapter.addData(imageInfo);
	}

	@Override
	public String getImageKeys() {
		String imageKeys = "";
		if (adapter == null || adapter.getCount() < 1) {
			return imageKeys;
		}
		for (ImageInfo imageInfo : adapter.getData()) {
			if (imageInfo.getType() != 0) {
				if (Util.isEmpty(imageKeys)) {
					imageKeys = imageInfo.getKey();
				} else {
					imageKeys += "," + imageInfo.getKey();
				}
			}
		}
		return imageKeys;
	}
}
