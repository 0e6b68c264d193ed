/*
 * Screen for posting a question. The user picks one subject from a drop-down grid, types a
 * required title and an optional detail, and attaches up to six images from the camera, the image
 * picker or the paint board. Images live in imageList, where a type 0 entry at index 0 acts as the
 * add button until six images are present. Results from those child screens arrive in
 * onActivityResult, keyed by request code, and change that list. On submit, any images are
 * uploaded first and the returned path goes to NewQuestionPresenter, which calls back through
 * NewQuestionView to finish the screen or re-enable the submit button.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.question;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.HomeworkSubject;
import com.fennorix.psdapp.cbusiness.bean.ImageInfo;
import com.fennorix.psdapp.cbusiness.camera.BufferCameraActivity;
import com.fennorix.psdapp.cbusiness.camera.EditImageActivity;
import com.fennorix.psdapp.cbusiness.camera.SelectImageActivity;
import com.fennorix.psdapp.cbusiness.common.PaintBoardActivity;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.TagsGridView;
import com.fennorix.psdapp.common.constant.SubjectData;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.util.AddImageUtils;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewQuestionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,NewQuestionView {
    private TextView                             paintBoardButton;            // 画板
    private TextView                               titleText;
    private Button                               submitButton;
    private TextView                             subjectNameText;
    private ImageView                            pullDownImage;
    private EditText                             questionTitleEdit;
    private EditText                             questionDetailEdit;
    private TagsGridView                         imageGrid;
    private GridView                             subjectGrid;
    private RelativeLayout                       menuLayout;
    private MCommonAdapter<HomeworkSubject>      subjectAdapter;
    private MCommonAdapter<ImageInfo>            imageAdapter;
    /**
     * Entry currently open in EditImageActivity. onActivityResult uses it under request code 1001
     * to replace or remove that exact object.
     */
    private ImageInfo                            selectedImage;
    private RelativeLayout                       sourcePanel;
    private String                               questionTitle;
    private String                               subjectName;
    private String                               questionDetail;
    private NewQuestionPresenter                 presenter;
    private LoaderImage						     imageLoader = null;
    /**
     * Backing list for the image grid. It holds at most six images plus, while fewer than six are
     * present, a type 0 add placeholder at index 0, so it never exceeds six entries after a result
     * is handled.
     */
    private List<ImageInfo>                      imageList = new ArrayList<>();
    private String                               cameraPath = "";
    private int                                  selectedIndex = 0;
    /**
     * Server path returned by the image upload. It stays "" when nothing was uploaded, and it
     * keeps its last value if a later submit has no images.
     */
    private String                               uploadedPath = "";
    /**
     * Stays "" until a subject is tapped in the drop-down grid. It is sent as subjectID on
     * publish.
     */
    private String                               subjectId  = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_question);
        initViews();
    }

    private void initViews() {
        titleText         = (TextView)this.findViewById(R.id.tv_com_title);
        paintBoardButton  = (TextView)this.findViewById(R.id.but_paintboard);
        submitButton      = (Button)this.findViewById(R.id.but_submit);
        subjectNameText   = (TextView)this.findViewById(R.id.tv_subject_name);
        pullDownImage     = (ImageView)this.findViewById(R.id.img_pull_down);
        questionTitleEdit = (EditText) this.findViewById(R.id.et_question_title);
        questionDetailEdit= (EditText)this.findViewById(R.id.et_messagetext);
        menuLayout        = (RelativeLayout)this.findViewById(R.id.layout_menu);
        sourcePanel = (RelativeLayout) this.findViewById(R.id.selectPicSourcePanel);
        sourcePanel.setOnClickListener(this);
        this.setClickListenerById(R.id.but_addcamera, this);
        this.setClickListenerById(R.id.but_addpic, this);
        this.setClickListenerById(R.id.but_cancel, this);
        this.setClickListenerById(R.id.but_paintboard,this);
        imageGrid = (TagsGridView) this.findViewById(R.id.gv_new_message);
        //上传照片
        imageAdapter = new ImageAdpter(this, imageList);
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(this);
        // Seeds the type 0 placeholder. The image adapter draws it as the add icon, and
        // onItemClick opens the source panel for it.
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setType(0);
        imageInfo.setId(1);
        imageAdapter.addItem(imageInfo);
        imageAdapter.notifyDataSetChanged();
        //填充学科列表
        subjectGrid  =(GridView)this.findViewById(R.id.filter_menu);
        List<HomeworkSubject> subjectList =                                                                                                                                                                                            SubjectData.getSubjectList();
        subjectAdapter =  new SubGridAdapter(this,subjectList);
        subjectGrid.setAdapter(subjectAdapter);
        // A transparent selector, so the chosen subject is shown only by the background that
        // SubGridAdapter picks from the ischeck flag.
        subjectGrid.setSelector(new ColorDrawable(0));
        subjectGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeworkSubject subject= subjectAdapter.getItem(position);
                // Keeps single selection: the tapped subject is checked and every other item in
                // the adapter is cleared before the grid is redrawn.
                for(int p=0;p<subjectAdapter.getCount();p++)
                {
                    if(p==position)
                    {
                        subject.setIscheck(true);
                    }
                    else
                    {
                        HomeworkSubject Homesubject= subjectAdapter.getItem(p);
                        Homesubject.setIscheck(false);
                    }
                }
                menuLayout.setVisibility(View.GONE);
                pullDownImage.setBackgroundResource(R.drawable.img_pull_down);
                subject.setIscheck(true);
                subjectNameText.setText(subject.getSubjectName());
                subjectId = subject.getSubjectId();
                subjectAdapter.notifyDataSetChanged();
            }
        });
        submitButton.setText("抛出");
        titleText.setText("提问");
        submitButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        pullDownImage.setOnClickListener(this);
        paintBoardButton.setVisibility(View.VISIBLE);
        imageLoader = new LoaderImage(getApplicationContext(),256,256,LoaderImage.defaultOptions);
        presenter   = new NewQuestionPresenter(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.but_addcamera:
                // The camera needs both storage and camera permission. The captured file comes
                // back under request code 10001.
                AndPermission.with(this).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).
                        onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        //组装启动程序代码
                        Intent intent = new Intent(NewQuestionActivity.this,BufferCameraActivity.class);
                        startActivityForResult(intent,10001);
                        sourcePanel.setVisibility(View.GONE);
                    }
                }).onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        showToast2("没有拍照权限，请检查手机权限");
                    }
                }).start();
                break;
            case R.id.but_addpic:
                AndPermission.with(this).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).
                        onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        //图片选择器
                        Intent intent = new Intent(NewQuestionActivity.this,SelectImageActivity.class);
                        // The picker may return at most 7 minus the current entry count. With only
                        // the placeholder (1 entry) that is 6, and with the placeholder plus three
                        // images (4 entries) it is 3, which keeps the total at six images.
                        intent.putExtra("count", 7-imageAdapter.getCount());
                        startActivityForResult(intent, 1002);
                        sourcePanel.setVisibility(View.GONE);
                    }
                }).onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        showToast2("没有读写文件权限，请检查手机权限");
                    }
                }).start();
                break;
            case R.id.but_submit:
                subjectName = subjectNameText.getText().toString();
                questionTitle = questionTitleEdit.getText().toString();
                questionDetail = questionDetailEdit.getText().toString();
                // Submission needs a subject and a title. The label still reading "请选择学科" counts
                // as no subject chosen, while an empty detail is accepted.
                if(Util.isEmpty(subjectName)||"请选择学科".equals(subjectName)||Util.isEmpty(questionTitle)){
                    showToast2("请将信息填写完整");
                    break;
                }
                // Disabled to block a second submit while requests run. Every failure path (upload
                // response failure, upload transport failure, publish failure) turns it back on.
                submitButton.setEnabled(false);
                // More than one entry means at least one real image, since a single entry is the
                // placeholder.
                if(imageList.size() > 1) {
                    String[] userHeadImageUri ;
                    // 列表已满且没有"添加"占位项时，全部都是图片
                    if(imageList.size() == 6 && imageList.get(0).getType() != 0){
                        userHeadImageUri = new String[imageList.size()];
                        for(int i=0;i<userHeadImageUri.length;i++){
                            userHeadImageUri[i] = imageList.get(i).getUrl();
                        }
                    }else{
                        // Index 0 is the placeholder here and is skipped. For example, the
                        // placeholder plus two images gives size 3 and a two-element array taken
                        // from indices 1 and 2.
                        userHeadImageUri = new String[imageList.size()-1];
                        for(int i=0;i<userHeadImageUri.length;i++){
                            userHeadImageUri[i] = imageList.get(i+1).getUrl();
                        }
                    }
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
                                // Publishing is chained inside the upload callback, so imageUris
                                // carries the server path rather than local file paths.
                                uploadedPath = response.getString("path");
                                showLoadingDialog("正在抛出疑问");
                                presenter.publishQuestion(questionTitle,questionDetail,uploadedPath,subjectId);
                            } else {
                                //上传图片失败
                                submitButton.setEnabled(true);
                                showToast2("上传图片失败");
                            }

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // Transport failure dismisses the dialog and re-enables submit without
                            // a toast.
                            dismissLoadingDialog();
                            submitButton.setEnabled(true);
                        }
                    },userHeadImageUri);

                }else{
                    // With no images, publishing goes straight out with whatever uploadedPath
                    // holds.
                    showLoadingDialog("正在抛出疑问");
                    presenter.publishQuestion(questionTitle,questionDetail,uploadedPath,subjectId);

                }
                // Runs right after the requests are started, not after they finish.
                ABAppUtil.hideSoftInput(NewQuestionActivity.this);
                break;
            case R.id.img_pull_down://加载下拉菜单
                // Toggles the subject menu and swaps the arrow drawable to match its visibility.
                if(menuLayout.getVisibility() == View.VISIBLE){
                    menuLayout.setVisibility(View.GONE);
                    pullDownImage.setBackgroundResource(R.drawable.img_pull_down);
                }else{
                    menuLayout.setVisibility(View.VISIBLE);
                    pullDownImage.setBackgroundResource(R.drawable.img_pull);
                }

                break;
            case R.id.selectPicSourcePanel:
                sourcePanel.setVisibility(View.GONE);
                break;
            case R.id.but_cancel:
                sourcePanel.setVisibility(View.GONE);
                break;
            // The paint board returns images under 11111. It can be opened even when the list is
            // full, in which case its result pushes out index 0.
            case R.id.but_paintboard:
                Intent paintBoardIntent = new Intent(this,PaintBoardActivity.class);
                startActivityForResult(paintBoardIntent, 11111);
                sourcePanel.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The placeholder opens the picture-source panel. Any real image is remembered with its
        // position and opened in EditImageActivity under request code 1001.
        ImageInfo selectImage = imageAdapter.getItem(position);
        if (selectImage.getType() == 0) {
            ABAppUtil.hideSoftInput(this);
            sourcePanel.setVisibility(View.VISIBLE);
        } else {
            ABAppUtil.hideSoftInput(this);
            selectedImage = selectImage;
            selectedIndex = position;
            Intent intent = new Intent(getApplicationContext(), EditImageActivity.class);
            intent.putExtra("url", selectImage.getUrl());
            startActivityForResult(intent, 1001);
        }
    }

    @Override
    public void onPublishFailed() {
        // The presenter dismisses the loading dialog after this call, so only the button and the
        // toast are handled here.
        submitButton.setEnabled(true);
        showToast2("网络错误");
    }

    @Override
    public void onPublishSucceeded() {
        dismissLoadingDialog();
        // Records a usage statistic. Then it returns RESULT_OK so the caller can refresh.
        recordFunctionStat("200004");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker results are appended as type 1 local-path entries after the existing ones.
        if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            String[] list = data.getExtras().getStringArray("images");
            for(String str : list) {
                ImageInfo info = new ImageInfo();
                info.setType(1);
                info.setUrl(str);
                imageList.add(info);
                // Seven entries means six images plus the entry at index 0. Dropping index 0
                // removes the placeholder, and any further returned paths are ignored by the
                // break.
                if(imageList.size() == 7){
                    imageList.remove(0);
                    break;
                }
            }
            imageAdapter.notifyDataSetChanged();
        }else if(requestCode==1001&&selectedImage!=null) {
            if(RESULT_OK==resultCode) {
                selectedImage.setUrl(data.getStringExtra("url"));
                imageAdapter.notifyDataSetChanged();
            }else if(301==resultCode){
                imageList.remove(selectedImage);
                // Five entries with a real image first means the list had been full. For example,
                // six images minus one leaves five, so the placeholder is put back at index 0,
                // making six entries again.
                if(imageList.size() ==5 && imageList.get(0).getType() != 0){
                    addDefaultImage();
                }
                imageAdapter.notifyDataSetChanged();
            }
        }
        // Handled the same way as picker results under 1002.
        if(requestCode == 11111 && resultCode == RESULT_OK && data != null){
            String[] list = data.getExtras().getStringArray("images");
            for(String str : list) {
                ImageInfo info = new ImageInfo();
                info.setType(1);
                info.setUrl(str);
                imageList.add(info);
                if(imageList.size() == 7){
                    imageList.remove(0);
                    break;
                }
            }
            imageAdapter.notifyDataSetChanged();
        }
        // The camera returns a single path, so there is no loop and no break. Reaching seven
        // entries still drops index 0.
        if(requestCode == 10001 && resultCode == RESULT_OK && data != null){
            cameraPath  = data.getStringExtra("path");
            File cameraFile = new File(cameraPath);
            // Only a path that names an existing regular file is added.
            if(cameraFile.isFile()) {
                ImageInfo info = new ImageInfo();
                info.setType(1);
                info.setUrl(cameraPath);
                imageList.add(info);
                if (imageList.size() == 7) {
                    imageList.remove(0);
                }
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Restores the add placeholder at the front of the list, matching the entry seeded in
     * initViews.
     */
    private void addDefaultImage() {
        ImageInfo modleImg= new ImageInfo();
        modleImg.setType(0);
        modleImg.setId(1);
        imageList.add(0, modleImg);

    }



    /**
     * Renders each subject name. It uses the pressed-style shape when the item's ischeck flag is
     * set.
     */
    private class SubGridAdapter extends MCommonAdapter<HomeworkSubject> {
        public SubGridAdapter(Context context, List<HomeworkSubject> datas) {
            super(context, datas, R.layout.item_subjects);
        }

        @Override
        public void convert(MCommonViewHolder viewHolder, HomeworkSubject subject) {
            TextView SubjectNameText= (TextView) viewHolder.getView(R.id.tv_content);
            RelativeLayout SubgroundLayout = (RelativeLayout) viewHolder.getView(R.id.background);
            if(subject.ischeck())
            {SubgroundLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_item_subject_down));}
            else {SubgroundLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_item_subject));}
            SubjectNameText.setText(subject.getSubjectName());
        }
    }

    /**
     * Renders grid entries by type: 3 loads a server image by key, 1 loads a local file, and
     * anything else shows the add icon without a delete badge.
     */
    private class ImageAdpter extends MCommonAdapter<ImageInfo> {
        RelativeLayout.LayoutParams itemLayoutParams;

        public ImageAdpter(Context context, List<ImageInfo> datas) {
            super(context, datas, R.layout.item_image);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridView gridView = (GridView) parent;
            int space = (int) getResources().getDimension(R.dimen.DIMEN_10PX);
            // Square cell size from the grid geometry. For example, 700 px wide, 4 columns, 10 px
            // spacing and 20 px padding on each side gives (700 - 30 - 40) / 4 = 157 px.
            int columnWidth =  (gridView.getWidth() -space* (gridView.getNumColumns()-1)-gridView.getPaddingLeft()-gridView.getPaddingRight())/ gridView.getNumColumns();
            // Stored in a field before delegating, because convert reads itemLayoutParams to size
            // each image view.
            itemLayoutParams = new RelativeLayout.LayoutParams(columnWidth, columnWidth);
            return super.getView(position, convertView, parent);
        }

        @Override
        public void convert(MCommonViewHolder viewHolder, ImageInfo imageInfo) {
            ImageView circleDelete = (ImageView) viewHolder.getView(R.id.img_circle_delete);
            ImageView item_img = (ImageView) viewHolder.getView(R.id.iv_imageContent);
            item_img.setLayoutParams(itemLayoutParams);
            if(imageInfo.getType()==3) {
                imageLoader.displayImageDefault(item_img, ResBox.getInstance().appCompressResource(imageInfo.getKey(),200));
                circleDelete.setVisibility(View.VISIBLE);
            }else if (imageInfo.getType() ==1) {
                imageLoader.displayImageDefault(item_img, "file://" + imageInfo.getUrl());
                circleDelete.setVisibility(View.VISIBLE);
            } else {
                item_img.setImageResource(R.drawable.img_add);
                circleDelete.setVisibility(View.GONE);
            }
            // The delete badge removes this entry. It then puts back the placeholder when the list
            // had been full, the same check used after a delete from the editor.
            circleDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageAdapter.removeItem(imageInfo);
                    if(imageList.size() ==5 && imageList.get(0).getType() != 0){
                        addDefaultImage();
                    }
                    imageAdapter.notifyDataSetChanged();
                }
            });
        }
    }
}
