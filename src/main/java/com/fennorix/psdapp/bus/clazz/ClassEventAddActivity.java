/*
 * Screen for composing a class notice: the user enters a title and content, adds pictures to a
 * grid, and submits. Pictures come from the camera or the gallery through startActivityForResult,
 * and onActivityResult hands the file path or Uri to ClassEventAddPresenter. The presenter uploads
 * the picture and calls back addImage and onProgress. The grid's first item is a fixed add-picture
 * tile (type 0, id 1); uploaded images are type 3 items that carry a server key. On submit the
 * presenter reads the title, content and comma-joined keys back through the ClassEventAddView
 * getters, then calls submitOver or submitFail.
 */
package com.fennorix.psdapp.bus.clazz;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.entity.ImageInfo;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.ABFileUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.busFront.ImageDetailsActivity;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.view.TagsGridView;

import java.io.File;
import java.util.List;

/**
 *
 * 班级通知发布页面
 *
 */
public class ClassEventAddActivity extends BanhaiActivity implements ClassEventAddView,
        View.OnClickListener,AdapterView.OnItemClickListener {

    /**
     * Request codes for the camera, the gallery picker and the image details screen; they only
     * need to differ from one another so onActivityResult can route each result.
     */
    private final static int TO_CAMEIA = 0X3E9;
    private final static int TO_PHOTO = TO_CAMEIA + 1;
    private final static int TO_OPENIMAGE = TO_CAMEIA + 2;
    private TagsGridView imageGridView = null;
    private View selectPicSourcePanel = null;
    private ProgressBar progressBar = null;
    private EditText et_title = null;
    private EditText et_content = null;
    private CommonAdapter<ImageInfo> adapter = null;
    private LoaderImage loaderImage = null;
    private ClassEventAddPresenter presenter = null;
    /**
     * File the camera is told to write into; it is set just before the camera intent is started
     * and read again when that result returns.
     */
    private String capturePath = null;
    /**
     * Grid position of the uploaded image last opened for viewing, so that a removal result from
     * the details screen knows which item to drop.
     */
    private int currOnclickImage = 0;
    /**
     * Class the notice is posted to, taken from the launching intent's KEY_CLASS_ID extra and
     * passed to presenter.submit.
     */
    private String classId = null;
    private Button but_submit = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_event_add);
        classId = getIntent().getStringExtra("KEY_CLASS_ID");
        presenter = new ClassEventAddPresenter(getApplicationContext(), this);
        // Grid thumbnails are loaded at 256 by 256.
        loaderImage = new LoaderImage(getApplicationContext(), 256, 256, LoaderImage.chatImageOptions);
        initView();
    }

    private void initView() {
        imageGridView = (TagsGridView) findViewById(R.id.gv_notice_image);
        selectPicSourcePanel = findViewById(R.id.selectPicSourcePanel);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        et_title = (EditText) findViewById(R.id.et_title);
        et_content = (EditText) findViewById(R.id.et_content);

        // The hints double as default values: getEventTitle and getContent return the hint when a
        // field is left empty, so the title defaults to the current date and the content to the
        // user's real name, the date and a fixed suffix.
        et_title.setHint(Util.getCurrDate());
        et_content.setHint(Token.getTrueName() + Util.getCurrDate() + "上传的照片。");

        setOnClickListener(R.id.selectPicSourcePanel, this);
        setOnClickListener(R.id.but_addcamera, this);
        setOnClickListener(R.id.but_addpic, this);
        setOnClickListener(R.id.but_cancel, this);
        but_submit = (Button) findViewById(R.id.but_submit);
        but_submit.setOnClickListener(this);
        adapter = new ImageGridViewAdapter();
        imageGridView.setAdapter(adapter);
        imageGridView.setOnItemClickListener(this);

        // The add-picture tile is inserted first and is recognised by its id 1 in onItemClick;
        // getImageKeys skips it by its type 0.
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setType(0);
        imageInfo.setResource(R.drawable.ic_add_picture);
        imageInfo.setId(1L);
        adapter.addData(imageInfo);
    }

    /**
     * 图片列表被单击时的回调函数
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ABAppUtil.hideSoftInput(this);
        ImageInfo imageInfo = adapter.getItem(position);
        // Id 1 marks the add tile, which opens the camera/gallery chooser panel. Any other tile is
        // an uploaded image, opened full size in edit mode, and its position is remembered in case
        // the viewer asks for removal.
        if (imageInfo.getId() == 1) {
            selectPicSourcePanel.setVisibility(View.VISIBLE);
        } else {
            currOnclickImage = position;
            Intent intent = new Intent(getApplicationContext(), ImageDetailsActivity.class);
            intent.putExtra("IS_EDIT", true);
            intent.putExtra("image_path", ResBox.appServiceResource(imageInfo.getKey(), false));
            startActivityForResult(intent, TO_OPENIMAGE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectPicSourcePanel:
                selectPicSourcePanel.setVisibility(View.GONE);
                break;
            case R.id.but_addcamera:
                selectPicSourcePanel.setVisibility(View.GONE);
                // The file name in the app temp directory is fixed, so every capture overwrites
                // the previous one. EXTRA_OUTPUT makes the camera write the full picture to this
                // file.
                capturePath = ABFileUtil.getAppTmpPath() + "/TMP.jpg";
                Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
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
                // The button stays disabled until the presenter reports back: submitFail
                // re-enables it and submitOver closes the screen, so a second tap cannot post the
                // notice twice.
                but_submit.setClickable(false);
                presenter.submit(classId);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results other than OK are ignored, as is a gallery result with no data. For the camera
        // the saved capturePath is uploaded; for the gallery the returned Uri is passed on, and
        // the presenter resolves it to a path.
        if (requestCode == TO_CAMEIA && resultCode == Activity.RESULT_OK) {
            presenter.sendImageFromUri(capturePath);
        } else if (requestCode == TO_PHOTO && resultCode == Activity.RESULT_OK) {
            if (data == null) return;
            Uri uri = data.getData();
            presenter.sendImageFromUri(uri);
        } else if (requestCode == TO_OPENIMAGE && resultCode == 301) {
            adapter.removeData(currOnclickImage);
        }
    }

    @Override
    public void onProgress(int current, int total) {
        // Shows the bar while an upload is under way and hides it once current reaches total. The
        // percentage is current/total scaled to 0–100: for example, 512 of 2048 bytes gives 25.
        // The presenter's failure handler passes 100, 100 to hide the bar.
        if (current >= total) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }

        progressBar.setProgress((int) ((float) current / total * 100));
    }

    @Override
    public void addImage(ImageInfo imageInfo) {
        adapter.addData(imageInfo);
    }

    /**
     * Renders each ImageInfo into item_image. Type 0 items show their drawable resource, type 3
     * items load the uploaded picture from its server key, and other types are not drawn here.
     */
    private class ImageGridViewAdapter extends CommonAdapter<ImageInfo> {

        private ImageGridViewAdapter() {
            super(getApplicationContext(), null, R.layout.item_image);
        }

        @Override
        public void convert(int position, ViewHolder helper, ImageInfo item) {
            if (item.getType() == 0) {
                ((ImageView) helper.getView(R.id.iv_imageContent)).setImageResource(item.getResource());
            } else if (item.getType() == 3) {
                // Passes true to ResBox.appServiceResource, whereas the details screens pass false
                // for the same key.
                loaderImage.loadWithtouCache(((ImageView) helper.getView(R.id.iv_imageContent)), ResBox.appServiceResource(item.getKey(), true));
            }
        }
    }

    /**
     * Joins the keys of every non-placeholder item with commas, in grid order; for example, tiles
     * [add, "k1", "k2"] give "k1,k2". With only the add tile present it returns the empty string,
     * which submit passes to its emptiness check.
     */
    @Override
    public String getImageKeys() {
        String keys = "";
        if (adapter != null && adapter.getCount() >= 1) {
            List<ImageInfo> imageInfo = adapter.getData();
            for (ImageInfo image : imageInfo) {
                if (image.getType() != 0) {
                    if (Util.isEmpty(keys)) {
                        keys = image.getKey();
                    } else {
                        keys += "," + image.getKey();
                    }
                }
            }
        }
        return keys;
    }

    @Override
    public String getEventTitle() {
        String title = et_title.getText().toString();
        if(Util.isEmpty(title)){
            title = et_title.getHint().toString();
        }
        return title;
    }

    @Override
    public String getContent() {
        String content = et_content.getText().toString();
        if(Util.isEmpty(content)){
            content = et_content.getHint().toString();
        }
        return content;
    }

    @Override
    public void submitOver() {
        // The result is set before finish so that the launching screen receives result code 300.
        setResult(300);
        finish();
        sendActioncode("300101");
    }

    @Override
    public void submitFail() {
        // Re-enables the button that onClick disabled, so the user can try again.
        but_submit.setClickable(true);
    }


}
