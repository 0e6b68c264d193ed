/*
 * Lets a student attach photos of an exam paper and submit them. The grid starts with a single add
 * tile; tapping it shows a source panel that launches the camera or the gallery. Each picked image
 * passes through the system crop screen into the file at capturePath, and the presenter uploads
 * that file and calls addImage with the returned key. Tapping an uploaded tile opens a detail
 * screen that can report a deletion back. The upload button sends the exam id from the launching
 * intent with the joined keys of the uploaded tiles, and a successful save closes the screen with
 * result 300.
 */
package com.fennorix.psdapp.bus.exam;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.fennorix.psdapp.bus.question.QuestionAddView;
import com.fennorix.psdapp.busFront.ImageDetailsActivity;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.cbusiness.common.view.TagsGridView;

import java.io.File;
import java.util.List;

public class ExamUploadPaperOfStudentActivity extends BanhaiActivity implements View.OnClickListener,AdapterView.OnItemClickListener,QuestionAddView {
    public  static final String TAG  = "ExamUploadPaperOfStudentActivity";
    public  static final int    CONN_ERR     = 1001;
    private static final int TO_CAMEIA = 1001;
    private static final int TO_PHOTO = 1002;
    private static final int TO_ZOOM_PHOTO = 1004;
    private String Examid;
    private Button bt_upload;
    private TagsGridView imageGridView = null;
    private View selectPicSourcePanel = null;
    private LoaderImage loaderImage = null;
    private ExamUploadPresenter presenter = null;
    private CommonAdapter<ImageInfo> adapter = null;
    /**
     * Grid position of the last uploaded tile opened in the detail screen, used to remove that
     * tile when the detail screen reports a deletion.
     */
    private int currOnclickImage = 0;
    /**
     * Single scratch file shared by camera capture, compression and crop output; each new capture
     * or crop writes over it.
     */
    private String capturePath = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_uploadpaper);
        loaderImage = new LoaderImage(getApplicationContext(), 256,256, LoaderImage.chatImageOptions);
        capturePath = ABFileUtil.getEmpDir() + "/TMP.jpg";
        presenter = new ExamUploadPresenter(getApplicationContext(), this);
        initview();
    }
    /**
     * 默认初始化
     */
    public void initview(){
        imageGridView = (TagsGridView) this.findViewById(R.id.gv_notice_exam_image);
        selectPicSourcePanel = this.findViewById(R.id.selectPicSourcePanel);
        bt_upload = (Button) this.findViewById(R.id.btn_uploadpaper);
        adapter = new ImageGridViewAdapter();
        imageGridView.setAdapter(adapter);
        imageGridView.setOnItemClickListener(this);
        setOnClickListener(R.id.selectPicSourcePanel, this);
        setOnClickListener(R.id.but_addcamera, this);
        setOnClickListener(R.id.but_addpic, this);
        setOnClickListener(R.id.but_cancel,this);
        setOnClickListener(R.id.btn_uploadpaper,this);
        // 添加按钮项,id 为 1
        ImageInfo imageInfo = new ImageInfo();
        // Type 0 marks the tile that getImageKeys skips and that convert draws from a drawable;
        // onItemClick recognises it by the id 1.
        imageInfo.setType(0);
        imageInfo.setResource(R.drawable.ic_add_picture);
        imageInfo.setId(1L);
        adapter.addData(imageInfo);

    }
    /**
     * 提交完毕
     */
    @Override
    public void onSubmitOver() {
        // Reached from the presenter's successful save callback; result code 300 is returned to
        // the launching screen.
        this.setResult(300);
        finish();

    }

    /**
     * 重新设置图片是否可以状态
     *
     * @param b
     */
    @Override
    public void setIsOk(boolean b) {

    }


	@Override
	public void onProgress(int curr, int total) {
	}

    @Override
    public void addImage(ImageInfo imageInfo) {
        // Called by the presenter after a successful image upload; the new tile goes after the add
        // tile, which initview put first.
        adapter.addData(imageInfo);
    }

    /**
     * Builds the list sent as urls by skipping the add tile (type 0) and joining the other keys in
     * grid order, so tiles with keys k1 and k2 give "k1,k2"; a missing or empty adapter gives an
     * empty string.
     */
    @Override
    public String getImageKeys() {
        String imageUrls = "";
        if (adapter == null || adapter.getCount() < 1) {
            return imageUrls;
        }

        List<ImageInfo> list = adapter.getData();

        for (ImageInfo imageInfo : list) {
            if (imageInfo.getType()== 0) {
                continue;
            }

            if (Util.isEmpty(imageUrls)) {
                imageUrls = imageInfo.getKey();
            } else {
                imageUrls += "," + imageInfo.getKey();
            }
        }

        return imageUrls;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectPicSourcePanel:
                selectPicSourcePanel.setVisibility(View.GONE);
                break;
            case R.id.but_addcamera:
                selectPicSourcePanel.setVisibility(View.GONE);
                // Recomputed before each capture so the camera writes to the same scratch file the
                // crop step later reads and overwrites.
                capturePath = ABFileUtil.getEmpDir() + "/TMP.jpg";
                Intent getImageByCamera = new Intent(
                        "android.media.action.IMAGE_CAPTURE");
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(capturePath)));
                getImageByCamera.putExtra(
                        MediaStore.EXTRA_VIDEO_QUALITY, 1);
                startActivityForResult(getImageByCamera, TO_CAMEIA);
                break;
            case R.id.but_addpic:
                selectPicSourcePanel.setVisibility(View.GONE);
                Intent getImage = new Intent(Intent.ACTION_PICK);
                getImage.setType("image/*");
                startActivityForResult(getImage, TO_PHOTO);
                break;
            case R.id.but_cancel:
                selectPicSourcePanel.setVisibility(View.GONE);
                break;
            case R.id.btn_uploadpaper:
                // The exam id is read from the launching intent at tap time; if the extra is
                // missing, getStringExtra gives null and that null is passed on.
                Examid = getIntent().getStringExtra("ExamSubID");
                presenter.uploadpaper(Examid);
                ABAppUtil.hideSoftInput(this);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera output already sits in capturePath, so its file URI goes to cropping, while a
        // gallery pick passes its own URI.
        if (requestCode == TO_CAMEIA && resultCode == RESULT_OK) {
            startPhotoZoom(Uri.fromFile(new File(capturePath)));
        } else if (requestCode == TO_PHOTO && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            startPhotoZoom(uri);
        } else if(requestCode == TO_CAMEIA && resultCode == 301){
            // 图片详情页中删除了图片
            adapter.removeData(currOnclickImage);
        } else if (requestCode == TO_ZOOM_PHOTO && resultCode == RESULT_OK && data != null) {
            // The crop screen writes its output to capturePath, and that file is what gets
            // uploaded.
            presenter.updateImageFromUri(capturePath);
        }
    }

    /**
     * 进入图片裁切
     *
     * @param uri
     */
    private void startPhotoZoom(Uri uri) {
        // Rewrites the scratch file at capturePath through compressImage with 712, 960 and quality
        // 85 before cropping; for a gallery pick the crop reads the picked URI and this file
        // serves as the crop's output target.
        ABImageProcess.compressImage(new File(capturePath), capturePath, 712.f, 960.f, 85);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true"); // 可裁剪
        // With return-data false the cropped bitmap is not placed in the result intent; it goes to
        // the EXTRA_OUTPUT file instead.
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(capturePath)));
        intent.putExtra("scale", true);
        startActivityForResult(intent, TO_ZOOM_PHOTO);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumes close the soft keyboard.
        ABAppUtil.hideSoftInput(this);
        return super.onTouchEvent(event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageInfo imageInfo = adapter.getItem(position);
        // Id 1 is the add tile; uploaded tiles carry timestamp ids set by the presenter.
        if (imageInfo.getId() == 1) {
            selectPicSourcePanel.setVisibility(View.VISIBLE);
        } else {
            currOnclickImage = position;
            Intent intent = new Intent(getApplicationContext(),ImageDetailsActivity.class);
            intent.putExtra("IS_EDIT",true);
            // The detail screen gets the server URL from the false variant of appServiceResource,
            // while grid thumbnails use the true variant.
            intent.putExtra("image_path", ResBox.appServiceResource(imageInfo.getKey(),false));
            // Request code 1001 equals TO_CAMEIA, so this screen's result 301 is handled by the
            // deletion branch in onActivityResult.
            startActivityForResult(intent, 1001);
        }
    }

    private class ImageGridViewAdapter extends CommonAdapter<ImageInfo> {

        private ImageGridViewAdapter() {
            // Starts with no data; initview adds the add tile right after attaching the adapter to
            // the grid.
            super(getApplicationContext(), null, R.layout.item_image);
        }

        @Override
        public void convert(int position, ViewHolder helper, ImageInfo item) {

            // Type 0 draws a local drawable and type 3 loads the uploaded image from its server
            // URL; other types are not drawn here.
            if (item.getType() == 0) {
                ImageView iv = (ImageView) helper.getView(R.id.iv_imageContent);
                iv.setImageResource(item.getResource());

            } else if (item.getType() == 3) {
                loaderImage.load((ImageView) helper.getView(R.id.iv_imageContent),
                        ResBox.appServiceResource(item.getKey(), true));
            }
        }

    }

}
