/*
 * Shows a homework answer card. The questions given to setItemData are split by show-type id into
 * an objective grid and a subjective grid of numbered cells; each cell is tinted by whether the
 * question was answered, and taps are reported through ScantronItemClickListener. A photo strip
 * lets the student attach images. Its taps start picker or edit screens on the hosting Activity
 * with startActivityForResult, so that Activity must forward its results to onActivityResult
 * before the strip changes. The strip keeps an add tile at index 0, which is dropped when the list
 * fills and put back after a deletion.
 */
package com.fennorix.psdapp.ui.view.homework.student;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.common.ImageInfo;
import com.fennorix.psdapp.bean.homework.student.Question;
import com.fennorix.psdapp.common.util.ImageLoader2;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.ui.activity.common.camera.AddImageActivity;
import com.fennorix.psdapp.ui.activity.common.camera.EditImageActivity;
import com.fennorix.psdapp.ui.view.common.TagsGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * The Context must be an Activity, because image taps cast it to start activities for results.
 */
public class ScantronView extends LinearLayout implements View.OnClickListener {

    private Context context;

    private View subjectiveContainer;
    private View objectiveContainer;
    private TextView topicNameView;
    private TextView objectMsgView;
    private TextView subjectiveMsgView;
    private Button submitButton;
    private ImageView closeButton;      //关闭按钮
    private RelativeLayout addHomeworkLayout;
    private RelativeLayout answerLayout;
    private GridView objectiveGrid;
    private GridView subjectiveGrid;
    private TagsGridView imageGrid;

    private ObjectiveAnswerAdapter objectiveAdapter;
    private SubjectiveAnswerAdapter subjectiveAdapter;
    /**
     * These lists are handed to the two grid adapters at construction; setItemData clears and
     * refills them in place instead of replacing them.
     */
    private List<Question> objectiveQuestions = new ArrayList<Question>();
    private List<Question> subjectiveQuestions = new ArrayList<Question>();

    private ImageInfoAdapter imageAdapter;
    /**
     * Holds the photo strip's entries in display order; index 0 holds addImageInfo while more
     * images can still be added.
     */
    private List<ImageInfo> imageList = new ArrayList<ImageInfo>();
    private ImageLoader2 imageLoader;

    /**
     * Screen width divided by five, which matches the five cells per row that countRows assumes.
     */
    private int columnWidth;
    /**
     * Cell height; setItemData adds the 20 px vertical spacing to it to give each grid an explicit
     * height.
     */
    private int itemHeight;
    /**
     * The shared add tile, recognised by type 0 in the strip and by id 1 on click; the same
     * instance is re-inserted after deletions.
     */
    private ImageInfo addImageInfo;
    /**
     * The entry whose edit screen was last opened; onActivityResult for request 1001 updates or
     * removes it.
     */
    private ImageInfo selectedImageInfo;
    private View divider;

    public SubmitClickListener submitListener;
    public ScantronItemClickListener itemClickListener;

