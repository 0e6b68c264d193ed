/*
 * Runs the teacher's homework form, which creates a homework or, when launched with an update
 * flag, changes the pictures of an existing one. Pictures live in one list shown in a grid. An add
 * tile of type 0 sits at index 0 until six pictures are chosen. Submitting first uploads the
 * picture paths and stores the returned path. It then hands off to CreateHomeworkPresenter, which
 * reads the title, content and that path back through the AddInfoView getters. The submit button
 * is disabled while a submit is in flight and is re-enabled by a failed upload or by the
 * presenter.
 */
package com.fennorix.psdapp.teacher.homework.createhomework;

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

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ImageInfo;
import com.fennorix.psdapp.cbusiness.camera.AddImageActivity;
import com.fennorix.psdapp.cbusiness.camera.EditImageActivity;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.TagsGridView;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.util.AddImageUtils;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.teacher.homework.TeaOfHomeworkDetailPresenter;
import com.fennorix.psdapp.teacher.homework.TeaOfHomeworkDetailView;
import com.fennorix.psdapp.teacher.homework.TeaOfhomeworkDetail;
import com.fennorix.psdapp.teacher.homework.chapterselect.ChapterSelectActivity;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * 创建作业
 */
public class CreateHomeworkActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TeaOfHomeworkDetailView, AddInfoView {
    private TextView submitButton = null;
    private EditText etTitle = null;
    private RelativeLayout chapterLayout = null;
    private EditText etContent = null;
    private TagsGridView imageGrid = null;
    private TextView chapterText = null;
    private TextView titleText = null;
    /**
     * Backing data for the grid: the add tile plus the picture entries, held to seven items by
     * onActivityResult.
     */
    private List<ImageInfo> images = new ArrayList<>();
    private ImageGridViewAdapter imageAdapter = null;
    /**
     * Grid item last tapped; onActivityResult for request 1001 writes the edited URL into it or
     * removes it.
     */
    private ImageInfo selectedImage;
    /**
     * The one add-tile instance, put back at index 0 whenever the picture count drops below six;
     * its id 1L is how onItemClick recognises it.
     */
    private ImageInfo addImage;
    private CreateHomeworkPresenter presenter = null;
    private LoaderImage imageLoader = null;
    /**
     * Path returned by the image upload; it must be set before createHomework runs, because the
     * presenter reads it through getImageUrls.
     */
    private String uploadedPath;
    private String chapterName;
    /**
     * Stays empty unless a chapter is chosen through request 2000, and is posted as it stands.
     */
    private String chapterId = "";
    private int selectedPosition = 0;
    /**
     * Both come from the launching intent; in update mode the detail presenter loads this id, and
     * submit sends only the new images.
     */
    private String homeworkId = "";
    private boolean isUpdate = false;
    private TeaOfHomeworkDetailPresenter detailPresenter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_homework);
        imageLoader = new LoaderImage(getApplicationContext(), 256, 256,LoaderImage.TYPE_DEFAULT);
        initViews();
    }

    private void initViews() {
        //获取作业ID，判断是否是修改
        homeworkId = getIntent().getStringExtra("HomeworkId");
        isUpdate = getIntent().getBooleanExtra("isupdata", false);
        submitButton = (TextView) findViewById(R.id.btn_create_finish);
        titleText = (TextView) findViewById(R.id.tv_com_title);
        etContent = (EditText) findViewById(R.id.et_content);
        etTitle = (EditText) findViewById(R.id.et_title);
        chapterLayout = (RelativeLayout) findViewById(R.id.keyword_chapter);
        imageGrid = (TagsGridView) findViewById(R.id.gv_notice_image);
        chapterText = (TextView) findViewById(R.id.zhangjie);
        presenter = new CreateHomeworkPresenter(this);
        setClickListenerById(R.id.btn_create_finish, this);
        setClickListenerById(R.id.keyword_chapter, this);
        imageAdapter = new ImageGridViewAdapter(this, images);
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(this);
        // The add tile is an ordinary ImageInfo marked by type 0, so it is drawn from a drawable
        // with no delete button, and by id 1L, so tapping it opens the picker.
        addImage = new ImageInfo();
        addImage.setType(0);
        addImage.setResource(R.drawable.img_add);
        addImage.setId(1l);
        imageAdapter.addItem(addImage);
        // In update mode the loaded data comes back through showHomeworkDetail, which fills the
        // fields and locks the title and chapter.
        if (isUpdate) {
            submitButton.setText("保存");
            titleText.setText("修改作业");
            detailPresenter = new TeaOfHomeworkDetailPresenter(this, this);
            detailPresenter.loadHomeworkDetail(homeworkId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create_finish:
                recordFunctionStat("100008");
                // Needs a non-empty title and more than one grid item; while the add tile is
                // present that means at least one picture, e.g. the tile plus two pictures gives
                // size 3 and passes.
                if (!Util.isEmpty(etTitle.getText().toString()) && images.size() > 1) {
                    // Stays disabled until a failure path or the presenter re-enables it.
                    submitButton.setEnabled(false);
                    Log.e("数量", images.size() + "");
                    String[] urls = null;
                    // When index 0 is not the add tile, all entries are pictures and are copied.
                    if (images.get(0).getType() != 0) {
                        urls = new String[images.size()];
                        for (int i = 0; i < urls.length; i++) {
                            ImageInfo image = images.get(i);
                            if (image.getType() != 0) {
                                urls[i] = image.getUrl();
                            }
                        }
                    } else {
                        //第一项是添加按钮，跳过它
                        urls = new String[images.size() - 1];
                        // Shifted by one to skip index 0: with the tile plus three pictures, urls
                        // has length 3 and takes items 1 to 3.
                        for (int i = 0; i < urls.length; i++) {
                            ImageInfo image = images.get(i + 1);
                            if (image.getType() != 0) {
                                urls[i] = image.getUrl();
                            }
                        }
                    }
                    Log.e("实际数量",urls.length+"");
                    // All selected pictures go up in one call, and the single path string from the
                    // response is what both presenter requests send.
                    AddImageUtils.uploadImages(new FastHttpResponseHandler(this) {
                        @Override
                        public void onResponse(Response response) {
                            if (response.isSucceed()) {
                                uploadedPath = response.getString("path");
                                // Update mode only replaces the images of homeworkId; create mode
                                // posts the full form with the chosen chapter.
                                if (isUpdate) {
                                    presenter.updateHomeworkImages(homeworkId, uploadedPath);
                                } else {
                                    presenter.createHomework(chapterId);
                                }
                            } else {
                                showToast("图片上传失败");
                                submitButton.setEnabled(true);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // Transport failure: superclass handling runs first, then the button
                            // is re-enabled so the user can retry.
                            super.onFailure(statusCode, headers, responseBody, error);
                            submitButton.setEnabled(true);
                        }
                    }, urls);
                } else {
                    showToast("作业信息不完整，请填写完整");
                }
                break;
            case R.id.keyword_chapter:
                // The result is handled in onActivityResult under 2000, which expects result code
                // 2001 with id and content extras.
                startActivityForResult(new Intent(this, ChapterSelectActivity.class), 2000);
                break;
        }
    }

    //GridView的点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ABAppUtil.hideSoftInput(this);
        ImageInfo image = imageAdapter.getItem(position);
        selectedImage = image;
        // Id 1L marks the add tile; every other item opens the editor for that picture.
        if (image.getId() == 1l) {
            Intent intent = new Intent(this, AddImageActivity.class);
            //选择的数量
            intent.putExtra("count", 7 - images.size());
            startActivityForResult(intent, 1002);
        } else {
            selectedPosition = position;
            Intent intent = new Intent(getApplicationContext(), EditImageActivity.class);
            intent.putExtra("url", image.getUrl());
            startActivityForResult(intent, 1001);
        }
    }

    @Override
    public String getImageUrls() {
        // Returns an empty string rather than null before any upload has succeeded.
        return uploadedPath == null ? "" : uploadedPath;
    }

    @Override
    public String getHomeworkTitle() {
        String title = etTitle.getText().toString();
        // Falls back to the field's hint text when nothing is typed.
        return Util.isEmpty(title) ? etTitle.getHint().toString() : title;
    }

    @Override
    public String getContent() {
        return etContent.getText().toString();
    }

    @Override
    public void closeWithResult() {
        // -1 is Activity.RESULT_OK, telling the launching screen the request succeeded.
        setResult(-1);
        finish();
    }

    @Override
    public void enableSubmit() {
        submitButton.setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //多选图片传参
        if (requestCode == 1002 && resultCode == -1 && data != null) {
            String[] ia = data.getExtras().getStringArray("images");
            // New pictures are appended after the tile as type 1 entries holding local paths.
            for (String image : ia) {
                ImageInfo info = new ImageInfo();
                info.setType(1);
                info.setUrl(image);
                images.add(info);
                //当第七张出来之后，跳出
                if (images.size() == 7) {
                    // The seventh item means six pictures plus the tile, so the tile at index 0 is
                    // dropped and any picked paths left over are ignored.
                    images.remove(0);
                    break;
                }
            }
            imageAdapter.notifyDataSetChanged();
        }
        //单张图片编辑结果
        else if (requestCode == 1001) {
            if (selectedImage != null) {
                // On RESULT_OK the editor returns the new path in the url extra, which is written
                // into the tapped item in place.
                if (-1 == resultCode) {
                    selectedImage.setUrl(data.getStringExtra("url"));
                    imageAdapter.notifyDataSetChanged();
                } else if (301 == resultCode) {
                    // A full list of six pictures has no tile, so the tile goes back at index 0
                    // before the removal, leaving the tile plus five pictures.
                    if (images.size() == 6 && images.get(0).getType() != 0) {
                        images.add(0, addImage);
                    }
                    images.remove(selectedImage);
                    imageAdapter.notifyDataSetChanged();
                }
            }
        }
        //选择章节
        if (requestCode == 2000 && resultCode == 2001 && data != null) {
            // The id is posted later as chapterId; the content is only displayed.
            chapterId = data.getStringExtra("id");
            chapterName = data.getStringExtra("content");
            chapterText.setText(chapterName);
        }

    }


    @Override
    public void showHomeworkDetail(TeaOfhomeworkDetail homeworkDetail) {
        // Only the text fields are filled; the grid holds just the pictures chosen in this
        // session, and those are what a save sends.
        etTitle.setText(homeworkDetail.getName());
        etContent.setText(homeworkDetail.getHomeworkDescribe());
        chapterText.setText(homeworkDetail.getChapterName());
        //修改作业时标题和章节不可修改
        etTitle.setEnabled(false);
        chapterLayout.setEnabled(false);
    }

    @Override
    public void showLoadError() {

    }

    /**
     * Grid adapter over the images list that draws each item by its type and wires its delete
     * button.
     */
    private class ImageGridViewAdapter extends MCommonAdapter<ImageInfo> {


        public ImageGridViewAdapter(Context context, List<ImageInfo> mDatas) {
            super(context, mDatas, R.layout.item_create_homework_img);
        }


        /**
         * Square item size computed in getView and read by convert for the same item.
         */
        RelativeLayout.LayoutParams itemLayoutParams;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final GridView gv = (GridView) parent;
            int horizontalSpacing = (int) getResources().getDimension(R.dimen.DIMEN_10PX);
            int columnNum = gv.getNumColumns();
            // Column width after spacing and padding: a 720-pixel grid with 4 columns, spacing 10
            // and padding 20 per side gives (720 - 30 - 40) / 4 = 162.
            int width = (gv.getWidth() - horizontalSpacing * (columnNum - 1) - gv.getPaddingLeft() - gv.getPaddingRight()) / columnNum;
            //根据列数动态计算item的宽高
            itemLayoutParams = new RelativeLayout.LayoutParams(width, width);
            return super.getView(position, convertView, parent);
        }

        @Override
        public void convert(MCommonViewHolder helper, final ImageInfo item) {
            helper.getView(R.id.iv_imageContent).setLayoutParams(itemLayoutParams);
            ImageView iv = (ImageView) helper.getView(R.id.iv_imageContent);
            ImageView deleteButton = (ImageView) helper.getView(R.id.img_circle_delete);
            // Type 0 is the add tile, type 3 a server key loaded through a compressed resource
            // URL, and type 1 a local file path; any other type sets no image and leaves the
            // delete button's visibility unchanged.
            if (item.getType() == 0) {
                iv.setImageResource(item.getResource());
                deleteButton.setVisibility(View.GONE);
            } else if (item.getType() == 3) {
                imageLoader.load(iv, ResBox.getInstance().appCompressResource(item.getKey(), 200));
                deleteButton.setVisibility(View.VISIBLE);
            } else if (item.getType() == 1) {
                imageLoader.load(iv, "file://" + item.getUrl());
                deleteButton.setVisibility(View.VISIBLE);
            }
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After the removal, if the list has lost its tile and now holds six or fewer
                    // items, the tile goes back at index 0; e.g. deleting one of six pictures
                    // leaves five plus the tile.
                    imageAdapter.removeItem(item);
                    if (images.size() <= 6 && images.get(0).getType() != 0) {
                        images.add(0, addImage);
                    }
                    imageAdapter.notifyDataSetChanged();
                }
            });

        }
    }
}
