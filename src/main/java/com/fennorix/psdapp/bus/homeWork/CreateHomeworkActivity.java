/*
 * Screen for creating a homework, or editing an existing one when the intent carries isupdata,
 * with a title, content text, a chapter picked in ChapterSelectActivity and up to six pictures in
 * a grid. The grid list datas keeps a fixed add tile (type 0, id 1) at index 0 while fewer than
 * six pictures are present, and the add, delete and edit results all keep that rule. Submitting
 * uploads the picture paths first. The returned path becomes ImageKey, which the presenter reads
 * through getImageKeys to create the homework; in edit mode the path goes to tecUpdateHwImage to
 * update only its images. The isOk flag blocks repeated submits until the upload or the presenter
 * clears it.
 */
package com.fennorix.psdapp.bus.homeWork;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.entity.ImageInfo;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.adapter.MCommonAdapter;
import com.fennorix.psdapp.bus.adapter.ViewHolder;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.bus.homeWork.teacherhomeworldetail.TeaOfHomeworkDetailPresenter;
import com.fennorix.psdapp.bus.homeWork.teacherhomeworldetail.TeaOfHomeworkDetailView;
import com.fennorix.psdapp.bus.homeWork.teacherhomeworldetail.TeaOfhomeworkDetail;
import com.fennorix.psdapp.bus.photo.AddImageActivity;
import com.fennorix.psdapp.bus.photo.AddImageUtils;
import com.fennorix.psdapp.bus.photo.EditImageActivity;
import com.fennorix.psdapp.busFront.chat.AddInfoView;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.view.TagsGridView;

import java.util.ArrayList;
import java.util.List;