    public ScantronView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context);
    }

    public ScantronView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public ScantronView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        View currentView = View.inflate(context, R.layout.view_homework_scantron, null);
        // Views are bound before initData configures the grids and before the listeners attach to
        // them; the inflated tree is added as a child last.
        bindViews(context, currentView);
        initData(context);
        bindListeners();
        addView(currentView);
    }

    private void bindViews(Context context, View currentView) {
        topicNameView = (TextView) currentView.findViewById(R.id.tv_answer_card_topic_name);
        objectMsgView = (TextView) currentView.findViewById(R.id.tv_object_msg);
        subjectiveMsgView = (TextView) currentView.findViewById(R.id.tv_subjective_msg);
        submitButton = (Button) currentView.findViewById(R.id.but_submit);
        closeButton= (ImageView) currentView.findViewById(R.id.bt_close_casr);
        addHomeworkLayout = (RelativeLayout) currentView.findViewById(R.id.layout_add_homework);
        answerLayout = (RelativeLayout) currentView.findViewById(R.id.rel_zhu_answer);
        objectiveGrid = (GridView) currentView.findViewById(R.id.gv_answercard_objective);
        subjectiveGrid = (GridView) currentView.findViewById(R.id.gv_answercard_subjective);
        imageGrid = (TagsGridView) currentView.findViewById(R.id.gv_homework_aimg);
        objectiveContainer = currentView.findViewById(R.id.rel_k);
        subjectiveContainer = currentView.findViewById(R.id.rel_z_can);
        divider = currentView.findViewById(R.id.v_line);
    }

    private void initData(Context context) {
        imageLoader = new ImageLoader2(context, 90, 65);
        // For example, a 1080 px wide screen gives 216 px columns.
        columnWidth = context.getResources().getDisplayMetrics().widthPixels / 5;
        itemHeight = (int) getResources().getDimension(R.dimen.DIMEN_90PX);
        objectiveGrid.setVerticalSpacing(20);
        objectiveGrid.setColumnWidth(columnWidth);
        objectiveGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        objectiveAdapter = new ObjectiveAnswerAdapter(context, objectiveQuestions);
        objectiveGrid.setAdapter(objectiveAdapter);

        subjectiveGrid.setVerticalSpacing(20);
        subjectiveGrid.setColumnWidth(columnWidth);
        subjectiveGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        subjectiveAdapter = new SubjectiveAnswerAdapter(context, subjectiveQuestions);
        subjectiveGrid.setAdapter(subjectiveAdapter);

        // Created without data; the adapter gets imageList only when images come back in
        // onActivityResult.
        imageAdapter = new ImageInfoAdapter(context, null, R.layout.item_create_homework_img);
        imageGrid.setAdapter(imageAdapter);
        addImageInfo = new ImageInfo();
        // Type 0 makes the adapter draw the add-picture drawable with no delete button, and id 1
        // lets the click handler tell this tile apart from photos.
        addImageInfo.setType(0);
        addImageInfo.setIsUpLoad(true);
        addImageInfo.setResource(R.drawable.icon_add_picture);
        addImageInfo.setId(1);
        imageList.add(addImageInfo);
    }

    private void bindListeners() {
        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        addHomeworkLayout.setOnClickListener(this);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                final ImageInfo imgInfo = (ImageInfo) imageAdapter.getItem(position);
                selectedImageInfo = imgInfo;
                // Id 1 marks the add tile, which opens the picker; any other entry opens its edit
                // screen with its current path.
                if (imgInfo.getId() == 1) {
                    Intent i = new Intent(context, AddImageActivity.class);
                    // The allowance passed is 13 minus the list size: with only the add tile
                    // present the size is 1, so 12 is passed.
                    i.putExtra("count", 13 - imageList.size());
                    i.putExtra("camearType", 2);
                    ((Activity) context).startActivityForResult(i, 1002);
                } else {
                    Intent i = new Intent(context, EditImageActivity.class);
                    i.putExtra("url", imgInfo.getUrl());
                    ((Activity) context).startActivityForResult(i, 1001);
                }
            }
        });
    }

    /**
     * Gives the number of rows at five cells per row, rounded up: 7 questions give 1 + 1 = 2 rows,
     * 10 give 2, and 0 give 0.
     */
    private int countRows(List<Question> data) {
        int rows;
        int size = data.size();
        if (size % 5 == 0) {
            rows = size / 5;
        } else if (size % 5 > 0) {
            rows = size / 5 + 1;
        } else {
            rows = 0;
        }
        return rows;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The empty-state add button opens the same picker as the add tile, with the same
            // allowance and request code.
            case R.id.layout_add_homework:
                Intent i = new Intent(context, AddImageActivity.class);
                i.putExtra("count", 13 - imageList.size());
                i.putExtra("camearType", 2);
                ((Activity) context).startActivityForResult(i, 1002);
                break;
            case R.id.but_submit:
                if (submitListener != null) {
                    submitListener.onbtnClick(v);
                }
                break;
            case R.id.bt_close_casr:
                hide();
                break;
        }
    }

    public void hide(){
        this.setVisibility(GONE);
    }

    public void setBtnSubmitClickListener(SubmitClickListener l) {
        submitListener = l;
    }

    public void setOnScantronItemClickListener(ScantronItemClickListener l) {
        itemClickListener = l;
    }

    /**
     * The hosting Activity must call this with its own results, because the requests above were
     * started on that Activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1002
                && resultCode == Activity.RESULT_OK
                && data != null) {
            // Each returned path becomes a local-file entry (type 1, not yet uploaded) appended
            // after the existing entries.
            String[] urls = data.getExtras().getStringArray("images");
            for (String url : urls) {
                ImageInfo imgInfo = new ImageInfo();
                imgInfo.setType(1);
                imgInfo.setUrl(url);
                imgInfo.setIsUpLoad(false);
                imageList.add(imgInfo);
                // When the list reaches 13 entries, the entry at index 0 (normally the add tile)
                // is dropped and the remaining paths are ignored. For example, 10 entries plus 5
                // paths keeps the first 3 paths and removes the tile.
                if (imageList.size() == 13) {
                    imageList.remove(0);
                    break;
                }
            }
            imageAdapter.setData(imageList);
            // The empty-state add button is hidden and the grid is shown, since the strip now
            // holds photos.
            addHomeworkLayout.setVisibility(GONE);
            imageGrid.setVisibility(View.VISIBLE);
            imageAdapter.notifyDataSetChanged();
        } else if (requestCode == 1001
                && selectedImageInfo != null) {
            // -1 is Activity.RESULT_OK; the edited image's new path replaces the old one in the
            // same entry.
            if (-1 == resultCode) {
                selectedImageInfo.setUrl(data.getStringExtra("url"));
                imageAdapter.notifyDataSetChanged();
            } else if (301 == resultCode) {
                if (imageList.size() <= 13 && imageList.get(0).getType() != 0) {
                    imageList.add(0, addImageInfo);
                }
                imageList.remove(selectedImageInfo);
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setTvSubjectMsgStatu(int b){
        subjectiveMsgView.setVisibility(b);
    }

    public void setTvObjectMsgStatu(int b){
        objectMsgView.setVisibility(b);
    }

    public void setGvAnswerObjStatu(int b){
        objectiveGrid.setVisibility(b);
    }

    public void setTvCardName(String name) {
        topicNameView.setText(name);
    }

    public void setBtnSubmitStatu(boolean b){
        submitButton.setEnabled(b);
    }

    public void setBtnSubmitText(String text) {
        submitButton.setText(text);
    }

    public List<Question> getObjAdapterList(){
        return objectiveAdapter.getData();
    }

    /**
     * Removes the add tile from the view's own list before returning it, so the caller gets only
     * photos; the tile stays out of the strip until a deletion restores it.
     */
    public List<ImageInfo> getImgList(){
        if (imageList.size() > 0
                && imageList.get(0).getType() == 0) {
            imageList.remove(0);
        }
        return imageList;
    }

    /**
     * 10000 refreshes both grids, 10001 only the subjective grid and 10002 only the objective
     * grid; any other value does nothing.
     */
    public void setNotifyChanged(int type) {
        if (type == 10000) {
            if (objectiveAdapter == null
                    || subjectiveAdapter == null){
                return;
            }
            objectiveAdapter.notifyDataSetChanged();
            subjectiveAdapter.notifyDataSetChanged();
        } else if (type == 10001) {
            if (subjectiveAdapter == null) {
                return;
            }
            subjectiveAdapter.notifyDataSetChanged();
        } else if (type == 10002) {
            if (objectiveAdapter == null) {
                return;
            }
            objectiveAdapter.notifyDataSetChanged();
        }
    }

    public void setItemData(List<Question> questionList) {
        // The upload area is hidden first and shown again only if some question has show-type id
        // 5, 14 or 3.
        setloadImageVisible(GONE);
        // Null or empty input returns here; the previous questions stay in the grids and the
        // upload area stays hidden.
        if (null == questionList || questionList.size() <= 0) {
            return;
        }
        objectiveQuestions.clear();
        subjectiveQuestions.clear();
        for (int i = 0; i < questionList.size(); i++) {
            Question info = questionList.get(i);
            // Show-type ids 1, 2, 9, 10, 11 and 12 go to the objective grid; any other id,
            // including null, goes to the subjective grid.
            if ("1".equals(info.getShowTypeId())
                    || "2".equals(info.getShowTypeId())
                    || "9".equals(info.getShowTypeId())
                    || "10".equals(info.getShowTypeId())
                    || "12".equals(info.getShowTypeId())
                    || "11".equals(info.getShowTypeId())) {
                objectiveQuestions.add(info);
            } else {
                subjectiveQuestions.add(info);
            }
            if ("5".equals(info.getShowTypeId())
                    || "14".equals(info.getShowTypeId())
                    || "3".equals(info.getShowTypeId())) {
                setloadImageVisible(VISIBLE);
            }
        }
        if (subjectiveQuestions != null && subjectiveQuestions.size() > 0) {
            subjectiveGrid.setVisibility(View.VISIBLE);
            // The grid gets one cell height plus 20 px of spacing per row; for example, 7
            // questions give 2 * (itemHeight + 20).
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, (itemHeight + 20) * countRows(subjectiveQuestions));
            subjectiveGrid.setLayoutParams(param);
            subjectiveAdapter.notifyDataSetChanged();
            subjectiveMsgView.setVisibility(View.GONE);
        } else {
            // With no subjective questions the whole section is hidden, and so is the divider it
            // shares with the objective section.
            subjectiveContainer.setVisibility(View.GONE);
            subjectiveGrid.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        if (objectiveQuestions != null && objectiveQuestions.size() > 0) {
            objectiveGrid.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, (itemHeight + 20) * countRows(objectiveQuestions));
            objectiveGrid.setLayoutParams(param);
            objectiveAdapter.notifyDataSetChanged();
            objectMsgView.setVisibility(View.GONE);

        } else {
            objectiveContainer.setVisibility(View.GONE);
            objectiveGrid.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * Draws each strip entry by its type: 0 shows a drawable resource, 9 loads a remote image
     * compressed to 200 by key, and 1 loads a local file path. Only local files get a delete
     * button.
     */
    private class ImageInfoAdapter extends BaseListAdapter<ImageInfo> {

        public ImageInfoAdapter(Context context, List<ImageInfo> list, int res) {
            super(context, list, res);
        }

        @Override
        public void convert( final int position, ViewHolder viewHolder,ImageInfo e) {
            ImageView ivImageContent = (ImageView) viewHolder.getView(R.id.iv_imageContent);
            ImageView btnDelete = (ImageView) viewHolder.getView(R.id.img_circle_delete);
            if (e.getType() == 0) {
                ((ImageView) viewHolder.getView(R.id.iv_imageContent)).setImageResource(e.getResource());
                btnDelete.setVisibility(View.GONE);
            } else if (e.getType() == 9) {
                imageLoader.loadImage((ImageView) viewHolder.getView(R.id.iv_imageContent),
                        ResBox.getInstance().appCompressResource(e.getKey(), 200));
                btnDelete.setVisibility(View.GONE);
            }else if (e.getType() == 1) {
                imageLoader.loadImage((ImageView) viewHolder.getView(R.id.iv_imageContent), "file://"+e.getUrl());
                btnDelete.setVisibility(View.VISIBLE);
            }
            // Deleting removes the entry at this position and re-inserts the add tile at the front
            // if it is missing, the same as the 301 branch of onActivityResult.
            btnDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageAdapter.removeItem(position);
                    if (dataList.size() <= 13 && (dataList.isEmpty() || dataList.get(0).getType() != 0)) {
                        dataList.add(0, addImageInfo);
                    }
                    imageAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Each cell shows the question number, in white on the answered shape or in grey on the plain
     * one; a tap reports the question's own index, not its grid position.
     */
    private class SubjectiveAnswerAdapter extends BaseListAdapter<Question> {

        public SubjectiveAnswerAdapter(Context context, List<Question> data) {
            super(context, data, R.layout.item_answer_card);
        }

        @Override
        public void convert(int i, ViewHolder viewHolder, final Question e) {
            TextView tv = (TextView) viewHolder.getView(R.id.tv_anwser);
            tv.setText(e.getIndex() + "");
            if (e.isRespond()) {
                tv.setTextColor(Color.WHITE);
                tv.setBackgroundResource(R.drawable.shape_answer_card_ok);
            } else {
                tv.setTextColor(Color.parseColor("#777777"));
                tv.setBackgroundResource(R.drawable.shape_answer_card);
            }
            viewHolder.getConvertView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick2(v, e.getIndex());
                    }
                }
            });
        }
    }

    /**
     * Draws and reports taps the same way as SubjectiveAnswerAdapter, for the objective list.
     */
    private class ObjectiveAnswerAdapter extends BaseListAdapter<Question> {
        public ObjectiveAnswerAdapter(Context context, List<Question> data) {
            super(context, data, R.layout.item_answer_card);
        }

        @Override
        public void convert( int i, ViewHolder viewHolder, final Question e) {
            TextView tv = (TextView) viewHolder.getView(R.id.tv_anwser);
            tv.setText(e.getIndex() + "");
            if (e.isRespond()) {
                tv.setTextColor(Color.WHITE);
                tv.setBackgroundResource(R.drawable.shape_answer_card_ok);
            } else {
                tv.setTextColor(Color.parseColor("#777777"));
                tv.setBackgroundResource(R.drawable.shape_answer_card);
            }
            viewHolder.getConvertView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick2(v, e.getIndex());
                    }
                }
            });
        }
    }

    public interface SubmitClickListener {
        public void onbtnClick(View view);
    }

    public interface ScantronItemClickListener {
        /**
         * index is the getIndex value of the tapped question.
         */
        public void onItemClick2(View view, int index);
    }

    /**
     * Shows or hides the answer area and the empty-state add button together; setItemData drives
     * this from the questions' show-type ids.
     */
    private void setloadImageVisible(int status) {
        answerLayout.setVisibility(status);
        addHomeworkLayout.setVisibility(status);
    }
}
