/*
 * Binds each recommended teaching material to a list row: its name, its creation date formatted as
 * yyyy-MM-dd, a subject name looked up from its numeric subject id, and a thumbnail. The thumbnail
 * URL goes through ResBox's compression helper with the value 200 before the shared image loader
 * fetches it.
 */
package com.fennorix.psdapp.teacher.resource.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.DateUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.constant.SubjectData;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.teacher.resource.bean.RecommendData;

/**
 * 最新推荐资料列表的数据适配器
 */
public class DataListAdapter extends CommonAdapter<RecommendData> {
    private LoaderImage imageLoader;//图片加载工具

    public DataListAdapter(Context context) {
        // The adapter starts with no list; DataFragment supplies the rows later through setData
        // once the recommendations arrive.
        super(context, null, R.layout.item_teacher_recommend_data);
        imageLoader = new LoaderImage(context);
        imageLoader.setImageType(LoaderImage.IMAGE_TYPE_DATA);
    }

    @Override
    public void bindItem(int position, ViewHolder viewHolder, RecommendData data) {
        ((TextView) viewHolder.getView(R.id.tv_data_name)).setText(data.getName());
        ((TextView) viewHolder.getView(R.id.tv_create_time)).setText(DateUtil.formatDate(data.getCreateTime(), "yyyy-MM-dd"));
        ((TextView) viewHolder.getView(R.id.tv_subject_name)).setText(SubjectData.getSubjectName("" + data.getSubjectid()));
        ImageView imageView = (ImageView) viewHolder.getView(R.id.iv_data_picture);
        imageLoader.loadImage(imageView, ResBox.getInstance().appCompressResource(data.getImage(), 200));
    }
}
