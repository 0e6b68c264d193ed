/*
 * Shows a homework answer card with objective and subjective question grids plus a grid of answer
 * photos, laid out in five columns whose heights are computed from row counts. setItemData splits
 * the given questions into two lists that the grid adapters were built over, then sizes and
 * refreshes each grid or hides its section. Photo taking and editing are started on the host
 * Activity, so the host must forward its onActivityResult here for new photos, edits and deletions
 * to reach imageInfos. imageInfos holds at most 13 entries, with an add-photo tile at index 0
 * while there is room.
 */
package com.fennorix.psdapp.student.homework.view;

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

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ImageInfo;
import com.fennorix.psdapp.cbusiness.camera.AddImageActivity;
import com.fennorix.psdapp.cbusiness.camera.EditImageActivity;
import com.fennorix.psdapp.cbusiness.common.view.TagsGridView;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.student.homework.bean.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:添加作业部分答题卡
 */

public class ScantronView extends LinearLayout implements View.OnClickListener {
    /**
     * ObjAdapter and SubAdapter are built over these two lists in initAdapters; setItemData clears
     * and refills them, then calls notifyDataSetChanged.
     */
    private List<Question> subjectiveQuestions = new ArrayList<>();//主观题
    private List<Question> objectiveQuestions = new ArrayList<>();//客观题
    /**
     * Starts with only addImageInfo; onActivityResult appends local photos and trims so the list
     * never passes 13 entries, and getImgList removes the tile from this list before returning it.
     */
    private List<ImageInfo> imageInfos = new ArrayList<>();//图片信息
    /**
     * Set on every photo grid tap; the edit branch of onActivityResult then changes or removes
     * this exact object.
     */
    private ImageInfo selectedImage;
    /**
     * Add-photo tile: type 0 and id 1. The grid click checks the id to open the camera, while
     * getImgList and the delete paths check type 0 at index 0.
     */
    private ImageInfo addImageInfo;
    private Context context;
    private int columnWidth;
    private int cellHeight;//Item 高度

    private RelativeLayout addHomeworkLayout, zhuAnswerLayout;//上传图片，图片本地图片
    private View objectiveContainer, subjectiveContainer;//客观题、主观题题目
    private View dividerLine;
    private GridView objectiveGrid, subjectiveGrid;//题目
    private TagsGridView imageGrid;//题目图片
    private TextView cardNameView, objectMsgView, subjectiveMsgView;//客观题、主观题作业名称
    private Button submitButton;
    private ImageView closeView;

    private LoaderImage imageLoader;
    public OnBtnClickListener btnClickListener;//提交作业
    private ObjAdapter objAdapter;
    private SubAdapter subAdapter;
    private AnswerGridAdapter answerGridAdapter;
    private int answerType;//作业类型
    public OnScantronItemClickListener scantronItemClickListener;

    public ScantronView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public ScantronView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public ScantronView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * Views must be bound before initAdapters, which configures the grids, and before
     * bindListeners, which attaches click handlers to them.
     */
    private void initView(Context context) {
        View homeworkView = View.inflate(context, R.layout.view_homework_scantron, null);
        bindViews(context, homeworkView);
        initAdapters(context);
        bindListeners();
        addView(homeworkView);
    }

    /**
     * 初始化视图
     *
     * @param homeworkView
     */
    private void bindViews(final Context context, View homeworkView) {


        cardNameView = (TextView) homeworkView.findViewById(R.id.tv_answer_card_topic_name);
        objectMsgView = (TextView) homeworkView.findViewById(R.id.tv_object_msg);
        subjectiveMsgView = (TextView) homeworkView.findViewById(R.id.tv_subjective_msg);

        submitButton = (Button) homeworkView.findViewById(R.id.but_submit);
        closeView = (ImageView) homeworkView.findViewById(R.id.bt_close_casr);
        addHomeworkLayout = (RelativeLayout) homeworkView.findViewById(R.id.layout_add_homework);
        zhuAnswerLayout = (RelativeLayout) homeworkView.findViewById(R.id.rel_zhu_answer);
        objectiveGrid = (GridView) homeworkView.findViewById(R.id.gv_answercard_objective);
        subjectiveGrid = (GridView) homeworkView.findViewById(R.id.gv_answercard_subjective);
        imageGrid = (TagsGridView) homeworkView.findViewById(R.id.gv_homework_aimg);

        objectiveContainer = homeworkView.findViewById(R.id.rel_k);
        subjectiveContainer = homeworkView.findViewById(R.id.rel_z_can);
        dividerLine = homeworkView.findViewById(R.id.v_line);

    }


