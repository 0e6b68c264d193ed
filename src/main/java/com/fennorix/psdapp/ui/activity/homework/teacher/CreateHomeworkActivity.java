/*
 * Lets a teacher create a homework, or edit one when launched with "isupdata" set, from a title,
 * content, chapter and up to six images shown in a grid. The images list also holds an add
 * placeholder of type 0 and id 1, which the click and result handlers put back at index 0 whenever
 * a slot frees up. On finish, the image paths are uploaded through ImageUploader first, and only a
 * successful upload calls the presenter to create or update the homework; the presenter reads
 * title, content and upload path back through this view's getters. Images are added and edited in
 * AddImageActivity and EditImageActivity, and the chapter is picked in ChapterSelectActivity, with
 * their results handled in onActivityResult by request code.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.utils.NetworkUtils;
import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.mvp.homework.view.CreateHomeworkView;
import com.fennorix.psdapp.mvp.homework.view.OrdinaryHomeworkDetailView;
import com.fennorix.psdapp.bean.common.ImageInfo;
import com.fennorix.psdapp.bean.homework.teacher.TeaOfhomeworkDetail;
import com.fennorix.psdapp.common.image.ImageLoader2;
import com.fennorix.psdapp.common.image.ImageUploader;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.presenter.homework.OrdinaryHomeworkDetailPresenter;
import com.fennorix.psdapp.presenter.homework.CreateHomeworkPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.common.camera.AddImageActivity;
import com.fennorix.psdapp.ui.activity.common.camera.EditImageActivity;
import com.fennorix.psdapp.ui.view.common.TagsGridView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 布置作业
 * 
 */
