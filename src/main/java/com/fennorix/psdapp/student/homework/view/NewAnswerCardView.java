/*
 * Shows an answer card for a homework set: sorted topics are split into an objective grid and a
 * subjective grid of numbered cells, and a photo strip holds answer images for subjective work.
 * setItemData fills both topic lists and sizes each grid to fit all its rows, and tapping a cell
 * reports a zero-based topic index through OnScantronItemClickListener. Photos are added and
 * edited in other activities started with request codes 1002 and 1001, so the hosting Activity
 * must pass its onActivityResult calls to this view. imgList is shared by the photo adapter, the
 * delete buttons, the result handler and getImgList, and its first entry is an "add" placeholder
 * while there is room for more photos.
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
import com.fennorix.psdapp.student.newhomework.BaseTopic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 答题卡
 */
public class NewAnswerCardView extends LinearLayout implements View.OnClickListener {
    private TextView tv_anwser_card_topic_name;
    private TextView tv_object_msg;
    private TextView tv_subjective_msg;
    private Button but_submit;
    private ImageView bt_close_casr;
    private GridView gv_answercard_subjective;//主观题
    private GridView gv_answercard_objective;//客观题
    private RelativeLayout layout_add_homework;//相册
    private RelativeLayout rel_zhu_answer;//主观题布局
    private View rel_k;
    private View rel_z_can;
    private TagsGridView gv_homework_aimg;
    private View v_line;
    /**
     * Passed to the adapters at construction; setItemData clears and refills both lists, then
     * calls notifyDataSetChanged.
     */
    private List<BaseTopic> mSubjectiveTopicList = new ArrayList<BaseTopic>();
    private List<BaseTopic> mObjectiveTopicList = new ArrayList<BaseTopic>();
    /**
     * Holds the add placeholder (type 0) and added photos (type 1); 13 entries is the cap, which
     * works out to at most 12 photos once the placeholder is dropped.
     */
    private List<ImageInfo> imgList = new ArrayList<ImageInfo>();
    private SubAdapter mSubAdapter;
    private ObjAdapter mObjAdapter;
    private AnswerGridAdapter mAnswerGridAdapter;

    private int columnWidth;
    private int ItemHeight;
    private Context mContext;
    private LoaderImage loadingImage;
    public OnBtnClickListener btnClickListener;
    /**
     * The single placeholder instance, put back at index 0 whenever a delete leaves the list
     * without a type-0 entry first.
     */
    private ImageInfo imageInfo;
    private int answerType;// 作答卡类型
    /**
     * Set on every photo tap and read by onActivityResult for request 1001, so it names the photo
     * being edited or deleted.
     */
    private ImageInfo currentImageInfo;
    public OnScantronItemClickListener scantronItemClickListener;

    public NewAnswerCardView(Context context) {
        super(context);
        this.mContext = context;
        initView(this.mContext);
    }

