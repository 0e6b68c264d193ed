/*
 * Binds Channel items to rows showing the name, follower and post counts, logo and a follow
 * button, and keeps each held item's attention flag and follower count in step with follow
 * actions. A click on the follow button does not reach the server from here; it goes to the
 * registered OnFocusClickListener with "ok" or "cancel". Once the host reports success, it calls
 * updateAttention to change the local copies and redraw. updateChannel does the same from a
 * Channel object received elsewhere, copying its absolute values.
 */
package com.fennorix.psdapp.teacher.teacherspeak.channel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.teacher.teacherspeak.channel.bean.Channel;

/**
 * desc: 频道列表适配器
 */
public class ChannelAdapter extends CommonAdapter<Channel> {
    private LoaderImage imageLoader;                   //频道图片loader
    private OnFocusClickListener focusClickListener;   //发帖－－关注频接口

    /**
     * layoutId lets a host use its own row layout. Both constructors start with no data, which is
     * filled in later through the base class, and both use the default image load type.
     */
    public ChannelAdapter(Context context, int layoutId) {
        super(context, null, layoutId);
        imageLoader = new LoaderImage(context);
        imageLoader.setLoadType(LoaderImage.TYPE_DEFAULT);
    }

    public ChannelAdapter(Context context) {
        super(context, null, R.layout.item_teacherspeak_channel);
        imageLoader = new LoaderImage(context);
        imageLoader.setLoadType(LoaderImage.TYPE_DEFAULT);

    }

    @Override
    public void convert(int position, ViewHolder holder, final Channel channel) {
        final String channelName = channel.getName();
        // attention is read once per bind, and the click listener below captures this value, so
        // each rebind after notifyDataSetChanged refreshes what a click will send.
        final int attention = channel.getAttention();

        TextView tvFocus = holder.getView(R.id.tv_focus);
        // 1 means followed. 0 and any other value get the "+关注" look.
        if (attention == 0) {
            tvFocus.setBackgroundResource(R.drawable.bg_teacherspeak_channnel_list_item_highlight);
            tvFocus.setText("+关注");
            tvFocus.setTextColor(Color.parseColor("#2a51ed"));
        } else if (attention == 1) {
            tvFocus.setBackgroundResource(R.drawable.bg_teacherspeak_channnel_list_item_normal);
            tvFocus.setText("取消关注");
            tvFocus.setTextColor(Color.parseColor("#dedfdf"));
        } else {
            tvFocus.setBackgroundResource(R.drawable.bg_teacherspeak_channnel_list_item_highlight);
            tvFocus.setText("+关注");
            tvFocus.setTextColor(Color.parseColor("#2a51ed"));
        }
        tvFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, clicks do nothing.
                if (focusClickListener != null) {
                    // Only attention 0 sends "ok" (follow); every other value sends "cancel".
                    String type = (attention == 0 ? "ok" : "cancel");
                    focusClickListener.onFocusClick(channel.getGroupId(), type);
                }
            }
        });
        TextView tvChannelName = holder.getView(R.id.tv_channel_name);
        tvChannelName.setText(channelName);
        TextView tvCount = holder.getView(R.id.tv_count);
        // For example, 12 followers and 5 posts render as "12人关注| 5帖子".
        String count = channel.getFollowerCount() + "人关注" + "| " + channel.getPostCount() + "帖子";
        tvCount.setText(count);
        ImageView imageChannel = holder.getView(R.id.iv_data_picture);
        imageLoader.displayImage(imageChannel, channel.getLogo());
    }
    /**
     * 更新关注状态
     * @param groupId
     * @param type
     */
    public void updateAttention(long groupId, String type) {
        // Every item with a matching group id is changed, not just the first, and any type other
        // than "ok" counts as an unfollow. For example, followers 12 with "ok" becomes attention 1
        // and followers 13.
        int count = getCount();
        for (int i = 0; i < count; i++) {
            Channel channel = getData().get(i);
            if (channel.getGroupId() == groupId) {
                if ("ok".equals(type)) {
                    channel.setAttention(1);
                    channel.setFollowerCount(channel.getFollowerCount() + 1);
                } else {
                    channel.setAttention(0);
                    channel.setFollowerCount(channel.getFollowerCount() - 1);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 发帖－－关注频道，是否有关注频道
     * @return
     */
    public boolean hasAttention() {
        // Returns true at the first followed item. An empty list returns false.
        int count = getCount();
        for (int i = 0; i < count; i++) {
            Channel channel = getData().get(i);
            if (channel.getAttention() == 1)
                return true;
        }
        return false;
    }

    /**
     * 更新频道关注信息
     * @param updateChannel
     */
    public void updateChannel(Channel updateChannel) {
        // Unlike updateAttention, this stops at the first match and sets the values from the given
        // channel instead of adding or subtracting one.
        for (Channel channel : getData()) {
            if (updateChannel.getGroupId() == channel.getGroupId()) {
                channel.setAttention(updateChannel.getAttention());
                channel.setFollowerCount(updateChannel.getFollowerCount());
                break;
            }
        }
        notifyDataSetChanged();
    }
    /**
     * 设置点击监听
     * @param listener
     */
    public void setOnFocusClickListener(OnFocusClickListener listener) {
        // Only one listener is held; setting another replaces it.
        this.focusClickListener = listener;
    }
    //关注频道点击事件回调接口
    public interface OnFocusClickListener {
        void onFocusClick(long groupId, String type);
    }
}
