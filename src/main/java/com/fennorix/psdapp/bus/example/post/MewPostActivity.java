/*
 * An activity for writing either a new post or a reply to an existing one, with up to six images
 * attached from the gallery or the camera. The images are kept in datas. While there is room, its
 * first entry is an add tile (type 0, id 1L). The picker, camera and image editor results add,
 * replace or remove entries, and the grid adapter redraws the list. On submit, the local image
 * paths are uploaded first and the returned "ids" are stored. Then NewPostPresenter sends the post
 * or the reply, reads those ids back through getImageKeys, and calls onSubmitOver when it
 * succeeds.
 */
package com.fennorix.psdapp.bus.example.post;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.psdapp.cbusiness.bean.ImageInfo;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.ABFileUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.cbusiness.camera.AddImageActivity;
import com.fennorix.psdapp.common.util.AddImageUtils;
import com.fennorix.psdapp.cbusiness.camera.EditImageActivity;
import com.fennorix.psdapp.cbusiness.camera.SelectImageActivity;
import com.fennorix.psdapp.bus.question.QuestionAddView;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.cbusiness.common.view.TagsGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

public class MewPostActivity extends BanhaiActivity implements View.OnClickListener, QuestionAddView,AdapterView.OnItemClickListener{
    /**
     * TO_CAMEIA is used for two kinds of request, the camera capture and the image editor;
     * onActivityResult tells them apart by whether tempImageInfo is set.
     */
    private final static int TO_CAMEIA = 1001;
    private final static int TO_PHOTO = 1002;
    private final static int TO_ZOOM_PHOTO = 1004;