    /**
     * Only value 1 changes the submit text; other values are stored and leave the button text as
     * it was.
     */
    public void setAnswerType(int answerType) {
        this.answerType = answerType;
        if (1 == answerType) {
            submitButton.setText("交卷");
        }
    }

    private void initAdapters(Context context) {

        imageLoader = new LoaderImage(context, 90, 65);

        // One fifth of the screen width, so five columns fit per row; a 1080 px wide screen gives
        // 216 px columns, matching the 5 per row used by getRowCount.
        columnWidth = context.getResources().getDisplayMetrics().widthPixels / 5;
        // Row height used with the 20 px vertical spacing when setItemData computes grid heights.
        cellHeight = (int) getResources().getDimension(R.dimen.DIMEN_90PX);
        //客观题
        objectiveGrid.setVerticalSpacing(20);
        // Same 20 px spacing and column width as the subjective grid, so both grids share the
        // height formula in setItemData.
        objectiveGrid.setColumnWidth(columnWidth);
        objectiveGrid.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 去掉默认点击背景
        objAdapter = new ObjAdapter(context, objectiveQuestions);
        objectiveGrid.setAdapter(objAdapter);

        subjectiveGrid.setVerticalSpacing(20);
        subjectiveGrid.setColumnWidth(columnWidth);
        subjectiveGrid.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 去掉默认点击背景
        subAdapter = new SubAdapter(context, subjectiveQuestions);
        subjectiveGrid.setAdapter(subAdapter);

        //图片
        answerGridAdapter = new AnswerGridAdapter(context, null, R.layout.item_create_homework_img);
        // The image adapter starts with no data; it only receives imageInfos through setData after
        // the first photo result.
        imageGrid.setAdapter(answerGridAdapter);
        // The tile is always first in imageInfos, which is why later code looks for type 0 at
        // index 0.
        addImageInfo = new ImageInfo();
        addImageInfo.setType(0);
        addImageInfo.setIsUpLoad(true);
        addImageInfo.setResource(R.drawable.icon_add_picture);
        addImageInfo.setId(1l);
        imageInfos.add(addImageInfo);
    }

