/*
 * Callbacks a channel list screen implements to receive page results, page failures, follow
 * changes and other errors.
 */
package com.fennorix.psdapp.teacher.teacherspeak.channel.callback;

import com.fennorix.psdapp.teacher.teacherspeak.channel.bean.Channel;

import java.util.List;

/**
 * desc: 频道页面回调
 */
public interface ChannelLoadCallBack {
    void onLoadSuccess(List<Channel> channels, int currPage);

    void onLoadFail(String message, int currPage);

    void onAttentionChanged(long groupId, String type);

    void onError(String message);
}
