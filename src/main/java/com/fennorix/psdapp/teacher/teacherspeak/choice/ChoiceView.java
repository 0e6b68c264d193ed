/*
 * Screen callbacks that ChoicePresenter drives; hideLoading, showEmpty and showToast, which it
 * also calls, come through LoadingView.
 */
package com.fennorix.psdapp.teacher.teacherspeak.choice;

import com.fennorix.psdapp.cbusiness.news.information.informationlist.TopPosts;
import com.fennorix.psdapp.cbusiness.common.base.LoadingView;
import com.fennorix.psdapp.common.enums.LoadWay;

import java.util.List;

public interface ChoiceView extends LoadingView {
    void setAutoPlay(boolean able);

    LoadWay getLoadWay();

    void showHotPosts(List<HotPosts> posts);

    void showHotTopics(List<HotTopic> topics);

    void showTopPosts(List<TopPosts> posts);

    void clearPosts();

    void stopRefresh();
}
