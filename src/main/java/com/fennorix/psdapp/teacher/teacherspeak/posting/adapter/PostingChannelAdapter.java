/*
 * Shows posting channels as rows, each with a name, a rounded logo and a select button. A tap on a
 * button calls selectChannel, which sets the selected flag on that channel and clears it on every
 * other one. It then records the channel's group id and redraws the list, so each row's button
 * background matches its flag. getSelectedGroupId returns that id, or -1 before any selection.
 */
package com.fennorix.psdapp.teacher.teacherspeak.posting.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.teacher.teacherspeak.posting.bean.PostingChannel;

/**
 * 发帖板块适配器
 */
public class PostingChannelAdapter extends CommonAdapter<PostingChannel> {

    private LoaderImage imageLoader;//加载圆角矩形图像
    /**
     * -1 means no channel has been chosen yet; it also stays unchanged when selectChannel gets a
     * position outside the list.
     */
    private long selectedGroupId = -1;//选择分享板块的ID

    public PostingChannelAdapter(Context context) {
        // Starts with null data; the channels are supplied later through the base adapter.
        super(context, null, R.layout.item_posting_channel);
        imageLoader = new LoaderImage(context);
        imageLoader.setImageType(LoaderImage.TYPE_ROUND_RECT);
    }

    @Override
    public void convert(final int position, ViewHolder holder, PostingChannel data) {

        // 主题名称
        ((TextView)holder.getView(R.id.tv_channel_name)).setText(data.getName());

        // 分享选择
        Button btnSelect = (Button)holder.getView(R.id.btn_select_channel);
        // position is final so the listener keeps the index the row was bound with; a recycled
        // view gets a new listener on each bind.
        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectChannel(position);
            }
        });

        // 主题选择的图标和LOGO
        if (!data.isSelect()) {
            // The background is driven only by isSelect, which selectChannel rewrites before
            // notifyDataSetChanged rebinds every row.
            btnSelect.setBackgroundResource(R.drawable.ic_btn_posting_channel_normal);
        } else {
            btnSelect.setBackgroundResource(R.drawable.ic_btn_posting_channel_pitchup);
        }
        ImageView ivLogo = (ImageView)holder.getView(R.id.iv_channel);
        imageLoader.loadImage(ivLogo, data.getLogo());
    }

    /**
     * 选择板块
     */
    public void selectChannel(int position) {

        int postingChannelCount = getCount();
        PostingChannel postingChannel;
        // Walks every channel so that only one stays selected: position 2 in a list of 4 leaves
        // item 2 true and items 0, 1 and 3 false.
        for (int i = 0; i < postingChannelCount; i++) {
            postingChannel = getData().get(i);
            if (i == position) {
                postingChannel.setSelect(true);
                selectedGroupId = postingChannel.getGroupId();
            } else {
                postingChannel.setSelect(false);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * 获取选择的帖子板块ID
     */
    public long getSelectedGroupId() {
        return selectedGroupId;
    }
}
