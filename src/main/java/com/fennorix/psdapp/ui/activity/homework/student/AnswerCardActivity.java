/*
 * Shows an answer-card screen with two five-column grids of numbered topic cells and a grid of
 * answer photos that the user builds up. Photos come from AddImageActivity (request 1002) and are
 * edited or deleted through EditImageActivity (request 1001). onActivityResult folds those results
 * back into the images list and refreshes imageAdapter. An add-picture placeholder sits at index 0
 * and is dropped once the list reaches seven entries, which holds the picker path to six photos;
 * deleting a photo puts the placeholder back. selectedImage records which cell was tapped so that
 * the 1001 result can be applied to that entry.
 */
package com.fennorix.psdapp.ui.activity.homework.student;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.common.ImageInfo;
import com.fennorix.psdapp.bean.homework.student.TopicStatus;
import com.fennorix.psdapp.common.image.ImageDisplayer;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.common.camera.AddImageActivity;
import com.fennorix.psdapp.ui.activity.common.camera.EditImageActivity;

import java.util.ArrayList;
import java.util.List;

public class AnswerCardActivity extends BaseActivity implements
        View.OnClickListener {
    private GridView zGrid, kGrid;
    private TopicStatusAdapter zAdapter, kAdapter;
    private List<TopicStatus> zTopics;
    private List<TopicStatus> kTopics;
    private LinearLayout.LayoutParams zLayoutParams, kLayoutParams;
    /**
     * Cell height in pixels, read from DIMEN_80PX; both topic grid heights are computed from it.
     */
    private int itemSize;
    private View addHomeworkLayout;
    /**
     * Last tapped photo cell; when request 1001 returns, onActivityResult updates or removes this
     * exact entry.
     */
    private ImageInfo selectedImage;
    /**
     * Type-0 placeholder with id 1; tapping it opens the picker, and the delete paths re-insert
     * this same object at index 0.
     */
    private ImageInfo addImageItem;
    /**
     * Backing list for the photo grid, with the placeholder first; its size sets how many images
     * the picker may still return.
     */
    private List<ImageInfo> images = new ArrayList<ImageInfo>();
    private CommonAdapter<ImageInfo> imageAdapter = null;
    private GridView imageGrid = null;
    private ImageDisplayer imageLoader = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_card);
        initViews();
    }

    private void initViews() {

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Each topic column is one fifth of the screen width, e.g. a 1080 px screen gives 216 px
        // columns, matching the five columns that countRows assumes.
        int width = metric.widthPixels / 5;
        itemSize = (int) getResources().getDimension(R.dimen.DIMEN_80PX);
        zTopics = new ArrayList<>();
        kTopics = new ArrayList<>();
        addHomeworkLayout = findViewById(R.id.layout_add_homework);
        addHomeworkLayout.setOnClickListener(this);
        imageGrid = (GridView) findViewById(R.id.gv_homework_aimg);
        imageLoader = new ImageDisplayer(getApplicationContext(), 90, 65);
        // The adapter starts with no data and is handed images by setItems only after the first
        // picker result, so until then the add-homework layout is the only way to add photos.
        imageAdapter = new AnswerImageAdapter(getApplicationContext(), null,
                R.layout.item_create_homework_img);
        imageGrid.setAdapter(imageAdapter);
        // placeholder item (id 1) that opens the image picker
        addImageItem = new ImageInfo();
        addImageItem.setType(0);
        addImageItem.setResource(R.drawable.icon_add_picture);
        addImageItem.setId(1L);
        images.add(addImageItem);
        imageGrid.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageInfo imageInfo = (ImageInfo) imageAdapter.getItem(position);
                selectedImage = imageInfo;
                // Id 1 identifies the placeholder; any other cell is a real photo and goes to the
                // editor, whose result returns as request 1001.
                if (imageInfo.getId() == 1) {
                    Intent intent = new Intent(AnswerCardActivity.this, AddImageActivity.class);
                    // Remaining slots: with only the placeholder the list has one entry, so the
                    // picker may return up to 6; with the placeholder and four photos it may
                    // return 2.
                    intent.putExtra("count", 7 - images.size());
                    startActivityForResult(intent, 1002);
                } else {
                    Intent intent = new Intent(getApplicationContext(), EditImageActivity.class);
                    intent.putExtra("url", imageInfo.getUrl());
                    startActivityForResult(intent, 1001);
                }
            }
        });
        kGrid = (GridView) findViewById(R.id.gv_k_answercard);
        // This 20 px spacing is also added once per row in the height calculation below.
        kGrid.setVerticalSpacing(20);
        kGrid.setColumnWidth(width);
        kAdapter = new TopicStatusAdapter(this);
        kGrid.setAdapter(kAdapter);
        zGrid = (GridView) findViewById(R.id.gv_z_answercard);
        zGrid.setVerticalSpacing(20);
        zGrid.setColumnWidth(width);
        zAdapter = new TopicStatusAdapter(this);
        zGrid.setAdapter(zAdapter);
        // A fully transparent selector, so tapped topic cells show no press highlight.
        zGrid.setSelector(new ColorDrawable(0));
        kGrid.setSelector(new ColorDrawable(0));

        // The grid height is fixed to rows times (itemSize + 20), e.g. 7 topics need 2 rows,
        // giving 2 × (itemSize + 20); it is computed from the lists as they stand here, before
        // setItems.
        kLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, (itemSize + 20)
                * (countRows(kTopics)));
        kGrid.setLayoutParams(kLayoutParams);

        zLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, (itemSize + 20)
                * (countRows(zTopics)));
        zGrid.setLayoutParams(zLayoutParams);
        zAdapter.setItems(zTopics);
        kAdapter.setItems(kTopics);
    }

    // number of grid rows needed for five columns
    private int countRows(List<TopicStatus> list) {
        // Rounds up to whole rows: 10 topics give 10 / 5 = 2 rows, 7 give 7 / 5 + 1 = 2, and an
        // empty list gives 0.
        if (list.size() % 5 == 0) {
            return list.size() / 5;
        } else if (list.size() % 5 > 0) {
            return (list.size() / 5 + 1);
        } else {
            return 0;
        }
    }

    /**
     * Fills each topic cell with only a 1-based number taken from its position; the TopicStatus
     * item itself is not read.
     */
    private class TopicStatusAdapter extends CommonAdapter<TopicStatus> {
        public TopicStatusAdapter(Context context) {
            super(context, null, R.layout.item_answer_card);
        }

        @Override
        public void convert(int position, ViewHolder viewHolder, TopicStatus t) {
            TextView tv_anwser = viewHolder.getView(R.id.tv_anwser);
            tv_anwser.setText("" + (1 + position));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the same picker as the placeholder cell, with the same remaining-count
            // calculation.
            case R.id.layout_add_homework:
                Intent intent1 = new Intent(this, AddImageActivity.class);
                intent1.putExtra("count", 7 - images.size());
                startActivityForResult(intent1, 1002);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent pData) {
        // Picker result: each returned path becomes a type-1 local image appended after the
        // placeholder.
        if (requestCode == 1002 && resultCode == RESULT_OK && pData != null) {

            String[] imagesPath = pData.getExtras().getStringArray("images");
            for (String path : imagesPath) {
                ImageInfo image = new ImageInfo();
                image.setType(1);
                image.setUrl(path);
                images.add(image);
                // At seven entries the index-0 entry, where the placeholder sits, is removed and
                // any remaining paths are ignored. For example, the placeholder plus 4 photos plus
                // 2 picked reaches 7 and leaves 6 photos.
                if (images.size() == 7) {
                    images.remove(0);
                    break;
                }
            }
            imageAdapter.setItems(images);
            // From here on the photo grid replaces the add-homework layout.
            addHomeworkLayout.setVisibility(View.GONE);
            imageGrid.setVisibility(View.VISIBLE);
            imageAdapter.notifyDataSetChanged();
        } else if (requestCode == 1001 && selectedImage != null) {
            if (RESULT_OK == resultCode) {
                selectedImage.setUrl(pData.getStringExtra("url"));
                imageAdapter.notifyDataSetChanged();
            } else if (301 == resultCode) {
                // The placeholder is restored before the removal: 6 photos with no placeholder
                // become 7 entries, and removing the chosen photo then leaves the placeholder plus
                // 5.
                if (images.size() == 6 && images.get(0).getType() != 0) {
                    images.add(0, addImageItem);
                }
                images.remove(selectedImage);
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    private class AnswerImageAdapter extends CommonAdapter<ImageInfo> {

        public AnswerImageAdapter(Context context, List<ImageInfo> dataList, int resourceId) {
            super(context, dataList, resourceId);
        }

        @Override
        public void convert(int position, ViewHolder viewHolder, ImageInfo t) {
            ImageView imageView = viewHolder.getView(R.id.iv_imageContent);
            ImageView deleteImageView = viewHolder.getView(R.id.img_circle_delete);
            if (t.getType() == 0) {
                ImageView img = viewHolder.getView(R.id.iv_imageContent);
                img.setImageResource(t.getResource());
                deleteImageView.setVisibility(View.GONE);
            } else if (t.getType() == 3) {
                ImageView img = viewHolder.getView(R.id.iv_imageContent);
                imageLoader.displayImage(img, ResBox.getInstance().appCompressResource(
                        t.getKey(), 200));
                deleteImageView.setVisibility(View.GONE);
            } else if (t.getType() == 1) {
                ImageView img = viewHolder.getView(R.id.iv_imageContent);
                imageLoader.displayImage(img, "file://"
                        + t.getUrl());
                deleteImageView.setVisibility(View.VISIBLE);
            }
            // The badge first removes the cell at this position from the adapter's list; the
            // placeholder check then runs on the shortened list.
            deleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageAdapter.removeItem(position);
                    // bring back the add-picture placeholder once below the limit
                    if (dataList.size() <= 6 && dataList.get(0).getType() != 0) {
                        dataList.add(0, addImageItem);
                    }
                    imageAdapter.notifyDataSetChanged();
                }
            });
        }
    }
}