public class CreateHomeworkActivity extends BanhaiActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AddInfoView,
		TeaOfHomeworkDetailView {

	/**
	 * Request codes matched in onActivityResult: TO_CAMEIA is used for the picture editor,
	 * TO_PHOTO for the picker, TO_CHAPTER for chapter selection.
	 */
	private static final int TO_CAMEIA = 1001;
	private static final int TO_PHOTO = 1002;
	private static final int TO_OPENIMAGE = 1003;
	private static final int TO_CHAPTER = 2000;

	private TextView btnCreateHomework = null;
	private EditText etTitle = null;
	private RelativeLayout keywordChapter = null;
	private EditText etContent = null;
	private TagsGridView imageGridView = null;
	private TextView chapterContent = null;
	private TextView tv_com_title = null;

	/**
	 * Grid entries in display order: the add tile, plus pictures of type 1 (local file path) or
	 * type 3 (server key).
	 */
	private List<ImageInfo> datas = new ArrayList<ImageInfo>();
	private ImageGridViewAdapter adapter = null;

	/**
	 * The add tile; onItemClick recognises it by id 1, and the delete paths put this same object
	 * back at index 0.
	 */
	private ImageInfo headImageInfo;
	/**
	 * Entry last tapped in the grid; the editor result either replaces its url or removes it.
	 */
	private ImageInfo tempImageInfo;

	private CreateHomeworkPresenter presenter = null;
	private LoaderImage loaderImage = null;
	private String ImageKey;

	private String chapterId = "";
	private String strChapter;

	private int currOnclickImage = 0;

	/**
	 * Set once an upload has been started; cleared when the upload fails or when the presenter
	 * calls setIsOk.
	 */
	public boolean isOk = false;

	private String HomeworkId = "";
	private boolean isupdata = false;
	private TeaOfHomeworkDetailPresenter depresenter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_homework);
		loaderImage = new LoaderImage(getApplicationContext(), 256, 256,
				LoaderImage.chatImageOptions);
		initView();
	}

	private void initView() {
		HomeworkId = getIntent().getStringExtra("HomeworkId");
		isupdata = getIntent().getBooleanExtra("isupdata", false);
		btnCreateHomework = (TextView) findViewById(R.id.btn_create_finish);
		tv_com_title = (TextView) findViewById(R.id.tv_com_title);
		etContent = (EditText) findViewById(R.id.et_content);
		etTitle = (EditText) findViewById(R.id.et_title);
		keywordChapter = (RelativeLayout) findViewById(R.id.keyword_chapter);
		imageGridView = (TagsGridView) findViewById(R.id.gv_notice_image);
		chapterContent = (TextView) findViewById(R.id.zhangjie);
		presenter = new CreateHomeworkPresenter(this);
		setOnClickListener(R.id.btn_create_finish, this);
		setOnClickListener(R.id.keyword_chapter, this);
		adapter = new ImageGridViewAdapter(this, datas);
		imageGridView.setAdapter(adapter);
		imageGridView.setOnItemClickListener(this);

		headImageInfo = new ImageInfo();
		headImageInfo.setType(0);
		headImageInfo.setResource(R.drawable.img_add);
		headImageInfo.setId(1L);
		adapter.addData(headImageInfo);

		// Edit mode relabels the screen and loads the saved homework, whose detail arrives in
		// loadhomeworksucceed.
		if (isupdata) {
			btnCreateHomework.setText("保存");
			tv_com_title.setText("修改作业");
			depresenter = new TeaOfHomeworkDetailPresenter(this, this);
			depresenter.getHomeworkTeaInfo(HomeworkId);
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_create_finish:
			sendActioncode("100008");
			// A size of 1 or less means the list holds only the add tile, so at least one picture
			// is required.
			if (Util.isEmpty(etTitle.getText().toString())
					|| datas.size() <= 1) {
				showToastMessage("作业信息不完整，请填写完整");
				return;
			}
			// A submit is already in flight; another tap here would upload the pictures again.
			if (isOk) {
				return;
			}
			String[] newimages;
			// When index 0 is not the add tile, every slot is a picture. Otherwise
			// index 0 is the tile and is skipped. For example, 4 entries yield 3 URLs taken from
			// indices 1 to 3.
			if (datas.get(0).getType() != 0) {
				newimages = new String[datas.size()];
				for (int i = 0; i < newimages.length; i++) {
					ImageInfo imageInfo = datas.get(i);
					if (imageInfo.getType() != 0) {
						newimages[i] = imageInfo.getUrl();
					}
				}

			} else {
				newimages = new String[datas.size() - 1];
				for (int i = 0; i < newimages.length; i++) {
					ImageInfo imageInfo = datas.get(i + 1);
					if (imageInfo.getType() != 0) {
						newimages[i] = imageInfo.getUrl();
					}
				}

			}

			// The upload runs first because both follow-up requests need the path it returns.
			AddImageUtils.uploadpsd(new FastHttpResponseHandler() {
				@Override
				public void onResponse(Response response) {
					if (!response.isSucceed()) {
						CreateHomeworkActivity.this.showToastMessage("数据上传失败");
						isOk = false;
						return;
					} else {
						ImageKey = response.getString("path");

						if (isupdata) {
							presenter.tecUpdateHwImage(HomeworkId, ImageKey);
						} else {
							presenter.addNewHomeWork(chapterId);
						}
					}
				}
			}, newimages);
			// Set right after the upload is issued, so further taps return early until a callback
			// clears it.
			isOk = true;

			break;

		case R.id.keyword_chapter:
			Intent intent = new Intent(this, ChapterSelectActivity.class);
			startActivityForResult(intent, TO_CHAPTER);
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ABAppUtil.hideSoftInput(this);
		ImageInfo imageInfo = adapter.getItem(position);
		tempImageInfo = imageInfo;

		if (imageInfo.getId() == 1) {
			Intent addImageIntent = new Intent(this, AddImageActivity.class);
			// Room left for pictures: with the tile and k pictures the list has k+1 entries, so 7
			// - (k+1) = 6 - k; for example, 2 pictures allow 4 more.
			addImageIntent.putExtra("count", 7 - datas.size());
			startActivityForResult(addImageIntent, TO_PHOTO);
		} else {
			currOnclickImage = position;
			Intent intents = new Intent(getApplicationContext(),
					EditImageActivity.class);
			intents.putExtra("url", imageInfo.getUrl());
			// Any entry other than the tile opens the editor with its current url, and the result
			// comes back under TO_CAMEIA.
			startActivityForResult(intents, TO_CAMEIA);
		}
	}

	@Override
	public void addImage(ImageInfo imageInfo) {
		adapter.addData(imageInfo);

	}

	private class ImageGridViewAdapter extends MCommonAdapter<ImageInfo> {
		RelativeLayout.LayoutParams params;

		public ImageGridViewAdapter(Context context, List<ImageInfo> datas) {
			super(context, datas, R.layout.item_create_homework_img);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Sizes each cell as a square that fills one column. Example: grid width 700, 4
			// columns, spacing 8 and padding 6 on each side give (700 - 24 - 12) / 4 = 166 pixels.
			GridView gv = (GridView) parent;
			// get spacing
			int horizontalSpacing = (int) getResources().getDimension(
					R.dimen.DIMEN_10PX);
			int columns = gv.getNumColumns();
			int itemWidth = (gv.getWidth() - (columns - 1) * horizontalSpacing
					- gv.getPaddingLeft() - gv.getPaddingRight())
					/ columns;
			params = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
			return super.getView(position, convertView, parent);
		}

		@Override
		public void convert(ViewHolder viewHelper, final ImageInfo item) {
			viewHelper.getView(R.id.iv_imageContent).setLayoutParams(params);

			final ImageView img_circle_delete = (ImageView) viewHelper
					.getView(R.id.img_circle_delete);

			// Only the tile hides the delete button; type 3 loads the server resource for its key,
			// type 1 loads the local file path.
			if (item.getType() == 0) {
				((ImageView) viewHelper.getView(R.id.iv_imageContent))
						.setImageResource(item.getResource());
				img_circle_delete.setVisibility(View.GONE);

			} else if (item.getType() == 3) {
				loaderImage.loadWithtouCache(
						(ImageView) viewHelper.getView(R.id.iv_imageContent),
						ResBox.appServiceResource(item.getKey(), true));
				img_circle_delete.setVisibility(View.VISIBLE);
			} else if (item.getType() == 1) {
				loaderImage.loadWithtouCache(
						(ImageView) viewHelper.getView(R.id.iv_imageContent),
						"file://" + item.getUrl());
				img_circle_delete.setVisibility(View.VISIBLE);
			}

			img_circle_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// After a delete the tile comes back at index 0 if it had been pushed out. For
					// example, six pictures with no tile lose one, leaving five, and the tile
					// makes six entries.
					adapter.removeDatas(item);
					if (datas.size() <= 6 && datas.get(0).getType() != 0) {
						datas.add(0, headImageInfo);
					}
					adapter.notifyDataSetChanged();

				}
			});

		}
	}

	@Override
	public String getImageKeys() {
		return ImageKey == null ? "" : ImageKey;
	}

	@Override
	public String getInfoTitle() {
		String title = etTitle.getText().toString();
		// Falls back to the field's hint when nothing was typed.
		return Util.isEmpty(title) ? etTitle.getHint().toString() : title;
	}

	@Override
	public String getContent() {
		return etContent.getText().toString();
	}

	@Override
	public void submitOver() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void setIsOk(boolean isOk) {
		this.isOk = isOk;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == TO_PHOTO && resultCode == RESULT_OK && data != null) {
			String[] imagesUrl = data.getExtras().getStringArray("images");
			// Adds picked paths as local pictures. When the list reaches 7 entries it holds six
			// pictures, so the tile at index 0 is dropped and any remaining paths are ignored.
			// Example: tile plus 4 pictures, with 2 picked, gives 7 entries, then 6 pictures
			// without the tile.
			for (String url : imagesUrl) {
				ImageInfo info = new ImageInfo();
				info.setType(1);
				info.setUrl(url);
				datas.add(info);
				if (datas.size() == 7) {
					datas.remove(0);
					break;
				}
			}
			adapter.notifyDataSetChanged();

		} else if (requestCode == TO_CAMEIA && tempImageInfo != null) {
			if (RESULT_OK == resultCode) {
				// For an edited picture the previous temp file is cleared before its url is
				// swapped for the edited one.
				AddImageUtils.clearTempFile(tempImageInfo.getUrl());
				tempImageInfo.setUrl(data.getStringExtra("url"));
				adapter.notifyDataSetChanged();
			} else if (301 == resultCode) {
				if (datas.size() == 6 && datas.get(0).getType() != 0) {
					datas.add(0, headImageInfo);
				}
				datas.remove(tempImageInfo);
				adapter.notifyDataSetChanged();
			}
		}

		// The chapter picker answers with 2001 and carries the chapter id, which addNewHomeWork
		// later sends, and its label for display.
		if (requestCode == TO_CHAPTER && resultCode == 2001 && data != null) {
			chapterId = data.getStringExtra("id");
			strChapter = data.getStringExtra("content");
			chapterContent.setText(strChapter);
		}
	}

	@Override
	public void loadhomeworksucceed(TeaOfhomeworkDetail teaOfhomeworkDetail) {
		etTitle.setText(teaOfhomeworkDetail.getName());
		etContent.setText(teaOfhomeworkDetail.getHomeworkDescribe());
		chapterContent.setText(teaOfhomeworkDetail.getChapterName());
		// Edit mode sends only images, through tecUpdateHwImage, and the title field and chapter
		// picker are locked to match.
		etTitle.setEnabled(false);
		keywordChapter.setEnabled(false);

	}

	@Override
	public void loadfail() {

	}

	@Override
	public void loadtimeout() {

	}
}
