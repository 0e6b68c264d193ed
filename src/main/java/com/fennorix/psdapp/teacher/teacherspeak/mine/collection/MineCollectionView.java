/*
 * Callbacks the presenter uses to hand over a page of posts (null when there are none), stop the
 * refresh spinners and read how the current load was started.
 */
package com.fennorix.psdapp.teacher.teacherspeak.mine.collection;

import com.fennorix.psdapp.cbusiness.common.base.LoadingView;
import com.fennorix.psdapp.common.enums.LoadWay;
import com.fennorix.psdapp.teacher.teacherspeak.choice.HotPosts;

import java.util.List;

public interface MineCollectionView extends LoadingView {
    void showPosts(List<HotPosts> hotPosts);

    void stopRefreshing();

    LoadWay getLoadWay();
}
