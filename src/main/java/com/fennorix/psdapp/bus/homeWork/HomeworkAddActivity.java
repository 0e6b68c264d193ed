/*
 * Lets a teacher compose a homework post for a class, with a title, a text body and pictures, then
 * uploads the pictures and passes the result to ChatAddHomeworkPresenter. The grid adapter holds
 * the picture list: a fixed add tile first, then local files appended as they return from the
 * picker or gallery, and removed when the detail screen returns 301. After each change the images
 * array is rebuilt from the adapter. Submitting runs in two steps: AddImageUtils.uploadImages
 * first, then presenter.submit only on success. The class also implements HomeWorkView, whose
 * getters expose the title, content and uploaded image key and whose callbacks show progress, a
 * class picker and completion.
 */
package com.fennorix.psdapp.bus.homeWork;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.cbusiness.bean.ImageInfo;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.ABFileUtil;
import com.fennorix.android.util.ImageUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.cbusiness.camera.AddImageActivity;
import com.fennorix.psdapp.common.util.AddImageUtils;
import com.fennorix.psdapp.busFront.ImageDetailsActivity;
import com.fennorix.psdapp.busFront.chat.ChatAddHomeworkPresenter;
import com.fennorix.psdapp.cbusiness.bean.FunctionItem;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.view.ListViewDialogFragment;
import com.fennorix.psdapp.cbusiness.common.view.TagsGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeworkAddActivity extends BanhaiActivity implements AdapterView.OnItemClickListener, View.OnClickListener,HomeWorkView {

    /**
     * Request codes for startActivityForResult, matched in onActivityResult; TO_PHOTO is used both
     * by the add tile's AddImageActivity and by the gallery pick button, so both results share one
     * branch.
     */
    private static final int TO_CAMEIA = 1001;
    private static final int TO_PHOTO = 1002;
    private static final int TO_OPENIMAGE = 1003;
    private TagsGridView imageGridView = null;
    private View selectPicSourcePanel = null;
    private ProgressBar progressBar = null;
    private EditText et_title = null;
    private EditText et_content = null;
    private List<ImageInfo> datas = new ArrayList<>();
    private CommonAdapter<ImageInfo> adapter = null;
    private LoaderImage loaderImage = null;
    private ChatAddHomeworkPresenter presenter = null;
    /**
     * File the camera app is asked to write its photo to; it is reset on each camera tap to
     * TMP.jpg in the directory from ABFileUtil.getEmpDir().
     */
    private String capturePath = null;
    /**
     * Adapter position of the picture last opened in ImageDetailsActivity; a 301 result from that
     * screen removes the item at this position.
     */
    private int currOnclickImage = 0;
    /**
     * Target class, taken from the intent extras or, when those are missing, from the item tapped
     * in showClassSelectList.
     */
    private String classId = null;
    private String className = null;
    /**
     * Guards against a double submit. It is set as soon as the upload starts, so taps made while a
     * request is in flight are ignored. A failed upload or setIsOk clears it.
     */
    public boolean isOk = false;
    /**
     * Local file paths of the picked pictures, rebuilt from the adapter after every add or removal
     * and null when none is picked; passed as-is to uploadImages on submit.
     */
    private String[] images;
    /**
     * Value of the path field from a successful upload response; getImageKeys returns it, or an
     * empty string before any upload has succeeded.
     */
    private String ImageKey;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_homework_add);
        classId = this.getIntent().getStringExtra("KEY_CLASS_ID");
        className = this.getIntent().getStringExtra("KEY_CLASS_NAME");
        presenter = new ChatAddHomeworkPresenter(getApplicationContext(),this);
        // Either extra missing means the class is unknown, so the user must choose one;
        // showClassSelectList fills both fields from the tapped item.
        if(Util.isEmpty(classId) || Util.isEmpty(className)){
            presenter.locaUserClassList(); /*加载班级列表*/
        }
        loaderImage = new LoaderImage(this.getApplicationContext(), 256,256, LoaderImage.chatImageOptions);
        initView();
    }

    private void initView() {
        imageGridView = (TagsGridView) findViewById(R.id.gv_notice_image);
        selectPicSourcePanel = findViewById(R.id.selectPicSourcePanel);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        et_title = (EditText) findViewById(R.id.et_title);
        et_content = (EditText) findViewById(R.id.et_content);
        // Default title shown as a hint; getInfoTitle returns this hint text when the user leaves
        // the title empty.
        et_title.setHint(Token.getTrueName() + " 老师 " + Util.getCurrDate() + " 布置的作业 ");
        setOnClickListener(R.id.selectPicSourcePanel, this);
        setOnClickListener(R.id.but_addcamera, this);
        setOnClickListener(R.id.but_addpic, this);
        setOnClickListener(R.id.but_cancel, this);
        setOnClickListener(R.id.but_submit, this);
        adapter = new ImageGridViewAdapter();
        this.imageGridView.setAdapter(adapter);
        this.imageGridView.setOnItemClickListener(this);
        // The add tile: type 0 makes the adapter draw the plus drawable, and id 1 is how
        // onItemClick tells it apart from picture items.
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setType(0);
        imageInfo.setResource(R.drawable.ic_add_picture);
        imageInfo.setId(1);
        adapter.addData(imageInfo);
    }


    private class ImageGridViewAdapter extends CommonAdapter<ImageInfo> {
        private ImageGridViewAdapter() {
            super(HomeworkAddActivity.this.getApplicationContext(), null, R.layout.item_image);
        }

        @Override
        public void convert(int position, ViewHolder helper, ImageInfo item) {
            if (item.getType() == 0) {
                ((ImageView) helper.getView(R.id.iv_imageContent)).setImageResource(item.getResource());
            } else if (item.getType() == 3) {
                loaderImage.load((ImageView) helper.getView(R.id.iv_imageContent), ResBox.appServiceResource(item.getKey(), true));
            } else if (item.getType() == 1) {
                loaderImage.load((ImageView) helper.getView(R.id.iv_imageContent),  "file://" + item.getUrl());
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        ABAppUtil.hideSoftInput(HomeworkAddActivity.this);
        ImageInfo imageInfo = adapter.getItem(position);
        if (imageInfo.getId() == 1) {
            Intent intent = new Intent(HomeworkAddActivity.this, AddImageActivity.class);
            // Remaining slots: the adapter size counts the add tile, so with only the tile the
            // picker gets 7 - 1 = 6, and after two pictures 7 - 3 = 4.
            intent.putExtra("count", 7 - adapter.getData().size());
            startActivityForResult(intent, TO_PHOTO);
        } else {
            // Remembered so that a delete result from the detail screen removes this exact grid
            // position.
            currOnclickImage = position;
            Intent intent = new Intent(getApplicationContext(), ImageDetailsActivity.class);
            intent.putExtra("IS_EDIT", true);
            intent.putExtra("image_path", "file://" + imageInfo.getUrl());
            startActivityForResult(intent, TO_OPENIMAGE);
        }
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.selectPicSourcePanel:
                selectPicSourcePanel.setVisibility(View.GONE);
                break;
            case R.id.but_addcamera:
                selectPicSourcePanel.setVisibility(View.GONE);
                // The camera writes the full-size photo to this fixed path through EXTRA_OUTPUT,
                // so each capture overwrites the previous file.
                capturePath = ABFileUtil.getEmpDir() + "/TMP.jpg";
                Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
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
            case R.id.but_submit:
                if(!isOk) {
                    isOk = true;
                    // Pictures go up first, and presenter.submit runs only after a successful
                    // upload, so getImageKeys already returns the uploaded path when submit is
                    // called.
                    AddImageUtils.uploadImages(new FastHttpResponseHandler() {
                        @Override
                        public void onResponse(Response response) {
                            if (!response.isSucceed()) {
                                HomeworkAddActivity.this.isOk = false;
                                showToastMessage("数据上传失败");
                            } else {
                                ImageKey = response.getString("path");
                                presenter.submit(classId, className);
                            }
                        }
                    }, images);
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from AddImageActivity and from the gallery pick both arrive here; each returned
        // path becomes a type 1 item appended after the existing items, then images is rebuilt.
        if (requestCode == TO_PHOTO && resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            // The gallery button's plain pick returns a data URI and no extras.
            String[] picked = bundle == null ? new String[]{ImageUtil.getImgPath(this, data.getData())} : bundle.getStringArray("images");
            for (String img : picked) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setType(1);
                imageInfo.setUrl(img);
                datas.add(imageInfo);
                adapter.addData(imageInfo);
            }
            images = getPickedImagePaths();
        }
        // 301 from the detail screen removes the opened picture, and images is rebuilt so the next
        // upload leaves it out.
        if(requestCode == TO_OPENIMAGE && resultCode == 301){
            adapter.removeData(currOnclickImage);
            images = getPickedImagePaths();
        }
    }

    /**
     * Collects getUrl of each type 1 item in adapter order, skipping the add tile and any type 0
     * or 3 items; returns null rather than an empty array, for example after the last picture is
     * removed.
     */
    private String[] getPickedImagePaths() {
        List<String> paths = new ArrayList<>();
        for (ImageInfo info : adapter.getData()) {
            if (info.getType() == 1) {
                paths.add(info.getUrl());
            }
        }
        return paths.isEmpty() ? null : paths.toArray(new String[paths.size()]);
    }

    @Override
    public void onProgress(int current, int total) {
        // The bar stays visible while current is below total and hides once current reaches total;
        // the percent is computed in float, so 3 of 4 gives 0.75 * 100 = 75.
        if (current >= total) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
        progressBar.setProgress((int) ((((float) current) / total) * 100));
    }


    @Override
    public void addImage(ImageInfo imageInfo) {
        adapter.addData(imageInfo);
    }

    @Override
    public String getImageKeys() {
        return ImageKey == null ? "":ImageKey;
    }

    @Override
    public String getInfoTitle() {
        String title = et_title.getText().toString();
        if(Util.isEmpty(title)){
            title = et_title.getHint().toString();
        }
        return title;
    }

    @Override
    public String getContent() {
        return et_content.getText().toString();
    }

    @Override
    public void submitOver() {
        // Result code 300 is set before finish so the starting activity receives it in its
        // onActivityResult.
        this.setResult(300);
        finish();
    }

    @Override
    public void setIsOk(boolean isOk) {
        this.isOk = isOk;
    }

    @Override
    public void showClassSelectList(final List<FunctionItem> datas) {
        // Tapping an item sets classId and className, which presenter.submit later receives, and
        // puts the class name in the tv_com_title view; isCancelable(false) is applied before the
        // dialog is shown.
        ListViewDialogFragment dialogFragment = ListViewDialogFragment.getInstance("请选择班级",new CommonAdapter<FunctionItem>(getApplicationContext(),datas,R.layout.item_common_one) {
                @Override
                public void convert(int position, ViewHolder helper, FunctionItem item) {
                    helper.setText(R.id.tv_title,item.getTitle());
                }
            },new ListViewDialogFragment.onItemClickListener(){
            @Override
            public void itemClick(int position) {
                // datas here is the method parameter, which shadows the picture list field, so
                // position indexes the class list.
                FunctionItem item = datas.get(position);
                classId = item.getDataId();
                className = item.getDataName();
                TextView tv_com_title = (TextView) findViewById(R.id.tv_com_title);
                tv_com_title.setText(className + "的作业");
            }
        });
        dialogFragment.isCancelable(false);
        dialogFragment.show(getFragmentManager(), "");
    }
}
