/*
 * Screen for an answer card, with two five-column grids of numbered cells for objective and
 * subjective questions and a grid of attached photos. The photo list starts with one "add" entry
 * (type 0, id 1); picked images are appended as type 1 entries. The total is capped at 7 by
 * dropping the add entry, so at most 6 photos show. Tapping a photo opens an editor whose result
 * either replaces that photo's path or, with code 301, deletes it. The add entry is put back
 * whenever the count falls to six or fewer.
 */
package com.fennorix.psdapp.bus.homeWork.newstudenthomework;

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
import com.fennorix.psdapp.cbusiness.bean.ImageInfo;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.cbusiness.camera.AddImageActivity;
import com.fennorix.psdapp.cbusiness.camera.EditImageActivity;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.student.homework.bean.TopicStatus;

import java.util.ArrayList;
import java.util.List;
import java.io.File;

public class AnswerCardActivity extends BanhaiActivity implements View.OnClickListener{

    /**
     * Request code for the image picker; the editor uses the literal 1001.
     */
    private static final int TO_PHOTO = 1002;
    //数据
    private List<TopicStatus> datask;
    private List<TopicStatus> datasz;
    //适配器
    private GvAdapter adapterk;
    private GvAdapter adapterz;
    //控件
    private GridView gv_k_answercard;
    private GridView gv_z_answercard;
    private LinearLayout.LayoutParams kParams;
    private LinearLayout.LayoutParams zParams;
    //格子高度
    private int lineHeight;