    private void bindListeners() {
        submitButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
        addHomeworkLayout.setOnClickListener(this);

        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> adapterView, View view, int position, long l) {
                // The tapped entry is remembered before starting either activity so the later
                // result can be applied to it; the view's context must be an Activity for the
                // casts below.
                final ImageInfo info = answerGridAdapter.getItem(position);
                selectedImage = info;
                //拍照
                if (info.getId() == 1l) {
                    // Remaining room is 13 minus current entries, so with only the tile present
                    // the picker is offered 12; request code 1002 routes the result to the photo
                    // branch of onActivityResult.
                    Intent intent = new Intent(context, AddImageActivity.class);
                    intent.putExtra("count", 13 - imageInfos.size());
                    intent.putExtra("camearType", 2);
                    ((Activity) context).startActivityForResult(intent, 1002);
                }
                //图片编辑
                else {
                    // Request code 1001 sends the result to the edit branch, which uses
                    // selectedImage.
                    Intent intent = new Intent(context, EditImageActivity.class);
                    intent.putExtra("url", info.getUrl());
                    ((Activity) context).startActivityForResult(intent, 1001);
                }
            }

        });
    }


    /**
     * 获取题目行数
     *
     * @param questions
     * @return
     */
    private int getRowCount(List<Question> questions) {
        // Rounds up to whole rows of five: 10 questions give 2 rows, 12 give 2 + 1 = 3, and an
        // empty list takes the first branch and gives 0.
        if (questions.size() % 5 == 0) {
            return questions.size() / 5;
        } else if (questions.size() % 5 > 0) {
            return (questions.size() / 5) + 1;
        }
        return 0;
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; the three ids correspond to the views registered with this
        // listener in bindListeners.
        switch (view.getId()) {
            case R.id.but_submit://提交作业
                // Submission itself is left to the listener; without one the button does nothing.
                if (btnClickListener != null) {
                    btnClickListener.onSubmitClick(view);
                }
                break;
            case R.id.layout_add_homework://拍照
                // Same launch as tapping the add tile in the photo grid, so both paths share the
                // 13 limit and request code 1002.
                Intent intent = new Intent(context, AddImageActivity.class);
                intent.putExtra("count", 13 - imageInfos.size());
                intent.putExtra("camearType", 2);
                ((Activity) context).startActivityForResult(intent, 1002);
                break;
            case R.id.bt_close_casr://关闭作业

                hideView();

                break;
        }
    }

    /**
     * Hides the whole card first, then tells the listener, if one is set, that it was closed.
     */
    public void hideView() {
        setVisibility(View.GONE);
        if (btnClickListener != null) {
            btnClickListener.onClose();
        }
    }

    /**
     * 点击提交事件接口
     *
     * @param clickListener
     */
    public void setBtnClickListener(OnBtnClickListener clickListener) {
        this.btnClickListener = clickListener;
    }

    public void setOnScantronItemClickListener(OnScantronItemClickListener scantronItemClickListener) {
        this.scantronItemClickListener = scantronItemClickListener;
    }

    /**
     * 拍照、编辑回调处理
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //拍照
        if (requestCode == 1002 && resultCode == -1 && data != null) {
            // The picker's result must carry a String array under "images"; each path becomes a
            // type 1 local image not yet uploaded.
            String[] imgsrources = data.getExtras().getStringArray("images");
            for (String url : imgsrources) {
                ImageInfo imageinfo = new ImageInfo();
                imageinfo.setType(1);
                imageinfo.setUrl(url);
                imageinfo.setIsUpLoad(false);
                imageInfos.add(imageinfo);
                // When the list reaches 13, index 0 is dropped and the loop stops. Example: tile
                // plus 10 photos is 11, picking 3 more adds two to reach 13, removes index 0, the
                // tile while it is still first, and ignores the third, leaving 12 photos.
                if (imageInfos.size() == 13) {
                    imageInfos.remove(0);
                    break;
                }
            }
            // The adapter only receives the list here, so the grid stays empty until a first photo
            // result arrives.
            answerGridAdapter.setData(imageInfos);
            // Once a photo exists, the big add layout gives way to the photo grid, where the tile
            // continues to offer adding.
            addHomeworkLayout.setVisibility(View.GONE);
            imageGrid.setVisibility(View.VISIBLE);
            answerGridAdapter.notifyDataSetChanged();
        }
        //编辑
        else if (requestCode == 1001 && selectedImage != null) {
            //编辑保存成功
            if (Activity.RESULT_OK == resultCode) {
                // RESULT_OK means the editor saved; its "url" extra replaces the selected entry's
                // path in place.
                selectedImage.setUrl(data.getStringExtra("url"));
                answerGridAdapter.notifyDataSetChanged();
            }
            //删除
            else if (301 == resultCode) {
                // Result code 301 removes the selected entry. The tile is put back first if
                // missing: 12 photos with no tile become 13 with the tile, then the removal leaves
                // 11 photos plus the tile.
                if (imageInfos.size() <= 13 && imageInfos.get(0).getType() != 0) {
                    imageInfos.add(0, addImageInfo);
                }
                imageInfos.remove(selectedImage);
                answerGridAdapter.notifyDataSetChanged();
            }

        }

    }


    /**
     * 控制上传图片布局隐藏
     *
     * @param visibility
     */
    private void setloadImageVisible(int visibility) {
        // Used by setItemData to hide both upload layouts and show them again only when a
        // subjective question is present.
        zhuAnswerLayout.setVisibility(visibility);
        addHomeworkLayout.setVisibility(visibility);
    }

    public void setTvSubjectMsgStatu(int visibility) {
        subjectiveMsgView.setVisibility(visibility);
    }

    public void setTvObjectMsgStatu(int visibility) {
        objectMsgView.setVisibility(visibility);
    }


    public void setGvAnswerObjStatu(int visibility) {
        objectiveGrid.setVisibility(visibility);
    }


    /**
     * 设置题目名称
     *
     * @param cardName
     */
    public void setTvCardName(String cardName) {

        cardNameView.setText(cardName);

    }

    /**
     * 控制提交按钮是否可用
     *
     * @param type
     */
    public void setBtnSubmitStatu(boolean type) {
        submitButton.setEnabled(type);
    }

    public void setBtnSubmitText(String text) {
        submitButton.setText(text);
    }

    /**
     * 获客观题答题卡数据
     *
     * @return
     */
    public List<Question> getObjAdapterList() {
        // Returns the objective list held by the adapter, whose answered state the card draws
        // from.
        return objAdapter.getData();
    }

    /**
     * 获取图片
     *
     * @return
     */
    public List<ImageInfo> getImgList() {
        // Takes the add tile out of imageInfos itself, so the returned list holds only photo
        // entries and the tile stays removed afterwards.
        if (imageInfos.size() > 0 && imageInfos.get(0).getType() == 0) {
            imageInfos.remove(0);
        }
        return imageInfos;
    }

    /**
     * 控制答题卡数据更新
     *
     * @param showtype
     */
    public void setNotifyChanged(int showtype) {
        // 10000 refreshes both grids but only when both adapters exist, 10001 refreshes only the
        // subjective grid, 10002 only the objective grid; other values do nothing.
        if (showtype == 10000) {
            if (objAdapter != null && subAdapter != null) {
                objAdapter.notifyDataSetChanged();
                subAdapter.notifyDataSetChanged();
            }
        } else if (showtype == 10001) {
            if (subAdapter != null) {
                subAdapter.notifyDataSetChanged();
            }
        } else if (showtype == 10002) {
            if (objAdapter != null) {
                objAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 设置答题卡数据
     * 根据题目类型分成主观题与客观题
     *
     * @param questions
     */
    public void setItemData(List<Question> questions) {
        //作业题目
        setloadImageVisible(View.GONE);
        // A null or empty list leaves both grids as they were; only the upload layouts are hidden.
        if (questions != null && questions.size() > 0) {
            objectiveQuestions.clear();
            subjectiveQuestions.clear();
            for (int j = 0; j < questions.size(); j++) {
                Question question = questions.get(j);
                // Show type ids 1, 2, 9, 10, 11 and 12 go to the objective list; any other id,
                // including null, goes to the subjective list.
                if ("1".equals(question.getShowTypeId()) || "2".equals(question.getShowTypeId()) || "9".equals(question.getShowTypeId()) || "10".equals(question.getShowTypeId()) || "12".equals(question.getShowTypeId()) || "11".equals(question.getShowTypeId())) {
                    objectiveQuestions.add(question);
                } else {
                    subjectiveQuestions.add(question);
                    // Any single subjective question makes the photo upload layouts visible again.
                    setloadImageVisible(View.VISIBLE);
                }
            }

            if (subjectiveQuestions != null && subjectiveQuestions.size() > 0) {
                subjectiveGrid.setVisibility(View.VISIBLE);
                // Height is (cellHeight + 20) per row. Example: if cellHeight were 90 and there
                // were 7 questions, getRowCount gives 2 and the grid is 220 px tall, so it shows
                // every row without scrolling.
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (cellHeight + 20) * getRowCount(subjectiveQuestions));
                subjectiveGrid.setLayoutParams(params);
                //GridView刷新
                subAdapter.notifyDataSetChanged();
                subjectiveMsgView.setVisibility(View.GONE);
            } else {
                // An empty subjective section hides its header, grid and the divider line between
                // the two sections.
                subjectiveContainer.setVisibility(View.GONE);
                subjectiveGrid.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
            }
            if (objectiveQuestions != null && objectiveQuestions.size() > 0) {
                objectiveGrid.setVisibility(View.VISIBLE);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (cellHeight + 20) * getRowCount(objectiveQuestions));
                objectiveGrid.setLayoutParams(params);
                //GridView刷新
                objAdapter.notifyDataSetChanged();
                objectMsgView.setVisibility(View.GONE);
            } else {
                // Hiding the divider here too means it shows only when both sections have
                // questions.
                objectiveContainer.setVisibility(View.GONE);
                objectiveGrid.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 提交作业接口
     */
    public interface OnBtnClickListener {

        void onSubmitClick(View view);

        void onClose();
    }

    public interface OnScantronItemClickListener {

        void onScantronItemClick(View view, int position);

    }

    //===================================================adapter===========================================================

    /**
     * 主观题题目
     */
    private class SubAdapter extends CommonAdapter<Question> {

        public SubAdapter(Context context, List<Question> mDatas) {
            super(context, mDatas, R.layout.item_answer_card);
        }

        @Override
        public void convert(final int position, ViewHolder holder, final Question entity) {
            // Shows the question's index, not its adapter position: grey text on the plain shape
            // when unanswered, white on the answered shape when isRespond is true.
            TextView answerTextView = (TextView) holder.getView(R.id.tv_anwser);
            answerTextView.setText("" + entity.getIndex());
            if (!entity.isRespond()) {
                answerTextView.setTextColor(Color.parseColor("#777777"));
                answerTextView.setBackgroundResource(R.drawable.shape_answer_card);
            } else {
                answerTextView.setTextColor(Color.WHITE);
                answerTextView.setBackgroundResource(R.drawable.shape_answer_card_ok);
            }
            // The listener receives the question's own index rather than the grid position, so
            // callers can locate the question across both grids.
            holder.getConvertView().setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {

                    if (scantronItemClickListener != null) {
                        scantronItemClickListener.onScantronItemClick(view, entity.getIndex());
                    }

                }
            });


        }
    }


    /**
     * 客观题题目
     */
    private class ObjAdapter extends CommonAdapter<Question> {

        public ObjAdapter(Context context, List<Question> mDatas) {
            super(context, mDatas, R.layout.item_answer_card);
        }

        @Override
        public void convert(final int position, ViewHolder holder, final Question entity) {
            // Draws items the same way as SubAdapter; only the list behind the grid differs.
            TextView answerTextView = (TextView) holder.getView(R.id.tv_anwser);
            answerTextView.setText("" + entity.getIndex());
            if (!entity.isRespond()) {
                answerTextView.setTextColor(Color.parseColor("#777777"));
                answerTextView.setBackgroundResource(R.drawable.shape_answer_card);
            } else {
                answerTextView.setTextColor(Color.WHITE);
                answerTextView.setBackgroundResource(R.drawable.shape_answer_card_ok);
            }
            holder.getConvertView().setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (scantronItemClickListener != null) {
                        // Passes the question index, not the position within the objective grid.
                        scantronItemClickListener.onScantronItemClick(view, entity.getIndex());
                    }

                }
            });


        }
    }


    /**
     * 上传本地作业图片
     */

    private class AnswerGridAdapter extends CommonAdapter<ImageInfo> {

        public AnswerGridAdapter(Context context, List<ImageInfo> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }


        @Override
        public void convert(final int position, ViewHolder holder, ImageInfo imageInfo) {

            ImageView imageView = (ImageView) holder.getView(R.id.iv_imageContent);
            ImageView ivCircleDelete = (ImageView) holder.getView(R.id.img_circle_delete);
            if (imageInfo.getType() == 0) {
                ((ImageView) holder.getView(R.id.iv_imageContent)).setImageResource(imageInfo.getResource());
                ivCircleDelete.setVisibility(View.GONE);
            } else if (imageInfo.getType() == 9) {
                imageLoader.loadImage((ImageView) holder.getView(R.id.iv_imageContent), ResBox.getInstance().appCompressResource(imageInfo.getKey(), 200));
                ivCircleDelete.setVisibility(View.GONE);
            } else if (imageInfo.getType() == 1) {
                imageLoader.loadImage((ImageView) holder.getView(R.id.iv_imageContent), "file://" + imageInfo.getUrl());
                // Only local photos of type 1 get the delete badge; the tile and type 9 entries
                // hide it.
                ivCircleDelete.setVisibility(View.VISIBLE);
            }
            ivCircleDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the position captured when the row was drawn, then restores the
                    // tile at the front if it is missing and there are at most 13 entries.
                    answerGridAdapter.removeItem(position);
                    // The isEmpty check keeps get(0) from failing once the last entry is removed.
                    if (datas.size() <= 13 && (datas.isEmpty() || datas.get(0).getType() != 0)) {
                        datas.add(0, addImageInfo);
                    }
                    answerGridAdapter.notifyDataSetChanged();

                }
            });
        }


    }


}