    /** 导航条标题 */
    private TextView tv_com_title = null;
    /** 回复按钮 */
    private Button but_submit = null;
    /** 回复内容 */
    private EditText et_new_post = null;
    private TagsGridView gridView = null;
    private View selectPicSourcePanel = null;
    private ImageAdpter adapter = null;
    /**
     * Shown by the grid through the adapter. Entry types used here: 0 is the add tile, 1 is a
     * local file path, and 3 is a server key. At most 7 entries, so 6 images plus the tile.
     */
    private List<ImageInfo> datas = new ArrayList<ImageInfo>();
    /**
     * The item last tapped in the grid. It is set to null when the camera starts, so a TO_CAMEIA
     * result with this still set is read as coming from the editor.
     */
    private ImageInfo tempImageInfo;
    private int currOnclickImage = 0;
    /**
     * The file the camera is told to write to; it is reset to the same path before each capture.
     */
    private String capturePath = null;
    private NewPostPresenter presenter = null;
    private LoaderImage loaderImage = null;
    /**
     * Read from the "TO_NewPost" extra. When true the screen makes a new post, and when false it
     * makes a reply to the user in "createUserName".
     */
    private boolean TO_NewPost = false;
    private String schoolname = "";
    /**
     * Image ids returned by the upload. They stay null when no images were sent, and the presenter
     * then sends an empty imgRes.
     */
    private String ids;
    private String targetId = "";
    private String createName = "";
    private String schoolid = "";
    private String type = "";
    private Bundle mBundle;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newpost);
        initview();
    }

    private String tempPath = "";

    private void initview(){
        // The starting intent must carry extras; mBundle is read straight away and passed later to
        // responsePost, which reads the reply target fields from it.
        mBundle = getIntent().getExtras();
        schoolname = getIntent().getStringExtra("schoolname");
        targetId = mBundle.getString("targetId");
        createName = mBundle.getString("createUserName");
        schoolid = getIntent().getStringExtra("schoolid");
        type = getIntent().getStringExtra("type");

        tv_com_title = (TextView)findViewById(R.id.tv_com_title);
        but_submit = (Button)findViewById(R.id.but_submit);
        but_submit.setOnClickListener(this);
        setOnClickListener(R.id.but_addcamera,this);
        setOnClickListener(R.id.but_addpic,this);
        setOnClickListener(R.id.but_cancel,this);


        TO_NewPost = mBundle.getBoolean("TO_NewPost");
        if(TO_NewPost) {
            tv_com_title.setText("我的帖子");
            but_submit.setText("保存");
        } else {
            tv_com_title.setText("回复"+createName);
            but_submit.setText("回复");

        }
        selectPicSourcePanel = findViewById(R.id.selectPicSourcePanel);
        selectPicSourcePanel.setOnClickListener(this);
        et_new_post = (EditText)findViewById(R.id.et_new_post);
        loaderImage = new LoaderImage(getApplicationContext(),256,256, LoaderImage.chatImageOptions);
        capturePath = ABFileUtil.getEmpDir() +"/TMP.jpg";
        presenter = new NewPostPresenter(getApplicationContext(), this);
        gridView = (TagsGridView)findViewById(R.id.gv_new_post);
        selectPicSourcePanel = findViewById(R.id.selectPicSourcePanel);
        adapter = new ImageAdpter(this, datas);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        // Seeds the list with the add tile. onItemClick recognises the tile by id 1L, and the
        // other code recognises it by type 0.
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setType(0);
        imageInfo.setId(1L);
        adapter.addItem(imageInfo);
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.selectPicSourcePanel:
                selectPicSourcePanel.setVisibility(View.GONE);
                break;
            case R.id.but_addcamera:
                //拍摄
                selectPicSourcePanel.setVisibility(View.GONE);
                tempImageInfo = null;
                // The camera writes its picture to capturePath; onActivityResult later checks that
                // this file exists before adding it.
                capturePath = ABFileUtil.getEmpDir() +"/TMP.jpg";
                Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(capturePath)));
                getImageByCamera.putExtra("android.intent.extra.videoQuality", 1);
                startActivityForResult(getImageByCamera, TO_CAMEIA);
                break;
            case R.id.but_addpic:
                Intent intent = new Intent(this, SelectImageActivity.class);
                // Limits how many images the picker may return. For example, the tile plus 2
                // images gives a count of 3, so 4 more are allowed and the total stays at 6.
                intent.putExtra("count",7 - adapter.getCount());
                startActivityForResult(intent, TO_PHOTO);
                selectPicSourcePanel.setVisibility(View.GONE);
                break;
            case R.id.but_cancel:
                selectPicSourcePanel.setVisibility(View.GONE);
                break;
            case R.id.but_submit:

               // The text is final so that the upload callback below can still send it after the
               // images have been uploaded.
               final  String newpost = et_new_post.getText().toString();
               if(Util.isEmpty(newpost)){
                   Util.toastMessage(this, TO_NewPost?"请输入帖子内容":"请输入回复内容");
               } else{
                   //判断是否有图片
                   if(datas.size()>1) {
                       String [] images ;
                       // With the tile already dropped every entry is an image. Otherwise index 0
                       // is skipped as the tile.
                       if(datas.get(0).getType() != 0){
                           images = new String[datas.size()];
                           for(int i = 0;i<images.length;i++){
                               ImageInfo image = datas.get(i);
                               images[i] = image.getUrl();

                           }
                       } else {
                           images = new String[datas.size()-1];
                           for(int i = 0;i<images.length;i++){
                               ImageInfo image = datas.get(i+1);//从第二项开始，第一项是加号.
                               images[i] = image.getUrl();
                               Log.d("aaaa",images[i]);
                           }
                       }
                       // The post or reply is sent only after the upload succeeds, because it
                       // needs the returned ids. The loading dialog covers the upload.
                       AddImageUtils.uploadImages(new FastHttpResponseHandler() {

                           @Override
                           public void onStart() {
                               super.onStart();
                               showLoadingDialog("正在上传图片");
                           }


                           @Override
                           public void onResponse(Response response) {
                               cancelLoadingDialog();
                               if (response.isSucceed()) {

                                   // Stored in the field, because the presenter reads it again
                                   // through getImageKeys.
                                   ids = response.getString("ids");
                                   if(TO_NewPost){
                                       presenter.doUploadPost(schoolid, newpost, schoolname, Util.toInteger(type),ids);
                                   } else{
                                       presenter.responsePost(mBundle, newpost);
                                   }
                               }else{
                                   showToastMessage("上传图片失败");
                               }
                           }

                           // A failed transport only closes the dialog; no post or reply is sent.
                           @Override
                           public void onFailure(int statusCode, Header[] headers,
                                                 byte[] responseBody, Throwable error) {
                               cancelLoadingDialog();
                           }
                       }, images);
                    } else{
                       // There are no images here, so ids is passed as it is, normally null, and
                       // the presenter then sends an empty imgRes.
                       if(TO_NewPost) {
                           presenter.doUploadPost(schoolid, newpost, schoolname, Util.toInteger(type),ids);
                       } else{
                           presenter.responsePost(mBundle, newpost);
                       }
                   }
                   ABAppUtil.hideSoftInput(this);

                }
                break;
            default:break;

        }
    }
    @Override
    public void onSubmitOver() {
        // Returns result code 300 to the caller before closing, then sends the action code through
        // the base activity.
        setResult(300);
        finish();
        //发送广播
        sendActioncode("300112");

    }

    @Override
    public void setIsOk(boolean isOk) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        ABAppUtil.hideSoftInput(this);
        ImageInfo imageInfo = adapter.getItem(position);
        tempImageInfo = imageInfo;
        // The add tile opens the picker with the remaining room (7 minus the entries). Any other
        // image opens the editor under TO_CAMEIA, and the result is applied to tempImageInfo.
        if(imageInfo.getId() == 1L){
            Intent intent = new Intent(this, AddImageActivity.class);
            intent.putExtra("count",7 - datas.size());
            startActivityForResult(intent, TO_PHOTO);
        } else {
            currOnclickImage = position;
            Intent intent = new Intent(getApplicationContext(),EditImageActivity.class);
            intent.putExtra("url",imageInfo.getUrl());
            startActivityForResult(intent, TO_CAMEIA);
        }
    }

    @Override
    public void addImage(ImageInfo path) {

    }

    @Override
    public String getImageKeys() {
        return ids;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Picked images are appended as type 1 entries. When the list reaches 7, index 0 (the
        // tile) is dropped and the loop stops. For example, the tile plus 5 images, plus one more
        // pick, gives 7, which leaves 6 images and no tile.
        if (requestCode == TO_PHOTO && resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            String[] images = bundle.getStringArray("images");
            for(String path : images){
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setType(1);
                imageInfo.setUrl(path);
                datas.add(imageInfo);
                if(datas.size() == 7){
                    datas.remove(0);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            return;
        }
        // This runs for TO_CAMEIA results from the editor; tempImageInfo is cleared when the
        // camera is started. It returns, so the camera block below does not run for the same
        // result.
        if(requestCode == TO_CAMEIA && tempImageInfo != null){
            if(RESULT_OK == resultCode){
                // The editor returns a new file in "url". The old file is deleted and the same
                // entry is pointed at the new path, so its position in the grid is kept.
                new File(tempImageInfo.getUrl()).delete();
                tempImageInfo.setUrl(data.getStringExtra("url"));
                adapter.notifyDataSetChanged();
            } else if(301 == resultCode){
                // 301: the image was deleted in the editor
                datas.remove(tempImageInfo);
                // Removing one of 6 images leaves 5 entries with an image at index 0. The tile is
                // then put back at the front so more images can be added.
                if(datas.size() == 5 && datas.get(0).getType() != 0){
                    addImage();
                }
                adapter.notifyDataSetChanged();
            }
            return;
        }

        if (requestCode == TO_CAMEIA && resultCode == RESULT_OK) {
            // The image path comes from the returned "path" extra when present, else from the
            // capturePath set when the camera was started.
            if (data != null && data.getStringExtra("path") != null) {
                capturePath = data.getStringExtra("path");
            }
            File file = new File(capturePath);
            // An image is added only if the capture really produced a file; a cancelled or empty
            // capture adds nothing.
            if(file.isFile()){
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setType(1);
                imageInfo.setUrl(capturePath);
                datas.add(imageInfo);
                // Same cap as the picker: the seventh entry pushes out index 0, the tile.
                if(datas.size() == 7){
                    datas.remove(0);
                }
                adapter.notifyDataSetChanged();
            }
            return;
        }

    }
    /**
     * Fills each grid cell from an ImageInfo. Every cell is drawn as a square sized to fit the
     * grid's columns.
     */
    private class ImageAdpter extends MCommonAdapter<ImageInfo> {

        RelativeLayout.LayoutParams params;
        public ImageAdpter(Context context, List<ImageInfo> mDatas) {
            super(context, mDatas, R.layout.item_image);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridView gv = (GridView)parent;
            // Cell side = (grid width − gaps between columns − left and right padding) / column
            // count. For example, width 1000, 4 columns, a gap of 10 and padding of 20 on each
            // side give (1000 − 30 − 40) / 4 = 232.
            int hp = (int) getResources().getDimension(R.dimen.DIMEN_10PX);
            int count = gv.getNumColumns();
            int w = (gv.getWidth() - (count-1) * hp - gv.getPaddingLeft() - gv.getPaddingRight() )/ count;
            // Kept in a field, because convert reads it after getView hands the call to
            // super.getView.
            params = new RelativeLayout.LayoutParams(w, w);
            return super.getView(position, convertView, parent);
        }

        @Override
        public void convert(MCommonViewHolder viewHelper, final ImageInfo item) {
            // Each cell is first sized to the square that getView worked out.
            viewHelper.getView(R.id.iv_imageContent).setLayoutParams(params);

            ImageView imageView = viewHelper.getView(R.id.iv_imageContent);
           final ImageView img_circle_delete = viewHelper.getView(R.id.img_circle_delete);
            // Type 3 loads from the server resource for its key, type 1 loads the local file, and
            // anything else, that is the tile, shows the add icon with no delete button.
            if(item.getType() == 3){
                loaderImage.loadWithtouCache(imageView,ResBox.appServiceResource(item.getKey(),true));
                img_circle_delete.setVisibility(View.VISIBLE);
            } else if(item.getType() == 1){
                loaderImage.loadWithtouCache(imageView,"file://"+item.getUrl());
                img_circle_delete.setVisibility(View.VISIBLE);
            } else{
                imageView.setImageResource(R.drawable.img_add);
                img_circle_delete.setVisibility(View.GONE);
            }
            img_circle_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Deleting an image follows the same rule as the editor's delete: if there are
                    // now 5 entries and the tile is missing, the tile is put back at index 0.
                    adapter.removeData(item);
                    if(datas.size() == 5 && datas.get(0).getType() != 0){
                        addImage();
                    }
                    adapter.notifyDataSetChanged();
                }
            });

        }

    }
    /**
     * Puts the add tile back at the front, with the same type and id as the one created in
     * initview.
     */
    private void addImage(){
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setType(0);
        imageInfo.setId(1L);
        datas.add(0, imageInfo);
    }

    @Override
    public void onProgress(int curr, int total) {
    }
}
