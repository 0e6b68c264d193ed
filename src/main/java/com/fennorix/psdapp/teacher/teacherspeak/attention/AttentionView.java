/*
 * Callbacks a presenter drives on a post-list screen: posts to show, the end of a failed load, the
 * LoadWay it reads to choose failure reporting, and follow and channel results.
 */
package com.fennorix.psdapp.teacher.teacherspeak.attention;

import com.fennorix.psdapp.cbusiness.common.base.LoadingView;
import com.fennorix.psdapp.common.enums.LoadWay;
import com.fennorix.psdapp.teacher.teacherspeak.channel.bean.Channel;
import com.fennorix.psdapp.teacher.teacherspeak.choice.HotPosts;

import java.util.List;

public interface AttentionView extends LoadingView {
    void showPosts(List<HotPosts> posts);

    void stopLoading();

    LoadWay getLoadWay();

    void onFocusResult(long groupId, String focusType);

    void onFocusFail(String focusType);

    void showChannel(Channel channel);
}