public class CreateHomeworkActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,CreateHomeworkView,OrdinaryHomeworkDetailView {
	/**完成发布*/
	private TextView finishButton = null;
	/**标题*/
	private EditText titleEdit = null;
	/**章节*/
	private RelativeLayout chapterLayout = null;
	/**内容*/
	private EditText contentEdit = null;
	/**图片上传*/
	private TagsGridView imagesGrid = null;
	/**章节&标题*/
	private TextView chapterText = null,titleBarText=null;
	/**图片路径*/
	private List<ImageInfo> images = new ArrayList<ImageInfo>();
	private ImageAdapter imageAdapter = null;
	/**已上传图片路径*/
	private String uploadPath;
	private CreateHomeworkPresenter createPresenter = null;
	/** 图片加载框架 */
	private ImageLoader2 imageLoader = null;
	/** 添加图片按钮 */
	private ImageInfo addImage;
	/**选中图片**/
	private ImageInfo selectedImage;
	/**章节ID和内容*/
	private String chapterId = "",chapterContent;
	private int clickedPosition = 0;
	//作业单ID
	private String homeworkId = "";
	//判断是否是修改
	private boolean isUpdate = false;
	//更新Presenter
	private OrdinaryHomeworkDetailPresenter updatePresenter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_homework);
		// Created before initViews because the image adapter uses it when drawing cells.
		imageLoader = new ImageLoader2(getApplicationContext(),256,
				256,ImageLoader2.MODE_DEFAULT);
		initViews();
	}
	
	private void initViews(){
		homeworkId = getIntent().getStringExtra("HomeworkId");
		isUpdate = getIntent().getBooleanExtra("isupdata", false);
		finishButton = (TextView) findViewById(R.id.btn_create_finish);
		titleBarText = (TextView)findViewById(R.id.tv_com_title);
		contentEdit = (EditText) findViewById(R.id.et_content);
		titleEdit = (EditText) findViewById(R.id.et_title);
		chapterLayout = (RelativeLayout) findViewById(R.id.keyword_chapter);
		imagesGrid = (TagsGridView) findViewById(R.id.gv_notice_image);
		chapterText = (TextView) findViewById(R.id.zhangjie);
		createPresenter = new CreateHomeworkPresenter(this);
		bindClickListener(R.id.btn_create_finish, this);
		bindClickListener(R.id.keyword_chapter, this);
		imageAdapter = new ImageAdapter(this, images);
		imagesGrid.setAdapter(imageAdapter);
		imagesGrid.setOnItemClickListener(this);
		/**添加图片**/
		addImage = new ImageInfo();
		addImage.setType(0);
		addImage.setResource(R.drawable.img_add);
		// 增加id为1
		addImage.setId(1L);

		imageAdapter.addItem(addImage);
		
		// In edit mode the existing homework is loaded, and its result arrives in
		// onHomeworkDetailLoaded.
		if(isUpdate){
			finishButton.setText("保存");
			titleBarText.setText("修改作业");
			updatePresenter = new OrdinaryHomeworkDetailPresenter(this,this);
			updatePresenter.loadHomeworkDetail(homeworkId);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_create_finish:
				showToast("100008");
				final String title=titleEdit.getText().toString();
				// A size below 2 means no image has been added, since the placeholder takes one
				// slot.
				if(StringUtils.isEmpty(title)||images.size()<2){
					showMessage("作业信息不完整，请填写完整");
					return;
				}
				// Disabled to block repeat taps; it is enabled again on an upload failure or in
				// onCreateFailed.
				finishButton.setEnabled(false);
				Log.e("数量",images.size()+"");
				String [] imageArr;
				// When index 0 is not the add button the array mirrors the list slot for slot.
				// Otherwise index 0 is the add button, and the list is read from index 1.
				if(images.get(0).getType()!=0){
					imageArr = new String[images.size()];
					for(int i=0;i<imageArr.length;i++){
						ImageInfo imageInfo=images.get(i);
						//虚拟按钮没有URL
						if(imageInfo.getType()==0){
							continue;
						}
						imageArr[i]=imageInfo.getUrl();
					}
				}else{
					imageArr = new String[images.size()-1];
					//需要从下标1开始（0是虚拟按钮）
					for(int i=0;i<imageArr.length;i++){
						ImageInfo imageInfo=images.get(i+1);
						if(imageInfo.getType()==0){
							continue;
						}
						imageArr[i]=imageInfo.getUrl();
					}
				}
				Log.e("实际数量",imageArr.length+"");
				ImageUploader.uploadImages(new FastHttpResponseHandler(this) {
					@Override
					public void onResponse(Response response) {
						if (response.isSucceed()) {
							uploadPath = response.getString("path");
							// Update passes the uploaded path directly; create passes only
							// chapterId, and the presenter fetches the rest through the getters.
							if(isUpdate){
								createPresenter.updateHomework(homeworkId, uploadPath);
							}else{
								createPresenter.createHomework(chapterId);
							}

						} else {
							showMessage("图片上传失败");
							finishButton.setEnabled(true);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
										  Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						finishButton.setEnabled(true);
					}
				}, imageArr);
				
				break;
			case R.id.keyword_chapter:
				Intent intent = new Intent(this, ChapterSelectActivity.class);
				// The chosen chapter returns through onActivityResult with request code 2000.
				startActivityForResult(intent, 2000);
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NetworkUtils.checkNetwork(this);
        ImageInfo imageInfo = imageAdapter.getItem(position);
        selectedImage = imageInfo;
        if (imageInfo.getId() == 1) {
            Intent intent = new Intent(this, AddImageActivity.class);
            // Free slots are 7 minus the list size, since the list holds the placeholder; e.g.
            // [add, a, b] allows 4 more.
            intent.putExtra("count",7-images.size());
            startActivityForResult(intent, 1002);
        } else {
            // selectedImage is kept so onActivityResult can update or remove this image.
            clickedPosition = position;
            Intent intent = new Intent(getApplicationContext(), EditImageActivity.class);
            intent.putExtra("url",imageInfo.getUrl());
            startActivityForResult(intent, 1001);
        }
	}
	
	/**
	 * Sizes each cell as a square that fills one grid column.
	 */
	private class ImageAdapter extends CommonAdapter<ImageInfo> {
		RelativeLayout.LayoutParams itemParams;
		public ImageAdapter(Context context,List<ImageInfo> items) {
			super(context, items, R.layout.item_create_homework_img);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridView gridView = (GridView) parent;
			int horizontalSpace = (int) getResources()
					.getDimension(R.dimen.DIMEN_10PX);
			int numColumns = gridView.getNumColumns();
			// Width per column after spacing and padding; e.g. width 700, 4 columns, 10px spacing
			// and 20px padding on each side give (700-30-40)/4 = 157.
			int columnWidth = (gridView.getWidth() - horizontalSpace
					* (numColumns - 1)-gridView.getPaddingLeft()-gridView.getPaddingRight() )/ numColumns;
			itemParams = new RelativeLayout.LayoutParams(columnWidth, columnWidth);
			return super.getView(position, convertView, parent);
		}

		@Override
		public void convert(ViewHolder helper, final ImageInfo item) {
			helper.getView(R.id.iv_imageContent).setLayoutParams(itemParams);
			ImageView im = (ImageView) helper.getView(R.id.img_circle_delete);
			// 0表示虚拟按钮，1表示本地图片，3表示服务器图片
			if (item.getType() == 0) {
				((ImageView) helper.getView(R.id.iv_imageContent))
						.setImageResource(item.getResource());
				im.setVisibility(View.GONE);
			} else if (item.getType() == 3) {
				imageLoader.displayImage((ImageView) helper
						.getView(R.id.iv_imageContent), ResBox.getInstance()
						.appCompressResource(item.getKey(), 200));
				im.setVisibility(View.VISIBLE);
			} else if (item.getType() == 1) {
				imageLoader.displayImage((ImageView) helper
						.getView(R.id.iv_imageContent), "file://" + item.getUrl());
				im.setVisibility(View.VISIBLE);
			}
			im.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imageAdapter.removeItem(item);
					// After a removal, the placeholder is put back at the front if it is missing
					// and there is room.
					if(images.size()<=6 && images.get(0).getType() != 0 ){
						images.add(0,addImage);
					}
					imageAdapter.notifyDataSetChanged();
				}
			});


		}
	}

	@Override
	public String getUploadPath() {
		return uploadPath==null?"":uploadPath;
	}

	@Override
	public String getHomeworkTitle() {
		String title = titleEdit.getText().toString();
		return StringUtils.isEmpty(title)?titleEdit.getHint().toString():title;
	}

	@Override
	public String getHomeworkContent() {
		return contentEdit.getText().toString();
	}

	@Override
	public void onCreateSuccess() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onCreateFailed() {
		finishButton.setEnabled(true);
	}

	/**
	 * 1001为编辑图,1002为添加图片,2000为选择章节
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1002
				&& resultCode == RESULT_OK && null != data) {
			/**核心数据**/
			Bundle bundle = data.getExtras();
			String[] filePaths = bundle.getStringArray("images");
			// Each returned path is appended as a local image. When the list reaches 7, the
			// placeholder is removed and the remaining paths are dropped; e.g. [add, a, b, c, d]
			// plus e, f, g keeps e and f, removes add and ignores g.
			for (String filePath : filePaths) {
				ImageInfo imageInfo = new ImageInfo();
				imageInfo.setType(1); // 本地图标记为1
				imageInfo.setUrl(filePath); // 设置本地图地址
				images.add(imageInfo);
				if(images.size()==7){
					images.remove(0);
					break;
				}
			}
			imageAdapter.notifyDataSetChanged();

		}else if (requestCode == 1001 && selectedImage != null) {

			if(RESULT_OK == resultCode){
				String url = data.getStringExtra("url");

				selectedImage.setUrl(url);
				imageAdapter.notifyDataSetChanged();
			}else if(301 == resultCode){

				if(images.size()==6&&images.get(0).getType()!=0){
					images.add(0,addImage);
				}
				images.remove(selectedImage);
				imageAdapter.notifyDataSetChanged();
			}
		}
		// Checked separately from the image branches; only result code 2001 sets the chapter.
		if(requestCode ==2000 && resultCode== 2001 && data!=null){
			chapterId = data.getStringExtra("id");
			chapterContent = data.getStringExtra("content");
			chapterText.setText(chapterContent);
		}

	}

	/**更新时回填数据，不允许修改**/
	@Override
	public void onHomeworkDetailLoaded(TeaOfhomeworkDetail homeworkDetail) {
		titleEdit.setText(homeworkDetail.getName());
		contentEdit.setText(homeworkDetail.getHomeworkDescribe());
		chapterText.setText(homeworkDetail.getChapterName());
		// Title and chapter are locked when editing, but the content stays editable.
		titleEdit.setEnabled(false);
		chapterLayout.setEnabled(false);
	}

	@Override
	public void onHomeworkDetailLoadFailed() {
	}
	


}