    /**
     * Backing list for the photo grid; it is handed to the adapter only in onActivityResult.
     */
    private List<ImageInfo> dataImgs = new ArrayList<ImageInfo>();
    private CommonAdapter<ImageInfo> answerAdapter = null;
    private GridView gv_homework_aimg = null;
    private LoaderImage loaderImage = null;
    /**
     * The single add-tile entry, reinserted at index 0 whenever photos are removed below the cap.
     */
    private ImageInfo headImageInfo;//头部图片
    /**
     * The photo last tapped, which the editor result applies to.
     */
    private ImageInfo tempImageInfo;
    private View  addHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_card);
        init();
    }

    private void init(){

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Five columns per row, for example 1080 px wide gives 216 px per column.
        int mWidth = dm.widthPixels / 5;
        lineHeight = (int) getResources().getDimension(R.dimen.DIMEN_80PX);
        //数据
        datasz = new ArrayList<>();
        datask = new ArrayList<>();
        //头布局
        addHome = findViewById(R.id.layout_add_homework);
        addHome.setOnClickListener(this);

        //添加图片
        gv_homework_aimg = (GridView) findViewById(R.id.gv_homework_aimg);
        loaderImage =new LoaderImage(getApplicationContext(), 90, 65);
        // The adapter starts with no list; dataImgs is attached after the first picker result.
        answerAdapter = new AnswerGridAdapter(getApplicationContext(), null, R.layout.item_create_homework_img);
        gv_homework_aimg.setAdapter(answerAdapter);
        headImageInfo = new ImageInfo();
        headImageInfo.setType(0);
        headImageInfo.setResource(R.drawable.icon_add_picture);
        // Id 1 marks the add tile; the click handler tests for it.
        headImageInfo.setId(1L);
        dataImgs.add(headImageInfo);

        //答题gridview 事件
        gv_homework_aimg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageInfo imageInfo = answerAdapter.getItem(position);
                AnswerCardActivity.this.tempImageInfo = imageInfo;
                // The add tile opens the picker with the remaining room, because the tile itself
                // counts toward 7: add tile plus 2 photos gives 7 - 3 = 4 more.
                if (imageInfo.getId() == 1) {
                    Intent intent = new Intent(AnswerCardActivity.this, AddImageActivity.class);
                    intent.putExtra("count", 7 - dataImgs.size());
                    startActivityForResult(intent, TO_PHOTO);
                } else {
                    Intent intent = new Intent(getApplicationContext(), EditImageActivity.class);
                    intent.putExtra("url", imageInfo.getUrl());
                    startActivityForResult(intent, 1001);
                }
            }
        });

        //客观题
        gv_k_answercard  = (GridView) findViewById(R.id.gv_k_answercard);
        gv_k_answercard.setVerticalSpacing(20);
        gv_k_answercard.setColumnWidth(mWidth);//是根据屏幕总格子计算后的单个列格子宽度，每行列数固定根据需求自行计算写死
        adapterk = new GvAdapter(this);
        gv_k_answercard.setAdapter(adapterk);
        //主观题
        gv_z_answercard = (GridView) findViewById(R.id.gv_z_answercard);
        gv_z_answercard.setVerticalSpacing(20);
        gv_z_answercard.setColumnWidth(mWidth);//是根据屏幕总格子计算后的单个列格子宽度，每行列数固定根据需求自行计算写死
        adapterz = new GvAdapter(this);
        gv_z_answercard.setAdapter(adapterz);
        //去除选择后默认颜色
        gv_z_answercard.setSelector(new ColorDrawable(0));
        gv_k_answercard.setSelector(new ColorDrawable(0));

        // Height is rows times (lineHeight + 20); both topic lists are still empty here, so both
        // grids get height 0.
        kParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (lineHeight + 20) * countLines(datask));//重新计算宽高适应拍照的多行
        gv_k_answercard.setLayoutParams(kParams);
        zParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (lineHeight + 20) * countLines(datasz));//重新计算宽高适应拍照的多行
        gv_z_answercard.setLayoutParams(zParams);

        adapterz.setData(datasz);
        adapterk.setData(datask);
    }

    /**
     * 计算行数
     */
    private int countLines(List<TopicStatus> data) {
        // Rounds size / 5 up: 10 topics give 2 rows, 12 give 3, 0 give 0.
        if (data.size() % 5 == 0) {
            return data.size() / 5;
        } else if (data.size() % 5 > 0) {
            return data.size() / 5 + 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
            switch (v.getId()){
                // The header layout opens the same picker as the add tile, with the same remaining
                // count.
                case R.id.layout_add_homework ://打开图片选择器
                    Intent intent = new Intent(this, AddImageActivity.class);
                    intent.putExtra("count", 7 - dataImgs.size());
                    startActivityForResult(intent, TO_PHOTO);
                    break;
            }
    }

    /**
     * 得到相册返回值
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ImageInfo imgInfo = null;
        if (requestCode == TO_PHOTO && resultCode == RESULT_OK) {//适配器回调
            if (data != null) {
                // Each returned path becomes a type 1 entry; reaching 7 entries removes the add
                // tile and stops, so for add tile plus 4 photos and 3 returned paths, only 2 are
                // added.
                String[] imgs = data.getExtras().getStringArray("images");
                for (String img : imgs) {
                    imgInfo = new ImageInfo();
                    imgInfo.setType(1);
                    imgInfo.setUrl(img);
                    dataImgs.add(imgInfo);
                    if (dataImgs.size() == 7) {//如果超过限制就删除头部的加好按钮
                        dataImgs.remove(0);
                        break;
                    }
                }
            } else {
                return;
            }
            answerAdapter.setData(dataImgs);
            // After the first pick, the header layout is hidden for good and the grid's own add
            // tile takes over.
            addHome.setVisibility(View.GONE);
            gv_homework_aimg.setVisibility(View.VISIBLE);
            answerAdapter.notifyDataSetChanged();
        } else if (requestCode == 1001 && tempImageInfo != null) {//截图回调
            if (RESULT_OK == resultCode) {
                // The old file is deleted before the entry takes the edited image's path returned
                // in the intent.
                new File(tempImageInfo.getUrl()).delete();//删除临时文件
                tempImageInfo.setUrl(data.getStringExtra("url"));
                answerAdapter.notifyDataSetChanged();
            } else if (301 == resultCode) {
                // With 6 entries and no add tile at index 0 the list is full, so the tile goes
                // back before the tapped photo is removed, leaving the tile plus 5 photos.
                if ((dataImgs.size() == 6 && dataImgs.get(0).getType() != 0)) {//当数据达到最大值后会讲加好移除，在这里如果删除图片就到重新添加进去
                    dataImgs.add(0, headImageInfo);
                }
                dataImgs.remove(tempImageInfo);
                answerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Each cell shows only its 1-based position; the TopicStatus values themselves are not read.
     */
    private class GvAdapter extends CommonAdapter<TopicStatus> {
        public GvAdapter(Context context) {
            super(context, null, R.layout.item_answer_card);
        }

        @Override
        public void convert(final int position, ViewHolder helper, TopicStatus item) {

            TextView tvTopic = helper.getView(R.id.tv_anwser);
            tvTopic.setText(position + 1 + "");
        }

    }

    /**
     * 添加图片gird布局
     */
    private class AnswerGridAdapter extends CommonAdapter<ImageInfo> {

        public AnswerGridAdapter(Context context, List<ImageInfo> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(final int position, ViewHolder helper, ImageInfo item) {
            ImageView view = (ImageView) helper.getView(R.id.iv_imageContent);
            ImageView img_circle_delete = (ImageView) helper.getView(R.id.img_circle_delete);
            // Type 0 shows the add icon, type 3 loads a server resource by key, and type 1 loads a
            // local file; only local photos get a delete button.
            if (item.getType() == 0) {//头部加号添加
                ((ImageView) helper.getView(R.id.iv_imageContent)).setImageResource(item.getResource());
                img_circle_delete.setVisibility(View.GONE);
            } else if (item.getType() == 3) {
                loaderImage.load((ImageView) helper.getView(R.id.iv_imageContent), ResBox.appServiceResource(item.getKey(), true));
                img_circle_delete.setVisibility(View.GONE);
            } else if (item.getType() == 1) {
                loaderImage.load((ImageView) helper.getView(R.id.iv_imageContent), "file://" + item.getUrl());
                img_circle_delete.setVisibility(View.VISIBLE);
            }
            img_circle_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by position in the adapter's own list, then restores the add tile at
                    // index 0 if the list is at or below 6 and lacks it; for example, deleting one
                    // of 6 photos leaves 5 photos plus the tile.
                    answerAdapter.removeData(position);
                    if (datas.size() <= 6) {//如果小于最大值补齐头部加号(数据中头部没有加号)
                        if (datas.get(0).getType() != 0) {
                            datas.add(0, headImageInfo);
                        }

                    }
                    answerAdapter.notifyDataSetChanged();

                }
            });
        }
    }
}
