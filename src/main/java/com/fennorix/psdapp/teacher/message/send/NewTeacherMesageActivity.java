/*
 * Lets a teacher compose a notice with a title, a body, recipient checkboxes, a chosen set of
 * students and up to six photos, then sends it through NewTeacherMessagePresenter. The photo grid
 * is backed by selectedImages, whose first entry is an add tile of type 0 until six real photos
 * fill the grid. The camera, the gallery picker, the image editor and the student chooser are each
 * started with startActivityForResult, and onActivityResult merges their results by request code.
 * On submit the form is validated and any photos are uploaded first. The path the upload returns
 * is then passed to the presenter, whose callbacks either close the screen with RESULT_OK or show
 * a failure toast.
 */
package com.fennorix.psdapp.teacher.message.send;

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

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ImageInfo;
import com.fennorix.psdapp.cbusiness.camera.EditImageActivity;
import com.fennorix.psdapp.cbusiness.camera.SelectImageActivity;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.TagsGridView;
import com.fennorix.psdapp.cbusiness.myinfo.more.question.NewQuestionView;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.util.AddImageUtils;
import com.fennorix.psdapp.common.util.LoaderImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

public class NewTeacherMesageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, NewQuestionView {
    private TextView titleView;
    private Button submitButton;
    //收件人列表
    private LinearLayout studentSelectLayout;
    //通知标题
    private EditText titleInput;
    //通知对象复选框
    private CheckBox patriarchCheck;
    private CheckBox studentCheck;
    /**
     * Receiver ids returned by ChoiceStudentActivity under request 1003, and handed back to it
     * when it is reopened; submit refuses to send while this is empty.
     */
    private String studentIds;
    //通知内容
    private EditText contentInput;
    //班级id
    private String classId;
    //通知图片
    private TagsGridView imageGrid;
    //图片选择栏
    private RelativeLayout picSourcePanel;
    private MCommonAdapter<ImageInfo> imageAdapter;
    /**
     * The image last opened in EditImageActivity, so that the result for request 1001 knows which
     * entry to update or remove.
     */
    private ImageInfo selectedImage;
    private LoaderImage imageLoader = null;
    /**
     * Grid contents: index 0 holds the type 0 add tile while there are fewer than six photos.
     * Reaching seven entries drops that tile, and deleting from six photos restores it, so the
     * grid shows six photos at most.
     */
    private List<ImageInfo> selectedImages = new ArrayList<ImageInfo>();
    /**
     * Target file for a camera capture. It is kept in the saved instance state because the
     * activity can be recreated while the camera app is in front, and onActivityResult needs the
     * path to find the photo.
     */
    private String cameraImagePath = null;
    //通知图片上传路径
    private String uploadedImagePath = "";
    /**
     * Field values copied on submit, so that the upload callback sends them as they were when the
     * button was pressed.
     */
    private String noticeTitle = "", noticeContent = "";
    //发送对象
    private int sendToParent, sendToStudent;
    private NewTeacherMessagePresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_teachermessage);
		initViews();
		// Restored after initViews, so that a capture started before recreation can still be added
		// when its result arrives.
		if (savedInstanceState != null) {
			cameraImagePath = savedInstanceState.getString("cameraImagePath");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("cameraImagePath", cameraImagePath);
	}
	private void initViews() {
		imageLoader = new LoaderImage(getApplicationContext(), 256, 256, LoaderImage.DEFAULT_MODE);
        titleView = (TextView) findViewById(R.id.tv_com_title);
        titleView.setText("发通知");
        submitButton = (Button) findViewById(R.id.but_submit);
        submitButton.setText("发送");
        submitButton.setVisibility(View.VISIBLE);
		studentSelectLayout = (LinearLayout) findViewById(R.id.lin_arrow_right_blue);
		titleInput = (EditText) findViewById(R.id.et_message_title);
		patriarchCheck = (CheckBox) findViewById(R.id.check_patriarch);
		studentCheck = (CheckBox) findViewById(R.id.check_student);
		contentInput = (EditText) findViewById(R.id.et_messagetext);
		picSourcePanel = (RelativeLayout) findViewById(R.id.selectPicSourcePanel);
    	picSourcePanel.setOnClickListener(this);
		 
		submitButton.setOnClickListener(this);
		studentSelectLayout.setOnClickListener(this);
		
        // These are the three buttons inside the source panel, and each of them hides the panel
        // again.
        setClickListenerById(R.id.but_addcamera, this);
        setClickListenerById(R.id.but_addpic, this);
        setClickListenerById(R.id.but_cancel, this);
        imageGrid = (TagsGridView) findViewById(R.id.gv_new_message);
        imageAdapter = new ImageAdpter(this, selectedImages);

        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(this);

        // Seeds the grid with the add tile. Type 0 renders img_add and opens the source panel when
        // tapped, and the rest of this class expects it at index 0 of selectedImages.
        ImageInfo image = new ImageInfo();
        image.setType(0);
        image.setId(1L);
        imageAdapter.addItem(image);
        presenter=new NewTeacherMessagePresenter(this, this);
	}
	private class ImageAdpter extends MCommonAdapter<ImageInfo> {
		RelativeLayout.LayoutParams layoutParams;
		public ImageAdpter(Context context, List<ImageInfo> datas) {
			super(context, datas, R.layout.item_image);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final GridView gridView = (GridView) parent;
			int horizontalSpacing = (int) getResources().getDimension(R.dimen.DIMEN_10PX);

			int columns = gridView.getNumColumns();
			// Cells are squares. Their side is the grid width minus the gaps between columns and
			// both paddings, split evenly: a 700 px grid with 3 columns, 10 px spacing and 20 px
			// padding on each side gives (700 - 20 - 40) / 3 = 213 px.
			int totalSpace =(totalSpace = gridView.getWidth()- horizontalSpacing* (columns - 1)) - gridView.getPaddingLeft()
					- gridView.getPaddingRight();
			totalSpace /= columns;
			// The field is overwritten on every getView call and applied to the image view in
			// convert.
			layoutParams = new RelativeLayout.LayoutParams(totalSpace, totalSpace);

			return super.getView(position, convertView, parent);
		}

		@Override
		public void convert(MCommonViewHolder holder, final ImageInfo info) {
			holder.getView(R.id.iv_imageContent).setLayoutParams(layoutParams);

			final ImageView btnCircleDelete = (ImageView) holder.getView(R.id.img_circle_delete);
			final ImageView imageItem = (ImageView) holder.getView(R.id.iv_imageContent);
			// Type 3 is loaded from a server key through ResBox.appCompressResource, and type 1
			// from a local file path. Any other type is drawn as the add tile, which alone has no
			// delete badge.
			if (info.getType() == 3) {
				imageLoader.loadImage(imageItem, ResBox.getInstance().appCompressResource(info.getKey(), 200));
				btnCircleDelete.setVisibility(View.VISIBLE);
			} else if (info.getType() == 1) {
				imageLoader.loadImage(imageItem, "file://" + info.getUrl());
				btnCircleDelete.setVisibility(View.VISIBLE);
			} else {
				imageItem.setImageResource(R.drawable.img_add);
				btnCircleDelete.setVisibility(View.GONE);
			}

			btnCircleDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imageAdapter.removeItem(info);

					// Removing one photo from a full grid of six leaves five with no add tile, so
					// the tile is put back at index 0. When the tile is already present, index 0
					// has type 0 and nothing is added.
					if (selectedImages.size() == 5 && selectedImages.get(0).getType() != 0) {
						addAddButton();
					}
					imageAdapter.notifyDataSetChanged();
				}
			});
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selectPicSourcePanel:
			picSourcePanel.setVisibility(View.GONE);
			break;
		case R.id.but_addcamera:

            picSourcePanel.setVisibility(View.GONE);
            // A fresh path is made for each capture and passed as EXTRA_OUTPUT, so the camera
            // writes the full-size photo to that file.
            cameraImagePath = AddImageUtils.newJpgPath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(intent, 10001);
        

			break;

		case R.id.but_addpic:
            
           Intent intent2 = new Intent(this, SelectImageActivity.class);
            // The picker limit is 7 minus the grid count, which includes the add tile. For
            // example, the tile plus 2 photos allows 4 more; filling them reaches 7 entries, where
            // the tile is dropped and 6 photos remain.
            intent2.putExtra("count",7 - imageAdapter.getCount());
            startActivityForResult(intent2, 1002);
            picSourcePanel.setVisibility(View.GONE);
          

			break;

		case R.id.but_cancel:
			picSourcePanel.setVisibility(View.GONE);
			break;
		case R.id.but_submit:
			// The checkbox states become the 0/1 flags that the presenter sends as sendToParent
			// and sendToStudent.
			noticeTitle=titleInput.getText().toString();
			noticeContent=contentInput.getText().toString();
			if(patriarchCheck.isChecked())
			{
				sendToParent=1;
			}
			else
			{
				sendToParent=0;
			}
			if(studentCheck.isChecked())
			{
				sendToStudent=1;
			}
			else
			{
				sendToStudent=0;
			}
			// Checks run in this order: both text fields, then at least one recipient type, then a
			// student selection. The first failure shows a toast and stops the send.
			if(Util.isEmpty(noticeTitle)||Util.isEmpty(noticeContent))
			{
				showToastMessage("请将信息填写完整");
				return;
			}
			if(!studentCheck.isChecked()&&!patriarchCheck.isChecked())
			{
				showToastMessage("请选择接收者");
				return;
			}
			if(Util.isEmpty(studentIds))
			{
				showToastMessage("请选择学生");
				return;
			}
			// A size above one means at least one real photo, because a list holding only the add
			// tile has size 1. With no photos the notice is sent at once with the current
			// uploadedImagePath.
			if (selectedImages.size() > 1) {

                        String[] paths = null;
                        // Without the add tile at index 0, every entry is a photo and all of them
                        // are copied.
                        if (selectedImages.get(0).getType() != 0) {
                            paths = new String[selectedImages.size()];
                            for (int s = 0; s < paths.length; s++) {
                                paths[s] = selectedImages.get(s).getUrl();
                            }

                        } else {

                            // A list that starts with the placeholder is copied from index 1.
                            // For example, the placeholder plus 3 images gives 3 paths.
                            paths = new String[selectedImages.size() - 1];
                            for (int s = 0; s < paths.length; s++) {
                                paths[s] = selectedImages.get(s + 1).getUrl();
                            }

                        }

                        // The notice is sent only after the upload succeeds, using the path from
                        // the server response.
                        AddImageUtils.uploadImages(new FastHttpResponseHandler() {

                            @Override
                            public void onStart() {
                                super.onStart();
                                showLoadingDialog("正在上传图片");
                            }

                            @Override
                            public void onResponse(Response response) {
                                dismissLoadingDialog();
                                if (response.isSucceed()) {
                                    
                                    uploadedImagePath=response.getString("path");
            		    			presenter.sendNotice(noticeTitle, studentIds, sendToStudent, sendToParent, noticeContent, classId, uploadedImagePath);
            		    			showLoadingDialog("正在发送通知");
                                    
                                } else {
                                    showToastMessage("上传图片失败");
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable medicerror) {
                                dismissLoadingDialog();
                            }
                        }, paths);

                    } else {
                        showLoadingDialog("正在发送通知");
                        presenter.sendNotice(noticeTitle, studentIds, sendToStudent, sendToParent, noticeContent, classId, uploadedImagePath);
                    }
				 // Runs right after the upload or send has been started, without waiting for it to
				 // finish.
				 ABAppUtil.hideSoftInput(this);
			break;
		case R.id.lin_arrow_right_blue:
			// The current selection and class are passed to the chooser so it can start from them;
			// its answer comes back under request 1003.
			Intent intent3 = new Intent(this, ChoiceStudentActivity.class);
			intent3.putExtra("studentids", studentIds);
			intent3.putExtra("classid", classId);
			startActivityForResult(intent3, 1003);
			break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position_notuseful, long id_notuseful) {
		// The tapped entry decides the action: the add tile opens the source panel, and a photo
		// opens the editor under request 1001.
		ImageInfo image = imageAdapter.getItem(position_notuseful);
        if (image.getType() == 0) {

            ABAppUtil.hideSoftInput(this);
            picSourcePanel.setVisibility(View.VISIBLE);
        } else {
            ABAppUtil.hideSoftInput(this);
            selectedImage = image;
            Intent intent = new Intent(getApplicationContext(), EditImageActivity.class);
            intent.putExtra("url", image.getUrl());
            startActivityForResult(intent, 1001);
        }
	}

	@Override
	public void onPublishFailed() {
		dismissLoadingDialog();
		showToastMessage("发送失败");
	}

	@Override
	public void onPublishSucceeded() {
		dismissLoadingDialog();
		// RESULT_OK tells the calling screen that a notice was sent before this screen closes.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Picked paths are appended in order. When the list reaches 7 entries, the add tile at
		// index 0 is removed and any paths left are ignored, which leaves six photos.
		if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            for (String path : bundle.getStringArray("images")) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setType(1);
                imageInfo.setUrl(path);
                selectedImages.add(imageInfo);
                if (selectedImages.size() == 7) {
                    selectedImages.remove(0);
                    break;
                }
            }
            imageAdapter.notifyDataSetChanged();
        } else if (requestCode == 1001 && selectedImage != null) {
            //如果来自编辑图片的调用
            if (RESULT_OK == resultCode) {
                // The editor returns the path of the edited image, and it replaces the URL of the
                // same entry.
                selectedImage.setUrl(data.getStringExtra("url"));
                
                imageAdapter.notifyDataSetChanged();

            } else if (301 == resultCode) {
                selectedImages.remove(selectedImage);

                if (selectedImages.size() == 5 && selectedImages.get(0).getType() != 0) {
                    addAddButton();
                }
                imageAdapter.notifyDataSetChanged();
            }
        }
	
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            // The photo is added only if the capture file exists. Reaching 7 entries drops the add
            // tile, as with the gallery.
            if (new File(cameraImagePath).isFile()) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setType(1);
                imageInfo.setUrl(cameraImagePath);
                selectedImages.add(imageInfo);
                if (selectedImages.size() == 7) {
                    selectedImages.remove(0);
                }
                imageAdapter.notifyDataSetChanged();
            }
        }
        // RESULT_OK and 52100 from the chooser are handled the same way: each replaces the
        // selected students and the class.
        if (requestCode == 1003 && resultCode == RESULT_OK) {
        	studentIds=data.getStringExtra("studentids");
        	classId=data.getStringExtra("classid");
        }
        //接收返回的从选择学生界面传回的值
        if(requestCode == 1003 && resultCode == 52100){
        	studentIds=data.getStringExtra("studentids");
        	classId=data.getStringExtra("classid");
        }
	}

	/**
	 * Puts a new add tile back at index 0; callers refresh the adapter afterwards.
	 */
	private void addAddButton() {
        ImageInfo image = new ImageInfo();
        image.setType(0);
        image.setId(1L);
        selectedImages.add(0, image);
    }
}