    public NewAnswerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(this.mContext);
    }

    public NewAnswerCardView(Context context, AttributeSet attrs, int defStyles) {
        super(context, attrs, defStyles);
        this.mContext = context;
        initView(this.mContext);
    }

    /**
     * Views are bound before initData, which configures the grids, and listeners are bound after
     * both; the inflated tree is attached last.
     */
    private void initView(Context context) {
        View view = View.inflate(context, R.layout.view_homework_scantron, null);
        bindViews(context, view);
        initData(context);
        bindListeners();
        addView(view);
    }

    private void bindViews(Context context, View v) {
        tv_anwser_card_topic_name = (TextView) v.findViewById(R.id.tv_answer_card_topic_name);
        tv_object_msg = (TextView) v.findViewById(R.id.tv_object_msg);
        tv_subjective_msg = (TextView) v.findViewById(R.id.tv_subjective_msg);
        but_submit = (Button) v.findViewById(R.id.but_submit);
        bt_close_casr = (ImageView) v.findViewById(R.id.bt_close_casr);
        layout_add_homework = (RelativeLayout) v.findViewById(R.id.layout_add_homework);
        rel_zhu_answer = (RelativeLayout) v.findViewById(R.id.rel_zhu_answer);
        gv_answercard_objective = (GridView) v.findViewById(R.id.gv_answercard_objective);
        gv_answercard_subjective = (GridView) v.findViewById(R.id.gv_answercard_subjective);
        gv_homework_aimg = (TagsGridView) v.findViewById(R.id.gv_homework_aimg);
        rel_k = v.findViewById(R.id.rel_k);
        rel_z_can = v.findViewById(R.id.rel_z_can);
        v_line = v.findViewById(R.id.v_line);
    }

    /**
     * Only type 1 changes the submit button's label; any other value is stored and leaves the
     * button as it is.
     */
    public void setAnswerType(int answerTypestatus) {
        answerType = answerTypestatus;
        if (1 == answerTypestatus) {
            but_submit.setText("交卷");
        }
    }

    private void initData(Context context) {
        loadingImage = new LoaderImage(context, 90, 65);
        // A fifth of the screen width, so five cells fit per row, the same five that countRows
        // assumes.
        columnWidth = context.getResources().getDisplayMetrics().widthPixels / 5;
        ItemHeight = (int) getResources().getDimension(R.dimen.DIMEN_90PX);
        gv_answercard_objective.setVerticalSpacing(20);
        gv_answercard_objective.setColumnWidth(columnWidth);
        gv_answercard_objective.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mObjAdapter = new ObjAdapter(context, mObjectiveTopicList);
        gv_answercard_objective.setAdapter(mObjAdapter);


        gv_answercard_subjective.setVerticalSpacing(20);
        gv_answercard_subjective.setColumnWidth(columnWidth);
        gv_answercard_subjective.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mSubAdapter = new SubAdapter(context, mSubjectiveTopicList);
        gv_answercard_subjective.setAdapter(mSubAdapter);

        // Starts with no data; imgList is handed to this adapter only on the first successful 1002
        // result.
        mAnswerGridAdapter = new AnswerGridAdapter(context, null, R.layout.item_create_homework_img);
        gv_homework_aimg.setAdapter(mAnswerGridAdapter);
        /********加载添加图片项**********/
        imageInfo = new ImageInfo();
        imageInfo.setType(0);
        imageInfo.setIsUpLoad(true);
        imageInfo.setResource(R.drawable.icon_add_picture);
        // Id 1 is how the grid click handler tells the placeholder apart from a photo.
        imageInfo.setId(1L);
        imgList.add(imageInfo);
    }

    private void bindListeners() {
        but_submit.setOnClickListener(this);
        bt_close_casr.setOnClickListener(this);
        layout_add_homework.setOnClickListener(this);
        gv_homework_aimg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageInfo imageInfo = mAnswerGridAdapter.getItem(position);
                currentImageInfo = imageInfo;
                // The picker is told how many photos still fit: with the placeholder and 3 photos
                // the size is 4, so count is 13 - 4 = 9. mContext must be an Activity for the cast
                // below.
                if (imageInfo.getId() == 1) {
                    Intent intent = new Intent(mContext, AddImageActivity.class);
                    int count = 13 - imgList.size();
                    intent.putExtra("count", count);
                    intent.putExtra("camearType", 2);
                    ((Activity) mContext).startActivityForResult(intent, 1002);
                } else {
                    // Opens the editor for this photo; the result (request 1001) either replaces
                    // its URL or deletes it.
                    Intent intent = new Intent(mContext, EditImageActivity.class);
                    intent.putExtra("url", imageInfo.getUrl());
                    ((Activity) mContext).startActivityForResult(intent, 1001);
                }
            }
        });
    }

    /**
     * 计算行数
     */
    private int countRows(List<BaseTopic> list) {
        // Rows of five cells, rounded up: 10 topics give 2 rows, 11 give 3, and an empty list
        // gives 0.
        int i = 0;
        if (list.size() % 5 == 0) {
            i = list.size() / 5;
        } else if (list.size() % 5 > 0) {
            i = list.size() / 5 + 1;
        }
        return i;
    }

    /**
     * Binds one subjective cell: shows the topic's qid, grey text on the plain shape when
     * unanswered and white text on the "ok" shape when answered. A tap reports qid - 1, so qid 1
     * gives index 0.
     */
    private class SubAdapter extends CommonAdapter<BaseTopic> {

        public SubAdapter(Context context, List<BaseTopic> list) {
            super(context, list, R.layout.item_answer_card);
        }

        @Override
        public void convert(int position, ViewHolder holder, final BaseTopic topic) {

            TextView tv_anwser = holder.getView(R.id.tv_anwser);
            tv_anwser.setText(topic.getQid() + "");
            if (!topic.isAnswer()) {
                tv_anwser.setTextColor(Color.parseColor("#777777"));
                tv_anwser.setBackgroundResource(R.drawable.shape_answer_card);
            } else {
                tv_anwser.setTextColor(Color.WHITE);
                tv_anwser.setBackgroundResource(R.drawable.shape_answer_card_ok);
            }
            holder.getConvertView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (scantronItemClickListener != null) {
                        scantronItemClickListener.onScantronItemClick(v, topic.getQid() - 1);
                    }

                }
            });

        }
    }

    /**
     * Same binding and tap rule as SubAdapter, applied to the objective grid.
     */
    private class ObjAdapter extends CommonAdapter<BaseTopic> {

        public ObjAdapter(Context context, List<BaseTopic> list) {
            super(context, list, R.layout.item_answer_card);
        }

        @Override
        public void convert(int position, ViewHolder holder, final BaseTopic topic) {
            TextView tv_anwser = holder.getView(R.id.tv_anwser);
            tv_anwser.setText(topic.getQid() + "");
            if (!topic.isAnswer()) {
                tv_anwser.setTextColor(Color.parseColor("#777777"));
                tv_anwser.setBackgroundResource(R.drawable.shape_answer_card);
            } else {
                tv_anwser.setTextColor(Color.WHITE);
                tv_anwser.setBackgroundResource(R.drawable.shape_answer_card_ok);
            }
            holder.getConvertView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (scantronItemClickListener != null) {
                        scantronItemClickListener.onScantronItemClick(v, topic.getQid() - 1);
                    }

                }
            });

        }
    }

    @Override
    public void onClick(View view) {
        // The close case falls into default, which does nothing further after hide().
        switch (view.getId()) {
            case R.id.but_submit:
                if (btnClickListener != null) {
                    btnClickListener.onSubmitClick(view);
                }
                break;
            case R.id.layout_add_homework:
                // Shown before any photo exists; it opens the same picker as the placeholder cell,
                // with count 12 while only the placeholder is in imgList.
                Intent intent = new Intent(mContext, AddImageActivity.class);
                intent.putExtra("count", 13 - imgList.size());
                intent.putExtra("camearType", 2);
                ((Activity) mContext).startActivityForResult(intent, 1002);

                break;
            case R.id.bt_close_casr:
                hide();
            default:
                break;
        }
    }

    /**
     * Hides the whole card and then tells the listener, so closing from code and from the close
     * button behave the same.
     */
    public void hide() {
        setVisibility(GONE);
        if (btnClickListener != null) {
            btnClickListener.onCloseClick();
        }
    }

    public abstract interface OnBtnClickListener {
        abstract void onCloseClick();

        abstract void onSubmitClick(View v);
    }

    public void setBtnClickListener(OnBtnClickListener listener) {
        this.btnClickListener = listener;
    }

    /**
     * item点击
     */
    public abstract interface OnScantronItemClickListener {
        abstract void onScantronItemClick(View v, int index);
    }

    public void setOnScantronItemClickListener(OnScantronItemClickListener listener) {
        this.scantronItemClickListener = listener;
    }


    /**
     * Must be called by the hosting Activity. For 1002, returned paths are added as type 1 until
     * the list reaches 13; then index 0 is removed and the rest are dropped. With the placeholder
     * and 10 photos (size 11) and 3 new paths, two are added, size hits 13, the placeholder goes
     * and the third path is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK && data != null) {
            String[] imgs = data.getExtras().getStringArray("images");
            for (String im : imgs) {
                ImageInfo ii = new ImageInfo();
                ii.setType(1);
                ii.setUrl(im);
                ii.setIsUpLoad(false);
                imgList.add(ii);
                if (imgList.size() == 13) {
                    imgList.remove(0);
                    break;
                }
            }
            // Hands imgList to the adapter and swaps the empty-state add panel for the photo grid.
            mAnswerGridAdapter.setDataList(imgList);
            layout_add_homework.setVisibility(View.GONE);
            gv_homework_aimg.setVisibility(View.VISIBLE);
            mAnswerGridAdapter.notifyDataSetChanged();
        } else if (requestCode == 1001 && currentImageInfo != null) {
            if (Activity.RESULT_OK == resultCode) {
                currentImageInfo.setUrl(data.getStringExtra("url"));
                mAnswerGridAdapter.notifyDataSetChanged();
            } else if (301 == resultCode) {
                if (imgList.size() <= 13 && imgList.get(0).getType() != 0) {
                    imgList.add(0, imageInfo);
                }
                imgList.remove(currentImageInfo);
                mAnswerGridAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Binds one image cell by type: 0 shows the placeholder drawable, 9 loads a compressed remote
     * image built from the key with size 200, and 1 loads a local file path. Only type 1 shows the
     * delete button.
     */
    private class AnswerGridAdapter extends CommonAdapter<ImageInfo> {

        public AnswerGridAdapter(Context context, List<ImageInfo> list, int layoutId) {
            super(context, list, layoutId);
        }

        @Override
        public void convert(final int position, ViewHolder holder, ImageInfo info) {
            ImageView content = holder.getView(R.id.iv_imageContent);
            ImageView deleteimg = holder.getView(R.id.img_circle_delete);
            if (info.getType() == 0) {// 添加图片项
                content = holder.getView(R.id.iv_imageContent);
                content.setImageResource(info.getResource());
                deleteimg.setVisibility(View.GONE);
            } else if (info.getType() == 9)// 网络资源
            {
                loadingImage.displayImageDefault((ImageView) holder
                        .getView(R.id.iv_imageContent), ResBox
                        .getInstance().appCompressResource(info.getKey(), 200));
                deleteimg.setVisibility(View.GONE);
            } else if (info.getType() == 1) {// 新添加资源
                loadingImage.displayImageDefault((ImageView) holder
                        .getView(R.id.iv_imageContent), "file://"
                        + info.getUrl());
                deleteimg.setVisibility(View.VISIBLE);
            }
            // The position is the one captured at bind time; after removal the placeholder is
            // restored at the front if missing, and the grid is refreshed.
            deleteimg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAnswerGridAdapter.removeItem(position);
                    if (datas.size() <= 13 && datas.get(0).getType() != 0) {
                        datas.add(0, imageInfo);
                    }
                    mAnswerGridAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Switches the subjective answer area and the add-photo panel together.
     */
    private void setloadImageVisible(int status) {
        rel_zhu_answer.setVisibility(status);
        layout_add_homework.setVisibility(status);
    }

    public void setTvSubjectMsgStatu(int visibility) {
        tv_subjective_msg.setVisibility(visibility);
    }

    public void setTvObjectMsgStatu(int visibility) {
        tv_object_msg.setVisibility(visibility);
    }

    public void setGvAnswerObjStatu(int visibility) {
        gv_answercard_objective.setVisibility(visibility);
    }

    public void setTvCardName(String name) {
        tv_anwser_card_topic_name.setText(name);
    }

    public void setBtnSubmitStatu(boolean enabled) {
        but_submit.setEnabled(enabled);
    }

    public void setBtnSubmitText(String text) {
        but_submit.setText(text);
    }

    /**
     * Returns the objective topics as the adapter holds them, including their answered flags.
     */
    public List<BaseTopic> getObjAdapterList() {
        return mObjAdapter.getDataList();
    }

    /**
     * Removes the placeholder from imgList itself before returning, so the list and the grid no
     * longer hold the add entry after this call.
     */
    public List<ImageInfo> getImgList() {
        if (imgList.size() > 0 && imgList.get(0).getType() == 0) {
            imgList.remove(0);
        }
        return imgList;
    }

    /**
     * 判断是否有图片
     */
    public boolean hasImages() {
        if (imgList == null || imgList.isEmpty()) {
            return false;
        }
        if (imgList.size() == 1 && imgList.get(0).getType() == 0) {
            return false;
        }
        return true;
    }

    /**
     * 10000 refreshes both grids, 10001 only the subjective one, 10002 only the objective one; any
     * other value does nothing.
     */
    public void setNotifyChanged(int staatus) {
        if (staatus == 10000) {
            if (mObjAdapter == null || mSubAdapter == null) {
                return;
            }
            mObjAdapter.notifyDataSetChanged();
            mSubAdapter.notifyDataSetChanged();
        } else if (staatus == 10001) {
            if (mSubAdapter == null) {
                return;
            }
            mSubAdapter.notifyDataSetChanged();
        } else if (staatus == 10002) {
            if (mObjAdapter == null) {
                return;
            }
            mObjAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sorts the caller's list in place, which needs BaseTopic to be Comparable, and then splits it
     * into the two grids. A null or empty list changes nothing beyond hiding the image area.
     */
    public void setItemData(List<BaseTopic> songProject) {

        // The image area is hidden first and shown again only when at least one subjective topic
        // is found.
        setloadImageVisible(View.GONE);

        if (songProject != null && songProject.size() > 0) {

            Collections.sort(songProject);
            mObjectiveTopicList.clear();
            mSubjectiveTopicList.clear();

            for (int i = 0; i < songProject.size(); i++) {
                BaseTopic seq = songProject.get(i);
                // These show-type ids go to the objective grid; every other id, including null,
                // counts as subjective.
                if ("1".equals(seq.getShowTypeId())
                        || "2".equals(seq.getShowTypeId())
                        || "9".equals(seq.getShowTypeId())
                        || "10".equals(seq.getShowTypeId())
                        || "12".equals(seq.getShowTypeId())
                        || "11".equals(seq.getShowTypeId())) {
                    mObjectiveTopicList.add(seq);
                } else {
                    mSubjectiveTopicList.add(seq);
                    setloadImageVisible(View.VISIBLE);
                }
            }

            if (mSubjectiveTopicList != null && mSubjectiveTopicList.size() > 0) {
                gv_answercard_subjective.setVisibility(View.VISIBLE);
                // The height covers every row plus the 20-pixel vertical spacing: 7 topics give 2
                // rows, so 2 * (ItemHeight + 20).
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        (ItemHeight + 20) * countRows(mSubjectiveTopicList));
                gv_answercard_subjective.setLayoutParams(layoutParams2);
                mSubAdapter.notifyDataSetChanged();
                tv_subjective_msg.setVisibility(View.GONE);
            } else {
                // Hides the subjective header, grid and divider; nothing in this method shows them
                // again on a later call.
                rel_z_can.setVisibility(View.GONE);
                gv_answercard_subjective.setVisibility(View.GONE);
                v_line.setVisibility(View.GONE);
            }

            if (mObjectiveTopicList != null && mObjectiveTopicList.size() > 0) {
                gv_answercard_objective.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, (ItemHeight + 20)
                        * countRows(mObjectiveTopicList));
                gv_answercard_objective.setLayoutParams(layoutParams);
                mObjAdapter.notifyDataSetChanged();
                tv_object_msg.setVisibility(View.GONE);
            } else {
                rel_k.setVisibility(View.GONE);
                gv_answercard_objective.setVisibility(View.GONE);
                v_line.setVisibility(View.GONE);
            }
        }
    }
}
